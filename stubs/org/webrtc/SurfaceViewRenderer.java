// Stands in for org.webrtc.SurfaceViewRenderer of the vendor's WebRTC build (not served); it draws nothing but reports the frames it receives.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final Object layoutLock = new Object();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean isFirstFrameRendered;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shared EGL context is ignored here, whereas WebRTC's renderer builds its EGL drawing on
     * it.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (layoutLock) {
            this.rendererEvents = rendererEvents;
            isFirstFrameRendered = false;
            rotatedFrameWidth = 0;
            rotatedFrameHeight = 0;
        }
    }

    /**
     * This stub only clears the events, where WebRTC's release also frees its EGL renderer and
     * render thread.
     */
    public void release() {
        synchronized (layoutLock) {
            rendererEvents = null;
        }
    }

    // Frames that come before init or after release are dropped.
    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean firstFrame = false;
        boolean sizeChanged = false;
        synchronized (layoutLock) {
            events = rendererEvents;
            if (events == null) {
                return;
            }
            if (!isFirstFrameRendered) {
                isFirstFrameRendered = true;
                firstFrame = true;
            }
            if (rotatedFrameWidth != frame.getRotatedWidth() || rotatedFrameHeight != frame.getRotatedHeight()) {
                rotatedFrameWidth = frame.getRotatedWidth();
                rotatedFrameHeight = frame.getRotatedHeight();
                sizeChanged = true;
            }
        }
        if (firstFrame) {
            events.onFirstFrameRendered();
        }
        if (sizeChanged) {
            // Frames carry no rotation, so it is always 0.
            events.onFrameResolutionChanged(frame.getRotatedWidth(), frame.getRotatedHeight(), 0);
        }
    }
}
