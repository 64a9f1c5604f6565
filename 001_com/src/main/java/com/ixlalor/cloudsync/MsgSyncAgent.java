/*
 * Answers a cloud backup service's agent callbacks for messages, mostly by delegating to the
 * MsgSyncHelper built in onCreate. Every callback that reads syncHelper needs onCreate to have run
 * first. For backup, hasDirtyData or getDirtyData loads the changed messages once into
 * syncHelper.dirtyList and shares that list until onMetaDataBackupEnd clears it. For recovery,
 * recoveredCount is reset at the start and grows by the size of each batch the helper returns. At
 * the end, success is reported only if at least one item came back.
 */
package com.ixlalor.cloudsync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.sync.FileUriProvider;
import app.sync.MsgData;
import app.sync.MsgDataHelper;
import app.sync.MsgSyncHelper;

import com.google.gson.JsonArray;

import com.heytap.cloud.sdk.AgentService;
import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.order.Operation;
import com.heytap.cloud.sdk.utils.FileProviderUtils;

import app.log.NmsLogger;

import java.util.ArrayList;
import java.util.List;

public class MsgSyncAgent extends AgentService implements FileUriProvider {
  /**
   * Built in onCreate with this service passed twice; other callbacks read its context and
   * dirtyList fields.
   */
  public MsgSyncHelper syncHelper ;
  /**
   * Counts the items restored in the current recovery; reset in onMetaDataRecoveryStart and read
   * in onMetaDataRecoveryEnd.
   */
  public int recoveredCount = 0;
  public MsgSyncAgent() {}
  
  @Override
  public Uri getFileUri(String packageName, String authority, String file, boolean isWrite) {
    return FileProviderUtils.makeUri(packageName, authority, file, isWrite);
  }
  
  @Override
  public void onMetaDataBackupStart(Bundle bundle, Account account) {
    NmsLogger.log(Log.INFO, "NewMsgSyncAgent", "cloudbackup sms onMetaDataBackupStart begin()---------");
  }
  
  @Override
  public void processBackupResultFromServer(String operationType, JsonArray backupResultFromServer, Account account) {
    try {
      NmsLogger.log(Log.ERROR, "NewMsgSyncAgent", "processBackupResultFromServer begin(), opType:" + operationType);
      // Failures are caught and logged below, so an error thrown by the helper does not propagate
      // out of this callback.
      syncHelper.handleBackupResult(operationType,  backupResultFromServer);
    } catch (Exception ex) {
      NmsLogger.log(Log.ERROR, "NewMsgSyncAgent", "processBackupResultFromServer:" + ex.getMessage());
    }
  }
  
  @Override
  public void onMetaDataBackupEnd(Bundle bundle, Account account) {
    NmsLogger.log(Log.INFO, "NewMsgSyncAgent", "cloudbackup sms onMetaDataBackupEnd()---------");
    // Dropping the cached list makes the next hasDirtyData or getDirtyData query the dirty
    // messages again instead of reusing this backup's snapshot.
    if(syncHelper.dirtyList != null){
      syncHelper.dirtyList.clear();
      syncHelper.dirtyList = null;
    }
  }
  
  @Override
  public void onMetaDataRecoveryStart(Bundle bundle, Account account) {
    recoveredCount = 0;
    NmsLogger.log(Log.INFO, "NewMsgSyncAgent", "cloudbackup sms onMetaDataRecoveryStart()-----------");
  }
  
  @Override
  public JsonArray processRecoveryDataFromServer(String operationType, JsonArray recoveryDataFromServer, Account account) {
    // Starts as an empty array, so a thrown exception still returns an empty result; if the helper
    // itself returns null, null is returned and nothing is counted.
    JsonArray ret = new JsonArray();
    try {
      NmsLogger.log(Log.INFO, "NewMsgSyncAgent", "processRecoveryDataFromServer begin(), operationType:" + operationType);
      ret = syncHelper.handleRecoveryData(operationType,recoveryDataFromServer);
      if(ret != null) {
        // Accumulates across batches: batches of 3 and 5 items leave 8 for the end callback.
        recoveredCount += ret.size();
      }
    } catch (Exception ex) {
      NmsLogger.logError("NewMsgSyncAgent","processRecoveryDataFromServer:",ex);
    }
    return ret;
  }
  
  @Override
  public boolean onMetaDataRecoveryEnd(Bundle bundle, Account account) {
    NmsLogger.log(Log.INFO, "NewMsgSyncAgent", "cloudbackup sms onMetaDataRecoveryEnd(),RecoverySuccessCount:" + recoveredCount);
    // Only a recovery that restored at least one item triggers the helper's success handling and
    // returns true; zero items gives false.
    if (recoveredCount > 0) {
      syncHelper.onRecoverySuccess();
    }
    if (recoveredCount > 0) {
      return true;
    } else {
      return false;
    }
  }
  
