/*
 * Clips a bitmap to a rounded rectangle inset by a margin, with any chosen subset of corners
 * rounded, and strokes a border along the same outline. The result has the source bitmap's size,
 * drawn into a bitmap taken from Glide's pool when one is free. hashCode and updateDiskCacheKey
 * both mix the class name with the same five parameters.
 */
package app.nms.hey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideRoundTransform implements Transformation<Bitmap> {
    public int borderColor;
    public int borderWidth;
    public BitmapPool bitmapPool;
    public int margin;
    public int radius;
    /**
     * Fixed prefix of the disk cache key, written before the parameter bytes.
     */
    public static final byte[] KEY_BYTES = "com.ixlalor.hey.utils.GlideRoundTransform".getBytes(StandardCharsets.UTF_8);
    public int cornerFlags;

    /**
     * @param context       context used to get the bitmap pool
     * @param radius        radius of the round rect
     * @param margin        inset of the round rect from the bitmap edges
     * @param borderWidth   border width
     * @param borderColor   border color
     * @param cornerFlags   one bit per corner, bit 3 top-left down to bit 0 bottom-left; set bits are rounded
     */
    public GlideRoundTransform(Context context, int radius, int margin, int borderWidth, int borderColor, int cornerFlags) {
        // Output bitmaps come from, and are returned to, the app-wide Glide pool.
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerFlags = cornerFlags;
    }


    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> source, int outWidth, int outHeight) {
        Bitmap bitmapSrc = source.get();
        int width = bitmapSrc.getWidth();
        int height = bitmapSrc.getHeight();
        // The output matches the source bitmap's size; outWidth and outHeight are not used.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP keeps the shader from tiling, so pixels outside the source repeat its edge colour.
        BitmapShader shader = new BitmapShader(bitmapSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);

        // The same margin insets all four sides; svgTop also serves as the left edge.
        float svgTop = this.margin;
        float svgRight = width - this.margin;
        float svgBottom = height - this.margin;
        // Integer division, so a border width of 3 insets the path by 1 on each side.
        float borderHalf = this.borderWidth / 2;
        Path path = new Path();
        float[] radii = new float[]{
                0f, 0f
                , 0f, 0f
                , 0f, 0f
                , 0f, 0f
        };
        int cornerFlagss = this.cornerFlags;
        // Walks the flags from the lowest bit, filling Path's radii pairs from bottom-left back to
        // top-left. With cornerFlags 12 (binary 1100), bits 0 and 1 are clear, so the bottom
        // corners stay square and only the top two are rounded.
        for (int i = 3; i >= 0; i--) {
            radii[i * 2 + 1] = (cornerFlagss & 0x01) > 0 ? this.radius : 0f;
            radii[i * 2] = (cornerFlagss & 0x01) > 0 ? this.radius : 0f;
            cornerFlagss = cornerFlagss >> 1;
        }
        path.addRoundRect(new RectF(svgTop + borderHalf, svgTop + borderHalf, svgRight - borderHalf, svgBottom - borderHalf)
                , radii
                , Path.Direction.CW);
        // The fill is drawn first so the border stroke lies on top of the image edge.
        canvas.drawPath(path, paint);
        canvas.drawPath(path, borderPaint);
        // Wrapping with the pool lets Glide return the bitmap to it once the resource is released.
        return BitmapResource.obtain(bitmap, this.bitmapPool);
    }

    /**
     * hashCode and the digest key depend on the class name and on the radius, margin, border and
     * corner flags, so instances with different parameters are cached apart.
     */
    @Override
    public int hashCode() {
        int result = "com.ixlalor.hey.utils.GlideRoundTransform".hashCode();
        result = 31 * result + this.radius;
        result = 31 * result + this.margin;
        result = 31 * result + this.borderWidth;
        result = 31 * result + this.borderColor;
        result = 31 * result + this.cornerFlags;
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
        // 20 bytes hold the five int parameters at 4 bytes each, in a fixed order.
        messageDigest.update(ByteBuffer.allocate(20).putInt(this.radius).putInt(this.margin)
                .putInt(this.borderWidth).putInt(this.borderColor).putInt(this.cornerFlags).array());
    }
}
