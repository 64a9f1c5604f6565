/*
 * Lets the user pick a PDF and attaches it. onActivityResult finds the picked URI by trying the
 * intent data, then the data string, then the EXTRA_STREAM extra, and passes it to
 * preparePdfForAttachment. A worker resolves the file name and accepts it only with a .pdf or .PDF
 * extension, returning either application/pdf or the UNSUPPORTED marker. onPostExecute then
 * applies the same MediaCompressCheck codes as the general file picker but sends the original URI
 * without compression, or checks only the MMS size limit when RCS file transfer is unsupported.
 */
package com.garvivan.rcs.mediapicker;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.conversation.list.MediaPayload;
import app.cache.task.MmsConfig;
import app.cache.task.ConversationTypeUtils;
import app.ui.ActivationManager;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.messaging.common.text.TextBuilder;
import app.attach.picker.AttachPicker;
import app.attach.picker.AttachListener;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

public class RcsPdfPicker extends AttachPicker {

    public RcsPdfPicker(Fragment fragment, AttachListener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
    }

    public void launchPicker() {
        ActivationManager.getInstance().pickPdf(mFragment);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1405: pdf picker request, -1: result ok
        if (requestCode == 1405
                && resultCode == Activity.RESULT_OK) {
            Uri dataUri = data.getData();
            String uri = dataUri != null ? dataUri.toString() : null;

            // Each fallback is tried only if the previous one gave nothing; if all three fail,
            // only an error is logged.
            if (uri == null) {
                uri = data.getDataString();
                if (uri == null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Uri uriFromExtras = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
                        if (uriFromExtras != null) {
                            uri = uriFromExtras.toString();
                        }
                    }
                }
            }

            if (uri != null) {
                preparePdfForAttachment(Uri.parse(uri));
            } else {
                Logger.log(Log.ERROR, "RCS_TAG", "uri is null");
            }
        }
    }

    private void preparePdfForAttachment(final Uri documentUri) {
        new TimedAsyncTask<Void, Void, String>() {
            // Written on the worker thread and read in onPostExecute on the main thread; volatile
            // makes that write visible there.
            public volatile String fileName = null;

            @Override
            public String doInBackgroundTimed(final Void... params) {
                fileName = TotalUtils.getMediaName(TotalUtils.parseUriToPath(documentUri));
                // When no name comes from the parsed path, it is looked up from the URI through
                // the app context.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = TotalUtils.getRcsFileNameByUri(((AppContext) AppHolder.instance).context,
                            documentUri);
                }
                String filePath = null;
                // Only these two spellings pass: report.pdf and REPORT.PDF are accepted, while
                // report.Pdf gives UNSUPPORTED. The value stored in filePath is a MIME type or the
                // marker, not a path.
                if (!TextUtils.isEmpty(fileName)
                        && (fileName.endsWith(".pdf") || fileName.endsWith(".PDF"))) {
                    filePath = "application/pdf";
                } else {
                    filePath = "UNSUPPORTED";
                }
                return filePath;
            };

            @Override
            public void onPostExecute(final String periFilePath) {

                // Rejected names stop here, before any size or transfer check.
                if ("UNSUPPORTED".equals(periFilePath)) {
                    ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                    Logger.log(Log.ERROR, "RCS_TAG", "select file is not pdf");
                    return;
                }
                if (TotalUtils.isRcsFileTransferSupported()) {
                    // The URI checked and sent is the one the picker returned; no copy is made in
                    // this class.
                    int canCompress = MediaCompressCheck.getInstance().getNeedShowFile(documentUri,
                            periFilePath);
                    TextBuilder.log("showToastOrDialog, canCompress=",
                            canCompress,
                            Log.VERBOSE,
                            "RCS_TAG");
                    switch (canCompress) {
                        // Code 0 sends the PDF as is; the other codes get the same tips as in the
                        // general file picker.
                        case 0:
                            if (periFilePath == null) {
                                ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                                return;
                            }
                            final MediaPayload attachment = MediaPayload.create(periFilePath,
                                    documentUri, fileName, null);
                            mListener.sendAttachment(attachment);
                            break;
                        case 1:
                            mListener.showRcsFileDialogTips();
                            break;
                        case 2:
                            String addEmpty = mFragment.getContext().getResources()
                                    .getString(R.string.too_large_contact_cannot_receive);
                            mListener.showRcsFileToastTips(addEmpty);
                            break;
                        case 3:
                            addEmpty = mFragment.getContext().getResources()
                                    .getString(R.string.too_large_to_send);
                            mListener.showRcsFileToastTips(addEmpty);
                            break;
                        case 4:
                            // Same limit computation as the file picker: the cast to long comes
                            // first, so multiplying by 1024 cannot overflow int.
                            long gif = (long) RcsApiInitController.getImMaxSizeFileTr() * 1024;
                            String toast = mFragment.getContext().getString(
                                    R.string.rcs_gif_send_error_tip,
                                    TotalUtils.formatSize(mFragment.getContext(), gif));
                            mListener.showRcsFileToastTips(toast);
                            break;
                        case 5:
                            toast = mFragment.getContext().getString(R.string.file_not_exist);
                            mListener.showRcsFileToastTips(toast);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Size is checked before the type, so an oversized file reports too large even
                    // when the type is missing.
                    if (TotalUtils.getMediaSize(documentUri) > MmsConfig.getDefaultMaxSize()) {
                        ToastUtils.showToast(R.string.too_large_to_send, Toast.LENGTH_LONG);
                        return;
                    }

                    if (periFilePath == null) {
                        ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                        return;
                    }
                    final MediaPayload attachment = MediaPayload.create(periFilePath, documentUri,
                            fileName, null);
                    mListener.sendAttachment(attachment);
                }
            }
        }.executeOnThreadPool();
    }

    public static interface RcsSelectPdfFileListener {
        void onPdfFileSelected(MediaPayload attachment);
    }

}
