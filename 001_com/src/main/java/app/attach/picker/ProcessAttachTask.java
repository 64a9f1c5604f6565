/*
 * Copies a picked file into the directory from TotalUtils.getRcsMediaPath in the background and
 * sends it as an attachment. The background step returns a list holding the MIME type and, when
 * the copy worked, the copied URI; null means it stopped early. onPostExecute then checks that
 * list and the size limits and either calls sendAttachment on the picker's listener or shows a
 * toast or RCS tip. The listener's progress dialog is shown during the copy and dismissed on
 * completion and on both cancellation paths.
 */
package app.attach.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.autodelete.ContentQueryUtils;
import app.cache.task.MmsConfig;
import app.conversation.list.MediaPayload;
import app.conversation.list.MessagePart;
import app.file.AttachmentFactory;
import app.file.FileUtil2;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.log.Logger;
import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.io.File;
import java.util.ArrayList;

public class ProcessAttachTask extends TimedAsyncTask<Void, Void, ArrayList<String>> {
    /**
     * Source of the listener and fragment used for dialogs, tips and sending.
     */
    public final FilePicker picker;
    public final Uri uri;

    public ProcessAttachTask(FilePicker picker, Uri uri) {
        this.picker = picker;
        this.uri = uri;
    }

    @Override
    public ArrayList<String> doInBackgroundTimed(Void... voidArray) {
        // URIs that FileUtil2.isInDataDirectory flags are refused; the null result ends in the
        // unsupported-format toast.
        if (FileUtil2.isInDataDirectory(this.uri)) {
            if (Logger.isLoggable("MessagingApp", 6)) {
                Logger.println(Log.ERROR, "MessagingApp",
                        TextBuilder.newBuilder("Aborting attach of private app data (")
                                .append(this.uri).append(")").toString());
            }
            return null;
        }

        AppContext appContext = (AppContext) AppHolder.instance;
        Context context = appContext.context;
        ContentResolver contentResolver = context.getContentResolver();
        Uri sourceUri = this.uri;
        String[] contentTypes = MessagePart.CONTENT_TYPES;
        String defaultType = "audio/*";
        String contentType = ContentQueryUtils.getMimeType(contentResolver, sourceUri, contentTypes, defaultType);
        String gotoFileName = TotalUtils.getGoogleDriveOrPhotoFileName(this.uri);
        String dri = TotalUtils.getRcsMediaPath(context);
        // An empty media path stops here, before the progress dialog is shown.
        if (TextUtils.isEmpty(dri)) {
            Logger.println(Log.INFO, "Mms", "Audio path is null, maybe not have space");
            return null;
        }
        // Shown only after the early exits; onPostExecute dismisses it on every path.
        picker.mListener.showProgressDialog();
        File mediaCapturePath = new File(dri);
        Uri copiedUri = AttachmentFactory.create(this.uri, mediaCapturePath, contentType, gotoFileName);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(contentType);
        // A failed copy leaves a one-element list, which onPostExecute treats as unsupported:
        // [type] has size 1, below the required 2.
        if (copiedUri != null)
            arrayList.add(copiedUri.toString());
        return arrayList;
    }

    @Override
    public void onCancelled(ArrayList<String> arrayList) {
        super.onCancelled(arrayList);
        // Dismisses the dialog when cancelled, the same as onPostExecute does on completion.
        picker.mListener.dismissProgressDialog();
    }

    @Override
    public void onPostExecute(ArrayList<String> arrayList) {
        picker.mListener.dismissProgressDialog();
        if (arrayList == null || arrayList.size() < 2) {
            ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
            return;
        }
        String contentType = (String) arrayList.get(0);
        Uri copiedUri = Uri.parse((String) arrayList.get(1));
        // A null type or URI falls through to the unsupported-format toast at the end.
        if (!(contentType == null || copiedUri == null)) {
            int canCompress;
            // With RCS registered the compress check decides: 0 sends unchanged, 1 shows the file
            // dialog tip, 2 to 5 show a toast tip, and any other nonzero value returns without
            // sending or telling the user.
            if (RcsApiInitController.getRcsRegisterState()) {
                canCompress = MediaCompressCheck.getInstance().getNeedShowFile(copiedUri, contentType);
                StringBuilder sb = new StringBuilder();
                sb.append("showToastOrDialog, canCompress=");
                sb.append(canCompress);
                Logger.println(Log.VERBOSE, "RCS_TAG", sb.toString());
                // Anything other than 0 means the file is not sent as it is
                if (canCompress != 0) {
                    String cannotSend;
                    switch (canCompress) {
                        case 1:
                            picker.mListener.showRcsFileDialogTips();
                            break;
                        case 2:
                            cannotSend = picker.mFragment.getContext().getResources().getString(R.string.too_large_contact_cannot_receive);
                            picker.mListener.showRcsFileToastTips(cannotSend);
                            break;
                        case 3:
                            cannotSend = picker.mFragment.getContext().getResources().getString(R.string.too_large_to_send);
                            picker.mListener.showRcsFileToastTips(cannotSend);
                            break;
                        case 4:
                            // The limit from getImMaxSizeFileTr is multiplied by 1024L, a long, so
                            // large values cannot overflow int; for example 10240 becomes 10485760
                            // before formatting.
                            cannotSend = picker.mFragment.getContext().getString(R.string.rcs_gif_send_error_tip, new Object[]{
                                    TotalUtils.formatSize(picker.mFragment.getContext(), RcsApiInitController.getImMaxSizeFileTr() * 1024L)
                            });
                            picker.mListener.showRcsFileToastTips(cannotSend);
                            break;
                        case 5:
                            cannotSend = picker.mFragment.getContext().getString(R.string.file_not_exist);
                            picker.mListener.showRcsFileToastTips(cannotSend);
                            break;
                    }
                    return;
                }
            } else {
                // Without RCS registration only the MMS size limit applies: a file bigger than
                // MmsConfig.getDefaultMaxSize() gets the too-large toast.
                if (TotalUtils.getMediaSize(copiedUri) > MmsConfig.getDefaultMaxSize()) {
                    ToastUtils.showToast(R.string.too_large_to_send, Toast.LENGTH_LONG);
                    return;
                }
            }
            MediaPayload payload = MediaPayload.fromUri(contentType, copiedUri);
            picker.mListener.sendAttachment(payload);
            return;
        }
        ToastUtils.showToast(R.string.unsupported_format, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        picker.mListener.dismissProgressDialog();
    }
}
