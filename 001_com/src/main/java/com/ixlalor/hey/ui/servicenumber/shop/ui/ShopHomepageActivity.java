/*
 * Hosts the shop homepage fragment inside a MultiShrinkScroller that slides in over a dimmed scrim
 * and slides out to close. onCreate reads the recipient tid from the intent and adds the fragment,
 * which receives that tid in onAttachFragment. It also lets the layout draw under a transparent
 * status bar. On a first start the scrim fades in and runEntranceAnimation scrolls the sheet up
 * once; after recreation the sheet is shown at full-screen scroll instead. Back, the home button
 * and taps on the scrim scroll the sheet off the bottom, and the scroll listener finishes the
 * activity when that ends. Page views and menu opens are reported to analytics on a background
 * executor.
 */
package com.ixlalor.hey.ui.servicenumber.shop.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.file.Features;
import app.file.ToastUtils;
import app.nms.hey.HeyUtil;
import app.autodelete.Analytics;
import nms.executor.TaskExecutor;

import com.android.mms.annotation.VisibleForAnimation;
import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

/**
 * 服务号主页
 */

public class ShopHomepageActivity extends BugleActionBarActivity {

    public ColorDrawable scrimDrawable;
    /**
     * True once the entrance has run or the activity was restored, which keeps the entrance from
     * playing twice.
     */
    public boolean entranceStarted;

    public static final int scrimColor = Color.argb(200, 0, 0, 0);

    public MultiShrinkScroller scroller;
    /**
     * Set when the slide-out starts, so further back presses don't restart it.
     */
    public boolean scrollingOffBottom;

    public ShopHomepageFragment homepageFragment;
    public String recipientTid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //获取位置信息
        if(!Features.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }

        homepageFragment = new ShopHomepageFragment();
        if(getIntent() != null){
            // Read before the fragment transaction is committed, because onAttachFragment passes
            // this value to the fragment's loadShop.
            recipientTid = getIntent().getStringExtra("network_recipient_tid");
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, homepageFragment)
                .commit();

        // The layout extends under the status bar, which is made transparent here.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        scrimDrawable = new ColorDrawable(scrimColor);
        scrimDrawable.setAlpha(0);

        scroller = findViewById(R.id.multiscroller);
        scroller.setScrollListener(scrollListener);
        scroller.setVisibility(View.INVISIBLE);

        // A saved state means the entrance already happened, so only the restore branch below
        // acts.
        entranceStarted = savedInstanceState != null;
        View view = findViewById(R.id.content_scroller);
        // Pushes the content below the status bar, which the fullscreen layout flags would
        // otherwise overlap.
        view.setPadding(0, ToastUtils.getStatusBarHeight(), 0, 0);
        // 从保存的实例中恢复
        if (savedInstanceState != null) {
            ToastUtils.doOnPreDraw(scroller, false, () -> {
                if (entranceStarted) {
                    scroller.setVisibility(View.VISIBLE);
                    scroller.setScroll(scroller.getScrollNeededToBeFullScreen());
                }
            });
        } else {
            ToastUtils.doOnPreDraw(scroller, true, () -> {
                if (!entranceStarted) {
                    startWindowScrimAnimation();
                }
            });
        }

        final View transparentView = findViewById(R.id.transparent_view);
        transparentView.setBackgroundDrawable(scrimDrawable);
        // Tapping the dimmed area outside the sheet closes it the same way as Back.
        transparentView.setOnClickListener(view1 -> {
            if (scroller != null) {
                scroller.scrollOffBottom();
            }
        });

        if (scroller != null) {
            scroller.setVisibility(View.VISIBLE);
            // Runs on the next pre-draw, once the scroller has been measured. After a restore,
            // runEntranceAnimation returns at once because entranceStarted is already true.
            ToastUtils.doOnPreDraw(scroller, false, this::runEntranceAnimation);
        }
    }

    @Override
    public int getContentViewRes(){
        return R.layout.shop_home_container_with_toolbar;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.shop_homepage_menu, menu);

        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        // Copied to a local so the lambda reports the value held when the menu opened.
        String finalRecipientTid = recipientTid;
        if (HeyUtil.isNmsV2Enabled()) {
            TaskExecutor.Holder.INSTANCE.executor.submit(() -> {
                Analytics.reportEvent(finalRecipientTid, "1", "1", "设置按钮");
            });
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home goes through the animated back path, and the item is still passed on to the
            // superclass.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @VisibleForAnimation
    private void startWindowScrimAnimation() {
        // Fades the scrim from clear to a share of full opacity equal to the scroller's starting
        // transparent ratio. Example: a ratio of 0.5 gives 255*0.5=127.5, which is truncated to
        // alpha 127.
        float startingDisplayedPadding = scroller.getStartingTransparentHeightRatio();
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator colorDrawableAlpha = ObjectAnimator.ofInt(scrimDrawable, "alpha", 0,
                (int) (255 * startingDisplayedPadding));
        colorDrawableAlpha.setDuration(duration);
        colorDrawableAlpha.start();
    }

    public final MultiShrinkScroller.ScrollListener scrollListener =
            new MultiShrinkScroller.ScrollListener() {
                @Override
                public void onScrolledOffBottom() {
                    // Fires when the slide-out completes; this is where Back and scrim taps
                    // actually close the activity.
                    finish();
                }

                @Override
                public void onStartScrollOffBottom() {
                    scrollingOffBottom = true;
                }

                @Override
                public void onCollapsed() {
                    // The collapsed state takes the light-status-bar setting from a resource,
                    // while the expanded state always clears it.
                    final boolean lightStatusBar = getResources().getBoolean(
                            R.bool.cfg_window_light_status_Bar_compact);
                    setLightStatusBar(ShopHomepageActivity.this, lightStatusBar);
                }

                @Override
                public void onExpanded() {
                    setLightStatusBar(ShopHomepageActivity.this, false);
                }
            };

    public final void runEntranceAnimation() {
        // Runs at most once per activity instance.
        if (entranceStarted) {
            return;
        }
        entranceStarted = true;
        scroller.scrollUpForEntranceAnimation(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        String finalRecipientTid = recipientTid;
        if (HeyUtil.isNmsV2Enabled()) {
            TaskExecutor.Holder.INSTANCE.executor.submit(() -> {
                Analytics.reportPageView(finalRecipientTid);
            });
        }
    }


    /**
     * Sets or clears only the light-status-bar bit and keeps the other system UI flags: enabling
     * ORs the bit in, and disabling ANDs with its complement.
     */
    public static void setLightStatusBar(ShopHomepageActivity activity, boolean enabled) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int current = activity.getWindow().getDecorView().getSystemUiVisibility();
        int update = enabled ?
                (current | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) :
                (current & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().getDecorView().setSystemUiVisibility(update);
    }

    @Override
    public void onBackPressed() {
        // With a scroller, Back only starts the slide-out, and the listener finishes the activity
        // later; presses during the slide are ignored. Without a scroller, default back handling
        // applies.
        if (scroller != null) {
            if (!scrollingOffBottom) {
                scroller.scrollOffBottom();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Can be called from any thread; onScrollDone then runs on the UI thread.
     */
    public void notifyScrollDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScrollDone();
            }
        });
    }

    public void onScrollDone() {
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        if(fragment instanceof ShopHomepageFragment){
            ((ShopHomepageFragment) fragment).loadShop(recipientTid);
        }
    }

    /**
     * Closes at once, without the slide-out animation.
     */
    public void onBackPressed(View view) {
        finish();
    }
}
