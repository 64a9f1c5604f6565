/*
 * Backs the shop homepage screen with data-binding fields. fetchDataAsync starts a background task
 * that queries the app's data resolver with a URL, and parseShopResponse turns the reply into a
 * ShopInfoBean on the main thread. bindShopInfo then copies that bean into observable fields and
 * lists, and the inherited loadState reports the outcome: 1 loaded, 2 failed, 3 when the shop's
 * state is 0. Click and exposure handlers open section lists, dispatch menu commands, dial or
 * message numbers, and queue analytics events on a shared executor. The logo field and currentList
 * are static, so every instance shares them and the latest writer wins.
 */
package shop.homepage;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import app.autodelete.Analytics;
import app.autodelete.JsonUtils;
import app.hey.dotting.ClickDotting;
import app.nms.hey.ClickActions;
import app.ui.ActivationManager;

import action.dispatch.ActionDispatcher;
import action.dispatch.NetworkMessageMenuManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import com.bumptech.glide.Glide;

import nms.engine.DataResolver;
import nms.executor.TaskExecutor;

import number.recognition.MenuNode;
import number.recognition.MenuWrapper;

import com.ixlalor.hey.ui.servicenumber.shop.ui.ShopHomepageActivity;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.ShopBasePropertyBean;
import com.ixlalor.nms.service.entity.hey.ShopInfoBean;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.MenuItem;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class ShopHomepageViewModel extends ContactActions {
    /**
     * Supplied by the activity; parseShopResponse fills its shopId, serviceNumber and parsed
     * menus, which onMenuItemClick and onMenuItemExposed then read.
     */
    public NetworkMessageMenuManager pageController;

    public static ObservableField<String> logo = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> description = new ObservableField<>();
    public ObservableField<String> cover = new ObservableField<>();
    public ObservableField<String> source = new ObservableField<>();
    /**
     * onMenuItemClick reads this list and pageController.menuItems with the same index, so
     * bindShopInfo fills it only when the controller parsed at least one menu.
     */
    public ObservableArrayList<MenuItem> menuItems = new ObservableArrayList<MenuItem>();
    public ObservableArrayList<ShopBasePropertyBean> fastApps = new ObservableArrayList<>();
    public ObservableArrayList<ShopBasePropertyBean> services = new ObservableArrayList<>();
    public ObservableArrayList<ShopBasePropertyBean>  stores = new ObservableArrayList<>();
    public ObservableArrayList<ShopBasePropertyBean> phones = new ObservableArrayList<>();
    public ObservableField<String> quickAppCountText = new ObservableField<>();
    public ObservableField<String> supportCountText = new ObservableField<>();
    public ObservableField<String> storeCountText = new ObservableField<>();
    public ObservableField<String> phoneCountText = new ObservableField<>();
    /**
     * Null until bindShopInfo runs, then true only when all four section lists are empty.
     */
    public ObservableField<Boolean> isEmpty = new ObservableField<>();

    public ShopInfoBean shopInfo = new ShopInfoBean();

    /**
     * Static, so the list chosen in onMoreClicked outlives this instance until clearCachedList
     * resets it.
     */
    public static List<ShopBasePropertyBean> currentList = null;

    public void clearCachedList() {
        currentList = null;
    }

    public String pageId;
    public String referrer;
    /**
     * Weak so the view model does not keep the activity alive; get() returns null once the
     * activity is collected.
     */
    public WeakReference<Context> contextRef;

    public ShopHomepageViewModel(Activity activity, NetworkMessageMenuManager controller, String shopId, String serviceNumber) {
        pageController = controller;
        contextRef = new WeakReference<>(activity);
        pageId = shopId;
        referrer = serviceNumber;
    }

    /**
     * Resolves the first URL off the main thread and hands the resolver's reply to handleResult;
     * parseShopResponse treats an empty or "error" reply as a load failure (state 2).
     */
    public class ShopDataResolveTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... urls) {
            // The cast requires AppHolder.instance to be an AppContext.
            DataResolver resolver = ((AppContext) AppHolder.instance).nmsManager.getHtEngine().getDataResolver();
            // The default engine's resolver answers nothing (null), which the page shows as a failure.
            Bundle reply = resolver.query(urls[0]);
            // A non-null reply may still hold a null extra_data string; parseShopResponse treats
            // null like an empty reply.
            return reply == null ? "error" : reply.getString("extra_data");
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread, so parsing and binding update the observable fields from
            // the UI thread.
            ShopHomepageViewModel.handleResult(ShopHomepageViewModel.this, result);
        }
    }

    /**
     * Opens the full list for one section only when it holds more items than the homepage shows,
     * then logs the click off the main thread. Services need at least 3 items and the other
     * sections at least 2, so a store list of 1 returns early. An unknown type leaves currentList
     * unchanged and reportType null.
     */
    public void onMoreClicked(int type) {
        Context mContext = contextRef.get();
        if (mContext == null) {
            return;
        }

        String reportType = null;

        // 1: quick apps, 2: services, 3: stores, 4: phones
        switch (type) {
            case 1:
                currentList = shopInfo.getFastApps();
                // Each analytics code is the section type plus one.
                reportType = "2";
                break;
            case 2:
                currentList = shopInfo.getServices();
                reportType = "3";
                break;
            case 3:
                currentList = shopInfo.getStores();
                reportType = "4";
                break;
            case 4:
                currentList = shopInfo.getPhones();
                reportType = "5";
                break;
            default :
                break;
        }

        // These thresholds mirror the count labels in bindShopInfo: above 2 for services, above 1
        // for every other section.
        if (currentList != null) {
            if (type == 2) {
                if (currentList.size() < 3) {
                    return;
                }
            } else {
                if (currentList.size() < 2) {
                    return;
                }
            }

            Context context = contextRef.get();

            if (context != null) {
                ActivationManager.getInstance().openShopDataList(context, type, pageId, source.get());
                String shopId = pageId;
                if (Analytics.isEnabled()) {
                    TaskExecutor taskExecutor = TaskExecutor.Holder.INSTANCE;
                    // reportType is assigned in several branches, so it is copied to a final local
                    // for the lambda to capture.
                    String dottingType = reportType;
                    Runnable runnable = () -> Analytics.logMoreClick(shopId, dottingType);
                    taskExecutor.executor.submit(runnable);
                }
            }
        }
    }

    /**
     * Each call starts a new task that parses into this instance; bindShopInfo appends to the
     * lists without clearing them, so a second load adds to the existing entries.
     */
    public void fetchDataAsync(String uri) {
        new ShopDataResolveTask().execute(uri);
    }

    public void release() {
    }

    /**
     * Uses one index for both the bound menuItems and the controller's parsed menus. A command of
     * type 1 with children opens a popup of those children; anything else is dispatched as an
     * action. The logged position is one-based, so index 0 is logged as 1, and it is logged even
     * when the controller has no menus.
     */
    public void onMenuItemClick(View view, int index) {
        NetworkMessageMenuManager controller = pageController;
        view.getContext();
        MenuItem item = menuItems.get(index);
        List<MenuNode> menus = controller.menuItems;
        if (menus != null) {
            // The cast requires the controller's menu nodes to be MenuWrapper instances.
            MenuWrapper menu = (MenuWrapper) menus.get(index);
            if (menu.getCmdType() == 1 && menu.hasSubMenu()) {
                List<MenuNode> subMenus = menu.getSubMenus();
                controller.showPopupMenu(controller.activity, view, subMenus, false, item);
            } else {
                ActionDispatcher.dispatch(controller.activity, menu, controller.hostFragment, controller.serviceNumber, controller.fragmentManager);
            }
        }
        int position = index + 1;
        String shopId = pageId;
        MenuItem clickedItem = menuItems.get(index);
        TaskExecutor taskExecutor = TaskExecutor.Holder.INSTANCE;
        Runnable runnable = () -> Analytics.logMenuClick(shopId, "1", position, clickedItem);
        taskExecutor.executor.submit(runnable);
    }

    /**
     * Uses only the first phone entry, so phones must be non-empty when this is bound.
     */
    public void onPhoneClick(View view) {
        sendSms(view.getContext(), phones.get(0).getPhone());
        Analytics.logEvent(pageId, "5", "2", phones.get(0).getPhone(), null, 7, "1");
    }

    /**
     * Out-of-range indexes do nothing. A service without a click action is neither handled nor
     * logged.
     */
    public void onServiceClick(View view, int index) {
        if (services != null && !services.isEmpty() && index < services.size()) {
            CommonClickAction clickAction = services.get(index).getClick();

            if (clickAction != null) {
                ClickActions.handleClickAction(view, clickAction, source.get());
                String target = ClickDotting.resolveTarget(clickAction.getType(), services.get(index).getTitle(), clickAction.getClickAction());
                // The position is one-based, and the function id is derived from the click type.
                Analytics.logEvent(pageId, "3", String.valueOf(index + 1), services.get(index).getName(), target, Analytics.toFuncId(clickAction.getType()), "1");
            }
        }
    }

    public void onStoreClick(View view, String phone, int index) {
        super.dial(view.getContext(), phone);
        // The first store entry (index 0) is logged with section code 4, any other entry with 5.
        Analytics.logEvent(pageId, index == 0 ? "4" : "5", "1", phone, null, 5, "1");
    }

    /**
     * Returns whether position falls inside the bound menu list, and only then queues a show event
     * with a one-based index. The shop id comes from the controller, which parseShopResponse sets
     * from pageId.
     */
    public boolean onMenuItemExposed(int position) {
        boolean result = false;
        if (menuItems != null && position < menuItems.size()) {
            result = true;
        }

        if (result) {
            int index = position + 1;
            String shopId = pageController.shopId;
            MenuItem item = menuItems.get(position);
            TaskExecutor taskExecutor = TaskExecutor.Holder.INSTANCE;
            Runnable runnable = () -> Analytics.logMenuShow(shopId, "1", index, item);
            taskExecutor.executor.submit(runnable);
        }
        return result;
    }

    /**
     * Sets loadState to 2 for an empty or "error" reply, a non-zero ret, a missing data member, or
     * any exception. It sets 3 when the shop's state is 0, and otherwise binds the data and sets
     * 1. For example, a reply with ret 0 and data holding a non-zero state reaches bindShopInfo.
     */
    public final void parseShopResponse(String data) {
        if (TextUtils.isEmpty(data) || "error".equals(data)) {
            loadState.set(2);
        } else {
            try {
                JSONObject json = new JSONObject(data);

                if (json.optInt("ret") == 0 && json.has("data")) {
                    // The data member is parsed twice: once by the controller for menus and once
                    // into ShopInfoBean.
                    data = json.getString("data");
                    NetworkMessageMenuManager controller = pageController;
                    // These ids are set on the controller so later menu clicks and exposure logs
                    // carry this shop.
                    controller.shopId = pageId;
                    controller.serviceNumber = referrer;
                    if (!TextUtils.isEmpty(data)) {
                        controller.menuItems = controller.parseMenus(data);
                    }
                    shopInfo = JsonUtils.fromJson(json.getString("data"), ShopInfoBean.class);

                    // State 0 returns before binding, so no field or list is filled.
                    if (shopInfo.getState() == 0) {
                        loadState.set(3);
                        return;
                    }

                    bindShopInfo();
                    Context context = contextRef.get();

                    // Only a ShopHomepageActivity is told the content is ready; the weak reference
                    // may also be null here.
                    if (context instanceof ShopHomepageActivity) {
                        ((ShopHomepageActivity) context).notifyScrollDone();
                    }

                    loadState.set(1);
                } else {
                    loadState.set(2);
                }
            } catch (Exception e) {
                // This also catches exceptions thrown inside bindShopInfo, which then end as
                // failure state 2.
                loadState.set(2);
            }
        }
    }

    public static void handleResult(ShopHomepageViewModel viewModel, String data) {
        viewModel.parseShopResponse(data);
    }

    /**
     * Data binding calls this for the loadCover attribute; Glide loads the URL into the view.
     */
    @BindingAdapter("loadCover")
    public static void loadCoverImage(ImageView view, String url) {
        Glide.with(view.getContext()).asDrawable().load(url).into(view);
    }

    @BindingAdapter("loadShopLogo")
    public static void loadLogoImage(ImageView view, String url) {
        Glide.with(view.getContext()).asDrawable().load(url).into(view);
    }

    /**
     * Copies shopInfo into the bound fields and appends the section lists without clearing them
     * first.
     */
    public final void bindShopInfo() {
        ShopInfoBean info = shopInfo;

        if (info != null) {
            logo.set(info.getLogo());
            name.set(info.getName());
            description.set(info.getDes());
            cover.set(info.getCover());

            if (info.getMenus() != null) {
                if (pageController.menuItems != null && pageController.menuItems.size() > 0) {
                    menuItems.addAll(info.getMenus());
                }
            }

            if (info.getFastApps() != null) {
                fastApps.addAll(info.getFastApps());
            }

            if (info.getServices() != null) {
                services.addAll(info.getServices());
            }

            if (info.getStores() != null) {
                stores.addAll(info.getStores());
            }

            if (info.getPhones() != null) {
                phones.addAll(info.getPhones());
            }

            int quickAppCount = info.getQuickAppCount();
            int supportCount = info.getSupportCount();
            int storeCount = info.getStoreCount();
            int phoneCount = info.getPhoneCount();

            // Each "see all" label appears only when the count exceeds what the homepage shows.
            // For example, a supportCount of 3 gives the plural string formatted with 3, while 2
            // gives an empty string; the other sections need more than 1. Reading resources
            // requires contextRef to still hold the activity.
            quickAppCountText.set(quickAppCount > 1 ? String.format(contextRef.get().getResources().getQuantityString(R.plurals.shop_homepage_all_fast_app, quickAppCount), quickAppCount) : "");
            supportCountText.set(supportCount > 2 ? String.format(contextRef.get().getResources().getQuantityString(R.plurals.shop_homepage_all_service, supportCount), supportCount) : "");
            storeCountText.set(storeCount > 1 ? String.format(contextRef.get().getResources().getQuantityString(R.plurals.shop_homepage_all_store, storeCount), storeCount) : "");
            phoneCountText.set(phoneCount > 1 ? String.format(contextRef.get().getResources().getQuantityString(R.plurals.shop_homepage_all_phone, phoneCount), phoneCount) : "");

            isEmpty.set(fastApps.size() == 0 && phones.size() == 0 && services.size() == 0 && stores.size() == 0);
        }
    }
}
