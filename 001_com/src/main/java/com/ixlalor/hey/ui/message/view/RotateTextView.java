/*
 * Text view that draws its text rotated 45 degrees clockwise about its centre, by rotating the
 * canvas before the normal text drawing.
 */
package com.ixlalor.hey.ui.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends AppCompatTextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The pivot uses integer halves, so a width of 101 pivots at 50.
        canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
