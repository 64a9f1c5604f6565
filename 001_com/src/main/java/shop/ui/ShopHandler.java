/*
 * Applies list updates to a ShopDataListFragment on the handler's thread, chosen by msg.what. 100
 * swaps the adapter's items; 101 also stores them on the fragment, attaches the scroll listener
 * and collapses the footer. 0 asks the presenter for the next page, and 102 resets the footer.
 */
package shop.ui;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.hey.ui.servicenumber.shop.ui.ShopDataListFragment;

import java.util.List;

import shop.model.ShopInfo;

public class ShopHandler extends Handler {

    public final ShopDataListFragment fragment;

    public ShopHandler(ShopDataListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                // A null payload leaves the adapter untouched.
                if (msg.obj != null) {
                    fragment.adapter.items = (List<ShopInfo>) msg.obj;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 101: {
                if (msg.obj != null) {
                    // This keeps fragment.items in step with the adapter, because the scroll
                    // listener reads fragment.items by position.
                    fragment.items = (List<ShopInfo>) msg.obj;
                    fragment.adapter.items = (List<ShopInfo>) msg.obj;
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.setOnScrollListener(this.fragment.scrollListener);
                    fragment.listView.collapseFooter();
                }
                break;
            }
            case 0: {
                fragment.presenter.loadPage(fragment.menuId, fragment.listType);
                break;
            }
            case 102: {
                fragment.listView.resetFooter();
                break;
            }
            default:
                break;
        }
    }
}
