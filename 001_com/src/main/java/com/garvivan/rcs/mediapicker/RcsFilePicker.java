/*
 * Lets the user pick any file and turns it into an RCS or MMS attachment. launchPicker starts the
 * system pick, and onActivityResult passes the returned URI to prepareFileForAttachment. On a
 * worker thread that method rejects app-private data, resolves type and name, obtains a persisted
 * URI in the RCS media directory and returns these values as a list. Back on the main thread,
 * onPostExecute checks the type. When RCS file transfer is supported it acts on the code from
 * MediaCompressCheck: sending, compressing through the CompressManager, asking the user first, or
 * showing a size or missing-file tip; otherwise only the MMS size limit is checked.
 */
package com.garvivan.rcs.mediapicker;

import app.log.Logger;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.cache.task.MmsConfig;
import app.ui.ActivationManager;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.file.AttachmentFactory;
import app.file.FileUtil2;
import app.file.PreferenceStore;
import app.messaging.common.text.TextBuilder;
import app.attach.picker.AttachPicker;
import app.attach.picker.AttachListener;
import app.conversation.list.MediaPayload;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsMediaData;
import com.garvivan.rcs.mdiacompress.CompressManager;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.io.File;
import java.util.ArrayList;

public class RcsFilePicker extends AttachPicker {

    public static final String EXTRA_FILE_DIR = "result_dir_or_file";

    public static final String FILE_NAME_EXTRA = "fileName";

    /**
     * Built with the fragment's context and handed the listener in the constructor; needToCompress
     * resets and reuses it for each picked file.
     */
    public CompressManager mCompressManager;
    /**
     * Single-entry input list for the compress manager, cleared at the start of every
     * needToCompress call so an earlier pick never lingers.
     */
    public ArrayList<RcsMediaData> mCompressMediaList;
    public static final String TAG = "RCS_TAG";

    /**
     * The fragment must already have a context here, since it is read to build the compress
     * manager.
     */
    public RcsFilePicker(Fragment fragment, AttachListener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
        mCompressMediaList = new ArrayList<RcsMediaData>();
        mCompressManager = new CompressManager(mFragment.getContext());
        mCompressManager.initDocumentImageCompress(mCompressManager, mFragment.getContext(),
                listener);
    }

    public void launchPicker() {
        ActivationManager.getInstance().pickAnyFile(mFragment);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1406: file selection request, -1: result ok
        if (requestCode == 1406
                && resultCode == Activity.RESULT_OK) {
            final Uri documentUri = data.getData();
            if (documentUri != null) {
                prepareFileForAttachment(documentUri);
            } else {
                Logger.log(Log.ERROR, TAG, "file select onActivityResult,uri == null");
            }
        }
    }

    /**
     * Returns true only when the compress manager has taken over the file. The manager is reset;
     * if compression has not already been checked, it gets a one-item list describing the file and
     * is asked whether compression is needed, and if so compression starts and the caller must not
     * send the original. False means the caller should send the file unchanged.
     */
    private boolean needToCompress(String mType, Uri mUri) {
        mCompressManager.resetRcsCompressManager();
        mCompressMediaList.clear();
        boolean isCheckedCompress = mCompressManager.isCheckedCompress();
        if (!isCheckedCompress) {
            RcsMediaData entity = new RcsMediaData();
            entity.setMediaType(mType);
            entity.setContentType(mType);
            entity.setMediaUri(mUri);
            entity.setMediaName(mUri, null);
            entity.setMediaSize(mUri);
            mCompressMediaList.add(entity);
            mCompressManager.setOriginMessageList(mCompressMediaList);
            boolean isNeedCompress = mCompressManager.isNeed2Compress();
            if (isNeedCompress) {
                mCompressManager.begin2Compress();
                return true;
            }
        }
        return false;
    }

