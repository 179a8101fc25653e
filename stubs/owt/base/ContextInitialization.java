// Stands in for OWT's owt.base.ContextInitialization (not served), with the static fields the caller writes.
package owt.base;

import android.content.Context;

import org.webrtc.EglBase;

public class ContextInitialization {
    /** Set once the context is initialised. */
    public static boolean initialized;
    /** The single instance. */
    public static ContextInitialization instance;
    /** The application context. */
    public static Context context;
    /** The EGL context for local video. */
    public static EglBase.Context localContext;
    /** The EGL context for remote video. */
    public static EglBase.Context remoteContext;
}
