/*
 * Handles the positive button of the resize prompt. It saves whether to ask again, then tries
 * compression through AttachPresenter.compressIfNeeded and sends the original payload through the
 * presenter's listener only if compression did not start.
 */
package app.attach.picker;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.CheckedTextView;

import app.conversation.list.MediaPayload;
import app.file.PreferenceStore;

/**
 * Attempts to shrink the media before sending it.
 */
public class ResizeConfirmListener implements DialogInterface.OnClickListener {
    public final Uri uri;
    public final CheckedTextView checkBox;
    public final String mimeType;
    public final VideoAttachTask owner;
    public final String prefKey;

    public ResizeConfirmListener(final VideoAttachTask owner,
                                 final String prefKey,
                                 final CheckedTextView checkBox,
                                 final String mimeType,
                                 final Uri uri) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.checkBox = checkBox;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The inverse of the never-ask-again box is stored, so a checked box saves false and the
        // prompt's preference check, which defaults to true, skips the dialog next time.
        PreferenceStore.getInstance().putBoolean(prefKey, !checkBox.isChecked());
        if (AttachPresenter.compressIfNeeded(owner.owner, mimeType, uri)) {
            return;
        }

        final MediaPayload attachableMedia = MediaPayload.create(mimeType, uri);
        owner.owner.mListener.sendAttachment(attachableMedia);
    }
}
