// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). An AppBarLayout that reports how far it is collapsed (0 expanded .. 1 collapsed), fades
// the expanded title of its CollapsingToolbarLayout, and keeps a bound empty page centred in the
// visible area below it.
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CollapsingAppbarLayout extends AppBarLayout {

    public interface OnFractionChangeListener {
        void onFractionChanged(float fraction);
    }

    private final List<OnFractionChangeListener> mListeners = new ArrayList<>();
    private float mFraction;
    private int mOffset;
    private View mEmptyView;
    private Integer mExpandedTitleColor;

    public CollapsingAppbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener((OnOffsetChangedListener) (layout, verticalOffset) -> {
            mOffset = verticalOffset;
            int range = getTotalScrollRange();
            mFraction = range == 0 ? 0f : Math.min(1f, -verticalOffset / (float) range);
            centreEmptyView();
            for (OnFractionChangeListener l : new ArrayList<>(mListeners)) {
                l.onFractionChanged(mFraction);
            }
        });
    }

    public float getFraction() {
        return mFraction;
    }

    public void addOnCollapsingChangeListener(OnFractionChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Alpha 0..255 of the big (expanded) title. */
    public void setExpandedTitleAlpha(int alpha) {
        CollapsingToolbarLayout collapsing = findCollapsingToolbar();
        if (collapsing == null) {
            return;
        }
        if (mExpandedTitleColor == null) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            mExpandedTitleColor = a.getColor(0, Color.BLACK);
            a.recycle();
        }
        int clamped = Math.max(0, Math.min(255, alpha));
        collapsing.setExpandedTitleColor((mExpandedTitleColor & 0x00ffffff) | (clamped << 24));
    }

    /** The empty page moves with the bar so that it stays centred in what is visible. */
    public void bindEmptyView(View emptyView) {
        mEmptyView = emptyView;
        centreEmptyView();
    }

    private void centreEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setTranslationY(-(getTotalScrollRange() + mOffset) / 2f);
        }
    }

    private CollapsingToolbarLayout findCollapsingToolbar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CollapsingToolbarLayout) {
                return (CollapsingToolbarLayout) getChildAt(i);
            }
        }
        return null;
    }
}
