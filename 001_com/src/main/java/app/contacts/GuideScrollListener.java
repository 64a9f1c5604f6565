/*
 * Forwards every scroll change on the view it is attached to, whatever the offsets, to
 * GuideActivity.onScrolledToBottom.
 */
package app.contacts;

import android.view.View;

import com.ixlalor.mms.ui.GuideActivity;

public final class GuideScrollListener implements View.OnScrollChangeListener {

    private final GuideActivity activity;

    public GuideScrollListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.onScrolledToBottom();
    }
}
