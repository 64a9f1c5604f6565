/*
 * Tracks which list rows are on screen. The first call that has visible rows logs the first
 * screen, then reports an exposure for each visible shop row through the fragment's
 * trackItemExposure. Later calls compare the new range with the stored one and call loadItems for
 * a row that came into view at the top or bottom. Subclasses must also be
 * ShopDataListFragment.ScrollListener, because the first-screen path casts this to reach the
 * fragment.
 */
package shop.ui;

import android.widget.AbsListView;

import com.ixlalor.hey.ui.servicenumber.shop.ui.ShopDataListFragment;

import app.messaging.common.text.TextBuilder;

public abstract class ShopScrollListener implements AbsListView.OnScrollListener {

    /**
     * The stored range runs from first, inclusive, to last, exclusive; both stay -1 until the
     * first screen is seen.
     */
    public int firstVisibleItem = -1;
    public int lastVisibleItem = -1;
    public boolean loaded;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (!loaded) {
            if (visibleItemCount > 0) {
                boolean noShopVisible = true;
                // Set before tracking, so the first-screen path runs only once per listener.
                loaded = true;
                this.firstVisibleItem = firstVisibleItem;
                int lastVisibleItem = this.lastVisibleItem = firstVisibleItem + visibleItemCount;
                TextBuilder.appendAndLog(TextBuilder.build("first screen show:firstVisibleItem: ",
                        firstVisibleItem, ", visibleItemCount: ", visibleItemCount,
                        ", totalItemCount: "), totalItemCount, 3, "ShopDataListActivity");
                ShopDataListFragment fragment =
                        ((ShopDataListFragment.ScrollListener) this).getFragment();
                // Only shop rows count; header and footer views are skipped.
                if (lastVisibleItem > fragment.listView.getHeaderViewsCount()
                        && firstVisibleItem < totalItemCount - fragment.listView.getFooterViewsCount()) {
                    int headerViewsCount = fragment.listView.getHeaderViewsCount();
                    // A list holding only header and footer views has no shop rows to track.
                    if (totalItemCount != fragment.listView.getFooterViewsCount() + headerViewsCount) {
                        noShopVisible = false;
                    }
                }
                if (!noShopVisible) {
                    // Adapter positions become shop indexes by subtracting the headers and
                    // clamping to the shop count. With 1 header, 0 footers, first 0, 5 visible and
                    // 21 total, this gives start 0 and end min(4, 20) = 4, so shops 0 to 3 are
                    // tracked.
                    int start = Math.max(0, firstVisibleItem - fragment.listView.getHeaderViewsCount());
                    int end = Math.min(lastVisibleItem - fragment.listView.getHeaderViewsCount(),
                            totalItemCount - fragment.listView.getFooterViewsCount()
                                    - fragment.listView.getHeaderViewsCount());
                    for (; start < end; start++) {
                        fragment.trackItemExposure(fragment.items.get(start), start);
                    }
                }
            }
        } else {
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // Scrolling up reports the new top row; scrolling down reports the new last row,
            // lastVisibleItem - 1.
            if (this.firstVisibleItem > firstVisibleItem) {
                loadItems(view, firstVisibleItem, totalItemCount);
            }
            if (this.lastVisibleItem < lastVisibleItem) {
                loadItems(view, lastVisibleItem - 1, totalItemCount);
            }
            this.firstVisibleItem = firstVisibleItem;
            this.lastVisibleItem = lastVisibleItem;
        }
    }

    public abstract void loadItems(AbsListView view, int firstVisibleItem, int totalItemCount);
}
