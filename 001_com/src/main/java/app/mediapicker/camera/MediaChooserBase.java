package app.mediapicker.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;

import app.ui.PageContent;

import com.android.mms.ui.mediapicker.MediaPicker;
import com.ixlalor.mms.R;

/**
 * One tab of the media picker: a button in the tab strip and a page in the picker's pager. The
 * page view is made on the first getView and dropped again by detachView.
 */
public abstract class MediaChooserBase implements PageContent {
    public final MediaPicker picker;
    public ImageButton tabButton;
    public View rootView;
    public boolean mSelected;
    public boolean mActive;
    public int mediaType;

    public MediaChooserBase(MediaPicker picker) {
        this.picker = picker;
    }

    public Context getContext() {
        return picker.getActivity();
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    @Override
    public View getView(ViewGroup container) {
        // Made once and reused for every later call, until detachView clears it; the next call
        // then makes a fresh view.
        if (rootView == null) {
            rootView = createView(container);
        }
        return rootView;
    }

    /** Drops the page view and returns it, or null when there was none. */
    public View detachView() {
        View view = rootView;
        rootView = null;
        return view;
    }

    public abstract View createView(ViewGroup container);

    /** Media types (bit mask) this tab offers; the picker shows the tab when they overlap its own. */
    public abstract int getChooserType();

    public abstract int getIconRes();

    public abstract int getDescriptionRes();

    /** Action bar title of the tab, 0 for none. */
    public abstract int getPriority();

    /** Makes the tab button; clicking it selects this tab. */
    public void createView(LayoutInflater inflater, ViewGroup tabStrip) {
        // Inflated against the strip for its layout params but not attached; the caller adds the
        // button.
        tabButton = (ImageButton) inflater.inflate(R.layout.mediapicker_tab_button, tabStrip, false);
        tabButton.setImageResource(getIconRes());
        tabButton.setContentDescription(inflater.getContext().getString(getDescriptionRes()));
        // Applies the selection recorded before the button existed.
        onVisibilityChange(mSelected);
        tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click selects nothing itself; it hands this tab to the picker.
                picker.setCurrentTab(MediaChooserBase.this);
            }
        });
    }

    public void setSelected(boolean selected) {
        onVisibilityChange(selected);
    }

    public void onVisibilityChange(boolean visible) {
        mSelected = visible;
        // Before createView made the button, only mSelected records the state.
        if (tabButton != null) {
            tabButton.setSelected(visible);
            // Unselected tabs show at half opacity.
            tabButton.setAlpha(visible ? 1f : 0.5f);
        }
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        // The flag is set before subclasses hear of the change, so isActive already reports it.
        mActive = active;
        onActiveChanged(active);
    }

    public void onActiveChanged(boolean active) {
    }

    /** The picker's panel grew or shrank. */
    public void setTabsExpanded(boolean expanded) {
        onLayoutChanged(expanded);
    }

    public void onLayoutChanged(boolean expanding) {
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void onShow() {
    }

    public void onResume() {
        // A resume counts as the tab being shown again.
        onShow();
    }

    public void onPause() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean handleBack() {
        // False means the tab did not consume the back press.
        return onBackPressed();
    }

    public void onTabBack() {
    }

    public boolean isMultiSelect() {
        return false;
    }

    /** The picker went full screen (true) or back to its panel. */
    public void setOptionsMenuVisible(boolean visible) {
        onPreviewVisibility(visible);
    }

    public void onPreviewVisibility(boolean fullScreen) {
    }

    public void prepareOptionsMenu() {
    }

    public void onOptionsSelected() {
    }

    public void prepareActionBar(ActionBar actionBar) {
        // The value is used as a string resource id; 0 leaves the action bar title unchanged.
        int title = getPriority();
        if (title != 0) {
            actionBar.setTitle(title);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
