// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). Shared by the spring views: feeds touch overscroll into the edge effects made by a
// SpringRelativeLayout factory.
package com.google.android.material.edgeeffect;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;

final class SpringEdges {
    private final View mView;
    private SpringRelativeLayout.SEdgeEffectFactory mFactory;
    private EdgeEffect mTop;
    private EdgeEffect mBottom;

    SpringEdges(View view) {
        mView = view;
    }

    void setFactory(SpringRelativeLayout.SEdgeEffectFactory factory) {
        mFactory = factory;
        mTop = null;
        mBottom = null;
    }

    /** deltaY below 0 pulls at the top edge, above 0 at the bottom edge. */
    void onOverScroll(int deltaY, boolean isTouchEvent) {
        if (mFactory == null || !isTouchEvent || deltaY == 0 || mView.getHeight() == 0) {
            return;
        }
        float distance = Math.abs(deltaY) / (float) mView.getHeight();
        if (deltaY < 0 && !mView.canScrollVertically(-1)) {
            if (mTop == null) {
                mTop = mFactory.createEdgeEffect(mView, 1);
            }
            mTop.onPull(distance, 0.5f);
        } else if (deltaY > 0 && !mView.canScrollVertically(1)) {
            if (mBottom == null) {
                mBottom = mFactory.createEdgeEffect(mView, 3);
            }
            mBottom.onPull(distance, 0.5f);
        }
    }

    void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mTop != null) {
                mTop.onRelease();
            }
            if (mBottom != null) {
                mBottom.onRelease();
            }
        }
    }
}
