/*
 * Clips a frame's children to a rounded rectangle. The constructor reads either one radius for all
 * corners or four per-corner radii into an eight-value array, plus a background colour.
 * dispatchDraw rebuilds the shared path from the current width and height on every pass, clips the
 * canvas to it, and draws the children inside that clip.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;


import com.ixlalor.mms.R;

public class OPCornerFrameLayout extends FrameLayout {
    public final int cornerRadius;
    public final float[] cornerRadii;
    public final int backgroundColor;
    public final Path path;
    public final RectF bounds;

    public OPCornerFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 holds the single radius. A positive value there overrides the per-corner entries
        // at indices 1 to 4.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OPCornerFrameLayout);
        int cornerRadius = a.getDimensionPixelSize(0, 0);
        if (cornerRadius > 0) {
            // Path.addRoundRect takes x/y radius pairs clockwise from the top-left, so a uniform
            // radius of 12 gives eight entries of 12.
            this.cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius};
        } else {
            int cornerRadiusTL = a.getDimensionPixelSize(3, 0);
            int cornerRadiusTR = a.getDimensionPixelSize(4, 0);
            int cornerRadiusBL = a.getDimensionPixelSize(1, 0);
            int cornerRadiusBR = a.getDimensionPixelSize(2, 0);
            // The pairs follow the same clockwise order: top-left, top-right, bottom-right,
            // bottom-left. Each corner is circular, with equal x and y radii.
            this.cornerRadii = new float[]{
                    cornerRadiusTL, cornerRadiusTL,
                    cornerRadiusTR, cornerRadiusTR,
                    cornerRadiusBR, cornerRadiusBR,
                    cornerRadiusBL, cornerRadiusBL
            };
        }
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        // A missing background attribute and an explicit white both give white here, so both fall
        // back to the resource colour.
        int backgroundColor = a.getColor(0, Color.WHITE);
        if (backgroundColor != Color.WHITE) {
            this.backgroundColor = backgroundColor;
        } else {
            this.backgroundColor = context.getColor(R.color.oos11_background_color);
        }
        a.recycle();
        this.bounds = new RectF();
        this.path = new Path();
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(this.backgroundColor);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        // Sums the x radius of each corner. For example, a top-left of 8 with the rest 0 gives 8,
        // which selects the rounded path.
        float cr = cornerRadii[0] + cornerRadii[2] + cornerRadii[4] + cornerRadii[6];
        // The path is rebuilt as a rounded rectangle when some corner is rounded. Otherwise it
        // is rebuilt as the plain bounds rectangle.
        if (cr > 0) {
            path.reset();
            path.addRoundRect(this.bounds, cornerRadii, Path.Direction.CW);
        } else {
            path.reset();
            path.addRect(this.bounds, Path.Direction.CW);
        }
        // Save and restore limit the clip to the children's drawing, so whatever the canvas draws
        // after this call is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
        // Logs on every draw. The radius it reports is the index-0 value, which is 0 when only
        // per-corner radii were set.
        Logger.log("Mms-dev", "OPCard View, current Radius = " + this.cornerRadius + "\t cr = " + cr +
                "\t cornerRadius0 = " + cornerRadii[0] + "\t cornerRadius0 = "
                + cornerRadii[2] + "\t cornerRadius0 = " + cornerRadii[4] + "\t cornerRadius0 = " + cornerRadii[6]);
    }
}
