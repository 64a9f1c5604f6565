/*
 * Lays out two children vertically and lets vertical drags slide the first one up and down. The
 * drag offset stays between 0 and maxScrollHeight. Every touch still goes on to the children after
 * dispatchTouchEvent has adjusted the offset and asked for a new layout. onLayout puts the top
 * child at that offset with the bottom child below it, and moves any registered nested views that
 * are visible. It needs at least two children, because it uses the two found in onFinishInflate.
 */
package com.ixlalor.mms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;


import com.ixlalor.mms.R;

import java.util.HashSet;
import java.util.Set;

public class NestedLinearLayout extends LinearLayout {

    /**
     * -1 means no gesture is in progress; they are set on down and reset on up or cancel.
     */
    public float lastTouchY = -1;
    public float lastTouchX = -1;

    public int touchSlop;
    /**
     * Read from the layout attribute at styleable index 0; if it is absent, the default dimension
     * resource is used.
     */
    public float maxScrollHeight;
    /**
     * Starts at the maximum and is clamped to the range 0 to maxScrollHeight.
     */
    public float scrollOffset;

    public View topChild;
    public View bottomChild;

    public VelocityTracker velocityTracker;

    /**
     * A HashSet, so adding a view twice returns false and has no effect.
     */
    public Set<View> nestedViews;

    public boolean addNestedView(@NonNull View view) {
        return this.nestedViews.add(view);
    }

    public boolean removeNestedView(@NonNull View view) {
        return this.nestedViews.remove(view);
    }

    public interface ChildVisibilityListener {
        void onChildShown(View view);
        void onChildHidden(View view);
    }

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NestedLinearLayout, 0, 0);
        maxScrollHeight = attributes
                .getDimensionPixelSize(0
                        , getResources().getDimensionPixelSize(R.dimen.op_nested_default_scroll_height));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        scrollOffset = maxScrollHeight;
        attributes.recycle();
        nestedViews = new HashSet<>();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily on the first event of a gesture.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The tracker is kept for the whole gesture and released on up or cancel.
                velocityTracker.computeCurrentVelocity(1000);
                // Units of 1000 give pixels per second; only the size is used.
                int vy = Math.abs((int) velocityTracker.getYVelocity());

                float y = ev.getY();
                float x = ev.getX();
                float yDiff = Math.abs(lastTouchY - y);
                float xDiff = Math.abs(lastTouchX - x);
                // Distances are measured from the down point, since the last touch is not updated
                // on move. A move counts only if it passes the paging slop vertically and is more
                // vertical than horizontal.
                if (yDiff > touchSlop && yDiff > xDiff) {
                    boolean scrollUp = lastTouchY - y > 0;
                    if (scrollUp) {
                        // header view go up
                        scrollOffset = scrollOffset - (vy / 1000 + 1) * 1;
                        if (scrollOffset <= 0) {
                            scrollOffset = 0;
                        }
                    } else {
                        // header view go down
                        scrollOffset = scrollOffset + (vy / 1000 + 1) * 1;
                        if (scrollOffset >= maxScrollHeight) {
                            scrollOffset = maxScrollHeight;
                        }
                    }
                    // Triggers onLayout so the new offset is applied.
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = -1;
                lastTouchX = -1;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                lastTouchX = -1;
                recycleVelocityTracker();
                break;
        }
        // Always passed on, so the children still receive every event.
        return super.dispatchTouchEvent(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            try {
                velocityTracker.recycle();
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                velocityTracker = null;
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both fields stay null.
        if (getChildCount() > 1) {
            topChild = getChildAt(0);
            bottomChild = getChildAt(1);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutParams p = (LayoutParams) topChild.getLayoutParams();
        int height = topChild.getMeasuredHeight();
        // The offset is added once to the top child's top; the bottom child follows directly below.
        int layoutTopBase = t + (int) scrollOffset + p.topMargin;
        int bottomViewTop = layoutTopBase + height + p.bottomMargin;
        topChild.layout(0, layoutTopBase, r, layoutTopBase + height);
        bottomChild.layout(0, bottomViewTop, r, b);

        for (View view : this.nestedViews) {
            if (view.getVisibility() == View.VISIBLE) {
                // Only the top of each visible nested view moves, to twice the distance scrolled
                // up: maxScrollHeight 300 and offset 120 give 360. Its left, right and bottom stay
                // as they are.
                view.layout(view.getLeft(), (int) (maxScrollHeight - (int) scrollOffset)*2,
                        view.getRight(), view.getBottom());
            }
        }
    }
}
