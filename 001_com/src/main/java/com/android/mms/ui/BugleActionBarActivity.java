package com.android.mms.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.Appbar;
import com.google.android.material.appbar.CollapsingAppbarLayout;
import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.ixlalor.mms.R;

/**
 * Base of the screens with an app bar: sets the screen's layout (getContentViewRes), finds its
 * bars, keeps the current action mode, and lets the screen update its bars.
 */
public class BugleActionBarActivity extends BaseBugleActivity {
    public Appbar mAppbar;
    public Toolbar mToolbar;
    public CollapsingAppbarLayout mToolbarLayout;
    public BottomActionModeView mBottomActionModeView;
    public ActionMode mActionMode;
    public ViewDataBinding mViewDataBinding;
    private int mDisplayHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With 0 the screen sets its own layout, and none of the bars, the action bar or the
        // height listener below are set up.
        int layout = getContentViewRes();
        if (layout != 0) {
            if (supportViewDataBinding()) {
                mViewDataBinding = DataBindingUtil.setContentView(this, layout);
            } else {
                setContentView(layout);
            }
            mAppbar = findViewById(R.id.appbar);
            mToolbar = findViewById(R.id.toolbar);
            mToolbarLayout = findViewById(R.id.collapsing_appbar);
            mBottomActionModeView = findViewById(R.id.bottom_actionmode);
            // The toolbar is preferred as the support action bar; the Appbar is used only when the
            // layout has no toolbar.
            Toolbar bar = mToolbar != null ? mToolbar : mAppbar;
            if (bar != null) {
                setSupportActionBar(bar);
            }
            // Runs after setSupportActionBar so updateActionBar receives the bar just set.
            invalidateActionBar();
            View content = findViewById(android.R.id.content);
            // Fires on every layout pass, but only a change in the content height reaches
            // onDisplayHeightChanged. The first layout with a non-zero height reports too, because
            // mDisplayHeight starts at 0.
            content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (content.getHeight() != mDisplayHeight) {
                    mDisplayHeight = content.getHeight();
                    onDisplayHeightChanged(mDisplayHeight);
                }
            });
        }
    }

    /**
     * The window's title (the screen's label, else the app's name) goes to the bar after
     * onCreate; the title the screen sets in updateAppbar is set again over it.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        invalidateAppbar();
    }

    /** The screen's layout, set in onCreate; 0 when the screen sets its own. */
    public int getContentViewRes() {
        return 0;
    }

    /** Whether the layout is set through data binding (kept in mViewDataBinding). */
    public boolean supportViewDataBinding() {
        return false;
    }

    public void invalidateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            updateActionBar(actionBar);
        }
        // The Appbar is updated even when there is no support action bar.
        invalidateAppbar();
    }

    public void invalidateAppbar() {
        if (mAppbar != null) {
            updateAppbar(mAppbar);
        }
    }

    public void updateActionBar(@NonNull ActionBar actionBar) {
    }

    public void updateAppbar(@NonNull Appbar appbar) {
    }

    /** Called when the window's visible height changes (e.g. the keyboard shows). */
    public void onDisplayHeightChanged(int newHeight) {
    }

    /** Lifts the app bar while the list is scrolled away from its top. */
    public void onScroll(RecyclerView recyclerView) {
        if (mAppbar != null) {
            // canScrollVertically(-1) is true while the list can still scroll up, that is, while
            // it is not at its top.
            mAppbar.setElevation(recyclerView.canScrollVertically(-1)
                    ? getResources().getDimension(R.dimen.appbar_scrolled_elevation) : 0f);
        }
    }

    /** The app bar's up button closes the screen. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen rather than starting a parent screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Closes the screen back to the one below it, for screens whose finish() is routed here. */
    public void navigateUp() {
        // super.finish bypasses any finish() override in the subclass.
        super.finish();
    }

    public void dismissActionMode() {
        if (mActionMode != null) {
            // Finishing the mode leads to onSupportActionModeFinished, which clears mActionMode.
            mActionMode.finish();
        }
    }

    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // mActionMode holds only the mode being shown; it goes back to null when that mode
        // finishes.
        mActionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(@NonNull ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        mActionMode = null;
    }
}
