// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). A RelativeLayout that moves its registered scrolling children with a damped spring when
// they are pulled past an edge, in place of the overscroll glow.
package com.google.android.material.edgeeffect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EdgeEffect;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpringRelativeLayout extends RelativeLayout {

    /** Share of a pull (in view heights) that becomes content shift. */
    private static final float PULL_FACTOR = 0.1f;
    private static final float VELOCITY_MULTIPLIER = 0.3f;
    private static final long SETTLE_MS = 350;

    private final SparseBooleanArray mSpringViews = new SparseBooleanArray();
    private float mDampedScrollShift;
    private SpringEdgeEffect mActiveEdge;
    private ValueAnimator mSettle;

    public SpringRelativeLayout(Context context) {
        this(context, null);
    }

    public SpringRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The child with this id is shifted by the spring. */
    public void addSpringView(int id) {
        mSpringViews.put(id, true);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mDampedScrollShift != 0 && mSpringViews.get(child.getId())) {
            int save = canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.translate(0, mDampedScrollShift);
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /** A scrolling child moved by itself: a shift left from an earlier pull is dropped. */
    public void onRecyclerViewScrolled() {
        if (mActiveEdge == null && mDampedScrollShift != 0) {
            if (mSettle != null) {
                mSettle.cancel();
            }
            setDampedScrollShift(0);
        }
    }

    private void setDampedScrollShift(float shift) {
        if (shift != mDampedScrollShift) {
            mDampedScrollShift = shift;
            invalidate();
        }
    }

    /** Springs the shift back to rest, starting with the given velocity (px/s). */
    private void finishScrollWithVelocity(float velocity) {
        if (mSettle != null) {
            mSettle.cancel();
        }
        float start = mDampedScrollShift + velocity * 0.05f;
        if (start == 0) {
            return;
        }
        mSettle = ValueAnimator.ofFloat(start, 0f);
        mSettle.setDuration(SETTLE_MS);
        mSettle.setInterpolator(new OvershootInterpolator(1f));
        mSettle.addUpdateListener(a -> setDampedScrollShift((float) a.getAnimatedValue()));
        mSettle.start();
    }

    /** Edge effects for list, grid, scroll and web views (direction 1 = top, 3 = bottom). */
    public SEdgeEffectFactory createViewEdgeEffectFactory() {
        return new SEdgeEffectFactory();
    }

    /** Edge effects for a RecyclerView. */
    public RecyclerView.EdgeEffectFactory createEdgeEffectFactory() {
        return new RecyclerView.EdgeEffectFactory() {
            @NonNull
            @Override
            protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
                EdgeEffect effect = createSpringEdge(direction);
                return effect != null ? effect : super.createEdgeEffect(view, direction);
            }
        };
    }

    private EdgeEffect createSpringEdge(int direction) {
        if (direction == RecyclerView.EdgeEffectFactory.DIRECTION_TOP) {
            return new SpringEdgeEffect(getContext(), VELOCITY_MULTIPLIER);
        }
        if (direction == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM) {
            return new SpringEdgeEffect(getContext(), -VELOCITY_MULTIPLIER);
        }
        return null;
    }

    public class SEdgeEffectFactory {
        public EdgeEffect createEdgeEffect(View view, int direction) {
            EdgeEffect effect = createSpringEdge(direction);
            return effect != null ? effect : new EdgeEffect(view.getContext());
        }
    }

    private class SpringEdgeEffect extends EdgeEffect {
        private final float mVelocityMultiplier;
        private float mDistance;

        SpringEdgeEffect(Context context, float velocityMultiplier) {
            super(context);
            mVelocityMultiplier = velocityMultiplier;
        }

        @Override
        public boolean draw(Canvas canvas) {
            return false;
        }

        @Override
        public void onAbsorb(int velocity) {
            finishScrollWithVelocity(velocity * mVelocityMultiplier);
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            if (mActiveEdge != this && mActiveEdge != null) {
                mActiveEdge.mDistance = 0;
            }
            mActiveEdge = this;
            mDistance += deltaDistance * Math.signum(mVelocityMultiplier);
            setDampedScrollShift(mDistance * PULL_FACTOR * getHeight());
        }

        @Override
        public void onRelease() {
            mDistance = 0;
            if (mActiveEdge == this) {
                mActiveEdge = null;
            }
            finishScrollWithVelocity(0);
        }

        @Override
        public boolean isFinished() {
            return mDistance == 0;
        }
    }
}