  @Override
  public Bundle getAllData(Account account) {
    List<MsgData> list = MsgDataHelper.queryMessages(syncHelper.context, null);
    NmsLogger.log(Log.INFO, "MsgSyncHelper", "getAllData----count: " + (list != null ? list.size() : 0));
    Bundle bundle;
    // A null or empty query result yields an empty Bundle instead of calling buildBundle.
    if (list != null && list.size() != 0) {
      bundle = syncHelper.buildBundle(list);
    } else {
      bundle = new Bundle();
    }
    return bundle;
  }
  
  @Override
  public Bundle getDirtyData(Account account) {
    // Queries only when no list is cached; hasDirtyData shares this cache, so both calls in one
    // backup see the same list.
    if (syncHelper.dirtyList == null) {
      syncHelper.dirtyList = MsgDataHelper.queryDirtyMessages(syncHelper.context);
    }
    List<MsgData> dirtyList = syncHelper.dirtyList;
    NmsLogger.log(Log.INFO, "MsgSyncHelper", "getDirtyData,count: " + (dirtyList != null ? dirtyList.size() : 0));
    return syncHelper.buildBundle(syncHelper.dirtyList);
  }
  
  
  @Override
  public String getModuleName() {
      return syncHelper.getModuleName();
  }
  
  @Override
  public String getMetaDataCount(Account account) {
    // The count is returned as its decimal string, e.g. 42 becomes "42".
    long count = MsgDataHelper.getMessageCount(syncHelper.context);
    NmsLogger.log(Log.INFO, "MsgSyncHelper", "getModuleMetaDataCount,count: " + count);
    return String.valueOf(count);
  }
  
  @Override
  public String getMetaDataVersion(Account account) {
      return syncHelper.getMetaDataVersion();
  }
  
  @Override
  public Bundle getSupportModule() {
    return null;
  }
  
  @Override
  public boolean hasDirtyData(Account account) {
    if (syncHelper.dirtyList == null) {
      syncHelper.dirtyList = MsgDataHelper.queryDirtyMessages(syncHelper.context);
    }
    List<MsgData> dirtyList = syncHelper.dirtyList;
    // A null list and an empty list both count as no dirty data.
    boolean hasDirty = dirtyList != null && dirtyList.size() > 0;
    NmsLogger.log(Log.INFO, "MsgSyncHelper", "hasDirtyData: " + hasDirty);
    return hasDirty;
  }
  
  @Override
  public void onAccountLogout(boolean needDelete, Account account) {
    NmsLogger.log(Log.INFO,"NewMsgSyncAgent","onAccountLogout, deleteData:" + needDelete);
    // needDelete is passed through unchanged; the helper decides what is removed.
    syncHelper.handleLogout(needDelete);
  }
  
  /**
   * From here on, most callbacks return constants or do nothing, whatever the account or
   * arguments.
   */
  @Override
  public int isCanCloseSyncSwitch(Account account) {
    return 0;
  }
  
  @Override
  public boolean onConfigInfo(Account account, String key) {
    return false;
  }
  
  @Override
  public void onCreate() {
    NmsLogger.log(Log.INFO,"NewMsgSyncAgent","MsgSyncAgent onCreate()---------");
    super.onCreate();
    // Created after super.onCreate(); every callback that uses syncHelper depends on this
    // assignment.
    syncHelper = new MsgSyncHelper(this,this);
  }
  
  @Override
  public void onDestroy() {
    NmsLogger.log(Log.INFO,"NewMsgSyncAgent","MsgSyncAgent onDestroy()---------");
    super.onDestroy();
  }
  
  @Override
  public void onAccountLogin(Account account) {
    NmsLogger.log(Log.INFO,"NewMsgSyncAgent","onAccountLogin doSyncWithServerOnce");
    // Each login triggers one sync with the server through the helper.
    syncHelper.syncWithServerOnce();
  }
  
  @Override
  public void onSyncSwitchStatusChange(boolean newSwitchStatus) {}
  
  @Override
  public void cancel(Account account) {}
  
  @Override
  public boolean getAppAuthorizationStatus(boolean isAuthorizationLogin) {
    return false;
  }
  
  @Override
  public boolean isLocalDataClear() {
    return false;
  }
  
  @Override
  public int getNotSyncMetaDataCount(Account account) {
    return 0;
  }
  
  @Override
  public ArrayList<Operation> onGetSqence(Account account, String key, int count) {
    return null;
  }
  
  @Override
  public Bundle getManifestConfig(String key) {
    return null;
  }
  
  @Override
  public Bundle getUrlAndVersion(Account account, Bundle bundle) {
    return null;
  }
}
