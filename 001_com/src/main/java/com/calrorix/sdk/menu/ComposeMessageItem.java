/*
 * Parses a JSON payload for one phone number into a tree of menus and carries the result between
 * components as a Parcelable. The constructor stores the number and calls parse, which reads the
 * "data" object, may replace the number and shop id, builds level-1 menus through
 * messageMenuFromJson, and then reads the commercial flag. messageMenuFromJson recurses into
 * submenus at level 2 and turns each entry of a menu's "sms" array into an SpItem via spFromJson.
 * SpItem and MessageMenu each write and read their fields in one fixed order, and the outer class
 * nests them inside its own parcel, so every write order must stay in step with its reading
 * constructor.
 */
package com.calrorix.sdk.menu;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.utils.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合短信
 */
public class ComposeMessageItem implements Parcelable {
    public static final String TAG = ComposeMessageItem.class.getSimpleName();
    /**
     * Gates every error log in this file; with it off, parsing failures leave no trace.
     */
    public static final boolean DEBUG = Debug.DEBUG;

    /**
     * Holds only level-1 menus, since addMenu drops any other level; the capacity of 3 is only a
     * sizing hint.
     */
    public List<MessageMenu> mMenuList = new ArrayList<MessageMenu>(3);
    public boolean isCommercial; // 是否是商业短信
    public String mShopId;//商业短信的ShopID
    /**
     * Starts as the constructor's number and is replaced by the payload's "phone" value when one
     * is present.
     */
    public String mNumber;

    /**
     * Parsing errors are swallowed, so the item may end up with only the number and an empty menu
     * list.
     */
    public ComposeMessageItem(String validMobile, String json) {
        this.mNumber = validMobile;
        parse(json);
    }

