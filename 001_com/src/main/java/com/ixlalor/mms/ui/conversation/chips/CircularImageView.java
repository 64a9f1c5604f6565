/*
 * Draws the ImageView's bitmap as a circle inside the padded view area, with a stroked ring drawn
 * on top. onDraw gets the bitmap from the drawable, using the current state's drawable when it is
 * a StateListDrawable, and fills the two bounds rects. drawCircularBitmap then maps the bitmap
 * onto the view rect through a shader matrix and paints the filled circle and the ring. The
 * matrix, rects and paints are created once per instance and reused on every draw.
 */
package com.ixlalor.mms.ui.conversation.chips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    /**
     * Reset before each use, so no scale from an earlier draw carries over.
     */
    public final Matrix shaderMatrix;
    public final RectF imageBounds;
    public final RectF viewBounds;
    public final Paint bitmapPaint;
    public final Paint borderPaint;
    /**
     * Static, so it is shared by every instance. Each constructor copies it into its own
     * borderPaint, but drawCircularBitmap reads it on every draw to inset the ring.
     */
    public static float strokeWidth = 1;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shaderMatrix = new Matrix();
        imageBounds = new RectF();
        viewBounds = new RectF();
        this.bitmapPaint = new Paint();
        this.borderPaint = new Paint();

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // The ring is stroked on every draw but stays invisible until this colour is changed.
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
    }

    public void drawCircularBitmap(Bitmap bitmap, Canvas canvas, RectF imageBounds, RectF viewBounds) {
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix.reset();
        // FILL scales x and y separately, so a bitmap that is not square gets stretched. For
        // example, a 200x100 bitmap drawn into a 100x100 rect is scaled 0.5 across and 1.0 down.
        shaderMatrix.setRectToRect(imageBounds, viewBounds, Matrix.ScaleToFit.FILL);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);

        canvas.drawCircle(viewBounds.centerX(), viewBounds.centerY(), viewBounds.width() / 2, bitmapPaint);
        // The radius is inset by half the stroke so the whole ring stays inside the filled circle.
        // For example, a width of 100 with a stroke of 1 gives a radius of 49.5.
        canvas.drawCircle(viewBounds.centerX(), viewBounds.centerY(), (viewBounds.width() / 2) - strokeWidth / 2, borderPaint);
    }

    /**
     * super.onDraw is not called, so the circle is the only content drawn. When no bitmap can be
     * found, the method returns and nothing is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable instanceof StateListDrawable) {
            BitmapDrawable bitmapDrawable = null;
            if (((StateListDrawable)drawable).getCurrent() != null) {
                bitmapDrawable = (BitmapDrawable) drawable.getCurrent();
            }
            if (bitmapDrawable == null) {
                return;
            }
            bitmap = bitmapDrawable.getBitmap();
        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable == null) {
                return;
            }
            bitmap = bitmapDrawable.getBitmap();
        }
        if (bitmap == null) {
            return;
        }
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Padding shrinks the circle's box. For example, a 100x100 view with 10 padding on each
        // side gives a rect from (10,10) to (90,90).
        viewBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawCircularBitmap(bitmap, canvas, imageBounds, viewBounds);
    }
}
