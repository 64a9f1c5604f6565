/*
 * Runs add, remove and query requests on a block list as queued actions. enqueue wraps the request
 * map in a BlockListTask and starts this action with it. executeAction then reads actionType,
 * participant_number and participant_name from the map. Numbers that NmsHelper reports as network
 * messages use the BlacklistContract table. All other numbers use the system BlockedNumberContract
 * after normalizeNumber, and also update the RCS spam list when RCS is enabled. The reply is a new
 * map whose action_result the task passes to its Callback.
 */
package app.messaging.action2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.BlockedNumberContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.Preconditions;
import app.intercept.BlacklistContract;
import app.log.Logger;
import app.messaging.action.ActionRequest;
import app.messaging.action.BaseAction;
import app.nms.NmsHelper;
import app.mms.spam.SpamFeatureFlags;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;

public class BlacklistUtil extends BaseAction {
    public static final Creator<BlacklistUtil> CREATOR = new Creator() {
        public BlacklistUtil createFromParcel(android.os.Parcel p) {
            return new BlacklistUtil(p);
        }

        public BlacklistUtil[] newArray(int size) {
            return new BlacklistUtil[size];
        }
    };

    public BlacklistUtil(Map<String, String> hashMap, String key) {
        super(key);
        // The map is cast to HashMap to store it as Serializable, so passing another Map type
        // throws ClassCastException here.
        this.actionParameters.putSerializable("requestMap", (HashMap) hashMap);
    }

    public static String buildActionKey(String key) {
        return BaseAction.generateUniqueActionKey(key);
    }

    public static BlockListTask enqueue(Map<String, String> hashMap, Callback callback) {
        BlockListTask task = new BlockListTask(hashMap, callback);
        // The action shares the task's key, which ties its result back to this request.
        BlacklistUtil listener = new BlacklistUtil(hashMap, task.getKey());
        listener.start(task);

        return task;
    }

    /**
     * Returns the number of rows deleted, or -1 for an empty number or a failed delete.
     */
    public static int removeFromBlockList(Context context, String participantNumber) {
        if (TextUtils.isEmpty(participantNumber)) {
            Logger.log(Log.ERROR, "NMS_TAG", "Can not remove an empty number from NMS block list.");
        } else {
            try {
                return context.getContentResolver().delete(BlacklistContract.blacklistUri, "address = ?", new String[]{participantNumber});
            } catch (Exception error) {
                Logger.logError("NMS_TAG", "Remove number from NMS blacklist error.", error);
            }
        }
        return -1;
    }

