package com.android.mms.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.audio.NetworkAudioPlaybackManager;
import app.conversation.list.ContactRepository;
import app.conversation.list.MessagePart;
import app.ui.ActivationManager;

import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

/**
 * The compose bar of the conversation screen. Its draft's attachments show in the attachment
 * strip (attachmentView); the screen hosting it gives the media limit and the audio player.
 */
public class ComposeMessageView extends LinearLayout {
    /** What the screen hosting the compose bar provides. */
    public interface Host {
        CompressUtils.MediaLimit getMediaLimit();

        NetworkAudioPlaybackManager getAudioPlaybackManager();
    }

    public Host host;
    /** The draft being composed. */
    public ContactRepository draft;
    public OPAttachmentView attachmentView;

    public ComposeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Host getHost() {
        return host;
    }

    /** Opens a draft picture full screen, growing from where it shows in the strip. */
    public void openImage(Uri uri, Rect bounds) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ActivationManager.getInstance().openPhotoViewer((Activity) context, uri, bounds, null);
        }
    }

    /** A draft attachment's close button was pressed: the attachment leaves the draft. */
    public void handleAttachment(MessagePart part) {
        if (draft == null) {
            return;
        }
        if (!draft.attachments.remove(part)) {
            draft.pendingAttachments.remove(part);
        }
        if (attachmentView != null) {
            attachmentView.updateAttachments(draft);
        }
    }
}
