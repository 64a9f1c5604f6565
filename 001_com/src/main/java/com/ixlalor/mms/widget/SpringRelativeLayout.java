/*
 * Thin RelativeLayoutSupportCutout subclass that adds no behavior; the one- and two-argument
 * constructors forward with null attributes and a zero default style attribute respectively.
 */
package com.ixlalor.mms.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlalor.mms.ui.RelativeLayoutSupportCutout;

public class SpringRelativeLayout extends RelativeLayoutSupportCutout {

    public SpringRelativeLayout(Context context) {
        super(context, null);
    }

    public SpringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SpringRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
