package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.mms.datamodel.MessagingContentProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.heytap.cloud.sdk.utils.FileProviderUtils;
import com.heytap.cloud.sdk.utils.JsonWriterHelper;
import com.heytap.cloud.sdk.utils.MD5Utils;
import com.heytap.cloud.sdk.utils.SyncManager;

import app.log.NmsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The work behind MsgSyncAgent: writes the messages to back up into the cloud service's files,
 * records which cloud record holds which message, and puts restored messages into the database.
 */
public class MsgSyncHelper {
    private static final String TAG = "MsgSyncHelper";
    private static final String MODULE_NAME = "sms";
    private static final String META_DATA_VERSION = "1";

    public final Context context;
    public final FileUriProvider fileUriProvider;
    /** Dirty messages of the running back-up, from hasDirtyData/getDirtyData until its end. */
    public List<MsgData> dirtyList;

    public MsgSyncHelper(Context context, FileUriProvider fileUriProvider) {
        this.context = context;
        this.fileUriProvider = fileUriProvider;
    }

    public String getModuleName() {
        return MODULE_NAME;
    }

    public String getMetaDataVersion() {
        return META_DATA_VERSION;
    }

    /** Writes new messages to the "add" file and deleted ones to the "delete" file; their uris and md5s. */
    public Bundle buildBundle(List<MsgData> list) {
        Bundle bundle = new Bundle();
        if (list == null) {
            return bundle;
        }
        JsonArray add = new JsonArray();
        JsonArray delete = new JsonArray();
        for (MsgData data : list) {
            (data.deleted ? delete : add).add(data.toJson());
        }
        writeFile(bundle, "add", add, FileProviderUtils.ADD_METADATA_URI, FileProviderUtils.ADD_METADATA_MD5);
        writeFile(bundle, "delete", delete, FileProviderUtils.DELETE_METADATA_URI,
                FileProviderUtils.DELETE_METADATA_MD5);
        return bundle;
    }

    private void writeFile(Bundle bundle, String op, JsonArray records, String uriKey, String md5Key) {
        if (records.size() == 0) {
            return;
        }
        Uri uri = fileUriProvider.getFileUri(getModuleName(), "backup", op, false);
        JsonWriterHelper writer = new JsonWriterHelper(context);
        if (!writer.open(uri)) {
            NmsLogger.log(Log.ERROR, TAG, "buildBundle: can't open " + uri);
            return;
        }
        boolean written = writer.appendJsonArrayToFile(records);
        writer.close();
        if (written) {
            bundle.putString(uriKey, uri.toString());
            bundle.putString(md5Key, MD5Utils.getMD5(context, uri));
        }
    }

    /** The server's answer to a back-up: which cloud record now holds (or no longer holds) each message. */
    public void handleBackupResult(String operationType, JsonArray results) {
        SharedPreferences.Editor state = MsgDataHelper.syncState(context).edit();
        boolean removed = "delete".equals(operationType) || "syncdelete".equals(operationType);
        for (JsonElement element : results) {
            JsonObject result = element.getAsJsonObject();
            String itemId = MsgData.string(result, MsgData.KEY_ITEM_ID);
            String globalId = MsgData.string(result, MsgData.KEY_GLOBAL_ID);
            if (itemId == null) {
                continue;
            }
            if (removed) {
                state.remove(itemId);
            } else if (globalId != null) {
                state.putString(itemId, globalId);
            }
        }
        state.apply();
    }

    /**
     * Applies a batch of cloud records: adds the messages not here yet, deletes those the cloud
     * deleted. Answers each record with its globalId and the local itemId.
     */
    public JsonArray handleRecoveryData(String operationType, JsonArray records) {
        SharedPreferences prefs = MsgDataHelper.syncState(context);
        SharedPreferences.Editor state = prefs.edit();
        boolean delete = "delete".equals(operationType) || "syncdelete".equals(operationType);
        JsonArray answer = new JsonArray();
        for (JsonElement element : records) {
            MsgData data = MsgData.fromJson(element.getAsJsonObject());
            if (data.globalId == null) {
                continue;
            }
            String itemId = findItemId(prefs.getAll(), data.globalId);
            if (delete) {
                if (itemId != null) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(Long.parseLong(itemId));
                    MsgDataHelper.deleteMessages(context, ids);
                    state.remove(itemId).commit();
                }
            } else if (itemId == null) {
                itemId = String.valueOf(MsgDataHelper.insertMessage(context, data));
                state.putString(itemId, data.globalId).commit();
            }
            JsonObject result = new JsonObject();
            result.addProperty(MsgData.KEY_GLOBAL_ID, data.globalId);
            result.addProperty(MsgData.KEY_ITEM_ID, itemId);
            answer.add(result);
        }
        return answer;
    }

    private static String findItemId(Map<String, ?> synced, String globalId) {
        for (Map.Entry<String, ?> entry : synced.entrySet()) {
            if (globalId.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Restored messages are in: the lists show them. */
    public void onRecoverySuccess() {
        MessagingContentProvider.notifyChanged();
    }

    /** The account is gone: its records no longer apply; with needDelete its messages go too. */
    public void handleLogout(boolean needDelete) {
        SharedPreferences prefs = MsgDataHelper.syncState(context);
        if (needDelete) {
            List<Long> ids = new ArrayList<>();
            for (String itemId : prefs.getAll().keySet()) {
                ids.add(Long.parseLong(itemId));
            }
            MsgDataHelper.deleteMessages(context, ids);
            MessagingContentProvider.notifyChanged();
        }
        prefs.edit().clear().apply();
        dirtyList = null;
    }

    /** Asks the cloud service for one sync run, restoring what the account holds. */
    public void syncWithServerOnce() {
        SyncManager.getInstance().sendSyncDataChangeMsg(context, getModuleName(), true);
    }
}
