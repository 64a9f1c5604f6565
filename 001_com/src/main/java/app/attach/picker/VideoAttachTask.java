/*
 * Prepares a picked video off the UI thread, then decides how to send it once the work completes.
 * The background step rejects URIs in the app's data directory and keeps the detected MIME type
 * only if it is media. It builds a media URI through AttachmentFactory and, when RCS file transfer
 * is unsupported, tries to shrink files over the subscription's MMS limit. It returns the type and
 * URI as a list. onPostExecute validates that list, then sends it, shows a resize prompt wired to
 * ResizeConfirmListener and SendOriginalListener, starts compression, or shows the tip
 * MediaCompressCheck picks. Both cancel callbacks dismiss the progress dialog.
 */
package app.attach.picker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.autodelete.Analytics;
import app.autodelete.ContentQueryUtils;
import app.cache.task.MmsConfig;
import app.conversation.list.MediaPayload;
import app.conversation.list.MessagePart;
import app.file.AttachmentFactory;
import app.file.FileUtil2;
import app.file.PreferenceStore;
import app.file.StringUtils;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;

import app.log.Logger;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;
import app.compress.MediaCompressorFactory;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.io.File;
import java.util.ArrayList;

public class VideoAttachTask extends TimedAsyncTask<Void, Void, ArrayList<String>> {
    /**
     * Supplies the fragment, listener and compress manager used both here and by the dialog
     * listeners created below.
     */
    public final AttachPresenter owner;
    public final Uri uri;
    /**
     * Resolved by the presenter; it selects the MmsConfig whose maximum size is checked in both
     * the background and completion steps.
     */
    public final int subId;

    public VideoAttachTask(AttachPresenter owner, long timeout, boolean completeAll, Uri uri, int subId) {
        super(timeout, completeAll);
        this.owner = owner;
        this.uri = uri;
        this.subId = subId;
    }

