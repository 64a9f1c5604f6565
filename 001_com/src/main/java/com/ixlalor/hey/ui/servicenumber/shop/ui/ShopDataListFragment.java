/*
 * Shows one category of shops in a pull-to-refresh list and reports which rows the user sees.
 * onCreateView reads the list type and menu id from the arguments and builds a ShopListViewModel
 * that calls back through appendShops, setShops and showError, then starts the load. Those
 * callbacks only wrap their data in Message codes 100, 101 and 102 and send them to the
 * ShopHandler built for this fragment. Each adapter row gets a fresh ShopItemViewModel filled from
 * its ShopInfo. The scroll listener maps a visible list position to an item and passes it to
 * trackItemExposure, which reports it to analytics for list types 1 to 4.
 */
package com.ixlalor.hey.ui.servicenumber.shop.ui;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.nms.hey.HeyUtil;
import app.autodelete.Analytics;
import nms.executor.TaskExecutor;
import shop.homepage.ShopItemViewModel;
import shop.homepage.ShopListViewModel;
import shop.model.ShopInfo;
import shop.ui.ShopHandler;
import shop.ui.ShopScrollListener;

import com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ShopDataListFragmentBinding;
import com.ixlalor.mms.databinding.ShopDataListItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有shop列表
 *
 */
public class ShopDataListFragment extends Fragment implements ShopListViewModel.ShopListCallback {

    private static final String TAG = "ShopDataListActivity";

    /**
     * Argument key for the list type read in onCreateView: 0 loads nearby shops, and 1 to 4 select
     * a category title and an analytics id.
     */
    public static final String SELECTED_SHOP_TYPE = "shop_data_list_type";
    public static final String SELECTED_RECIPIENT_MENU_ID = "network_recipient_menu_id";

    public PullToRefreshListView listView;
    public ShopDataListAdapter adapter;
    public String title;
    /**
     * Shops the scroll listener reads by position when tracking exposure; this list is separate
     * from the adapter's own items field.
     */
    public List<ShopInfo> items = new ArrayList<>();
    public double latitude;
    public double longitude;
    public String searchKey;
    public String menuId;
    public String recipientTid;

    public ShopListViewModel presenter;
    public int listType;
    public ShopDataListFragmentBinding binding;
    public Handler handler;

    public ShopDataListFragment() {
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Unlike onCreateView, this does not check for a missing bundle, so the fragment must be
        // created with arguments set.
        recipientTid = getArguments().getString("network_recipient_tid");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Bundle bundle = getArguments();
        if(bundle != null){
            listType =  bundle.getInt(SELECTED_SHOP_TYPE);
            menuId = bundle.getString(SELECTED_RECIPIENT_MENU_ID);
        }
        adapter = new ShopDataListAdapter();

        // The view model keeps this fragment as its ShopListCallback, so its results come back
        // through appendShops, setShops and showError.
        presenter = new ShopListViewModel(this);
        presenter.shopType.set(listType);
        presenter.keyword.set(menuId);

        binding = DataBindingUtil.inflate(inflater, R.layout.shop_data_list_fragment, container, false);
        binding.setViewModel(presenter);

        // Example: list type 3 gives the stores title, while 0 or any value outside 1 to 4 gives
        // the generic shop-list title.
        switch (listType) {
            case 1:
                title = getString(R.string.shop_data_list_title_fast_app);
                break;
            case 2:
                title = getString(R.string.shop_data_list_title_service);
                break;
            case 3:
                title = getString(R.string.shop_data_list_title_stores);
                break;
            case 4:
                title = getString(R.string.shop_data_list_title_phones);
                break;
            default:
                title = getString(R.string.shop_data_list_title_shop_list);
                break;
        }
        getActivity().setTitle(title);

        // The handler must exist before either load below starts, because every callback sends its
        // message to it.
        handler = new ShopHandler(this);
        listView = binding.listView;
        listView.setAdapter(adapter);
        listView.initFooter(handler);

        // Type 0 searches nearby shops by search key and coordinates; every other type shows the
        // view model's cached shops.
        if (listType == 0) {
            presenter.loadNearbyShops(searchKey, latitude, longitude);
        } else {
            presenter.loadCachedShops();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onLoadMore();
        }
    }

    @Override
    public void appendShops(List<ShopInfo> shops) {
        // Code 100 marks an append and carries the new shops as obj; 101 below replaces the list
        // and 102 signals an error, and these numbers must match what the ShopHandler handles.
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = shops;

        handler.sendMessage(msg);
    }

    @Override
    public void setShops(List<ShopInfo> shops) {
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = shops;

        handler.sendMessage(msg);
    }

