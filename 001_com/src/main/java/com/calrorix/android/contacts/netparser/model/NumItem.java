/*
 * Holds what is known about one phone number: business details, menus, deals, related numbers and
 * up to three marker records (network, local and USSD) plus a user-corrected name. fromCursor
 * builds an item from a database row by decrypting and parsing a stored JSON payload, then
 * overlays the row's local marker text, USSD text, corrected name and timestamps. Readers then
 * depend on fixed priorities: getName prefers the corrected name, and getMarkerData prefers the
 * local marker over the network one over the USSD one. Freshness rests on srvTimestamp, where -1
 * means invalid, and on localReceivedTime in seconds, measured against expires or
 * NetEnv.MAX_CACHE_TIME.
 */
package com.calrorix.android.contacts.netparser.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.NumManager;
import com.calrorix.CryptoUtil;
import com.calrorix.NumItemParser;
import com.calrorix.OppoSmsMenuItem;
import com.calrorix.RelevantNumberCreator;
import com.calrorix.StringHash;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumItem {

    public static final boolean DEBUG = NetEnv.DEBUG;

    public static final String TAG = "NumItem";

    public float star;
    public int business;
    public float distance;
    /**
     * 商户服务电话
     */
    public String primaryPhone;
    public float avgPrice;
    public String[] category;
    public String name;
    public int comercial;
    public List<NameInfo> names;
    public String phone;
    public float[] location;
    public String desc;
    public String logo;
    public String url;
    public String bgimg;
    public String address;
    public String city;
    public String partner;
    /**
     * 商户ID
     */
    public String shopId;
    public String shopName;
    public String slogan;
    public LinkedList<String> tagList;
    public ArrayList<DealItem> dealList;
    /**
     * Written only by setMarkerData; getMarkerData returns it only when localMarkerData is null.
     */
    public MarkerData netMarkerData;
    /**
     * Filled by fromCursor from the row's local marker text with isLocal set; it outranks both
     * other markers in getMarkerData and counts toward hasLocalData.
     */
    public MarkerData localMarkerData;
    /**
     * Filled by fromCursor from the msg column only while NumManager reports USSD as enabled;
     * lowest priority in getMarkerData, yet it still counts toward hasLocalData.
     */
    public MarkerData ussdMarkerData;
    public ArrayList<MenuItem> detailMenuList;
    public LinkedList<MenuItem> bubbleMenuList;
    public ArrayList<MenuItem> smsMenuList;
    public ArrayList<MenuItem> phoneMenuList;
    public ArrayList<OppoSmsMenuItem> oppoSmsMenuList;
    public long oppoMenuUpdateTime;
    public long oppoMenuExpireTime;
    public long oppoMenuLocalReceivedTime;
    /**
     * 工商企业信息
     */
    public String telsLogo;
    /**
     * 企业简介
     */
    public String telsDesc;
    /**
     * 企业名
     */
    public String telsName;
    /**
     * 微信号
     */
    public String weiXin;
    /**
     * 微博地址
     */
    public String weiBo;

    public String correctedName;        // 标记过的名称
    /**
     * 服务端时间戳，如果为-1则表示该电话无效
     */
    public int srvTimestamp;            // 服务端时间戳
    /**
     * Held in seconds, since hasExpired subtracts it from the current time divided by 1000.
     * fromCursor turns -1 into 0 when a local or USSD marker exists, and a value of 0 together
     * with srvTimestamp 0 makes isFromNumDic true.
     */
    public int localReceivedTime;        // 本地收到时间

    /**
     * Starts false and is only switched on, through enableHuPush; no method here turns it back
     * off.
     */
    public boolean huPush;

    public List<RelevantNumber> relevantNumbers;

    /**
     * 号码信息来源
     */
    public String source;

    public IconData iconData;
    /**
     * 疑似诈骗的数据
     */
    public SusMarkerData susMarkerData;

    public SusMarkerData getSusMarkerData() {
        return susMarkerData;
    }

    public void setSusMarkerData(SusMarkerData susMarkerData) {
        this.susMarkerData = susMarkerData;
    }

    public boolean visible = true;

    public IconData getIconData() {
        return iconData;
    }

    public void setIconData(IconData iconData) {
        this.iconData = iconData;
    }

    /**
     * Plain holder for an icon's URL, key and path; neither constructor checks its arguments, and
     * the empty one leaves all three null.
     */
    public static class IconData {
        public String iconUrl;
        public String iconKey;
        public String iconPath;

        public IconData(String iconUrl, String iconKey, String iconPath) {
            this.iconUrl = iconUrl;
            this.iconKey = iconKey;
            this.iconPath = iconPath;
        }

        public IconData() {

        }
    }

    /**
     * 过期时长（秒），-1 表示使用 NetEnv.MAX_CACHE_TIME
     */
    public long expires = -1;

    /**
     * type, text, hash and count come from the constructors; the boolean flags start false and are
     * set afterwards by callers, as fromCursor does for local and USSD markers.
     */
    public static class MarkerData {
        public int type;
        public String text;
        public int count;
        public int hash;

        public boolean isLocal;
        public boolean noMark;
        public boolean flag;
        public boolean isUssd = false;
        public boolean alwaysShow;

        /**
         * Derives the hash from StringHash.hash(text) and stores the third argument, named flag,
         * as count. fromCursor instead passes a hash from StringHash.altHash to the four-argument
         * constructor, so the two paths use different hash functions for the same text.
         */
        public MarkerData(int type, String text, int flag) {
            this(type, text, StringHash.hash(text), flag);
        }

        public MarkerData(int type, String text, int hash, int count) {
            this.type = type;
            this.text = text;
            this.count = count;
            this.hash = hash;
        }
    }

    /**
     * Adds a suspicious flag and a level to the base marker fields, which pass straight through to
     * the four-argument MarkerData constructor.
     */
    public static class SusMarkerData extends MarkerData {
        public boolean suspicious;//是否是可疑泛骚扰
        public int level;//疑似诈骗的等级

        public SusMarkerData(int type, String text, int hash, int count, boolean suspicious, int level) {
            super(type, text, hash, count);
            this.suspicious = suspicious;
            this.level = level;
        }
    }

    /**
     * One of the names a number can carry, with optional note text, shop id, logo and lookup keys;
     * built by parse.
     */
    public static class NameInfo {
        public String name;
        /**
         * 单位备注信息
         */
        public String sign;
        public String shopId;
        public String logo;

        public List<String> keys;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public String getShopId() {
            return shopId;
        }

        public List<String> getKeys() {
            return keys;
        }

        /**
         * Each field is optional: an absent JSON key leaves that field null instead of failing.
         * Returns null for null input, when a JSONException occurs, or when every string is empty
         * and no keys were collected.
         */
        public static NameInfo parse(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            try {
                String name = jsonObj.has("name") ? jsonObj.getString("name") : null;
                String sign = jsonObj.has("sign") ? jsonObj.getString("sign") : null;
                String logo = jsonObj.has("logo") ? jsonObj.getString("logo") : null;
                String shopId = jsonObj.has("shop_id") ? jsonObj.getString("shop_id") : null;
                List<String> keys = null;
                // keys is kept only for a JSONArray with at least one entry, so an empty array
                // leaves it null; for example {"keys":[]} with no other fields yields null from
                // the emptiness check below.
                if (jsonObj.has("keys") && (jsonObj.get("keys") instanceof JSONArray)) {
                    JSONArray array = jsonObj.getJSONArray("keys");
                    if (array != null && array.length() > 0) {
                        keys = new ArrayList<String>(array.length());
                        for (int i = 0; i < array.length(); i++) {
                            keys.add(array.getString(i));
                        }
                    }
                }
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(sign) && TextUtils.isEmpty(shopId)
                        && TextUtils.isEmpty(logo) && keys == null) {
                    return null;
                }
                NameInfo inf = new NameInfo();
                inf.name = name;
                inf.logo = logo;
                inf.sign = sign;
                inf.keys = keys;
                inf.shopId = shopId;
                return inf;
            } catch (JSONException e) {
                // The exception is logged only when DEBUG is on; otherwise the failure shows only
                // as the null result.
                if (DEBUG) {
                    Log.e(getTag(), "JSONException", e);
                }
            }
            return null;
        }
    }

    /**
     * A related number with a name and type that can be written to a Parcel; CREATOR rebuilds it
     * on the reading side.
     */
    public static class RelevantNumber implements Parcelable {
        public String number;
        public String name;
        public String type;

        public static final Creator<RelevantNumber> CREATOR = new RelevantNumberCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order number, name, type, which the Parcel constructor reads back in
            // the same order; changing one side without the other swaps fields.
            dest.writeString(number);
            dest.writeString(name);
            dest.writeString(type);
        }

        public RelevantNumber(String number, String name, String type) {
            this.number = number;
            this.name = name;
            this.type = type;
        }

        public RelevantNumber(Parcel in) {
            this.number = in.readString();
            this.name = in.readString();
            this.type = in.readString();
        }
    }

    /**
     * 号码对应多个名字
     */
    public List<NameInfo> getNames() {
        return names;
    }

    public void setNames(List<NameInfo> names) {
        this.names = names;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Expects columns 0 to 5 in fixed order: encrypted JSON payload, server timestamp, local
     * received time, phone, local marker text and corrected name. Returns null only when a
     * non-empty payload fails to parse; an empty payload still yields an item carrying the row's
     * phone.
     */
    public static NumItem fromCursor(Cursor cursor) {
        NumItem numItem = null;
        String numStr = cursor.getString(0);
        int srvTimestamp = cursor.getInt(1);
        int localReceivedTime = cursor.getInt(2);
        String phone = cursor.getString(3);
        String localMarkerText = cursor.getString(4);

        String correctedName = cursor.getString(5);
        String ussdText = null;
        // The optional columns are looked up by name but read at fixed positions, so a cursor that
        // includes msg must place it at index 6 and is_manual at index 7.
        if (cursor.getColumnIndex("msg") != -1) {
            ussdText = cursor.getString(6);
        }
        int isManual = 0;
        if (cursor.getColumnIndex("is_manual") != -1) {
            isManual = cursor.getInt(7);
        }

        if (!TextUtils.isEmpty(numStr)) {
            // NetEnv.ENABLE_SAME_ENCRYPT_KEY picks the decryption routine, which has to match how
            // the payload was encrypted when stored.
            if (NetEnv.ENABLE_SAME_ENCRYPT_KEY) {
                numStr = CryptoUtil.decryptWithSameKey(numStr);
            } else {
                numStr = CryptoUtil.decrypt(numStr);
            }

            if (DEBUG) {
                Log.i(TAG, "numItem from cursor=" + numStr);
            }
            numItem = NumItemParser.parse(numStr);
            if (numItem == null) {
                Log.e("json", "parse error, number: " + phone + ", json : " + numStr);
            } else if (TextUtils.isEmpty(numItem.getPhone())) {
                numItem.setPhone(phone);
            }
        } else {
            // Without a payload a bare item is created so the local marker, USSD text and
            // corrected name below still have something to attach to.
            numItem = new NumItem();
            numItem.setPhone(phone);
        }

        if (numItem != null) {
            if (!TextUtils.isEmpty(localMarkerText)) {
                // The local marker hash comes from StringHash.altHash, and noMark is set when the
                // text equals a fixed marker constant.
                int hash = StringHash.altHash(localMarkerText);
                MarkerData markerData = new MarkerData(0, localMarkerText, hash, 0);
                markerData.isUssd = false;
                markerData.isLocal = true;
                markerData.noMark = "\u65e0\u6807\u8bb0".equals(localMarkerText);
                // An is_manual value of 1 overrides the hash with -1.
                if (isManual == 1) {
                    markerData.hash = -1;
                }
                numItem.setLocalMarkerData(markerData);
                // Resetting -1 to 0 keeps an item with its own local data from being reported
                // invalid; a row with -1 and -1, for instance, ends as 0 and 0, so isValid returns
                // true and isFromNumDic returns true.
                if (srvTimestamp == -1) {
                    srvTimestamp = 0;
                }
                if (localReceivedTime == -1) {
                    localReceivedTime = 0;
                }
            }
            // Unlike the local marker, the USSD marker ignores is_manual and is skipped entirely
            // when NumManager reports USSD as disabled, even if msg text is present.
            if (!TextUtils.isEmpty(ussdText) && NumManager.getInstnace().isUssdEnabled()) {
                if (DEBUG) {
                    Log.d(TAG, "ussd enable & type = true + " + NumManager.getInstnace().getUssdType());
                }
                int hash = StringHash.altHash(ussdText);
                MarkerData markerData = new MarkerData(0, ussdText, hash, 0);
                markerData.isUssd = true;
                markerData.isLocal = false;
                markerData.noMark = "\u65e0\u6807\u8bb0".equals(ussdText);
                numItem.setUssdMarkerData(markerData);
                if (srvTimestamp == -1) {
                    srvTimestamp = 0;
                }
                if (localReceivedTime == -1) {
                    localReceivedTime = 0;
                }
            }
            // An empty column keeps whatever corrected name the parser set.
            if (!TextUtils.isEmpty(correctedName)) {
                numItem.setCorrectedName(correctedName);
            }
            // The row's timestamps, after the -1 adjustments above, always replace any the parser
            // set.
            numItem.setSrvTimestamp(srvTimestamp);
            numItem.setLocalReceivedTime(localReceivedTime);
        }
        return numItem;
    }

    public float getDistance() {
        return distance;
    }

    public String getAddr() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public float getStar() {
        return star;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public String[] getCategory() {
        return category;
    }


    public String getBgimg() {
        return bgimg;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getPartner() {
        return partner;
    }

    public float[] getLocation() {
        return location;
    }

    public int getBusiness() {
        return business;
    }

    public int getComercial() {
        return comercial;
    }

    public void setCommercial(int commercial) {
        this.comercial = commercial;
    }

    /**
     * A non-empty corrected name hides the stored name; name is returned only when correctedName
     * is null or empty.
     */
    public String getName() {
        if (!TextUtils.isEmpty(correctedName)) {
            return correctedName;
        }
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public void setDealList(ArrayList<DealItem> dealList) {
        this.dealList = dealList;
    }

    public ArrayList<DealItem> getDealList() {
        // Returns the full list with no expiry filtering.
        return getDealList(true);
    }

    /**
     * 根据标志，获取当前有效的团购列表<br>
     */
    public ArrayList<DealItem> getDealList(boolean isAll) {
        if (isAll) {
            return dealList;
        }
        // Expired deals are removed from the stored list itself, so later calls, including
        // getDealList(true), also see them gone.
        Iterator<DealItem> iterator = dealList.iterator();
        while (iterator.hasNext()) {
            DealItem item = iterator.next();
            // The cutoff in milliseconds is the deal's end time in seconds times 1000 plus one
            // day; for an end time of 1000 that is 1,000,000 + 86,400,000 = 87,400,000, and the
            // deal is dropped once the current time reaches it.
            long endTime = 1000 * 60 * 60 * 24;
            endTime += item.getEndTime() * 1000;
            if (System.currentTimeMillis() >= endTime) {
                iterator.remove();
            }
        }
        return dealList;
    }

    public LinkedList<String> getTagList() {
        return tagList;
    }

    public void setAddr(String address) {
        this.address = address;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTagList(LinkedList<String> tagList) {
        this.tagList = tagList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setLocation(float[] location) {
        this.location = location;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }


    /**
     * Priority is local, then network, then USSD; returns null only when all three are null.
     */
    public MarkerData getMarkerData() {
        if (localMarkerData != null) {
            return localMarkerData;
        } else if (netMarkerData != null) {
            return netMarkerData;
        } else {
            return ussdMarkerData;
        }
    }

    /**
     * Sets only the network marker, so a local marker already present still wins in getMarkerData.
     */
    public void setMarkerData(MarkerData markerData) {
        this.netMarkerData = markerData;
    }

    public String getCorrectedName() {
        return correctedName;
    }

    public void setCorrectedName(String correctedName) {
        this.correctedName = correctedName;
    }

    public MarkerData getLocalMarkerData() {
        return localMarkerData;
    }

    public void setLocalMarkerData(MarkerData localMarkerData) {
        this.localMarkerData = localMarkerData;
    }

    public MarkerData getUssdMarkerData() {
        return ussdMarkerData;
    }

    public void setUssdMarkerData(MarkerData ussdMarkerData) {
        this.ussdMarkerData = ussdMarkerData;
    }

    public MarkerData getNetMarkerData() {
        return netMarkerData;
    }

    public int getSrvTimestamp() {
        return srvTimestamp;
    }

    public void setSrvTimestamp(int srvTimestamp) {
        this.srvTimestamp = srvTimestamp;
    }

    public ArrayList<MenuItem> getDetailMenuList() {
        return detailMenuList;
    }

    public void setDetailMenuList(ArrayList<MenuItem> detailMenuList) {
        this.detailMenuList = detailMenuList;
    }

    public ArrayList<MenuItem> getSmsMenuList() {
        return smsMenuList;
    }

    public void setSmsMenuList(ArrayList<MenuItem> smsMenuList) {
        this.smsMenuList = smsMenuList;
    }

    public ArrayList<MenuItem> getPhoneMenuList() {
        return phoneMenuList;
    }

    public void setPhoneMenuList(ArrayList<MenuItem> phoneMenuList) {
        this.phoneMenuList = phoneMenuList;
    }

    /**
     * Only -1 marks an item invalid; fromCursor maps -1 to 0 whenever a local or USSD marker
     * exists.
     */
    public boolean isValid() {
        return srvTimestamp != -1;
    }

    public boolean isHuPush() {
        return huPush;
    }

    public void enableHuPush() {
        this.huPush = true;
    }

    /**
     * Age is current seconds minus localReceivedTime, and expiry needs it to exceed the limit
     * strictly; for example, received at 1000, now 1500 and expires 300 gives 500 > 300, so
     * expired. With localReceivedTime 0 the age is the full epoch seconds, so such an item counts
     * as expired unless the limit is larger still.
     */
    public boolean hasExpired() {
        boolean hasExpired = true;
        long curr = System.currentTimeMillis();
        curr /= 1000;
        curr -= localReceivedTime;
        // expires of -1 falls back to NetEnv.MAX_CACHE_TIME; any other value, including 0, is used
        // directly.
        if (expires != -1) {
            hasExpired = (curr > expires);
        } else {
            hasExpired = (curr > NetEnv.MAX_CACHE_TIME);
        }
        return hasExpired;
    }

    /**
     * True when any one of the corrected name, the local marker or the USSD marker is present; the
     * network marker does not count.
     */
    public boolean hasLocalData() {
        return !TextUtils.isEmpty(correctedName) || localMarkerData != null || ussdMarkerData != null;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public int getLocalReceivedTime() {
        return localReceivedTime;
    }

    public void setLocalReceivedTime(int localReceivedTime) {
        this.localReceivedTime = localReceivedTime;
    }

    /**
     * True only when both timestamps are exactly 0.
     */
    public boolean isFromNumDic() {
        return srvTimestamp == 0 && localReceivedTime == 0;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTelsLogo() {
        return telsLogo;
    }

    public String getTelsDesc() {
        return telsDesc;
    }

    public String getTelsName() {
        return telsName;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public String getWeiBo() {
        return weiBo;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public void setWeiBo(String weiBo) {
        this.weiBo = weiBo;
    }

    public void setTelsLogo(String telsLogo) {
        this.telsLogo = telsLogo;
    }

    public void setTelsDesc(String telsDesc) {
        this.telsDesc = telsDesc;
    }

    public void setTelsName(String telsName) {
        this.telsName = telsName;
    }

    public List<RelevantNumber> getRelevantNumbers() {
        return relevantNumbers;
    }

    public void setRelevantNumber(List<RelevantNumber> relevantNumbers) {
        this.relevantNumbers = relevantNumbers;
    }

    @Override
    public String toString() {
        // Includes only phone, name, logo and the huPush flag; name here is the raw field, not the
        // corrected name that getName prefers.
        return "phone:" + phone + "|name:" + name + "|logo:" + logo + "|isHuPush:" + huPush;
    }

    public LinkedList<MenuItem> getBubbleMenuList() {
        return bubbleMenuList;
    }

    public void setBubbleMenuList(LinkedList<MenuItem> bubbleMenuList) {
        this.bubbleMenuList = bubbleMenuList;
    }

    public ArrayList<OppoSmsMenuItem> getOppoSmsMenuList() {
        return oppoSmsMenuList;
    }

    public void setOppoSmsMenuList(ArrayList<OppoSmsMenuItem> oppoSmsMenuList) {
        this.oppoSmsMenuList = oppoSmsMenuList;
    }

    public long getOppoMenuUpdateTime() {
        return oppoMenuUpdateTime;
    }

    public void setOppoMenuUpdateTime(long oppoMenuUpdateTime) {
        this.oppoMenuUpdateTime = oppoMenuUpdateTime;
    }

    public long getOppoMenuExpireTime() {
        return oppoMenuExpireTime;
    }

    public void setOppoMenuExpireTime(long oppoMenuExpireTime) {
        this.oppoMenuExpireTime = oppoMenuExpireTime;
    }

    public long getOppoMenuLocalReceivedTime() {
        return oppoMenuLocalReceivedTime;
    }

    public void setOppoMenuLocalReceivedTime(long oppoMenuLocalReceivedTime) {
        this.oppoMenuLocalReceivedTime = oppoMenuLocalReceivedTime;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }
}
