package com.android.mms.ui.conversationlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.mms.R;

public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read once from system resources and shared by all instances.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public final int bottomOffset;
    public final float strokeWidth;
    public final float dotSpacing;

    public final Interpolator interpolator;
    public final Paint paint;

    public int activeColor;
    public int inactiveColor;

    public LinePagerIndicatorDecoration(Context context) {
        // Example: density 3 gives 96 px of bottom padding to draw the indicator in.
        bottomOffset = (int) (32 * density);
        strokeWidth = 8 * density;
        dotSpacing = density * 15;
        interpolator = new AccelerateDecelerateInterpolator();
        paint = new Paint();

        activeColor =  context.getResources().getColor(R.color.oos_common_primary_text, null);
        inactiveColor = context.getResources().getColor(R.color.oos_common_secondary_text, null);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view,
            final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Padding gives us a place to draw the indicator...
        if (parent.getAdapter().getItemCount() <= 1) {
            Context context = view.getContext();
            outRect.bottom = (int) context.getResources().getDimension(R.dimen.op_control_margin_space2);
        } else {
            outRect.bottom = bottomOffset;
        }
    }

    @Override
    public void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float indicatorTotalWidth = 4 * itemCount + dotSpacing * Math.max(0, itemCount - 1);
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the appropriate padding space
        float indicatorPosY = parent.getHeight() - bottomOffset / 2.0F;

        // Nothing is drawn for one item or none, matching the smaller padding.
        if (parent.getAdapter().getItemCount() <= 1) {
            return;
        }

        drawInactiveIndicators(canvas, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(canvas, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveIndicators(Canvas canvas, float indicatorStartX, float indicatorPosY, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotSpacing + 4;

        paint.setColor(inactiveColor);

        // draw inactive circles for all items
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // Radius 2 and the 4 px dot width are raw pixels, not scaled by density.
            canvas.drawCircle(start, indicatorPosY, 2, paint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas canvas, float indicatorStartX, float indicatorPosY,
            int highlightPosition, float progress, int itemCount) {
        paint.setColor(activeColor);

        // width of item indicator including padding
        final float itemWidth = dotSpacing + 4;

        // Progress 0 means the first visible page is fully settled.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            canvas.drawCircle(highlightStart, indicatorPosY, 2, paint);
        } else {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // draw the highlight shifted by the swipe progress
            canvas.drawCircle(highlightStart + 4 * progress, indicatorPosY, 2, paint);
            // The last item has no next dot to highlight.
            if (highlightPosition < itemCount - 1) {
                // draw the highlight on the next item as well
                canvas.drawCircle(highlightStart + itemWidth, indicatorPosY, 2, paint);
            }
        }
    }
}
