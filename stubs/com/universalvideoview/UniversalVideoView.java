/*
 * Stand-in for com.universalvideoview.UniversalVideoView of the Universal Video View library,
 * which is not served here. It hands on to android's android.widget.VideoView (setVideoURI,
 * start, ... are VideoView's own) and adds only the member its callers use beyond that:
 * setMediaController(UniversalMediaController).
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The library's view extends SurfaceView; this stub builds on VideoView and has no fullscreen or
 * callback members.
 */
public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Attaches the android controller that the given place-holder view holds. */
    public void setMediaController(UniversalMediaController controller) {
        super.setMediaController(controller != null ? controller.getController() : null);
    }
}
