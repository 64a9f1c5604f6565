package app.ui;

import android.graphics.Rect;

import app.conversation.list.MessagePart;

/** A message item whose attachments report taps and long presses. */
public interface MessageItemProvider {
    /**
     * An attachment of the item was tapped (or long-pressed); imageBounds is where it stands on
     * screen. Returns whether the tap was handled.
     */
    boolean onAttachmentClick(MessagePart attachment, Rect imageBounds, boolean isLongClick);
}
