package app.msg.dotting.item;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.autodelete.LogUtil;
import nms.engine.Account;
import app.device.DeviceInfo;
import app.nms.hey.HeyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A bean class represents the basic data item for dotting
 *
 * All dotting item in the program should extended this class to get common params (dev info)
 * added to the dotting map.
 *
 */

public abstract class DotItem {

    public String dataType;
    public String bizType;
    public String ownerId;
    public String recTime;
    public String chatId;
    public String smsSource;

    public HashMap<String, String> params;

    /**
     * Every item starts with the time of its creation and the device parameters, which toMap then
     * adds to.
     */
    public DotItem() {
        recTime = System.currentTimeMillis() + "";
        DeviceInfo deviceInfo = DeviceInfo.getInstance(((AppContext) AppHolder.instance).context, true);
        params = deviceInfo.toParamMap();
    }

    public void logMap(String tag, Map<String, String> map) {
        // An empty map logs nothing, not even the start and end markers.
        if (map.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        LogUtil.log(tag, "<--------------" + tag + "start--------------->");
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            LogUtil.log(tag, "key = " + entry.getKey() + "---- value = " + entry.getValue());
        }
        LogUtil.log(tag, "<--------------" + tag + "end--------------->");
    }

    /**
     * Builder class who take responsible for DotItem build,
     * The Builder should implement this to build DotItem
     */
    public static abstract class DotItemBuilder<T extends DotItem> {

        /**
         * Fields common to every dotting item; build copies them onto the item through copyTo.
         */
        public String smsSource;
        public String ownerId;
        public String dataType;
        public String bizType;
        /**
         * This time is taken when the builder is made, and copyTo overwrites the item's own
         * creation time with it.
         */
        public String recTime = System.currentTimeMillis() + "";


        /**
         * Must run after the subclass fields are set in build, because it fills the common fields
         * of the item.
         */
        public void copyTo(DotItem item) {
            item.ownerId = ownerId;
            item.recTime = recTime;
            item.dataType = dataType;

            Account account = HeyUtil.getHeyService();
            // The chat id is an empty string when a hey service account exists and null otherwise.
            item.chatId = account != null ? "" : null;
            item.smsSource = smsSource;
            item.ownerId = ownerId;
            if (bizType != null) {
                item.bizType = bizType;
            }
        }

        public abstract T build();
    }
}
