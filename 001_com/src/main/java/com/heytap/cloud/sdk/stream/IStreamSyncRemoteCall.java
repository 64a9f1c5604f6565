/*
 * Lists the operations a caller can request for a named data module. These include backup and
 * recovery, optionally given as a list of Operation steps, cancelling or foreground-downloading
 * given files, switch changes and sync retries. Account calls and a device query take no module
 * name. Most calls report success as a boolean, while a few return a Bundle, a directory config
 * result or an int.
 */
package com.heytap.cloud.sdk.stream;

import android.os.Bundle;

import com.heytap.cloud.sdk.order.Operation;

import java.util.List;

public interface IStreamSyncRemoteCall {
    boolean backup(String moduleName);

    boolean backup(String moduleName, List<Operation> operations);

    boolean cancelDownloadFiles(String moduleName, List<StreamSyncFileParams> fileParams, boolean isNetwork);

    boolean cancelUploadFiles(String moduleName, List<StreamSyncFileParams> fileParams, boolean isNetwork);

    boolean downloadForegroundFiles(String moduleName, List<StreamSyncFileParams> fileParams);

    Bundle getDeviceInfo();

    Bundle getSupportModule(String moduleName);

    StreamSyncDirectoryConfigResult getSyncDirectoryConfig(String moduleName, int categoryId);

    int hadLoginTv(String moduleName);

    boolean isLogin();

    boolean isSupported(String supported, String moduleId);

    void login();

    boolean modifySwitchState(String moduleName, int modeType);

    boolean recovery(String moduleName);

    boolean recovery(String moduleName, List<Operation> operations);

    boolean recoveryFile(String moduleName);

    boolean recoveryFromError(String moduleName);

    void resLogout();

    void resign();

    boolean retrySync(String moduleName);

    boolean syncIgnorePower(String moduleName);

    boolean syncIgnoreTemperature(String moduleName);
}
