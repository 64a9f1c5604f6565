package com.android.mms.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.audio.NetworkAudioPlaybackManager;
import app.conversation.list.ContactRepository;
import app.conversation.list.MediaPayload;
import app.conversation.list.MessagePart;
import app.messaging.core.ui.conversation.InputManager;
import app.ui.ActivationManager;

import com.garvivan.rcs.inputstatus.UserTypingController;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

import java.util.Collection;
import java.util.Collections;

/**
 * The compose bar of the conversation screen: the text, the attach and send buttons, and the
 * draft's attachments in the attachment strip (attachmentView). It is the media picker's sink: what
 * the user picks goes into the draft. The screen hosting it gives the media limit and the audio
 * player.
 */
public class ComposeMessageView extends LinearLayout implements InputManager.Sink {
    /** What the screen hosting the compose bar provides. */
    public interface Host {
        CompressUtils.MediaLimit getMediaLimit();

        NetworkAudioPlaybackManager getAudioPlaybackManager();

        /** The conversation being composed in; null before a new one is made. */
        String getConversationId();
    }

    public Host host;
    /** The draft being composed. */
    public ContactRepository draft;
    public OPAttachmentView attachmentView;
    public EditText composeText;
    public ImageButton sendButton;
    public ImageButton attachButton;

    public ComposeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        composeText = findViewById(R.id.compose_message_text);
        sendButton = findViewById(R.id.send_message_button);
        attachButton = findViewById(R.id.attach_media_button);
        attachmentView = findViewById(R.id.attachment_draft_view);
        attachmentView.setComposeMessageView(this);
        // Typing is reported to the conversation's RCS chat (UserTypingController).
        composeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (host != null && host.getConversationId() != null && text.length() > 0) {
                    UserTypingController.getInstance().onUserTyping(host.getConversationId());
                }
            }
        });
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

    /** The draft's attachments were sent: the strip empties. */
    public void clearAttachments() {
        draft.attachments.clear();
        draft.pendingAttachments.clear();
        draft.animated = false;
        attachmentView.updateAttachments(draft);
    }

    // ---- InputManager.Sink: what the media picker hands to the draft ----

    /** While the picker is full screen the compose bar is hidden from accessibility services. */
    @Override
    public void setAccessibility(boolean enabled) {
        setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public void onItemsSelected(Collection<MessagePart> items) {
        for (MessagePart item : items) {
            if (!draft.attachments.contains(item)) {
                draft.attachments.add(item);
            }
        }
        draft.animated = true;
        attachmentView.updateAttachments(draft);
    }

    @Override
    public void onItemUnselected(MessagePart item) {
        draft.animated = true;
        handleAttachment(item);
    }

    /** Text a picker made (a calendar event as text) goes into the compose text. */
    @Override
    public void onTextSelected(String text) {
        composeText.append(text);
    }

    @Override
    public void onPayloadSelected(MediaPayload payload) {
        onItemsSelected(Collections.<MessagePart>singletonList(payload));
    }

    @Override
    public void resumeCompose() {
        composeText.requestFocus();
    }
}