    @Override
    public void showError() {
        // The error case carries no payload, so an empty message is enough.
        handler.sendEmptyMessage(102);
    }

    public final ShopScrollListener scrollListener = new ScrollListener() {
        @Override
        public void loadItems(AbsListView view, int firstVisibleItem, int lastViisbleItem) {
            Logger.log(Log.DEBUG, TAG, "new item enter screen: " + firstVisibleItem + " header:" + listView.getHeaderViewsCount() + " firstPosition:" + listView.getFirstVisiblePosition());
            // Tracks only the first visible row after the headers, and only while more than the
            // footer count of rows separate it from the last visible one. Example: one header, one
            // footer, first 3, last 8: 3-1=2 is not negative and 3+1<8, so items[2] is tracked as
            // position 2.
            if (firstVisibleItem - listView.getHeaderViewsCount() >= 0
                    && (firstVisibleItem + listView.getFooterViewsCount()) < lastViisbleItem) {
                int position = firstVisibleItem - listView.getHeaderViewsCount();
                // Guards against a null list or a position past the loaded shops.
                if (items != null && position < items.size()) {
                    ShopInfo info = items.get(position);
                    trackItemExposure(info, position);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Logger.log(Log.DEBUG, TAG, "onScrollfirstVisibleItem: " + firstVisibleItem + ", visibleItemCount: " + visibleItemCount + ", totalItemCount: " + totalItemCount);
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    /** The list's scroll listener, which reports the rows shown to its fragment. */
    public abstract class ScrollListener extends ShopScrollListener {
        public ShopDataListFragment getFragment() {
            return ShopDataListFragment.this;
        }
    }

    /**
     * Row adapter; it reports zero rows while its items list is null.
     */
    public class ShopDataListAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public List<ShopInfo> items;

        public ShopDataListAdapter() {
            // Needs the fragment to be attached because it asks the activity for an inflater, so
            // it is built in onCreateView.
            this.inflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ShopInfo shop = items.get(i);
            ShopDataListItemBinding binding;
            // A recycled row already carries its data binding, so only new rows are inflated.
            if (convertView == null) {
                binding = ShopDataListItemBinding.inflate(inflater, viewGroup, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            // A new view model on every call, so the menus added below never pile up when a
            // recycled row is rebound.
            ShopItemViewModel presenter = new ShopItemViewModel(recipientTid);
            presenter.selectedType.set(listType);
            presenter.description.set(menuId);
            // The count is one-based: row 0 shows 1.
            presenter.count.set(i + 1);

            binding.setItem(presenter);
            if (shop != null) {
                // In phone lists (type 4) the row name shows the shop's phone instead of its name.
                if (presenter.selectedType.get() == 4) {
                    presenter.shopName.set(shop.phone);
                } else {
                    presenter.shopName.set(shop.name);
                }

                presenter.menus.addAll(shop.menus);
                presenter.logo.set(shop.logo);
                // When a shop is present, this replaces the menu id set above with the shop id.
                presenter.description.set(shop.shopId);
                presenter.url.set(shop.description);
                presenter.phone.set(shop.phone);
                presenter.latitude.set(shop.latitude);
                presenter.longitude.set(shop.longitude);
                presenter.backupUrl.set(shop.url);
                presenter.shopExtra.set(shop.backupUrl);
                presenter.appPackage.set(shop.appPackage);
                presenter.clickAction = shop.click;
            }
            return binding.getRoot();
        }
    }

    /**
     * Sends one exposure report per call. List types 1 to 4 map to ids "2" to "5", and the
     * position is made one-based. For example, type 2 at position 0 sends id "3" with index "1".
     * Any other type, or a null shop, sends nothing.
     */
    public final void trackItemExposure(ShopInfo shop, int position) {
        if (shop == null) {
            return;
        }

        String type = null;
        int index = position + 1;
        switch (listType) {
            case 1:
                type = "2";
                break;
            case 2:
                type = "3";
                break;
            case 3:
                type = "4";
                break;
            case 4:
                type = "5";
                break;
            default:
                break;
        }
        if(type != null){
            // A copy is needed because type is reassigned above, so the lambda cannot capture it.
            String finalId = type;
            if (HeyUtil.isNmsV2Enabled()) {
                // The report runs on the shared task executor rather than the calling thread, and
                // only when isNmsV2Enabled returns true.
                TaskExecutor.Holder.INSTANCE.executor.submit(() -> {
                    Analytics.reportItem(recipientTid, finalId, "2", Integer.toString((index)), shop.name);
                });
            }
        }
    }
}
