/*
 * Stand-in for the ads module's exit native-ad view (com.lanbenix.adsmodule.MyExitNativeView),
 * which is not served here. It holds the empty amd_layout_my_exit_native container, and load
 * fetches nothing: no ad is ever loaded.
 */
package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.databinding.AmdLayoutMyExitNativeBinding;

public class MyExitNativeView extends FrameLayout {
    public MyExitNativeView(Context context) {
        this(context, null);
    }

    public MyExitNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AmdLayoutMyExitNativeBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public static void load(Activity activity) {
        // The real module preloads the exit ad here; with no ad network there is nothing to load.
    }
}
