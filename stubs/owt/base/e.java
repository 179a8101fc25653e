// Stands in for OWT's owt.base.ContextInitialization (not served) under the shrunk name and fields the caller writes.
package owt.base;

import android.content.Context;

import org.webrtc.EglBase;

public class e {
    /** Set once the context is initialised. */
    public static boolean a;
    /** The single instance. */
    public static e b;
    /** The application context. */
    public static Context c;
    /** The EGL context for local video. */
    public static EglBase.Context d;
    /** The EGL context for remote video. */
    public static EglBase.Context e;
}
