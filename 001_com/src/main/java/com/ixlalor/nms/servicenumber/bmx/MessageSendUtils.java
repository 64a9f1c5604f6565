/*
 * Builds BMXMessage objects for text and for voice, file, image and video attachments. Each
 * attachment method wraps the media URL and its metadata in the matching attachment type and hands
 * it to BMXMessage.createMessage, passing the receiver id both as the receiver and as the
 * following argument. The built message is returned to the caller. Text messages can also carry
 * string extras, stored on the message as a JSON extension.
 */
package com.ixlalor.nms.servicenumber.bmx;

import android.util.Log;

import im.floo.floolib.BMXFileAttachment;
import im.floo.floolib.BMXImageAttachment;
import im.floo.floolib.BMXMessage;
import im.floo.floolib.BMXMessageAttachment;
import im.floo.floolib.BMXVideoAttachment;
import im.floo.floolib.BMXVoiceAttachment;

import java.util.Map;

import org.json.JSONObject;

public final class MessageSendUtils {

    public static final String TAG = "MessageSendUtils";

    public BMXMessage sendAudioMessage(BMXMessage.MessageType type,
                                       long from,
                                       long to,
                                       String mediaUrl,
                                       int duration) {
        // The URL and duration pass unchanged into the voice attachment.
        BMXVoiceAttachment bmxAttachment = new BMXVoiceAttachment(mediaUrl, duration);
        return BMXMessage.createMessage(from, to, type, to, bmxAttachment);
    }

    public BMXMessage sendFileMessage(BMXMessage.MessageType type,
                                      long from,
                                      long to,
                                      String mediaUrl,
                                      String displayName) {
        BMXFileAttachment bmxAttachment = new BMXFileAttachment(mediaUrl, displayName);
        return BMXMessage.createMessage(from, to, type, to, bmxAttachment);
    }

    public BMXMessage sendImageMessage(BMXMessage.MessageType type,
                                       long from,
                                       long to,
                                       String mediaUrl,
                                       int width,
                                       int height) {
        // Width and height go into a Size object that the image attachment carries.
        BMXMessageAttachment.Size size = new BMXMessageAttachment.Size(width, height);
        BMXImageAttachment bmxAttachment = new BMXImageAttachment(mediaUrl, size);
        return BMXMessage.createMessage(from, to, type, to, bmxAttachment);
    }

    public BMXMessage sendTextMessage(BMXMessage.MessageType type, long from, long to, String content) {
        // Delegates with null extra and nickName, so no extension is set and the log shows a null
        // sender name.
        return sendTextMessage(type, from, to, content, null, null);
    }

    public BMXMessage sendVideoMessage(BMXMessage.MessageType type,
                                       long from,
                                       long to,
                                       String mediaUrl,
                                       int duration) {
        // The video attachment always gets the fixed Size(1, 2), whatever the media's dimensions;
        // only URL and duration come from the caller.
        BMXMessageAttachment.Size size = new BMXMessageAttachment.Size(1, 2);
        BMXVideoAttachment bmxAttachment = new BMXVideoAttachment(mediaUrl, duration, size);
        return BMXMessage.createMessage(from, to, type, to, bmxAttachment);
    }

    public BMXMessage sendTextMessage(BMXMessage.MessageType type,
                                      long from,
                                      long to,
                                      String content,
                                      Map<String, String> extra,
                                      String nickName) {
        // The log line lists from, to and nickName, then to again and the content.
        StringBuilder sb = new StringBuilder("sendTextMessage() from : ").append(from).append(", to : ");
        StringBuilder sb2 = sb.append(to).append(" , senderName :").append(nickName);
        String msg = sb2.append("; ")
                .append(to)
                .append(", content :")
                .append(content)
                .toString();
        Log.i("Messaging." + TAG, msg);
        // The extra map becomes the message extension as a JSON object; nickName is only logged,
        // as the message has no sender-name field.
        BMXMessage message = BMXMessage.createMessage(from, to, type, to, content);
        // Null and empty maps both leave the extension unset; a map with key "k" and value "v" is
        // stored as the JSON text {"k":"v"}.
        if (extra != null && !extra.isEmpty()) {
            message.setExtension(new JSONObject(extra).toString());
        }
        return message;
    }

}
