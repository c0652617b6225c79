/*
 * Stand-in for the ads module's small native-ad view (com.lanbenix.adsmodule.MySmallNativeView),
 * which is not served here. It holds the empty amd_layout_my_small_native container: no ad is
 * ever loaded into it.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.databinding.AmdLayoutMySmallNativeBinding;

public class MySmallNativeView extends FrameLayout {
    public MySmallNativeView(Context context) {
        this(context, null);
    }

    public MySmallNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AmdLayoutMySmallNativeBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
