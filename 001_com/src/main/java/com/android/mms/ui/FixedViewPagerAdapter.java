package com.android.mms.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.mediapicker.camera.MediaChooserBase;

/**
 * A pager adapter over a fixed array of pages; each page makes its view when first shown and
 * drops it when the pager lets it go.
 */
public class FixedViewPagerAdapter<T extends MediaChooserBase> extends PagerAdapter {
    public final T[] pages;

    public FixedViewPagerAdapter(T[] pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T page = pages[position];
        View view = page.getView(container);
        // No view: nothing is added and the pager gets null for this page.
        if (view == null) {
            return null;
        }
        // The tag ties the view to its page; isViewFromObject compares against it.
        view.setTag(page);
        container.addView(view);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page with no view gives back null, and nothing is removed.
        View view = pages[position].detachView();
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.getTag() == object;
    }

    /** Pages are made again from scratch after a change. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, which reset relies on.
        return POSITION_NONE;
    }

    /** Drops every page view, so the pager makes them anew. */
    public void reset() {
        notifyDataSetChanged();
    }
}
