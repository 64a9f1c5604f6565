/*
 * Loads shop lists for a list screen and hands them to a ShopListCallback. loadNearbyShops and
 * loadPage each start an AsyncTask that queries the app's data resolver off the main thread,
 * returns the reply's extra_data string or "error", and parses the JSON back on the main thread.
 * Nearby results replace the shops list through parseShops and setShops. Page results are
 * converted with toShopInfo and appended, and each non-empty page advances page. loadCachedShops
 * fills shops from ShopHomepageViewModel.currentList without querying.
 */
package shop.homepage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.autodelete.JsonUtils;

import com.ixlalor.nms.service.entity.hey.ShopBasePropertyBean;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import shop.model.ShopInfo;

@SuppressWarnings("WeakerAccess")
public class ShopListViewModel extends ContactActions {

    /**
     * setShops receives a replaced list, appendShops receives the list after a page is added, and
     * showError is called when paging fails.
     */
    public interface ShopListCallback {
        void showError();

        void appendShops(List<ShopInfo> data);

        void setShops(List<ShopInfo> data);
    }

    public ObservableField<String> keyword = new ObservableField<>();
    public ObservableInt shopType = new ObservableInt();

    public final ShopListCallback callback;

    /**
     * Every load uses this one list: parseShops and loadCachedShops clear it and ShopPageTask
     * appends to it, so appendShops gets the whole accumulated list, not just the new page.
     */
    public List<ShopInfo> shops = new ArrayList<>();

    public ShopListViewModel(@NonNull ShopListCallback callback) {
        super();
        this.callback = callback;
    }

    public void loadNearbyShops(String menuId, double latitude, double longitude) {
        // AsyncTask params are Strings here, so the coordinates go in as text and ShopLocationTask
        // parses them back to doubles.
        new ShopLocationTask().execute(menuId, String.valueOf(latitude), String.valueOf(longitude));
    }

