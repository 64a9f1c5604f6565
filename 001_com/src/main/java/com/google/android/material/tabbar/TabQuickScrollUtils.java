/*
 * Turns the bottom bar, its action menu items and a floating action button into a quick page
 * switcher for a ViewPager. A long press on any of these views sets the shared static flag and
 * dims the bar's tint. While the flag is set, each touch down or move maps the finger's x position
 * to a page index by dividing it by the width of one tab slot. The first touch up clears the flag
 * and restores full opacity. Listeners for the menu items are attached later, in a posted task,
 * while the bar and button get theirs at once.
 */
package com.google.android.material.tabbar;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomappbar.BottomActionbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TabQuickScrollUtils {

    /**
     * Shared by every listener bound here, including those from separate calls. A long press on
     * one bound view therefore enables page switching from touches on any other bound view, until
     * some ACTION_UP resets it.
     */
    public static boolean mEnterMode = false;

    public static void bindTabWithBottomActionbar(@NonNull final ViewPager viewPager, @NonNull final TabBarView tabBarView, final BottomActionbar bottomActionbar, FloatingActionButton actionButton) {
        // Throws even though the parameters are annotated non-null, since the annotations do not
        // stop a null from arriving at run time.
        if (viewPager == null || tabBarView == null) {
            throw new IllegalStateException("Can not be called from viewpager null or tabBarView null");
        }

        if (bottomActionbar != null) {
            //长按底部bar进入滑动模式
            bottomActionbar.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mEnterMode = true;
                            // Alpha 100 of 255 dims the bar as a visual cue that slide mode is on;
                            // the ACTION_UP branches put it back to 255.
                            bottomActionbar.setBackgroundTint(bottomActionbar.getBackgroundTint().withAlpha(100));
                            // Unlike the menu items, returning false leaves the long press
                            // unconsumed, so the bar may still handle a click on release.
                            return false;
                        }
                    }
            );
            //在底部bar滑动改变viewpager当前页面
            bottomActionbar.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_UP:
                                    mEnterMode = false;
                                    bottomActionbar.setBackgroundTint(bottomActionbar.getBackgroundTint().withAlpha(255));
                                    break;
                                case MotionEvent.ACTION_DOWN:
                                    if (mEnterMode) {
                                        // Each tab is taken as an equal slice of tabBarView's
                                        // width. With a width of 1080 and 4 menu items, w is 270,
                                        // so a touch at x = 600 gives 600 / 270 = 2 and smoothly
                                        // selects page 2. The menu must not be empty, since its
                                        // size is the divisor.
                                        int w = tabBarView.getWidth() / tabBarView.getMenu().size();
                                        viewPager.setCurrentItem((int) (event.getX()) / w, true);
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (mEnterMode && null != tabBarView) {
                                        int w = tabBarView.getWidth() / tabBarView.getMenu().size();
                                        viewPager.setCurrentItem((int) (event.getX()) / w, true);
                                    }
                                    break;
                            }
                            // Returning false lets the view's own touch handling run as well, and
                            // that is where the long press that sets mEnterMode is detected.
                            return false;
                        }
                    }
            );
            //为actionMenuItemView设置
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < bottomActionbar.getChildCount(); i++) {
                        View child = bottomActionbar.getChildAt(i);
                        if (child instanceof ActionMenuView) {
                            for (int j = 0; j < ((ActionMenuView) child).getChildCount(); j++) {
                                View grandChild = ((ActionMenuView) child).getChildAt(j);
                                if (grandChild instanceof ActionMenuItemView) {
                                    grandChild.setOnTouchListener(
                                            new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    final int action = event.getAction();
                                                    switch (action) {
                                                        case MotionEvent.ACTION_UP:
                                                            mEnterMode = false;
                                                            if (bottomActionbar != null) {
                                                                bottomActionbar.setBackgroundTint(bottomActionbar.getBackgroundTint().withAlpha(255));
                                                            }
                                                            break;
                                                        case MotionEvent.ACTION_DOWN:
                                                            if (mEnterMode) {
                                                                int w = tabBarView.getWidth() / tabBarView.getMenu().size();
                                                                viewPager.setCurrentItem((int) (event.getX()) / w, true);
                                                            }
                                                            break;
                                                        case MotionEvent.ACTION_MOVE:
                                                            if (mEnterMode && null != tabBarView) {
                                                                int w = tabBarView.getWidth() / tabBarView.getMenu().size();
                                                                // The event x is relative to the item view, so
                                                                // adding the item's left edge within its parent
                                                                // moves it into the ActionMenuView's coordinates.
                                                                // With w = 270, an item at left 540 touched at x =
                                                                // 100 gives 640 / 270 = 2.
                                                                viewPager.setCurrentItem((int) (event.getX() + (int) (v.getLeft())) / w, true);
                                                            }
                                                            break;
                                                    }
                                                    return false;
                                                }
                                            }
                                    );

                                    grandChild.setOnLongClickListener(
                                            new View.OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View v) {
                                                    mEnterMode = true;
                                                    bottomActionbar.setBackgroundTint(bottomActionbar.getBackgroundTint().withAlpha(100));
                                                    // Returning true consumes the long press, so the
                                                    // item's click does not fire when the finger lifts.
                                                    return true;
                                                }
                                            }
                                    );
                                }
                            }
                        }
                    }
                }
            });
        }

        if (actionButton != null) {
            actionButton.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mEnterMode = true;
                            // The button can be bound without a bar, so the tint is only changed
                            // when a bar was passed in.
                            if (bottomActionbar != null) {
                                bottomActionbar.setBackgroundTint(bottomActionbar.getBackgroundTint().withAlpha(100));
                            }
                            return true;
                        }
                    }
            );

            //在floatingbutton滑动改变viewpager当前页面
            actionButton.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int action = event.getAction();

                            switch (action) {
                                case MotionEvent.ACTION_UP:
                                    mEnterMode = false;
                                    if (bottomActionbar != null) {
                                        bottomActionbar.setBackgroundTint(bottomActionbar.getBackgroundTint().withAlpha(255));
                                    }
                                    break;
                                case MotionEvent.ACTION_DOWN:
                                    if (mEnterMode) {
                                        int w = tabBarView.getWidth() / tabBarView.getMenu().size();
                                        int left = (int) (v.getLeft());
                                        viewPager.setCurrentItem((int) (event.getX()) / w, true);
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (mEnterMode && null != tabBarView) {
                                        int w = tabBarView.getWidth() / tabBarView.getMenu().size();
                                        // As with the menu items, the button's left edge in its
                                        // parent is added to the event x before dividing by the
                                        // slot width.
                                        viewPager.setCurrentItem((int) (event.getX() + (int) (v.getLeft())) / w, true);
                                    }
                                    break;
                            }
                            return false;
                        }
                    }
            );
        }
    }

}
