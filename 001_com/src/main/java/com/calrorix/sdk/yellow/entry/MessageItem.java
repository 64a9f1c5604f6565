/*
 * Models a public account's message menus: a MessageItem holds top-level MessageMenu entries, each
 * level-1 menu may hold level-2 sub-menus, and level-2 menus hold SpItem entries describing an SMS
 * to send through a carrier. Menus and SpItems are Parcelable, so the whole tree can be passed
 * through a Parcel, with fields written and read in one fixed order. Extra per-menu settings live
 * in a JSON string, mExtendData, which setters rewrite and getters reparse on each call. The
 * static cleanMenuListByOperator prunes menus of command type 2 whose carrier does not match the
 * caller's display location.
 */
package com.calrorix.sdk.yellow.entry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrorix.android.contacts.netparser.NetEnv;
import app.log.Logger;
import com.calrorix.sdk.yellow.util.ProvinceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageItem extends BaseItem {
    
    public static final String TAG = "MessageItem";
    
    /**
     * The reference is final but the list is mutable, and getMenuList hands out this same list, so
     * pruning it with cleanMenuListByOperator changes the item in place.
     */
    public final List<MessageMenu> mMenuList;
    public String mShopId;
    /**
     * Set only through setCommercial, which turns any non-zero int into true.
     */
    public boolean isCommercial;
    
    /**
     * One carrier SMS action: the number to send to, a default message body, and per-province body
     * overrides keyed by the province names ProvinceUtils produces.
     */
    public static class SpItem implements Parcelable {
        
        /**
         * 运营商类型
         */
        public enum SpType {
            NONE,
            CM, //移动
            CU, //联通
            CE //电信
        }
        
        public String mSendTo;
        
        public String mSmsContent;
        
        /**
         * Maps province name to SMS body. It is filled only by the network-model constructor, left
         * empty on the builder path, and replaced by whatever Bundle is read when unparcelled.
         */
        public Bundle mSpCodeMap = new Bundle();
        
        public SpType mSpType;
        
        /**
         * Maps the network model's carrier enum onto this class's own SpType; any value other than
         * CU or CE falls to CM, so this constructor never sets NONE. The default body is stored
         * under the nationwide key first, so a spCodeMap entry with the same key overwrites it.
         */
        public SpItem(com.calrorix.android.contacts.netparser.model.SpItem.SpType spType,
                String sendTo, String smsContent, Map<String, String> spCodeMap) {
            SpType sp = SpType.CM;
            switch (spType) {
                case CM:
                default:
                    sp = SpType.CM;
                    break;
                case CU:
                    sp = SpType.CU;
                    break;
                case CE:
                    sp = SpType.CE;
                    break;
            }
            this.mSpType = sp;
            this.mSendTo = sendTo;
            this.mSmsContent = smsContent;
            mSpCodeMap.putString("全国", smsContent);
            for (Map.Entry<String, String> entry : spCodeMap.entrySet()) {
                mSpCodeMap.putString(entry.getKey(), entry.getValue());
            }
        }
        
        /**
         * Copies only type, target and body from the builder, and mSpCodeMap stays an empty
         * Bundle, so getSpCodeByLocation falls back to mSmsContent for any non-empty province.
         */
        public SpItem(SpBuilder builder) {
            mSpType = builder.mSpType;
            mSendTo = builder.mSendTo;
            mSmsContent = builder.mSmsContent;
        }
        
        public String getSendTo() {
            return mSendTo;
        }
        
        public String getSmsContent() {
            return mSmsContent;
        }
        
        /**
         * Normalises the location to a province and returns that province's override body if one
         * was stored, otherwise the default body. It returns null when the province comes back
         * empty. For example, a location that formats to a province with no map entry yields
         * mSmsContent.
         */
        public String getSpCodeByLocation(String location) {
        	
        	String province = ProvinceUtils.formatProvince(location);
        	if (TextUtils.isEmpty(province)) {
        		return null;
        	}
        	
        	String spCode = mSmsContent;
        	if (mSpCodeMap.containsKey(province)) {
        		spCode = mSpCodeMap.getString(province);
        	}
        	
        	return spCode;
        }
        
        public SpType getSpType() {
            return mSpType;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        /**
         * Field order here must stay identical to the Parcel constructor below. The type travels
         * as its ordinal, so reordering or inserting SpType constants changes what each stored
         * number means.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mSendTo);
            dest.writeString(mSmsContent);
            dest.writeBundle(mSpCodeMap);
            dest.writeInt(mSpType.ordinal());
        }
        
        private SpItem(Parcel in) {
            mSendTo = in.readString();
            mSmsContent = in.readString();
            mSpCodeMap = in.readBundle();
            // Indexes values() with the written ordinal, so a number outside the enum's range
            // throws ArrayIndexOutOfBoundsException.
            mSpType = SpType.values()[in.readInt()];
        }
        
        public static final Parcelable.Creator<SpItem> CREATOR = new SpItemCreator();
        
        private static class SpItemCreator implements Parcelable.Creator<MessageItem.SpItem> {
            @Override
            public SpItem createFromParcel(Parcel source) {
                return new MessageItem.SpItem(source);
            }
            
            @Override
            public SpItem[] newArray(int size) {
                return new MessageItem.SpItem[size];
            }
        }
    }
    
    /**
     * Fluent builder for an SpItem without a province map; each setter returns this so calls can
     * be chained before build.
     */
    public static class SpBuilder {
        public SpItem.SpType mSpType;
        public String mSendTo;
        public String mSmsContent;
        
        /**
         * 设置运营商类型
         */
        public SpBuilder setSpType(SpItem.SpType spType) {
            mSpType = spType;
            return this;
        }
        
        /**
         * 设置运营商服务的目标号码
         */
        public SpBuilder setSendTo(String sendTo) {
            mSendTo = sendTo;
            return this;
        }
        
        /**
         * 设置运营商服务的短信内容
         */
        public SpBuilder setSmsContent(String smsContent) {
            mSmsContent = smsContent;
            return this;
        }
        
        public SpItem build() {
            return new SpItem(this);
        }
    }
    
    /**
     * One menu entry: level-1 entries group sub-menus and level-2 entries carry SpItems. cmdType
     * and command describe the entry's action, and mExtendData holds JSON settings under keys such
     * as cmcc_menucode and browser_type.
     */
    public static class MessageMenu implements Parcelable {
        
        public static final int MENU_LEVEL_1 = 1;
        public static final int MENU_LEVEL_2 = 2;
        
        public final int mLevel;
        public final String mTitle;
        public final int mCmdType;
        public final String mCommand;
        public String mAlert;
        public String mExtendData;
        
        public List<SpItem> mSpList;
        public List<MessageMenu> mSubMenuList;
        
        public int getLevel() {
            return mLevel;
        }
        
        public String getTitle() {
            return mTitle;
        }
        
        public int getCmdType() {
            return mCmdType;
        }
        
        public String getCommand() {
            return mCommand;
        }
        
        public List<SpItem> getSpList() {
            return mSpList;
        }
        
        public List<MessageItem.MessageMenu> getSubMenuList() {
            return mSubMenuList;
        }
        
        /**
         * Stored inside mExtendData rather than in a field, so it travels through parcelling
         * inside that single string.
         */
        public void setMenuCode(String menuCode) {
            addExtendData("cmcc_menucode", menuCode);
        }
        
        /**
         * Reparses mExtendData on every call and returns null when the string is empty, is not
         * valid JSON, or lacks the key.
         */
        public String getMenuCode() {
            if (!TextUtils.isEmpty(mExtendData)) {
                try {
                    JSONObject object = new JSONObject(mExtendData);
                    if (object.has("cmcc_menucode")) {
                        return object.getString("cmcc_menucode");
                    }
                } catch (JSONException e) {
                    if (NetEnv.DEBUG) Logger.e(TAG, "new extendData JSONObject: ", e);
                }
            }
            return null;
        }
        
        public void setOpenType(String openType) {
            addExtendData("cmcc_opentype", openType);
        }
        
        public String getOpenType() {
            if (!TextUtils.isEmpty(mExtendData)) {
                try {
                    JSONObject object = new JSONObject(mExtendData);
                    if (object.has("cmcc_opentype")) {
                        return object.getString("cmcc_opentype");
                    }
                } catch (JSONException e) {
                    if (NetEnv.DEBUG) Logger.e(TAG, "new extendData JSONObject: ", e);
                }
            }
            return null;
        }
        
        public void setSort(int sort) {
            addExtendData("cmcc_sort", sort);
        }
        
        /**
         * Returns -1 when no sort value is stored or the JSON cannot be read; a non-numeric value
         * under the key also ends in -1 through the caught exception.
         */
        public int getSort() {
            if (!TextUtils.isEmpty(mExtendData)) {
                try {
                    JSONObject object = new JSONObject(mExtendData);
                    if (object.has("cmcc_sort")) {
                        return object.getInt("cmcc_sort");
                    }
                } catch (JSONException e) {
                    if (NetEnv.DEBUG) Logger.e(TAG, "new extendData JSONObject: ", e);
                }
            }
            return -1;
        }
        
        /**
         * A read-modify-write of the JSON string: existing keys are kept when mExtendData parses,
         * but malformed JSON is dropped and replaced by an object holding only the new key. For
         * example, with {"browser_type":1} stored, setSort(3) leaves a JSON object with both
         * browser_type 1 and cmcc_sort 3.
         */
        private void addExtendData(String key, Object value) {
            JSONObject object = null;
            if (!TextUtils.isEmpty(mExtendData)) {
                try {
                    object = new JSONObject(mExtendData);
                } catch (JSONException e) {
                    if (NetEnv.DEBUG) Logger.e(TAG, "new JSONObject:", e);
                }
            }
            if (object == null) {
                object = new JSONObject();
            }
            try {
                object.put(key, value);
            } catch (JSONException e) {
                if (NetEnv.DEBUG) Logger.e(TAG, "put " + key + ":", e);
            }
            mExtendData = object.toString();
        }
        
        public String getExtendData() {
            return mExtendData;
        }
        
        public boolean hasSubMenu() {
            return mSubMenuList != null && mSubMenuList.size() > 0;
        }
        
        /**
         * @param level 菜单等级
         * @param title 菜单标题
         * @param cmdType 菜单动作类型
         * @param command 命令内容
         */
        public MessageMenu(int level, String title, int cmdType, String command, String extendData, int browserType) {
            // The sub-menu list is created only for level 1 and the SpItem list only for level 2,
            // so the other list stays null for that level. browserType is always written into the
            // extend JSON, so mExtendData is non-empty after this constructor even when extendData
            // was null.
            mLevel = level;
            mTitle = title;
            mCmdType = cmdType;
            mCommand = command;
            mExtendData = extendData;
            
            if (level == MENU_LEVEL_1 && mSubMenuList == null) {
                mSubMenuList = new ArrayList<MessageMenu>();
            }
            
            if (level == MENU_LEVEL_2 && mSpList == null) {
                mSpList = new ArrayList<MessageItem.SpItem>();
            }
            
            JSONObject object = null;
            if (!TextUtils.isEmpty(extendData)) {
                try {
                    object = new JSONObject(extendData);
                } catch (JSONException e) {
                    if (NetEnv.DEBUG) Logger.e(TAG, "new JSONObject:", e);
                }
            }
            if (object == null) {
                object = new JSONObject();
            }
            try {
                object.put("browser_type", browserType);
            } catch (JSONException e) {
                if (NetEnv.DEBUG) Logger.e(TAG, "put browser_type:", e);
            }
            mExtendData = object.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mLevel);
            dest.writeString(mTitle);
            dest.writeInt(mCmdType);
            dest.writeString(mCommand);
            dest.writeString(mAlert);
            // writeTypedList writes a null marker for a null list, and createTypedArrayList
            // returns null for it, so a null list round-trips as null.
            dest.writeTypedList(mSpList);
            // Sub-menus are written recursively through MessageMenu's own writeToParcel.
            dest.writeTypedList(mSubMenuList);
            dest.writeString(mExtendData);
        }

        /**
         * Reads in exactly the order writeToParcel writes, with mExtendData last on both sides.
         * The browser_type injection of the other constructor is not repeated here.
         */
        public MessageMenu(Parcel source) {
            mLevel = source.readInt();
            mTitle = source.readString();
            mCmdType = source.readInt();
            mCommand = source.readString();
            mAlert = source.readString();
            mSpList = source.createTypedArrayList(SpItem.CREATOR);
            // CREATOR here is MessageMenu's own, so nested sub-menus are rebuilt recursively.
            mSubMenuList = source.createTypedArrayList(CREATOR);
            mExtendData = source.readString();
        }

        public static final Parcelable.Creator<MessageMenu> CREATOR = new Creator<MessageItem.MessageMenu>() {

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
     * @param messageName 公众号名称
     * @param shopId 公众号id
     */
    public MessageItem(String messageName, String shopId) {
        super(messageName);
        // The capacity of 3 is only a sizing hint, and the list grows if more level-1 menus are
        // added.
        mMenuList = new ArrayList<MessageMenu>(3);
        mShopId = shopId;
    }
    
    /**
     * 添加一级菜单
     */
    public void addMenu(MessageMenu menu) {
        // Silently ignores null and non-level-1 menus, so sub-menus cannot be added at the top
        // level.
        if (menu != null && menu.getLevel() == MessageMenu.MENU_LEVEL_1) {
            mMenuList.add(menu);
        }
    }
    
    /**
     * 返回菜单列表
     */
    public List<MessageMenu> getMenuList() {
        return mMenuList;
    }

    public String getShopId() {
        return mShopId;
    }

    public boolean isCommercial() {
        return isCommercial;
    }

    public void setCommercial(int isCommercial) {
        this.isCommercial = isCommercial != 0;
    }
    
    /**
     * Prunes the given list in place through its iterator, touching only entries with command type
     * 2 and leaving all others. With null or empty spTypes, every such entry is removed. Otherwise
     * an entry survives only if some requested type's carrier name appears in mDisplayLocation.
     * For example, spTypes {CU} with a location containing CU's carrier name keeps the entry,
     * while the same set with a null location removes it. Sub-menus inside kept entries are not
     * examined.
     */
    public static void cleanMenuListByOperator(String mDisplayLocation, List<MessageMenu> menuList, HashSet<SpItem.SpType> spTypes) {
        
        if (menuList != null && menuList.size() > 0) {
            
            boolean cleanSpSms = spTypes == null || spTypes.size() <= 0;
            
            Iterator<MessageMenu> it = menuList.iterator();
            while (it.hasNext()) {
                MessageMenu menu = it.next();
                
                int cmdType = menu.getCmdType();
                
                // 仅取得运营商短信
                if (2 != cmdType) {
                    continue;
                }
                
                if (cleanSpSms) {
                    // Iterator.remove is used so that removing during iteration does not throw
                    // ConcurrentModificationException.
                    it.remove();
                    continue;
                }
                
                boolean show = false;
                // The verdict does not look at the menu's own SpItems; only spTypes and the
                // location are checked, so every type-2 entry in one call gets the same result.
                for (SpItem.SpType spType : spTypes) {
                    if (SpItem.SpType.CM == spType && mDisplayLocation != null && mDisplayLocation.contains("中国移动")) {
                        show = true;
                        break;
                    }
                    if (SpItem.SpType.CU == spType && mDisplayLocation != null && mDisplayLocation.contains("中国联通")) {
                        show = true;
                        break;
                    }
                    if (SpItem.SpType.CE == spType && mDisplayLocation != null && mDisplayLocation.contains("中国电信")) {
                        show = true;
                        break;
                    }
                }
                if (!show) {
                    it.remove();
                }
            }
        }
    }
}
