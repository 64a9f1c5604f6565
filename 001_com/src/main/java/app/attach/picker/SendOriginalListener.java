/*
 * Handles the negative button of the resize prompt: it wraps the MIME type and URI in a payload
 * and passes it to the presenter's listener uncompressed, leaving the ask-again preference as it
 * is.
 */
package app.attach.picker;

import android.content.DialogInterface;
import android.net.Uri;

import app.conversation.list.MediaPayload;

/**
 * Sends the media without shrinking it.
 */
public class SendOriginalListener implements DialogInterface.OnClickListener {
    public final Uri uri;
    public final VideoAttachTask owner;
    public final String mimeType;

    public SendOriginalListener(VideoAttachTask owner, String mimeType, Uri uri) {
        this.owner = owner;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final MediaPayload attachableMedia = MediaPayload.create(mimeType, uri);
        owner.owner.mListener.sendAttachment(attachableMedia);
    }
}