    /**
     * Returns extendData as a JSON string with "browser_type" added or overwritten. Empty or
     * malformed input starts from an empty object, so (null, -1) gives {"browser_type":-1}, while
     * ("{\"k\":1}", 2) keeps k and adds browser_type 2.
     */
    public static String genExtendData(String extendData, int browserType) {
        JSONObject extendJson = null;
        if (!TextUtils.isEmpty(extendData)) {
            try {
                extendJson = new JSONObject(extendData);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e(TAG, "new JSONObject:", e);
                }
            }
        }
        // Reached both when the input was empty and when it failed to parse.
        if (extendJson == null) {
            extendJson = new JSONObject();
        }
        try {
            extendJson.put("browser_type", browserType);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "put browser_type:", e);
            }
        }
        return extendJson.toString();
    }

    /**
     * Builds one menu from a JSON object and never returns null. A JSONException stops reading at
     * that point, and the menu is returned with whatever was set so far. Example:
     * {"name":"Pay","type":"URL","data":"x"} gives title Pay, cmd type 3, command x and extend
     * data {"browser_type":-1}.
     */
    public static MessageMenu messageMenuFromJson(JSONObject jsonMenu, int menuLevel) {
        MessageMenu menu = new MessageMenu();
        menu.setLevel(menuLevel);
        try {
            if (jsonMenu.has("name")) {
                menu.setTitle(jsonMenu.getString("name"));
            }
            String extendData = null;
            if (jsonMenu.has("extendData")) {
                // Only an object value is kept; a string or other value leaves extendData null, so
                // the menu gets only the browser type.
                Object value = jsonMenu.get("extendData");
                if (value != null && (value instanceof JSONObject)) {
                    extendData = jsonMenu.getJSONObject("extendData").toString();
                }
            }
            if (jsonMenu.has("type")) {
                String type = jsonMenu.getString("type");
                // Matching ignores case. A non-empty type not listed below keeps 0, and a missing
                // "type" key leaves the menu's own default of 0.
                int cmdType = 0;
                if (!TextUtils.isEmpty(type)) {
                    if (type.equalsIgnoreCase("url")) {
                        cmdType = 3;
                    } else if (type.equalsIgnoreCase("sms")) {
                        cmdType = 2;
                    } else if (type.equalsIgnoreCase("app")) {
                        cmdType = 6;
                    } else if (type.equalsIgnoreCase("phone")) {
                        cmdType = 8;
                    } else if (type.equalsIgnoreCase("email")) {
                        cmdType = 9;
                    } else if (type.equalsIgnoreCase("repayment")) {
                        cmdType = 5;
                    } else if (type.equalsIgnoreCase("menu")) {
                        cmdType = 1;
                    } else if (type.equalsIgnoreCase("detail")) {
                        cmdType = 14;
                    } else if (type.equalsIgnoreCase("video")) {
                        cmdType = 23;
                    } else if (type.equalsIgnoreCase("voice")) {
                        cmdType = 24;
                    }
                } else {
                    // an empty type is marked as invalid
                    cmdType = -1;
                }
                menu.setCmdType(cmdType);
            }
            // Stays -1 when the key is absent or its value cannot be read as an int, since optInt
            // falls back to it.
            int browserType = -1;
            if (jsonMenu.has("browser_type")) {
                browserType = jsonMenu.optInt("browser_type", browserType);
            }
            // Every menu gets extend data, even when the JSON has neither extendData nor
            // browser_type.
            menu.setExtendData(genExtendData(extendData, browserType));
            // A string "data" becomes the command, and an object is read only for its "sms" array;
            // any other type is ignored.
            if (jsonMenu.has("data")) {
                Object dataObject = jsonMenu.get("data");
                if (dataObject instanceof String) {
                    String cmd = (String) dataObject;
                    menu.setCommand(cmd);
                } else if (dataObject instanceof JSONObject) {
                    //sms
                    try {
                        // The catch wraps the whole loop, so an entry that is not an object ends
                        // the loop; entries added before it are kept.
                        JSONArray jsonSmsList = null;
                        JSONObject objectdata = (JSONObject) dataObject;
                        if (objectdata.has("sms")) {
                            Object smsObject = objectdata.get("sms");
                            // A "sms" value that is not an array is skipped without any log.
                            if (smsObject instanceof JSONArray) {
                                jsonSmsList = (JSONArray) smsObject;
                            }
                        }
                        if (jsonSmsList != null) {
                            for (int i = 0; i < jsonSmsList.length(); i++) {
                                SpItem item = spFromJson(jsonSmsList.getJSONObject(i));
                                if (item != null) {
                                    menu.addSpItem(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (DEBUG) {
                            Log.e(TAG, "parser sp error:", e);
                        }
                    }
                }
            }

            // Submenus are parsed recursively and always at level 2, so deeper nesting also lands
            // at level 2. A failure ends the loop but keeps the submenus already added.
            if (jsonMenu.has("submenu")) {
                try {
                    Object nextMenus = jsonMenu.get("submenu");
                    if (nextMenus instanceof JSONArray) {
                        JSONArray nextArray = (JSONArray) nextMenus;
                        for (int i = 0; i < nextArray.length(); i++) {
                            MessageMenu subMenu = messageMenuFromJson(nextArray.getJSONObject(i), MessageMenu.MENU_LEVEL_2);
                            if (subMenu != null) {
                                menu.addSumMenu(subMenu);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "Parser submenu to menu error:", e);
                    }
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "Parser JSONObject to menu error:", e);
            }
        }
        return menu;
    }

    /**
     * Reads the top-level "data" object; malformed JSON or a missing or non-object "data" leaves
     * the item unchanged. The steps run in order and can return early, so "isservice" is read only
     * when "menus" exists.
     */
    private void parse(String json) {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(json).getJSONObject("data");
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "parser network number json error:", e);
            }
            return;
        }
        if (dataObject == null) {
            return;
        }
        try {
            // Replaces the number passed to the constructor.
            if (dataObject.has("phone")) {
                setNumber(dataObject.getString("phone"));
            }
            if (dataObject.has("shop_id")) {
                setShopId(dataObject.getString("shop_id"));
            }
            if (!dataObject.has("menus")) {
                return;
            }
            // A "menus" value that is not an object throws here, which also skips the commercial
            // flag.
            JSONObject menusObject = dataObject.getJSONObject("menus");
            if (menusObject.has("sms")) {
                try {
                    Object smsMenusObj = menusObject.get("sms");
                    if (smsMenusObj instanceof JSONArray) {
                        JSONArray smsArray = (JSONArray) smsMenusObj;
                        for (int i = 0; i < smsArray.length(); i++) {
                            // Top-level entries are built at level 1 so that addMenu accepts them.
                            MessageMenu menu = messageMenuFromJson(smsArray.getJSONObject(i), MessageMenu.MENU_LEVEL_1);
                            if (menu != null) {
                                addMenu(menu);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "parser sms menus to array error", e);
                    }
                }
            }
            if (!dataObject.has("isservice")) {
                return;
            }
            try {
                // The flag is read as a string and parsed as an integer: "1" marks the item
                // commercial, "0" does not, and a non-numeric value is logged and leaves the flag
                // as it was.
                String isCommercial = dataObject.getString("isservice");
                if (!TextUtils.isEmpty(isCommercial)) {
                    setCommercial(Integer.parseInt(isCommercial));
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "parser isService to int error:", e);
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "Paser JSONObject to NumItem error:", e);
            }
        }
    }

    /**
     * Returns null only on a JSONException; a missing "sp" leaves the type null. "cm" and "cu" map
     * to CM and CU regardless of case, and any other value maps to CE.
     */
    public static SpItem spFromJson(JSONObject objectsp) {
        try {
            SpItem spitem = new SpItem();
            if (objectsp.has("sp")) {
                String sp = objectsp.getString("sp");
                if (sp.equalsIgnoreCase("cm")) {
                    spitem.setSpType(SpItem.SpType.CM);
                } else if (sp.equalsIgnoreCase("cu")) {
                    spitem.setSpType(SpItem.SpType.CU);
                } else {
                    spitem.setSpType(SpItem.SpType.CE);
                }
            }
            if (objectsp.has("a")) {
                spitem.setSendTo(objectsp.getString("a"));
            }
            if (objectsp.has("b")) {
                spitem.setSmsContent(objectsp.getString("b"));
            }
            Iterator<String> iterator = objectsp.keys();
            Bundle spLoc = new Bundle();
            // The fixed key first holds the SMS content, which may be null if "b" is missing; the
            // loop below overwrites it if the JSON has the same key.
            spLoc.putString("全国", spitem.getSmsContent());
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = objectsp.get(key);
                // Every key, including "sp", "a" and "b", is copied. A non-string value is stored
                // as its string form.
                spLoc.putString(key, String.valueOf(value));
            }
            spitem.setSmsLoc(spLoc);
            return spitem;
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "parser spItem error", e);
            }
        }
        return null;
    }


    /**
     * Rejects null and any menu not at level 1, so a level-2 menu can never reach the top-level
     * list.
     */
    public void addMenu(MessageMenu menu) {
        if (menu != null && menu.getLevel() == MessageMenu.MENU_LEVEL_1) {
            mMenuList.add(menu);
        }
    }

    /**
     * Returns the live list, so changes made by callers affect this item and its parcel.
     */
    public List<MessageMenu> getMenuList() {
        return mMenuList;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getShopId() {
        return mShopId;
    }

    public boolean isCommercial() {
        return isCommercial;
    }

    /**
     * Any nonzero value counts as commercial: 2 gives true and 0 gives false.
     */
    public void setCommercial(int isCommercial) {
        this.isCommercial = (isCommercial != 0);
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public void setShopId(String shopId) {
        this.mShopId = shopId;
    }

    /**
     * Collects the three core fields of an SpItem for a fluent build.
     */
    public static class SpBuilder {
        public String mSendTo;
        public String mSmsContent;
        public SpItem.SpType mSpType;

        public SpBuilder setSendTo(String sendTo) {
            mSendTo = sendTo;
            return this;
        }

        public SpBuilder setSmsContent(String content) {
            mSmsContent = content;
            return this;
        }

        public SpBuilder setSpType(SpItem.SpType spType) {
            mSpType = spType;
            return this;
        }

        public SpItem build() {
            return new SpItem(this);
        }
    }

    /**
     * One send-to address and its SMS content, plus a map from location keys to alternative
     * content.
     */
    public static class SpItem implements Parcelable {
        public String mSendTo;
        public String mSmsContent;
        public Bundle mSpCodeMap = new Bundle();
        public SpType mSpType;

        /**
         * This path leaves mSpCodeMap as an empty bundle, so every non-empty location lookup
         * returns mSmsContent.
         */
        public SpItem(SpBuilder builder) {
            this.mSpType = builder.mSpType;
            this.mSendTo = builder.mSendTo;
            this.mSmsContent = builder.mSmsContent;
        }

        public SpItem() {
        }

        public String getSendTo() {
            return mSendTo;
        }

        public String getSmsContent() {
            return mSmsContent;
        }

        /**
         * Returns null for an empty location; otherwise returns the map's value for that key,
         * falling back to mSmsContent. Example: with map {"x":"A"} and content "B", "x" gives A
         * and "y" gives B.
         */
        public String getSpCodeByLocation(String location) {
            if (TextUtils.isEmpty(location)) {
                return null;
            }
            String ret = mSmsContent;
            if (mSpCodeMap.containsKey(location)) {
                ret = mSpCodeMap.getString(location);
            }
            return ret;
        }

        public SpType getSpType() {
            return mSpType;
        }

        public void setSendTo(String sendTo) {
            this.mSendTo = sendTo;
        }

        public void setSmsContent(String smsContent) {
            this.mSmsContent = smsContent;
        }

        /**
         * Replaces the whole map rather than merging into it.
         */
        public void setSmsLoc(Bundle spcodes) {
            this.mSpCodeMap = spcodes;
        }

        public void setSpType(SpType spType) {
            this.mSpType = spType;
        }

        public enum SpType {
            NONE, CM, CU, CE
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // SpItem(Parcel) must read these four values in exactly this order.
            dest.writeString(mSendTo);
            dest.writeString(mSmsContent);
            dest.writeBundle(mSpCodeMap);
            // A null type, which spFromJson leaves when "sp" is missing, is written as -1. The
            // ordinal ties the parcel to the enum order, so reordering SpType changes how items
            // decode.
            dest.writeInt(mSpType == null ? -1 : mSpType.ordinal());
        }

        private SpItem(Parcel in) {
            this.mSendTo = in.readString();
            this.mSmsContent = in.readString();
            this.mSpCodeMap = in.readBundle();
            int spType = in.readInt();
            // A negative value restores null; any other value indexes the enum by ordinal.
            this.mSpType = spType < 0 ? null : SpType.values()[spType];
        }

        public static final Creator<SpItem> CREATOR = new Creator<SpItem>() {
            @Override
            public SpItem createFromParcel(Parcel source) {
                return new SpItem(source);
            }

            @Override
            public SpItem[] newArray(int size) {
                return new SpItem[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One menu node whose title, command, SMS entries and submenus are filled by
     * messageMenuFromJson.
     */
    public static class MessageMenu implements Parcelable {
        public static final int MENU_LEVEL_1 = 1;
        public static final int MENU_LEVEL_2 = 2;
        /**
         * Stays 0 until setLevel is called; addMenu accepts only MENU_LEVEL_1.
         */
        public int mLevel = 0;
        public String mTitle;
        public int mCmdType = 0;
        public String mCommand;
        /**
         * Carried through the parcel, though messageMenuFromJson never sets it.
         */
        public String mAlert;// 发送短信前的提示语
        public List<SpItem> mSpList = new ArrayList<SpItem>();
        public List<MessageMenu> mSubMenuList = new ArrayList<MessageMenu>();
        public String mExtendData;

        /**
         * The null check covers a list restored from a parcel, since createTypedArrayList returns
         * null for a list that was written as null.
         */
        public void addSpItem(SpItem spitem) {
            if (mSpList == null) {
                mSpList = new ArrayList<SpItem>();
            }
            mSpList.add(spitem);
        }

        /**
         * Adds the menu without checking its level.
         */
        public void addSumMenu(MessageMenu menu) {
            if (mSubMenuList == null) {
                mSubMenuList = new ArrayList<MessageMenu>();
            }
            mSubMenuList.add(menu);
        }

        public int getCmdType() {
            return mCmdType;
        }

        public String getCommand() {
            return mCommand;
        }

        public String getExtendData() {
            return mExtendData;
        }

        public int getLevel() {
            return mLevel;
        }

        public List<SpItem> getSpList() {
            return mSpList;
        }

        public List<MessageMenu> getSubMenuList() {
            return mSubMenuList;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * Checks for null first, because mSubMenuList can be null after unparceling.
         */
        public boolean hasSubMenu() {
            return mSubMenuList != null && mSubMenuList.size() > 0;
        }

        public void setCmdType(int menuType) {
            this.mCmdType = menuType;
        }

        public void setCommand(String command) {
            this.mCommand = command;
        }

        public void setExtendData(String extendData) {
            mExtendData = extendData;
        }

        public void setLevel(int level) {
            this.mLevel = level;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public MessageMenu() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match MessageMenu(Parcel); both lists are nested, and each uses its
            // own element CREATOR format.
            dest.writeInt(mLevel);
            dest.writeString(mTitle);
            dest.writeInt(mCmdType);
            dest.writeString(mCommand);
            dest.writeString(mAlert);
            dest.writeTypedList(mSpList);
            dest.writeTypedList(mSubMenuList);
            dest.writeString(mExtendData);
        }

        public MessageMenu(Parcel in) {
            this.mLevel = in.readInt();
            this.mTitle = in.readString();
            this.mCmdType = in.readInt();
            this.mCommand = in.readString();
            this.mAlert = in.readString();
            this.mSpList = in.createTypedArrayList(SpItem.CREATOR);
            this.mSubMenuList = in.createTypedArrayList(ComposeMessageItem.MessageMenu.CREATOR);
            this.mExtendData = in.readString();
        }

        public static final Creator<MessageMenu> CREATOR = new Creator<MessageMenu>() {
            @Override
            public MessageMenu createFromParcel(Parcel source) {
                return new MessageMenu(source);
            }

            @Override
            public MessageMenu[] newArray(int size) {
                return new MessageMenu[size];
            }
        };
    }

    /**
     * Writes the menus, the flag as one byte, the shop id and the number;
     * ComposeMessageItem(Parcel) reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mMenuList);
        dest.writeByte((byte) (isCommercial ? 1 : 0));
        dest.writeString(mShopId);
        dest.writeString(mNumber);
    }

    /**
     * Does not call parse; all state comes from the parcel.
     */
    public ComposeMessageItem(Parcel in) {
        this.mMenuList = in.createTypedArrayList(MessageMenu.CREATOR);
        this.isCommercial = in.readByte() != 0;
        this.mShopId = in.readString();
        this.mNumber = in.readString();
    }

    public static final Creator<ComposeMessageItem> CREATOR = new Creator<ComposeMessageItem>() {
        @Override
        public ComposeMessageItem createFromParcel(Parcel source) {
            return new ComposeMessageItem(source);
        }

        @Override
        public ComposeMessageItem[] newArray(int size) {
            return new ComposeMessageItem[size];
        }
    };
}
