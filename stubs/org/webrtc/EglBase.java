// Stands in for org.webrtc.EglBase of the vendor's WebRTC build (not served); it makes no EGL context or surface.
package org.webrtc;

public class EglBase {

    /** The shared context handed to renderers. */
    public interface Context {
    }

    private final Context eglBaseContext = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return eglBaseContext;
    }

    public void releaseSurface() {
        // No EGL surface is ever made here, so there is nothing to release.
    }
}
