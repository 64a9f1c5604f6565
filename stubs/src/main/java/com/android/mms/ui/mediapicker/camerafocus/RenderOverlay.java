// Stand-in for the camera's focus-ring overlay (part of the camera driver, which can't be had
// here): a plain view that draws nothing.
package com.android.mms.ui.mediapicker.camerafocus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RenderOverlay extends FrameLayout {
    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
