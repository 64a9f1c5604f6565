/*
 * Models a shop profile that is converted from and back into JSON through JsonUtils. Besides plain
 * fields, it has four wrapped lists of ShopBasePropertyBean for phones, quick apps, stores and
 * support entries. Parsing and serialising swallow exceptions: fromJson yields null and toJson
 * yields an empty string. The list getters return null and the count getters return 0 when the
 * matching wrapper is absent, and each count comes from the wrapper's total rather than from its
 * list size. Most setters return this so calls can be chained.
 */
package com.ixlalor.nms.service.entity.hey;

import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.servicenumber.model.MenuItem;

import java.util.List;

public class ShopInfoBean {

    public String name;
    public long imId;
    public String logo;
    public String cover;
    public String desc;
    public String ownerId;
    public long updateTime;
    public List<MenuItem> menus;
    public long expireTime;
    public String smsSource;
    public ShopBasePropertyBean.ShopBasePropertyBeanWrapper phoneList;
    public ShopBasePropertyBean.ShopBasePropertyBeanWrapper quickAppList;
    public ShopBasePropertyBean.ShopBasePropertyBeanWrapper storeList;
    public ShopBasePropertyBean.ShopBasePropertyBeanWrapper supportList;

    /**
     * Defaults to 1; setState is the only setter here that returns void rather than this, so it
     * cannot sit inside a setter chain.
     */
    public int state = 1;

    /**
     * Returns null for null or empty input and for any exception thrown by JsonUtils.fromJson;
     * otherwise returns whatever that call produced.
     */
    public static ShopInfoBean fromJson(String shopInfoJson) {
        if (TextUtils.isEmpty(shopInfoJson)) {
            return null;
        }
        ShopInfoBean bean = null;
        try {
            bean = JsonUtils.fromJson(shopInfoJson, ShopInfoBean.class);
        } catch (Exception e) {
            return null;
        }
        return bean;
    }


    public String getCover() {
        return cover;
    }

    public String getDes() {
        return desc;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Reads the quickAppList wrapper, the same one getQuickAppCount uses for its total.
     */
    public List<ShopBasePropertyBean> getFastApps() {
        if (quickAppList == null) {
            return null;
        }
        return quickAppList.getData();
    }

    public long getImId() {
        return imId;
    }

    public String getLogo() {
        return logo;
    }

    public List<MenuItem> getMenus() {
        return menus;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * The count is the wrapper's total, not the list length: with total 12 and five phones listed,
     * this returns 12.
     */
    public int getPhoneCount() {
        if (phoneList == null) {
            return 0;
        }
        return phoneList.getTotal();
    }

    public List<ShopBasePropertyBean> getPhones() {
        if (phoneList == null) {
            return null;
        }
        return phoneList.getData();
    }

    public int getQuickAppCount() {
        if (quickAppList == null) {
            return 0;
        }
        return quickAppList.getTotal();
    }

    /**
     * Services come from supportList, the same wrapper whose total getSupportCount returns.
     */
    public List<ShopBasePropertyBean> getServices() {
        if (supportList == null) {
            return null;
        }
        return supportList.getData();
    }

    public String getSmsSource() {
        return smsSource;
    }

    public int getState() {
        return state;
    }

    public int getStoreCount() {
        if (storeList == null) {
            return 0;
        }
        return storeList.getTotal();
    }

    public List<ShopBasePropertyBean> getStores() {
        if (storeList == null) {
            return null;
        }
        return storeList.getData();
    }

    public int getSupportCount() {
        if (supportList == null) {
            return 0;
        }
        return supportList.getTotal();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ShopInfoBean setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public ShopInfoBean setDes(String desc) {
        this.desc = desc;
        return this;
    }

    public ShopInfoBean setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public ShopInfoBean setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public ShopInfoBean setMenus(List<MenuItem> menus) {
        this.menus = menus;
        return this;
    }

    public ShopInfoBean setName(String name) {
        this.name = name;
        return this;
    }

    public ShopInfoBean setSmsSource(String smsSource) {
        this.smsSource = smsSource;
        return this;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ShopInfoBean setUpdateTime(long update) {
        this.updateTime = update;
        return this;
    }

    /**
     * Any exception from JsonUtils.toJson makes this return the initial empty string instead of
     * propagating.
     */
    public String toJson() {
        String json = "";
        try {
            json = JsonUtils.toJson(this);
        } catch (Exception e) {
            return json;
        }
        return json;
    }
}