    @SuppressWarnings("ConstantConditions")
    public final void parseShops(JSONArray array) {
        if (array == null) {
            return;
        }
        JSONObject jsonObject;
        shops.clear();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
            ArrayList<String> menus = new ArrayList<>();
            String menusStr = jsonObject.optString("menus");
            if (!TextUtils.isEmpty(menusStr)) {
                JSONArray menusArray = null;
                try {
                    menusArray = new JSONArray(menusStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the menus string is not a JSON array, parsing stops here and shops keeps only
                // the entries built so far.
                if (menusArray == null) {
                    return;
                }
                for (int j = 0; j < menusArray.length(); j++) {
                    JSONObject obj = menusArray.optJSONObject(j);
                    if (!TextUtils.isEmpty(obj.optString("name"))) {
                        menus.add(obj.optString("name"));
                    }
                }
            }
            ShopInfo shopInfo = new ShopInfo();
            // optString turns missing fields into empty strings; the "des" key fills description.
            shopInfo.shopId = jsonObject.optString("shopId");
            shopInfo.name = jsonObject.optString("name");
            shopInfo.description = jsonObject.optString("des");
            shopInfo.logo = jsonObject.optString("logo");
            shopInfo.menus = menus;
            jsonObject.optString("distance");
            shops.add(shopInfo);
        }
    }

    public void loadCachedShops() {
        // When the cached list is null or empty, shops is still cleared but neither loadState nor
        // the callback is touched.
        List<ShopBasePropertyBean> cachedShops = ShopHomepageViewModel.currentList;
        shops.clear();
        if (cachedShops != null && cachedShops.size() > 0) {
            int size = cachedShops.size();
            for (int i = 0; i < size; i++) {
                shops.add(toShopInfo(cachedShops.get(i)));
            }
            loadState.set(1);
            callback.setShops(shops);
        }
    }

    /**
     * For shopType 3 the address is shown in place of the description. Menus start empty, and a
     * null bean yields null.
     */
    public final ShopInfo toShopInfo(ShopBasePropertyBean propertyBean) {
        if (propertyBean == null) {
            return null;
        }
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.description = shopType.get() == 3 ? propertyBean.getAddress()
                : propertyBean.getDescription();
        shopInfo.name = propertyBean.getName();
        shopInfo.logo = propertyBean.getLogo();
        shopInfo.phone = propertyBean.getPhone();
        shopInfo.menus = new ArrayList<>();
        shopInfo.url = propertyBean.getUrl();
        shopInfo.backupUrl = propertyBean.getBackupUrl();
        shopInfo.appPackage = propertyBean.getAppPackage();
        shopInfo.click = propertyBean.getClick();
        return shopInfo;
    }

    /**
     * The next page number to request starts at 2 and rises after each non-empty page, so requests
     * go 2, 3, 4 and so on.
     */
    public int page = 2;

    public void loadPage(String menuId, int location) {
        // Arguments go in as strings in the order page, menuId, location; ShopPageTask reads them
        // as page, shop id and type.
        new ShopPageTask().execute(String.valueOf(page), menuId, String.valueOf(location));
    }

    @SuppressWarnings("unused")
    public void onLoadMore() {

    }

    public class ShopLocationTask extends AsyncTask<String, Object, String> {
        @Override
        public String doInBackground(String... params) {
            String menuId = params[0];
            double latitude = Double.parseDouble(params[1]);
            double longitude = Double.parseDouble(params[2]);

            AppContext host = (AppContext) AppHolder.instance;
            Bundle reply = host.nmsManager.getHtEngine().getDataResolver()
                    .query(menuId, latitude, longitude);
            // A null reply becomes the marker "error" so that onPostExecute can tell it apart from
            // real data.
            return reply == null ? "error" : reply.getString("extra_data");
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread; an empty or "error" result sets loadState to 2 and calls no
            // callback.
            if (TextUtils.isEmpty(result) || "error".equals(result)) {
                loadState.set(2);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                //0 means success
                if (jsonObject.optInt("ret") == 0 && jsonObject.has("data")) {
                    // parseShops replaces shops before setShops, so the callback gets the fresh
                    // list.
                    parseShops(jsonObject.optJSONArray("data"));
                    callback.setShops(shops);
                    loadState.set(1);
                } else {
                    loadState.set(2);
                }
            } catch (Exception ex) {
                // Malformed JSON also ends in state 2.
                loadState.set(2);
            }
        }
    }

    public class ShopPageTask extends AsyncTask<String, Object, String> {
        @Override
        public String doInBackground(String... params) {
            int page = Integer.parseInt(params[0]);
            String shopId = params[1];
            int type = Integer.parseInt(params[2]);

            AppContext host = (AppContext) AppHolder.instance;
            Bundle reply = host.nmsManager.getHtEngine().getDataResolver().query(page, shopId, type);
            return reply == null ? "error" : reply.getString("extra_data");
        }

        @Override
        public void onPostExecute(String result) {
            // Unlike ShopLocationTask, paging failures go to showError, and loadState is left
            // unchanged.
            if (TextUtils.isEmpty(result) || "error".equals(result)) {
                callback.showError();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                //0 means success
                if (jsonObject.optInt("ret") == 0 && data != null) {
                    // Here the shop array sits one level deeper, under data.data.
                    JSONArray array = data.optJSONArray("data");
                    if (array != null) {
                        int size = array.length();
                        if (size > 0) {
                            ShopBasePropertyBean bean;
                            for (int i = 0; i < size; i++) {
                                // Each entry goes through ShopBasePropertyBean and toShopInfo, the
                                // same mapping loadCachedShops uses, and is appended after the
                                // existing shops.
                                bean = JsonUtils.fromJson(array.optJSONObject(i).toString(),
                                        ShopBasePropertyBean.class);
                                shops.add(toShopInfo(bean));
                            }
                            callback.appendShops(shops);
                            // Only a non-empty page advances the counter, so after an empty or
                            // failed page the next loadPage asks for the same page again.
                            page++;
                        } else {
                            callback.showError();
                        }
                        return;
                    }
                }
                // Reached when ret is nonzero, when data is missing, or when data holds no array.
                callback.showError();
            } catch (Exception ex) {
                // Exceptions from parsing or converting entries are only logged; neither showError
                // nor appendShops is called.
                Logger.log(android.util.Log.ERROR, "ShopDataListViewModel",
                        ex.getMessage());
            }
        }
    }
}
