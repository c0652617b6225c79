/*
 * Stand-in for com.universalvideoview.UniversalMediaController of the Universal Video View
 * library, which is not served here. It is the place-holder view of the layout; the playback
 * controls it hands on to are android's own android.widget.MediaController, created from code
 * (a MediaController inflated from XML has no window of its own and cannot be shown).
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * Stays an empty frame, unlike the library's view, which draws its own play button and seek bar
 * here.
 */
public class UniversalMediaController extends FrameLayout {
    private MediaController controller;

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The android controller that UniversalVideoView attaches; made on first use. */
    public MediaController getController() {
        if (controller == null) {
            controller = new MediaController(getContext());
        }
        return controller;
    }
}