    private void prepareFileForAttachment(final Uri documentUri) {
        // The worker produces a positional list of file name, content type and, when persisting
        // succeeded, the persisted URI string; onPostExecute reads these back by index 0, 1 and 2.
        new TimedAsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            public ArrayList<String> doInBackgroundTimed(final Void... params) {
                // Returning null here makes onPostExecute show the unsupported-format toast.
                if (FileUtil2.isInDataDirectory(documentUri)) {
                    // Do not attach private app data.
                    if (Logger.isLoggable("MessagingApp", 6)) {
                        Logger.log(Log.ERROR,
                                "MessagingApp",
                                TextBuilder.start("Aborting attach of private app data (")
                                        .append(documentUri).append(")").toString());
                    }
                    return null;
                }
                final Context context = ((AppContext) AppHolder.instance).context;
                final ContentResolver resolver = context.getContentResolver();
                final String contentType = TotalUtils.getContentType(resolver, documentUri);
                final String fileName = TotalUtils.getGoogleDriveOrPhotoFileName(documentUri);

                final String rcsFilePath = TotalUtils.getRcsMediaPath(context);
                // No usable RCS media path ends the task before the progress dialog is shown;
                // onPostExecute still dismisses it and reports unsupported format.
                if (TextUtils.isEmpty(rcsFilePath)) {
                    Logger.log(Log.INFO, TAG, "rcsFilePath is null, maybe not have space");
                    return null;
                }

                // Shown only once the checks above pass; every completion and cancel path below
                // dismisses it.
                mListener.showProgressDialog();
                File dir = new File(rcsFilePath);
                final Uri persistedUri = AttachmentFactory
                        .create(documentUri, dir, contentType, fileName);

                ArrayList<String> list = new ArrayList<String>();
                list.add(fileName);
                list.add(contentType);
                // A null persisted URI leaves the list at two entries, which onPostExecute treats
                // as unsupported.
                if (persistedUri != null) {
                    list.add(persistedUri.toString());
                }

                return list;
            };

            // Both cancel variants dismiss the progress dialog the worker may have opened, since
            // onPostExecute does not run after a cancel.
            @Override
            public void onCancelled() {
                super.onCancelled();
                mListener.dismissProgressDialog();
            }

            @Override
            public void onPostExecute(final ArrayList<String> result) {
                mListener.dismissProgressDialog();
                // Example: a list holding a.txt and text/plain with no persisted URI has size 2
                // and ends here with the unsupported-format toast.
                if (result == null || result.size() < 3) {
                    ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                    return;
                }
                final String fileName = result.get(0);
                final String contentType = result.get(1);
                final Uri persistedUri = Uri.parse(result.get(2));
                if (contentType == null || persistedUri == null) {
                    ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                    Logger.log(Log.DEBUG, TAG,
                            "Rcs file picker error, content type or persisted uri is null");
                    return;
                }
                Logger.log(Log.INFO, TAG, "Rcs file picker contentType=" + contentType);

                // UNSUPPORTED is a marker content type, so it is caught before any size or
                // compression check.
                if ("UNSUPPORTED".equals(contentType)) {
                    ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                    return;
                }
                // With RCS file transfer the decision depends on the code from MediaCompressCheck;
                // each case below maps one code to one action.
                if (TotalUtils.isRcsFileTransferSupported()) {
                    int canCompress = MediaCompressCheck.getInstance().getNeedShowFile(persistedUri,
                            contentType);
                    TextBuilder.log("showToastOrDialog, canCompress=",
                            canCompress,
                            Log.VERBOSE,
                            TAG);
                    switch (canCompress) {
                        // Code 0 sends the file, possibly after compression; compression is only
                        // considered for images or video when the level is not OriginSize.
                        case 0:
                            CompressUtils.CompressLevel compressLevel = CompressUtils
                                    .getMediaCompressLevel();
                            if (compressLevel != CompressUtils.CompressLevel.OriginSize
                                    && mCompressManager.isVideoOrImage(contentType)) {
                                final String tipKey = ((AppContext) AppHolder.instance).context.getString(
                                        R.string.rcs_show_compress_tips_key);
                                // A confirmation dialog appears only with the Google upload flag
                                // on, level BestSize and the tip preference still true, which is
                                // also the default when unset; any other combination compresses or
                                // sends directly.
                                if (RcsApiInitController.getGoogleUpEnable()
                                        && compressLevel == CompressUtils.CompressLevel.BestSize
                                        && PreferenceStore.getInstance().getBoolean(tipKey, true)) {
                                    LayoutInflater inflater = (LayoutInflater) mFragment
                                            .getActivity().getSystemService(
                                                    Context.LAYOUT_INFLATER_SERVICE);
                                    AlertDialog.Builder adb = new AlertDialog.Builder(mFragment
                                            .getActivity());
                                    final CheckedTextView checkedTextView = (CheckedTextView) inflater
                                            .inflate(R.layout.rcs_select_delete_group, null, false);
                                    checkedTextView.setText(R.string.never_ask_again);
                                    // The check state is toggled by hand on each click, since the
                                    // view is a bare CheckedTextView inflated from a layout.
                                    checkedTextView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkedTextView.setChecked(!checkedTextView
                                                    .isChecked());
                                        }
                                    });
                                    adb.setView(checkedTextView);
                                    adb.setTitle(R.string.rcs_resize_tip_title)
                                            .setMessage(R.string.rcs_resize_tip_message)
                                            .setPositiveButton(android.R.string.yes,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                int which) {
                                                            // Storing the inverse of the checkbox means ticking
                                                            // never ask again writes false, which fails the
                                                            // preference check above on later picks.
                                                            PreferenceStore
                                                                    .getInstance()
                                                                    .putBoolean(
                                                                            tipKey,
                                                                            !checkedTextView
                                                                                    .isChecked());
                                                            // If compression started, the manager owns the send,
                                                            // so the original is not sent here.
                                                            if (needToCompress(contentType,
                                                                    persistedUri)) {
                                                                return;
                                                            }
                                                            final MediaPayload attachment = MediaPayload
                                                                    .create(contentType,
                                                                            persistedUri, fileName,
                                                                            null);
                                                            mListener
                                                                    .sendAttachment(attachment);
                                                        }
                                                    })
                                            .setNegativeButton(android.R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                int which) {
                                                            // Cancel sends the original uncompressed and leaves
                                                            // the tip preference unchanged.
                                                            final MediaPayload attachment = MediaPayload
                                                                    .create(contentType,
                                                                            persistedUri, fileName,
                                                                            null);
                                                            mListener
                                                                    .sendAttachment(attachment);
                                                        }
                                                    });
                                    adb.create().show();
                                    // Breaking here skips the direct send below; the dialog
                                    // buttons do the sending instead.
                                    break;
                                } else {
                                    // Without a dialog, a started compression also skips the
                                    // direct send.
                                    if (needToCompress(contentType, persistedUri)) {
                                        break;
                                    }
                                }
                            }

                            // Reached for code 0 when the level is OriginSize, the file is not
                            // image or video, or no compression was needed.
                            final MediaPayload attachment = MediaPayload.create(contentType,
                                    persistedUri, fileName, null);
                            mListener.sendAttachment(attachment);
                            break;
                        case 1:
                            // Code 1 leaves the follow-up to the listener's dialog tip.
                            mListener.showRcsFileDialogTips();
                            break;
                        case 2:
                            String addEmpty = mFragment.getContext().getResources()
                                    .getString(R.string.too_large_contact_cannot_receive);
                            mListener.showRcsFileToastTips(addEmpty);
                            break;
                        case 3:
                            // addEmpty was declared in case 2; switch cases share one scope, so
                            // removing case 2 would leave this assignment without a declaration.
                            addEmpty = mFragment.getContext().getResources()
                                    .getString(R.string.too_large_to_send);
                            mListener.showRcsFileToastTips(addEmpty);
                            break;
                        case 4:
                            // The cast to long happens before multiplying, so the product is
                            // computed in 64 bits; a value of 500 becomes 512000 before
                            // formatting.
                            long gif = (long) RcsApiInitController.getImMaxSizeFileTr() * 1024;
                            String toast = mFragment.getContext().getString(
                                    R.string.rcs_gif_send_error_tip,
                                    TotalUtils.formatSize(mFragment.getContext(), gif));
                            mListener.showRcsFileToastTips(toast);
                            break;
                        case 5:
                            // toast is the variable declared in case 4, reused through the shared
                            // switch scope.
                            toast = mFragment.getContext().getString(R.string.file_not_exist);
                            mListener.showRcsFileToastTips(toast);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Without RCS file transfer only the MMS default size limit applies, with no
                    // compression or dialog.
                    if (TotalUtils.getMediaSize(persistedUri) > MmsConfig.getDefaultMaxSize()) {
                        ToastUtils.showToast(R.string.too_large_to_send, Toast.LENGTH_LONG);
                        return;
                    }
                    final MediaPayload attachment = MediaPayload.create(contentType, persistedUri,
                            fileName, null);
                    mListener.sendAttachment(attachment);
                }
            }

            @Override
            public void onCancelled(final ArrayList<String> result) {
                super.onCancelled(result);
                mListener.dismissProgressDialog();
            }

        }.executeOnThreadPool();
    }

    public static interface FileSelectionListener {

        void onFileSelected(MediaPayload attachment);

        void showRcsFileDialogTips();

        void showRcsFileToastTips(String tips);
    }
}
