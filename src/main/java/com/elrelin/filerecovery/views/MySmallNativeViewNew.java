/*
 * Like the larger container, a FrameLayout that inflates the small layout into itself on
 * construction.
 */
package com.elrelin.filerecovery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.databinding.AmdLayoutMySmallNativeBinding;

/**
 * Container of the small native ad on the new-style screens: holds amd_layout_my_small_native,
 * whose adsContent frame stays empty because no ad is ever loaded.
 */
public class MySmallNativeViewNew extends FrameLayout {
    public MySmallNativeViewNew(Context context) {
        // Code-made instances pass null attributes to the two-argument constructor, which XML
        // inflation calls directly.
        this(context, null);
    }

    public MySmallNativeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        AmdLayoutMySmallNativeBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
