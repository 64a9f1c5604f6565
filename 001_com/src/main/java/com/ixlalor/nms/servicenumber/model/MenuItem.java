/*
 * Models one menu entry, which can be parsed from and printed as JSON through JsonUtils and can
 * nest further entries in subMenu. The getLink and getName methods choose what to open and what to
 * show by combining type, source, the extra data in MenuItemExtendData and whether a package is
 * installed on the device. They fall back to the plain data and name fields when no better value
 * applies. Ad holds the exposure and click URL lists tied to an entry.
 */
package com.ixlalor.nms.servicenumber.model;

import android.content.Context;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import app.file.Features;

import java.util.List;

public class MenuItem {
    public static final String TAG = "MenuItem";
    /**
     * Codes for the source field: getLink compares source with these to pick the HTML URL
     * (default) or the deeplink (ad) for app entries.
     */
    public static final int SOURCE_DEFAULT_TYPE = 0;
    public static final int SOURCE_AD_TYPE = 1;

    // 菜单类型
    public interface ActionType {
        /**
         * Values for the type field; of these, only TYPE_APP and TYPE_DEEP_LINK change what
         * getLink or getName return.
         */
        int INVALID_TYPE = -1;
        int TYPE_MENU = 1;
        int TYPE_PHONE = 2;
        int TYPE_URL = 3;
        int TYPE_NATIVE = 4;
        int TYPE_APP = 5;
        int TYPE_DEEP_LINK = 6;
        int TYPE_MINI_PROGRAM = 7;
        int TYPE_LOCATION = 8;
        int TYPE_EMAIL = 9;
        int TYPE_REPLY = 10;
        int TYPE_SMS = 11;
    }

    public String mLink;
    public String name;
    /**
     * For app entries getName passes data to Features.isPackageInstalled as a package name, and
     * getLink returns data whenever no type-specific link is chosen.
     */
    public String data;
    public String transparent;
    public String sum;
    public int type;
    public int index;
    public int source;
    public MenuItemExtendData extendData;
    public Ad ad;

    /**
     * Not set here, so it can be null; hasSubMenu treats null and an empty list alike.
     */
    public List<MenuItem> subMenu;

    /**
     * Returns the link to open, falling back to data when context or extendData is null, when the
     * type is neither app nor deep link, or when the chosen field is empty. Example: a TYPE_APP
     * entry with source 0 and a non-empty htmlUrl returns htmlUrl; with source 1 it returns
     * deeplink; with source 2 it returns data.
     */
    public String getLink(Context context) {
        if (context != null && extendData != null) {
            if (ActionType.TYPE_APP == type) {
                if (source == SOURCE_DEFAULT_TYPE) {
                    if (!TextUtils.isEmpty(extendData.getAppHtmlUrl())) {
                        return extendData.getAppHtmlUrl();
                    }
                } else if (source == SOURCE_AD_TYPE) {
                    if (!TextUtils.isEmpty(extendData.getAppDeeplink())) {
                        return extendData.getAppDeeplink();
                    }
                }
            } else if (ActionType.TYPE_DEEP_LINK == type) {
                // The deep link URL is used only when the target package is missing; if the
                // package is installed, control falls through to return data.
                if (!Features.isPackageInstalled(context, extendData.getDeepLinkPkg())) {
                    if (!TextUtils.isEmpty(extendData.getDeepLinkUrl())) {
                        return extendData.getDeepLinkUrl();
                    }
                }
            }
        }

        return this.data;
    }

    /**
     * For app entries, shows installName when the package named by data is installed and
     * uninstallName when it isn't. Either one falls back to name when it is empty, as do non-app
     * entries, a null context and a null extendData.
     */
    public String getName(Context context) {
        if (context != null && ActionType.TYPE_APP == this.type && extendData != null) {
            if (Features.isPackageInstalled(context, data)) {
                if (!TextUtils.isEmpty(extendData.getAppInstallName())) {
                    return extendData.getAppInstallName();
                }
            } else {
                if (!TextUtils.isEmpty(extendData.getAppUninstallName())) {
                    return extendData.getAppUninstallName();
                }
            }
        }

        return this.name;
    }

    public String getData() {
        return data;
    }

    public List<MenuItem> getSubMenuList() {
        return subMenu;
    }

    public String getSum() {
        return sum;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public boolean hasSubMenu() {
        if (subMenu != null && subMenu.size() > 0) {
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public int getSource() {
        return source;
    }

    public MenuItemExtendData getExtendData() {
        return extendData;
    }

    public Ad getAd() {
        return ad;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public String getTransparent() {
        return transparent;
    }

    /**
     * One flat holder for the extra fields of several action types. Some getter names differ from
     * the field names, for example getDeepLinkPkg returns pkg and getAppHtmlUrl returns htmlUrl,
     * so JSON keys follow the field names. fromJSON parses through JsonUtils.
     */
    public static class MenuItemExtendData {
        public String installName;
        public String uninstallName;
        public String name;
        public String pkg;
        public String url;
        public String locationX;
        public String locationY;
        public String email;
        public String subject;
        public String content;
        public String sendTo;
        public String sendContent;
        public String deeplink;
        public String htmlUrl;
        public int sources;

        public String getAppInstallName() {
            return installName;
        }

        public String getAppUninstallName() {
            return uninstallName;
        }

        public String getAppName() {
            return name;
        }

        public String getAppDeeplink() {
            return deeplink;
        }

        public String getAppHtmlUrl() {
            return htmlUrl;
        }

        public int getSources() {
            return sources;
        }

        public String getDeepLinkPkg() {
            return pkg;
        }

        public String getDeepLinkUrl() {
            return url;
        }

        public String getLocationX() {
            return locationX;
        }

        public String getLocationY() {
            return locationY;
        }

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public String getSendTo() {
            return sendTo;
        }

        public String getSendContent() {
            return sendContent;
        }

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }

        public static MenuItemExtendData fromJSON(String json) {
            return JsonUtils.fromJson(json, MenuItemExtendData.class);
        }
    }

    /**
     * Tracking URL lists for an entry; neither list is set here, so each is null unless filled by
     * parsing.
     */
    public static class Ad {
        public List<String> exposeUrls;
        public List<String> clickUrls;

        public List<String> getExposeUrlList() {
            return exposeUrls;
        }

        public List<String> getClickUrlList() {
            return clickUrls;
        }

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }
}