    @Override
    public ArrayList<String> doInBackgroundTimed(Void... params) {
        String mimeType;
        // Both branches return null, and onPostExecute turns that into the unsupported-format
        // toast; the log line is written only when level 6 is loggable.
        if (FileUtil2.isInDataDirectory(this.uri)) {
            if (Logger.isLoggable("MessagingApp", 6)) {
                Logger.log(Log.ERROR, "MessagingApp", TextBuilder.create("Aborting attach of private app data (").append(this.uri).append(")").toString());
                return null;
            }
            return null;
        }
        Context context = ((AppContext) AppHolder.instance).context;
        String detectedMimeType = ContentQueryUtils.getMimeType(context.getContentResolver(), this.uri, MessagePart.CONTENT_TYPES, "video/*");
        // A non-media type becomes null, which still yields a two-element result that
        // onPostExecute rejects with the same toast.
        if (!StringUtils.isMedia(detectedMimeType)) {
            mimeType = null;
        } else {
            mimeType = detectedMimeType;
        }
        String fileName = TotalUtils.getGoogleDriveOrPhotoFileName(this.uri);
        String path = TotalUtils.getRcsMediaPath(context);
        // Without a media path there is nowhere to place the file, so the task stops before the
        // progress dialog is shown.
        if (TextUtils.isEmpty(path)) {
            Logger.log(Log.INFO, "Mms", "Video path is null, maybe not have space");
            return null;
        }
        this.owner.mListener.showProgressDialog();
        File file = new File(path);
        Uri mediaUri = AttachmentFactory.create(this.uri, file, mimeType, fileName);
        // The MMS size limit is enforced here only when RCS file transfer is unsupported; with
        // RCS, the size checks happen after completion through MediaCompressCheck.
        if (!TotalUtils.isRcsFileTransferSupported()) {
            // Example: if getMaxSize returns 1000000 and getFileSize reports 1500000, compression
            // is attempted; at 900000 the URI is returned as is.
            long maxMessageSize = MmsConfig.get(this.subId).getMaxSize();
            if (FileUtil2.getFileSize(context, mediaUri) > maxMessageSize) {
                try {
                    this.owner.mListener.showProgressDialog();
                    File tempFile = Analytics.createTempFile();
                    // The compressor writes into the temp file's path and returns the output path,
                    // or an empty string when it produced nothing.
                    String compressed = MediaCompressorFactory
                            .getInstance(context)
                            .create(this.owner.mListener)
                            .compress(mediaUri, tempFile.getPath());
                    // An empty result keeps the uncompressed URI, and the completion step rechecks
                    // its size and shows local_video_size_over if it is still too large.
                    if (!TextUtils.isEmpty(compressed)) {
                        // The cached source is deleted only after compression has succeeded, and
                        // only when it is an RCS cache URI.
                        if (TotalUtils.isRcsMediaCacheUri(mediaUri)) {
                            TotalUtils.deleteRcsMediaCacheFile(mediaUri);
                        }
                        mediaUri = FileUtil2.toFileUri(new File(compressed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The result holds the MIME type, which may be null, at index 0, and the URI string at
        // index 1 only when mediaUri is non-null; a one-element list leads to the
        // unsupported-format toast.
        ArrayList<String> result = new ArrayList<String>();
        result.add(mimeType);
        if (mediaUri != null) {
            result.add(mediaUri.toString());
        }
        return result;
    }

    /**
     * Both cancel overloads dismiss the dialog, so it is hidden whichever one the base task calls.
     */
    @Override
    public void onCancelled(ArrayList<String> result) {
        super.onCancelled(result);
        owner.mListener.dismissProgressDialog();
    }

    @Override
    public void onPostExecute(ArrayList<String> result) {
        // A cancelled task does nothing here, because the cancel callbacks already dismissed the
        // dialog.
        if (!isCancelled()) {
            owner.mListener.dismissProgressDialog();
            if (result == null || result.size() < 2) {
                ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
            } else {
                String mimeType = result.get(0);
                Uri uri = Uri.parse(result.get(1));
                if (mimeType == null || uri == null) {
                    ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
                } else {
                    if (TotalUtils.isRcsFileTransferSupported()) {
                        // Codes: 0 sends, prompts or compresses; 1 shows the dialog tips; 2, 3 and
                        // 5 show fixed toast strings; 4 shows a toast with the size limit; any
                        // other value shows nothing.
                        int canCompressFile = MediaCompressCheck.getInstance().getNeedShowFile(uri, mimeType);
                        Logger.log(Log.VERBOSE, "RCS_TAG", "showToastOrDialog, canCompress=" + canCompressFile);
                        switch (canCompressFile) {
                            case 0: {
                                CompressUtils.CompressLevel compressLevel = CompressUtils.getMediaCompressLevel();
                                // Media is sent unchanged at the OriginSize level or when the type
                                // is neither video nor image.
                                if (compressLevel == CompressUtils.CompressLevel.OriginSize
                                        || !owner.compressManager.isVideoOrImage(mimeType)) {
                                    final MediaPayload attachableMedia = MediaPayload.create(mimeType, uri);
                                    owner.mListener.sendAttachment(attachableMedia);
                                    break;
                                } else {
                                    String keyCompressTip = ((AppContext) (AppHolder.instance))
                                            .context
                                            .getString(R.string.rcs_show_compress_tips_key);
                                    // The prompt appears only when getGoogleUpEnable is true, the
                                    // level is BestSize and the ask-again preference, which
                                    // defaults to true, is still set; otherwise compression is
                                    // tried directly.
                                    if (RcsApiInitController.getGoogleUpEnable()
                                            && compressLevel == CompressUtils.CompressLevel.BestSize
                                            && (PreferenceStore.getInstance().getBoolean(keyCompressTip, true))) {
                                        // The inflater and the builder both come from the
                                        // fragment's activity, so the fragment must still be
                                        // attached when the task completes.
                                        LayoutInflater inflater = (LayoutInflater) owner.mFragment
                                                .getActivity()
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.mFragment.getActivity());
                                        CheckedTextView checkBox = (CheckedTextView) inflater
                                                .inflate(R.layout.rcs_select_delete_group, null, false);
                                        checkBox.setText(R.string.never_ask_again);
                                        // The click toggles the box; ResizeConfirmListener reads
                                        // its state when Yes is pressed.
                                        checkBox.setOnClickListener(new CheckToggleListener(this, checkBox));
                                        builder.setView(checkBox);
                                        builder
                                                .setTitle(R.string.rcs_resize_tip_title)
                                                .setMessage(R.string.rcs_resize_tip_message)
                                                .setPositiveButton(android.R.string.yes,
                                                        new ResizeConfirmListener(this,
                                                                keyCompressTip, checkBox, mimeType, uri))
                                                .setNegativeButton(android.R.string.cancel,
                                                        new SendOriginalListener(this, mimeType, uri));
                                        builder.create().show();
                                    } else {
                                        // This mirrors ResizeConfirmListener: it returns once
                                        // compression has started, and otherwise sends the
                                        // original.
                                        if (AttachPresenter.compressIfNeeded(owner, mimeType, uri)) {
                                            return;
                                        }
                                        final MediaPayload attachableMedia = MediaPayload.create(mimeType, uri);
                                        owner.mListener.sendAttachment(attachableMedia);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                this.owner.mListener.showRcsFileDialogTips();
                                break;
                            }
                            case 2: {
                                owner.mListener
                                        .showRcsFileToastTips(owner
                                                .mFragment
                                                .getContext()
                                                .getResources()
                                                .getString(R.string.too_large_contact_cannot_receive));
                                break;
                            }
                            case 3: {
                                owner.mListener.showRcsFileToastTips(owner
                                                .mFragment
                                                .getContext()
                                                .getResources()
                                                .getString(R.string.too_large_to_send));
                                break;
                            }
                            case 4: {
                                // The configured limit is multiplied by 1024L as a long, so a
                                // value of 10240 becomes 10485760 before formatSize, without int
                                // overflow.
                                String toastTips = owner
                                        .mFragment
                                        .getContext()
                                        .getString(R.string.rcs_gif_send_error_tip,
                                                TotalUtils.formatSize(owner.mFragment.getContext(),
                                                        RcsApiInitController.getImMaxSizeFileTr() * 1024L));
                                owner.mListener.showRcsFileToastTips(toastTips);
                                break;
                            }
                            case 5: {
                                String toastTips = owner
                                        .mFragment
                                        .getContext()
                                        .getString(R.string.file_not_exist);
                                owner.mListener.showRcsFileToastTips(toastTips);
                                break;
                            }
                        }
                    } else {
                        Logger.log(Log.VERBOSE, "Mms", "Pick video for MMS and pending attachment data.");
                        // This checks against the same subscription limit used in
                        // doInBackgroundTimed.
                        if (FileUtil2.getFileSize(owner.mFragment.getContext(), uri) > MmsConfig.get(this.subId).getMaxSize()) {
                            ToastUtils.showToast(R.string.local_video_size_over, Toast.LENGTH_LONG);
                        } else {
                            final MediaPayload attachableMedia = MediaPayload.create(mimeType, uri);
                            owner.mListener.sendAttachment(attachableMedia);
                        }
                    }
                }
            }
        }
    }

    /**
     * The no-argument overload also dismisses the progress dialog, for base task paths that pass
     * no result.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        owner.mListener.dismissProgressDialog();
    }
}
