/*
 * Drawable that paints a bitmap through a clamped shader into a rounded rectangle matching its
 * bounds, starting from the corner radius in the dimension resource. animateCorners shrinks that
 * radius to zero over the given duration and redraws on each frame.
 */
package app.ui.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.ixlalor.mms.R;

public class RoundedBitmapDrawable extends Drawable {

    public Paint paint;
    public Bitmap bitmap;
    public BitmapShader shader;
    /**
     * Rebuilt on every setBounds call, so the drawn shape follows the bounds.
     */
    public RectF roundRect;
    public float cornerRadius = 0f;
    public float maxCornerRadius = 0f;

    public RoundedBitmapDrawable(final Bitmap bitmap, final Context context) {
        this.bitmap = bitmap;
        // The shader has no local matrix, so the bitmap sits unscaled at the canvas origin; CLAMP
        // repeats its edge pixels wherever the bounds reach past it.
        this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
        this.maxCornerRadius = context.getResources().getDimension(
                R.dimen.attachment_rounded_corner_radius);
        this.cornerRadius = this.maxCornerRadius;
    }

    public void animateCorners(final long duration) {
        final ValueAnimator cornersValueAnimator = ValueAnimator.ofFloat(1f, 0f);
        cornersValueAnimator.addUpdateListener(anim -> {
            // Example: with a 16px maximum, an animated value of 0.25 gives a 4px radius, and the
            // final value 0 gives square corners.
            cornerRadius = (Float) anim.getAnimatedValue() * maxCornerRadius;
            invalidateSelf();
        });
        cornersValueAnimator.setDuration(duration);
        cornersValueAnimator.start();
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, this.paint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public void setAlpha(final int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(final int l, final int t, final int r, final int b) {
        super.setBounds(l, t, r, b);
        roundRect = new RectF(l, t, r, b);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
