/*
 * Shows a horizontally scrolling strip of text tabs, one per page of a ViewPager, and keeps the
 * highlighted tab in step with paging. setViewPager builds the tabs from the adapter's page
 * titles, styled with the text attributes read at construction. The page-change callbacks then map
 * each page index through mirrorPosition, pass scroll progress to the tab container for redrawing,
 * and move the selected state and scroll position when a page settles. Until setViewPager has run
 * there are no tabs, so every callback returns early.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.Features;
import app.ui.TabClickListener;
import app.ui.TabIndicator;

import com.ixlalor.mms.R;

public class ViewPagerTabs extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Attributes are read by their index in this array, so the order here must match the indices 0
     * to 3 used in the constructor.
     */
    public static final int[] textAttrs = {android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textAllCaps};

    public final ColorStateList textColor;
    public final boolean allCaps;
    public final int textSize;
    public final int textStyle;
    public TabIndicator tabContainer;
    public ViewPager pager;
    /**
     * Holds the tab index after mirroring, not the raw page index; -1 until tabs are built.
     */
    public int selectedPosition = -1;
    public int tabPadding;

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the tab container to at least the strip's width, so the weighted tabs share
        // out any spare space.
        setFillViewport(true);

        // Ten density-independent pixels on each side of a tab, for example 30 px at density 3.
        tabPadding = (int) (10 * getResources().getDisplayMetrics().density);

        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

        // A size or style of 0 means the attribute was not given, and setViewPager then leaves the
        // TextView default in place.
        textSize = a.getDimensionPixelSize(0, 0);
        textStyle = a.getInt(1, 0);
        textColor = a.getColorStateList(2);
        allCaps = a.getBoolean(3, false);

        tabContainer = new TabIndicator(context);
        addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        a.recycle();

        if (Features.isLollipop) {
            // Outlines the whole view as a plain rectangle, so shadows are cast from its full
            // bounds.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    // In right-to-left layouts the tabs are laid out in reverse order.
    public final int mirrorPosition(int position) {
        // Reads the direction from the app-wide context's configuration, not from this view. With
        // three tabs in right-to-left, page 0 maps to tab 2.
        if (!Features.isJellyBeanMr2) {
            return position;
        }

        Configuration config = ((AppContext) AppHolder.instance).context.getResources().getConfiguration();
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return tabContainer.getChildCount() - 1 - position;
        } else {
            return position;
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        position = mirrorPosition(position);
        int tabCount = tabContainer.getChildCount();
        // Drops callbacks that arrive before any tabs exist or whose mapped index falls outside
        // them.
        if (tabCount == 0 || position < 0 || position >= tabCount) return;

        tabContainer.selectedPosition = position;
        tabContainer.positionOffset = positionOffset;
        tabContainer.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        position = mirrorPosition(position);

        int tabCount = tabContainer.getChildCount();
        if (tabCount == 0 || position < 0 || position >= tabCount) return;

        if (selectedPosition >= 0 && selectedPosition < tabCount) {
            // Clears the old tab first, so at most one tab stays selected.
            tabContainer.getChildAt(selectedPosition).setSelected(false);
        }

        View current = tabContainer.getChildAt(position);
        current.setSelected(true);

        // Centres the tab in the visible strip: with a strip 1000 px wide and a tab at left 1200
        // and 200 px wide, the scroll target is 1200 - 400 = 800.
        int scrollX = current.getLeft() - (getWidth() - current.getWidth()) / 2;
        smoothScrollTo(scrollX, 0);

        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;

        // The pager must already have an adapter; the tab count and titles are read from it once,
        // here.
        PagerAdapter adapter = this.pager.getAdapter();
        // Rebuilds the tabs from scratch, so calling this again with another pager replaces the
        // old tabs.
        tabContainer.removeAllViews();

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());

            tab.setText(title);
            tab.setBackgroundResource(R.drawable.contact_picker_tab_background_selector);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new TabClickListener(this, i));

            if (textStyle > 0) {
                tab.setTypeface(tab.getTypeface(), textStyle);
            }

            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (textColor != null) {
                tab.setTextColor(textColor);
            }

            tab.setAllCaps(allCaps);

            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tabContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            // The first tab starts selected; with an empty adapter, selectedPosition keeps its
            // previous value.
            if (i == 0) {
                selectedPosition = 0;
                tab.setSelected(true);
            }
        }
    }
}
