/*
 * Flags the pull-to-refresh list as being at its end, which the touch listener reads before
 * growing the footer.
 */
package shop.homepage.listener;

import android.widget.AbsListView;

import com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView;

public class PullToRefreshScrollListener implements AbsListView.OnScrollListener {
    public final PullToRefreshListView listView;

    public PullToRefreshScrollListener(PullToRefreshListView pullToRefreshListView) {
        listView = pullToRefreshListView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() > 0) {
            // True only when the last item is visible and the first visible child sits partly
            // above the top. A list that has not scrolled, with its first child at top 0, does not
            // set it.
            boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount) && (view.getChildAt(0).getTop() < 0);
            listView.loading = loadMore;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
