/*
 * Dispatches request messages for a stream-sync agent service. handleMessage lets the base
 * WorkHandler see the message, unpacks its data Bundle with this class's loader, and uses message
 * codes 51 to 63 to pick a helper. Each helper reads its arguments from that Bundle, calls the
 * matching BaseStreamAgentService callback (batch file lists, upload or download progress and
 * results, foreground download, share images, sync state), and builds a reply Bundle. Most helpers
 * set handle_msg_result, which is true or the callback's boolean. When the code is at least 51 and
 * arg1 is at least 1, the reply gets the caller's method_key and goes to msg.replyTo through
 * service.returnMsg.
 */
package com.heytap.cloud.sdk.stream;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.heytap.cloud.sdk.AgentService;
import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.base.CloudLogUtils;

import java.util.ArrayList;

public class StreamWorkHandler extends AgentService.WorkHandler {
    public static final String TAG = "GalleryWorkHandler";

    public StreamWorkHandler(BaseStreamAgentService service, Looper looper) {
        super(service, looper);
    }

    /**
     * Asks the service for the next batch of files to download, limited by the request's max_size
     * and max_number values (Bundle returns 0 for a missing key). A null list from the service
     * leaves the list key out, but handle_msg_result is still true, so the caller sees success
     * with no files. The account is not read.
     */
    private Bundle getBatchDownloadFiles(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "getBatchDownloadFiles start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        ArrayList<StreamSyncFileParams> fileParams = baseStreamAgentService.getBatchDownloadFiles(bundle.getLong("max_size"), bundle.getInt("max_number"));
        if (fileParams != null) {
            resultBundle.putParcelableArrayList("stream_one_batch_download_files", fileParams);
        }
        resultBundle.putBoolean("handle_msg_result", true);
        CloudLogUtils.i(TAG, "getBatchDownloadFiles end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Upload counterpart of getBatchDownloadFiles; the list goes under
     * stream_one_batch_upload_files with the same null and missing-key behaviour.
     */
    private Bundle getBatchUploadFiles(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "getBatchUploadFiles start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        ArrayList<StreamSyncFileParams> fileParams = baseStreamAgentService.getBatchUploadFiles(bundle.getLong("max_size"), bundle.getInt("max_number"));
        if (fileParams != null) {
            resultBundle.putParcelableArrayList("stream_one_batch_upload_files", fileParams);
        }
        resultBundle.putBoolean("handle_msg_result", true);
        CloudLogUtils.i(TAG, "getBatchUploadFiles end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Unlike the other helpers, this returns the service's own Bundle and adds the success flag to
     * it, so whatever keys the service puts there reach the caller unchanged. A missing
     * select_image_ids key passes a null list to the service.
     */
    private Bundle getShareImageFiles(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "getShareImageFiles start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            CloudLogUtils.i(TAG, "getShareImageFiles start. bundle == null");
            return resultBundle;
        }
        // A null return is replaced by a new Bundle so that the flag can still be set.
        Bundle shareImages = baseStreamAgentService.getShareImages(bundle.getStringArrayList("select_image_ids"));
        if (shareImages == null) {
            shareImages = new Bundle();
        }
        shareImages.putBoolean("handle_msg_result", true);
        CloudLogUtils.i(TAG, "getShareImageFiles end. resultBundle = " + shareImages.toString());
        return shareImages;
    }

    /**
     * Passes the received StreamSyncFileParams list to the service and returns the list the
     * service gives back under the same sync_file_params key. The flag is always true here, even
     * when the service returns null.
     */
    private Bundle notifyShareFiles(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "notifyShareFiles start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        ArrayList<StreamSyncFileParams> fileParams = baseStreamAgentService.notifyShareFiles(bundle.getParcelableArrayList("sync_file_params"));
        resultBundle.putBoolean("handle_msg_result", true);
        if (fileParams != null) {
            resultBundle.putParcelableArrayList("sync_file_params", fileParams);
        }
        CloudLogUtils.i(TAG, "notifyShareFiles end.");
        return resultBundle;
    }

    /**
     * The flag mirrors the service's boolean, so false tells the caller the batch of download
     * results was not accepted; a missing list key passes null to the service.
     */
    private Bundle onBatchDownloadResults(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "onBatchDownloadResults start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        boolean onBatchDownloadResults = baseStreamAgentService.onBatchDownloadResults(bundle.getParcelableArrayList("sync_file_params"));
        resultBundle.putBoolean("handle_msg_result", onBatchDownloadResults);
        CloudLogUtils.i(TAG, "onBatchDownloadResults end.");
        return resultBundle;
    }

    /**
     * Upload twin of onBatchDownloadResults: the reply flag is whatever onBatchUploadResults
     * returns.
     */
    private Bundle onBatchUploadResults(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "onBatchUploadResults start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        boolean onBatchUploadResults = baseStreamAgentService.onBatchUploadResults(bundle.getParcelableArrayList("sync_file_params"));
        resultBundle.putBoolean("handle_msg_result", onBatchUploadResults);
        CloudLogUtils.i(TAG, "onBatchUploadResults end.");
        return resultBundle;
    }

    /**
     * The progress callback returns nothing, so the flag is always true; a missing sync_progress
     * key reads as 0.0 and a missing sync_file_params key passes null.
     */
    private Bundle onDownloadProgress(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "onDownloadProgress start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        baseStreamAgentService.onDownloadProgress((StreamSyncFileParams) bundle.getParcelable("sync_file_params"), bundle.getDouble("sync_progress"));
        resultBundle.putBoolean("handle_msg_result", true);
        CloudLogUtils.i(TAG, "onDownloadProgress end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Single-file result: the flag is the service's boolean, so a false reply reports that the
     * download result was not handled.
     */
    private Bundle onDownloadResult(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "onDownloadResult start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        boolean onDownloadResult = baseStreamAgentService.onDownloadResult((StreamSyncFileParams) bundle.getParcelable("sync_file_params"));
        resultBundle.putBoolean("handle_msg_result", onDownloadResult);
        CloudLogUtils.i(TAG, "onDownloadResult end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Foreground variant of onDownloadProgress with the same flag and default rules; it also logs
     * when the Bundle is null.
     */
    private Bundle onForegroundDownloadProgress(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG,"onForegroundDownloadProgress start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            CloudLogUtils.i(TAG,"onForegroundDownloadProgress bundle is null.");
            return resultBundle;
        }
        baseStreamAgentService.onForegroundDownloadProgress((StreamSyncFileParams) bundle.getParcelable("sync_file_params"),bundle.getDouble("sync_progress"));
        resultBundle.putBoolean("handle_msg_result", true);
        CloudLogUtils.i(TAG,"onForegroundDownloadProgress end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Foreground variant of onDownloadResult; the flag is the boolean from
     * onForegroundDownloadResult.
     */
    private Bundle onForegroundDownloadResult(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG,"onForegroundDownloadResult start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            CloudLogUtils.i(TAG,"onForegroundDownloadResult bundle is null.");
            return resultBundle;
        }
        boolean onForegroundDownloadResult = baseStreamAgentService.onForegroundDownloadResult((StreamSyncFileParams) bundle.getParcelable("sync_file_params"));
        resultBundle.putBoolean("handle_msg_result", onForegroundDownloadResult);
        CloudLogUtils.i(TAG,"onForegroundDownloadResult end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Same as onDownloadProgress but for uploads, with the flag always true.
     */
    private Bundle onUploadProgress(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "onUploadProgress start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        baseStreamAgentService.onUploadProgress((StreamSyncFileParams) bundle.getParcelable("sync_file_params"), bundle.getDouble("sync_progress"));
        resultBundle.putBoolean("handle_msg_result", true);
        CloudLogUtils.i(TAG, "onUploadProgress end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Upload counterpart of onDownloadResult; the flag carries the service's boolean.
     */
    private Bundle onUploadResult(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "onUploadResult start.");
        Bundle resultBundle = new Bundle();
        if (bundle == null) {
            return resultBundle;
        }
        boolean onUploadResult = baseStreamAgentService.onUploadResult((StreamSyncFileParams) bundle.getParcelable("sync_file_params"));
        resultBundle.putBoolean("handle_msg_result", onUploadResult);
        CloudLogUtils.i(TAG, "onUploadResult end. resultBundle = " + resultBundle.toString());
        return resultBundle;
    }

    /**
     * Missing keys read as false for both states and 0 for sync_result before they reach the
     * service.
     */
    private void updateSyncState(BaseStreamAgentService baseStreamAgentService, Bundle bundle, Account account) {
        CloudLogUtils.i(TAG, "updateSyncState start.");
        if (bundle == null) {
            return;
        }
        baseStreamAgentService.updateSyncState(bundle.getBoolean("upload_state"), bundle.getBoolean("download_state"), bundle.getInt("sync_result"));
        CloudLogUtils.i(TAG, "updateSyncState end. ");
    }

    @Override // com.heytap.cloud.sdk.AgentService.WorkHandler
    public void handleMessage(Message msg, AgentService service) {
        // The base WorkHandler sees the message first, before any stream-specific callback runs.
        super.handleMessage(msg, service);
        CloudLogUtils.d(TAG, "StreamWorkHandler MessengerHandler handleMessage " + msg.what + ", msg.arg1:" + msg.arg1);
        // The cast throws ClassCastException if the service is some other AgentService; the null
        // check only guards a null service.
        BaseStreamAgentService baseStreamAgentService = (BaseStreamAgentService) service;
        if (baseStreamAgentService != null) {
            Account account = null;
            // Message.getData creates an empty Bundle when none was attached, so the helpers' null
            // checks do not fire on this path.
            Bundle bundle = msg.getData();
            // Needed so getParcelable can instantiate Account and StreamSyncFileParams from the
            // parcel; without it, unparceling these app classes can fail.
            bundle.setClassLoader(StreamWorkHandler.class.getClassLoader());
            Parcelable accountParcelable = bundle.getParcelable("ht_account");
            // The caller's key is echoed back in the reply so that the caller can match the answer
            // to its request; it is null if the key was not sent.
            String methodKey = bundle.getString("method_key");
            CloudLogUtils.d(TAG, "KEY_METHOD_TIME_STAMP1 = " + methodKey);
            // The account may stay null; every helper receives it, but none reads it.
            if (accountParcelable != null) {
                account = (Account) accountParcelable;
            }
            // Code 59, and any unlisted code, keep this empty Bundle. A reply for them
            // carries only method_key.
            Bundle returnBundle = new Bundle();
            // Each case below throws away the initial Bundle and uses the one the helper returns;
            // codes 52, 56 and 60 always report true, while 53, 54, 57, 58 and 61 report the
            // service's boolean.
            switch (msg.what) {
                case 51:
                    returnBundle.clear();
                    returnBundle = getBatchUploadFiles(baseStreamAgentService, bundle, account);
                    break;
                case 52:
                    returnBundle.clear();
                    returnBundle = onUploadProgress(baseStreamAgentService, bundle, account);
                    break;
                case 53:
                    returnBundle.clear();
                    returnBundle = onUploadResult(baseStreamAgentService, bundle, account);
                    break;
                case 54:
                    returnBundle.clear();
                    returnBundle = onBatchUploadResults(baseStreamAgentService, bundle, account);
                    break;
                case 55:
                    returnBundle.clear();
                    returnBundle = getBatchDownloadFiles(baseStreamAgentService, bundle, account);
                    break;
                case 56:
                    returnBundle.clear();
                    returnBundle = onDownloadProgress(baseStreamAgentService, bundle, account);
                    break;
                case 57:
                    returnBundle.clear();
                    returnBundle = onDownloadResult(baseStreamAgentService, bundle, account);
                    break;
                case 58:
                    returnBundle.clear();
                    returnBundle = onBatchDownloadResults(baseStreamAgentService, bundle, account);
                    break;
                case 59:
                    // This helper builds no Bundle, so no handle_msg_result reaches the caller.
                    updateSyncState(baseStreamAgentService, bundle, account);
                    break;
                case 60:
                    returnBundle.clear();
                    returnBundle = onForegroundDownloadProgress(baseStreamAgentService, bundle, account);
                    break;
                case 61:
                    returnBundle.clear();
                    returnBundle = onForegroundDownloadResult(baseStreamAgentService, bundle, account);
                    break;
                case 62:
                    returnBundle.clear();
                    returnBundle = getShareImageFiles(baseStreamAgentService, bundle, account);
                    break;
                case 63:
                    returnBundle.clear();
                    returnBundle = notifyShareFiles(baseStreamAgentService, bundle, account);
                    break;
            }
            // A reply is sent only when arg1 is at least 1, and arg1 is passed back unchanged. Any
            // code from 51 up, including codes with no case, is answered. For example, what 70
            // with arg1 1 returns a Bundle holding only method_key.
            if (msg.what >= 51 && msg.arg1 >= 1) {
                CloudLogUtils.d(TAG, "KEY_METHOD_TIME_STAMP2 = " + methodKey);
                if (returnBundle == null) {
                    CloudLogUtils.e(TAG, "returnAgr = null");
                    returnBundle = new Bundle();
                }
                returnBundle.putString("method_key", methodKey);
                // The reply uses the same code as the request, so the receiver can tell which call
                // it answers.
                service.returnMsg(msg.replyTo, msg.what, returnBundle, msg.arg1);
            }
        }
    }
}