    @Override
    public Object executeAction() {
        AppContext appContext = (AppContext) AppHolder.instance;

        Context context = appContext.context;
        Map<String, String> map = (HashMap) this.actionParameters.getSerializable("requestMap");
        String actionType = map.get("actionType");
        String participantNumber = map.get("participant_number");
        // The default name applies only when the key is absent from the map.
        String participantName = map.getOrDefault("participant_name", "Merchant");
        String actionResult = null;
        // A null result here reaches BlockListTask, which reports it as a failure.
        if (actionType == null || participantNumber == null) {
            return null;
        }
        // The reply is built in a fresh map; the request map is not changed.
        map = new HashMap();
        int i = -1;
        // Matches on the hash first and confirms with equals: QUERY gives 0, ADD gives 1, REMOVE
        // gives 2. Any other type stays -1 and produces a reply whose action_result is null.
        switch (actionType.hashCode()) {
            case -1881281404:
                if (actionType.equals("REMOVE")) {
                    i = 2;
                    break;
                }
                break;
            case 64641:
                if (actionType.equals("ADD")) {
                    i = 1;
                    break;
                }
                break;
            case 77406376:
                if (actionType.equals("QUERY")) {
                    i = 0;
                    break;
                }
                break;
        }
        boolean success = false;
        if (i == 1) {
            if (NmsHelper.isNetworkMessage(participantNumber)) {
                if (TextUtils.isEmpty(participantNumber) || TextUtils.isEmpty(participantName)) {
                    Logger.log(Log.ERROR, "NMS_TAG", "Can not add an empty number or name to NMS block list.");
                } else {
                    long now = System.currentTimeMillis();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("address", participantNumber);
                    contentValues.put("name", participantName);
                    // The entry is dated with the current epoch time in milliseconds.
                    contentValues.put("date", now);
                    contentValues.put("type", NmsHelper.textMimePrefix);
                    try {
                        context.getContentResolver().insert(BlacklistContract.blacklistUri, contentValues);
                        success = true;
                    } catch (Exception e) {
                        Logger.logError("NMS_TAG", "Insert number to NMS BlackList error.", e);
                    }
                }
            } else if (context != null && !TextUtils.isEmpty(participantNumber)) {
                String phone = normalizeNumber(participantNumber);
                // An already blocked number is not inserted again, which leaves success false and
                // action_result null.
                if (!TextUtils.isEmpty(phone) && !BlockedNumberContract.isBlocked(context, phone)) {
                    Logger.log(Log.DEBUG, "MessagingApp", "addStrangerToBlacklist number: " + Logger.mask(participantNumber) + " tmp: " + Logger.mask(phone));
                    ContentValues values = new ContentValues();
                    values.put("original_number", phone);
                    Uri uri = context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                    // success is set whether or not the insert returned a URI. The RCS spam list
                    // is updated only when RCS is enabled and a URI came back.
                    if (!RcsApiInitController.getRcsEnableState() || uri == null) {
                        success = true;
                    } else {
                        success = true;
                        ApiUtils.addOrRemoveSpamNumber(participantNumber, true);
                    }
                }
            }
            if (success) {
                actionResult = "success";
            }
        } else if (i == 2) {
            boolean ismessage = false;
            if (NmsHelper.isNetworkMessage(participantNumber)) {
                // A result of -1 on error, or 0 rows, leaves the removal unsuccessful.
                if (removeFromBlockList(context, participantNumber) > 0) {
                    ismessage = true;
                }
            } else {
                int flag = 0;
                if (!(context == null || TextUtils.isEmpty(participantNumber))) {
                    try {
                        String phone = normalizeNumber(participantNumber);
                        if (!(TextUtils.isEmpty(phone) || !BlockedNumberContract.isBlocked(context, phone))) {
                            // unblock returns the number of rows removed; the RCS list is updated
                            // only when that is nonzero and RCS is enabled.
                            flag = BlockedNumberContract.unblock(context, phone);
                            if (!(flag == 0 || !RcsApiInitController.getRcsEnableState())) {
                                ApiUtils.addOrRemoveSpamNumber(participantNumber, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception counts as nothing unblocked.
                        flag = 0;
                    }
                }
                if (flag > 0) {
                    ismessage = true;
                }
            }
            // A failed removal, like a failed add, leaves action_result null rather than "fail".
            if (ismessage) {
                actionResult = "success";
            }
        } else if (i == 0) {
            if (NmsHelper.isNetworkMessage(participantNumber)) {
                // With the blacklist feature off, success stays false and the query reports "fail".
                if (SpamFeatureFlags.isBlackListEnabled()) {
                    try {
                        boolean found = false;
                        // The cursor is closed by try-with-resources, and found becomes true only
                        // when at least one row matches the address.
                        try (Cursor cursor = context.getContentResolver().query(BlacklistContract.blacklistUri, new String[]{"address"}, "address = ?", new String[]{participantNumber}, null)) {
                            if (cursor != null && cursor.moveToNext()) {
                                Logger.log("NMS_TAG", "Query NMS data in the custom black list table successfully.");
                                found = true;
                            }
                        }
                        success = found;
                    } catch (Exception queryBlackListException) {
                        queryBlackListException.printStackTrace();
                    }
                }
            } else {
                // System numbers are checked through isNumberBlocked, which treats any error as
                // not blocked.
                success = isNumberBlocked(context, participantNumber);
            }
            if (!success) {
                actionResult = "fail";
            } else {
                actionResult = "success";
            }
        }
        map.put("actionType", actionType);
        // Only QUERY always sets a value; for the other types it is "success" or null.
        map.put("action_result", actionResult);
        return map;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    public interface Callback {
        void onBlackListFailed(ActionRequest request, Object data);

        void onBlackListSucceeded(ActionRequest request, Object data, Map map);
    }

    /**
     * Acts as its own listener and turns the action's result into Callback calls: a null result is
     * reported as a failure, a map as a success.
     */
    public static class BlockListTask extends ActionRequest implements ActionRequest.ActionListener {
        public final Callback callback;

        public BlockListTask(Object data, Callback callback) {
            super(1, BlacklistUtil.buildActionKey("BlackListAction"), data);
            this.callback = callback;
            setListener(this);
        }

        @Override
        public void onActionSucceeded(ActionRequest request, BaseAction action, Object data, Object result) {
            if (result == null) {
                callback.onBlackListFailed(request, data);
            } else {
                callback.onBlackListSucceeded(request, data, (Map) result);
            }
        }

        @Override
        public void onActionFailed(ActionRequest request, BaseAction action, Object data, Object result) {
            // Failure is marked unreachable through Preconditions.fail; the callback after it runs
            // only if that call returns.
            Preconditions.fail("Unreachable");
            callback.onBlackListFailed(request, data);
        }
    }

    public BlacklistUtil(Parcel in) {
        super(in);
    }

    public static boolean isNumberBlocked(Context context, String contact) {
        // A null context, an empty contact, a number that normalizes to empty, or any exception
        // all give false.
        if (context != null && !TextUtils.isEmpty(contact)) {
            try {
                contact = normalizeNumber(contact);
                if (!TextUtils.isEmpty(contact)) {
                    return BlockedNumberContract.isBlocked(context, contact);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String normalizeNumber(String address) {
        // Service ids are returned unchanged only while isMaapEnable() is true.
        if (RcsApiInitController.isMaapEnable() && com.garvivan.rcs.utils.ChatbotAddress.isServiceId(address)) {
            return address;
        }
        // Addresses with no digits, such as "ABC", are returned as they are.
        if (address.matches("^[^0-9]*$")) {
            Logger.log("MessagingApp", "stripSeparatorsCompact: " + Logger.mask(address));
            return address;
        }
        // Otherwise separators are dropped: "+1 (650) 555-0100" becomes "+16505550100".
        return PhoneNumberUtils.stripSeparators(address);
    }
}
