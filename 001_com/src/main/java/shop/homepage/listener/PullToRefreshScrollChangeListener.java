/*
 * Implements the scroll-change callback for a pull-to-refresh list, but takes no action: the
 * constructor ignores its argument and onScrollChange does nothing.
 */
package shop.homepage.listener;

import android.view.View;

import com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView;

public class PullToRefreshScrollChangeListener implements View.OnScrollChangeListener {

    public PullToRefreshScrollChangeListener(PullToRefreshListView pullToRefresh) {
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
