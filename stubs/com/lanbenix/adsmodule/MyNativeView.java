/*
 * Stand-in for the ads module's native-ad view (com.lanbenix.adsmodule.MyNativeView), which is not
 * served here. It is a plain container: no ad is ever loaded into it.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyNativeView extends FrameLayout {
    public MyNativeView(Context context) {
        super(context);
    }

    public MyNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
