/*
 * A FrameLayout that inflates its one layout into itself on construction, whether it is made in
 * code or from XML.
 */
package com.elrelin.filerecovery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.databinding.AmdLayoutMyNativeNewBinding;

/**
 * Container of the native ad on the new-style screens: holds amd_layout_my_native_new, whose
 * adsContent frame stays empty because no ad is ever loaded.
 */
public class MyNativeViewNew extends FrameLayout {
    public MyNativeViewNew(Context context) {
        this(context, null);
    }

    public MyNativeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this frame; the binding object
        // itself is not kept.
        AmdLayoutMyNativeNewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
