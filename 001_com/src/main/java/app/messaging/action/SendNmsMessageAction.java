/*
 * Sends one queued chat message in the background through one of two network engines and then
 * records the outcome. doBackgroundWork reads the "message" draft and the "networkRecipient"
 * conversation from actionParameters. It picks the Mont engine or the Hey engine from the part
 * type and returns that engine's result Bundle. processBackgroundResponse reads that Bundle's
 * "extra_result_code" and "extra_source". It then updates the message status or queues an SMS
 * fallback. processBackgroundFailure marks the message and reschedules pending sends. The action
 * is Parcelable and cannot be started directly, so all state must travel in actionParameters.
 */
package app.messaging.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.file.MainHandler;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.nms.NmsHelper;
import app.tracking.TrackingKey;
import app.nms.hey.HeyUtil;

import com.ixlalor.nms.NmsFileProvider;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.service.entity.mont.MontMessage;
import com.ixlalor.nms.servicenumber.model.SendExtra;

import java.io.File;
import java.io.OutputStream;

import app.log.Logger;

public class SendNmsMessageAction extends BaseAction implements Parcelable {

    /**
     * Rebuilds actions through the Parcel constructor, which only calls the BaseAction
     * constructor, so anything the send needs must live in actionParameters to survive parceling.
     */
    public static final Creator<SendNmsMessageAction> CREATOR = new Creator<SendNmsMessageAction>() {
        @Override
        public SendNmsMessageAction createFromParcel(Parcel in) {
            return new SendNmsMessageAction(in);
        }

        @Override
        public SendNmsMessageAction[] newArray(int size) {
            return new SendNmsMessageAction[size];
        }
    };

    /**
     * Static switch shared by every instance. When true, the Hey path skips the engine and
     * fabricates result code -2 with source 200. processBackgroundResponse never falls back to SMS
     * for -2, so those messages go straight to status 2.
     */
    public static boolean failFast = false;

    public SendNmsMessageAction() {
    }

    /**
     * Returns worker 5 in every case, but still reads "message", so a missing draft throws here.
     */
    @Override
    public int getBackgroundWorker() {
        DraftData message = actionParameters.getParcelable("message");
        // The same worker is used whether or not there is an attachment
        if (message.getAttachment() != null) {
        }
        return 5;
    }

    /**
     * Exactly one branch runs per call, and any part that is neither Mont nor Hey throws. The
     * returned Bundle is what processBackgroundResponse later inspects.
     */
    @Override
    public Bundle doBackgroundWork() {
        DraftData message = actionParameters.getParcelable("message");
        Conversation conversation = actionParameters.getParcelable("networkRecipient");

        MessagePart part = message.getPart();
        Bundle result = null;
        final String uid = conversation.getUserId();
        // Parses the payload from the part content and sends it with the draft text, using the
        // last path segment of the message Uri as the final argument.
        if (part.isMontMessage()) {
            MontMessage montMessage = NmsHelper.parseMontMessage(message.getPart().content);
            result = ((AppContext) AppHolder.instance).nmsManager.getMnEngine().sendMessage(uid, message.getText(), montMessage.getPayload(), message.getUri().getLastPathSegment());
        } else if (part.isHeyMessage()) {
            final Context context = ((AppContext) AppHolder.instance).context;
            HeyMessage heyMessage = NmsHelper.parseHeyMessage(message.getPart().content);
            String toUserId = conversation.getUserId();
            MessagePart attachment = message.getAttachment();
            String text = null;
            Uri filePath = null;
            // Defaults used by the text case. Latitude and longitude stay at Double.MIN_VALUE for
            // every type except location.
            int type = 0;
            int length = 0;
            double latitude = Double.MIN_VALUE;
            double longitude = Double.MIN_VALUE;
            String address = null;
            String label = null;
            File nmsUriFile = null;
            if (attachment == null) {
                // A text-only send requires the parsed Hey message type to be "text"; checkState
                // throws on any other type.
                Preconditions.checkState("text".equals(heyMessage.getMessageType()));
                text = heyMessage.getTextMessage().getContent();
                type = 0;
            } else {
                MessagePart uploadPart = message.getAttachment();
                filePath = uploadPart.uri;
                Uri nmsUri = null;
                // Each media kind gets a numeric type (image 1, audio 2, video 3, vcard 4,
                // location 5). Media is copied into provider storage with a fixed extension before
                // sending.
                if (uploadPart.isImage()) {
                    type = 1;
                    nmsUri = NmsFileProvider.copyToNmsUri(context, filePath, "jpg");
                } else if (uploadPart.isAudio()) {
                    type = 2;
                    nmsUri = NmsFileProvider.copyToNmsUri(context, filePath, "amr");
                    // The duration comes from the parsed Hey message, not from the audio file
                    // itself.
                    length = heyMessage.getAudioMessage().getDuration();
                } else if (uploadPart.isVideo()) {
                    type = 3;
                    nmsUri = NmsFileProvider.copyToNmsUri(context, filePath, "mp4");
                    length = heyMessage.getVideoMessage().getDuration();
                } else if (uploadPart.isVcard()) {
                    type = 4;
                    nmsUri = NmsFileProvider.copyToNmsUri(context, filePath, "vcf");
                } else if (uploadPart.isLocation()) {
                    // No copy is made for a location, so nmsUri stays null and filePath changes
                    // only if the XML file below is written.
                    type = 5;
                    latitude = uploadPart.latitude;
                    longitude = uploadPart.longitude;
                    address = uploadPart.locationAddress;
                    label = uploadPart.locationName;
                    // Location is sent as an RCS geolocation XML document written to a temporary file
                    StringBuffer sb = new StringBuffer();
                    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                    sb.append("\r\n");
                    sb.append("<rcsenvelope xmlns=\"urn:gsma:params:xml:ns:rcs:rcs:geolocation\" ");
                    sb.append("xmlns:rpid=\"urn:ietf:params:xml:ns:pidf:rpid\" ");
                    sb.append("xmlns:gp=\"urn:ietf:params:xml:ns:pidf:geopriv10\" ");
                    sb.append("xmlns:gs=\"http://www.opengis.net/pidflo/1.0\" ");
                    sb.append("xmlns:gml=\"http://www.opengis.net/gml\" ");
                    sb.append("entity=\"");
                    sb.append(" ");
                    sb.append("\">");
                    sb.append("\r\n");
                    sb.append("<rcspushlocation id=\"dpecb\" label=\"");
                    // htmlEncode escapes quotes, ampersands and angle brackets, so a place name
                    // cannot break the attribute.
                    sb.append(label == null ? null : TextUtils.htmlEncode(label));
                    sb.append("\">");
                    sb.append("\r\n");
                    sb.append("<gp:geopriv>");
                    sb.append("\r\n");
                    sb.append("<gp:location-info>");
                    sb.append("\r\n");
                    sb.append("<gs:Circle srsName=\"urn:ogc:def:crs:EPSG::4326\">");
                    sb.append("\r\n");
                    sb.append("<gs:radius uom=\"urn:ogc:def:uom:EPSG::9001\">");
                    sb.append("490.000000");
                    sb.append("</gs:radius>");
                    sb.append("\r\n");
                    sb.append("<gml:pos>");
                    sb.append(latitude);
                    sb.append(" ");
                    sb.append(longitude);
                    sb.append("</gml:pos>");
                    sb.append("\r\n");
                    sb.append("</gs:Circle>");
                    sb.append("\r\n");
                    sb.append("</gp:location-info>");
                    sb.append("\r\n");
                    sb.append("<gp:usage-rules>");
                    sb.append("\r\n");
                    // The retention expiry is ten minutes ahead: 10 * 60 * 1000 = 600000 ms added
                    // to the current time.
                    sb.append("<gp:retention-expiry>" + HeyUtil.formatUtcTimestamp(System.currentTimeMillis() + 10 * 60 * 1000));
                    sb.append("</gp:retention-expiry>");
                    sb.append("\r\n");
                    sb.append("</gp:usage-rules>");
                    sb.append("\r\n");
                    sb.append("</gp:geopriv>");
                    sb.append("\r\n");
                    sb.append("<timestamp>");
                    sb.append(HeyUtil.formatUtcTimestamp(System.currentTimeMillis()));
                    sb.append("</timestamp>");
                    sb.append("\r\n");
                    sb.append("</rcspushlocation>");
                    sb.append("\r\n");
                    sb.append("</rcsenvelope>");
                    sb.append("\r\n");
                    String path = null;
                    OutputStream out = null;
                    // Any write error is logged and swallowed, leaving path null, so filePath
                    // keeps the original attachment Uri.
                    try {
                        Uri uri = NmsFileProvider.createTempUri("hey");
                        out = ((AppContext) AppHolder.instance).context.getContentResolver().openOutputStream(uri);
                        out.write(sb.toString().getBytes());
                        path = NmsFileProvider.getFileForUri(uri).getAbsolutePath();
                    } catch (Exception e) {
                        Logger.error("HeyUtil", "Failed to send Person-->", e);
                    } finally {
                        // Runs whether or not the write succeeded, so the stream is closed on both
                        // paths.
                        HeyUtil.closeQuietly(out);
                    }
                    if (!android.text.TextUtils.isEmpty(path)) {
                        filePath = Uri.parse(path);
                    }
                }
                // For copied media, the engine receives the copy's absolute path wrapped as a Uri
                // instead of the attachment's own Uri.
                if (nmsUri != null) {
                    nmsUriFile = NmsFileProvider.getFileForUri(nmsUri);
                    filePath = Uri.parse(nmsUriFile.getAbsolutePath());
                }
            }
            // Bundles the file, type, location fields and duration, with a fixed scene and send
            // method, plus the conversation's destination and menuId.
            SendExtra sendExtra = new SendExtra("replyMsg", filePath, type, SendExtra.Scene.CLICK_IN_COMPOSE_VIEW.toInt(), SendExtra.SendMethod.TEDDY_BMX.toInt(), conversation.getDestination(), conversation.menuId, latitude, longitude, address, label, length);
            if (failFast) {
                result = new Bundle();
                result.putInt("extra_result_code", -2);
                result.putInt("extra_source", 200);
                MainHandler.handler.post(() -> ToastUtils.showToast("Fast failing"));
            } else {
                // The draft timestamp, as a decimal string, is passed as the final argument.
                result = ((AppContext) AppHolder.instance).nmsManager.getHtEngine().sendMessage(toUserId, text, sendExtra, String.valueOf(message.timestamp));
            }
            // The provider copy is deleted after the send whatever the result; a failed delete
            // throws through checkState.
            if (nmsUriFile != null) {
                Preconditions.checkState(nmsUriFile.delete());
            }
        } else {
            throw new RuntimeException("Stub!");
        }
        return result;
    }

    /**
     * Always fails, so the action only works when queued, where doBackgroundWork runs instead.
     */
    @Override
    public Object executeAction() {
        Preconditions.fail("SendMessageAction must be queued rather than started");
        return null;
    }

    /**
     * Marks the message with status 2 and raw status 1, passing the draft's retryCount and sub id
     * (-1 if absent). It then schedules the pending-messages action so other queued sends
     * continue.
     */
    @Override
    public Object processBackgroundFailure() {

        String messageId = actionParameters.getString("message_id");
        int threadId = ((DraftData) actionParameters.getParcelable("message")).retryCount;
        int subId = actionParameters.getInt("sub_id", -1);
        int sendResultCode = actionParameters.getInt("result_code");
        int sendHttpStatusCode = actionParameters.getInt("http_status_code");

        int rawStatus = 1;

        MessageAction.updateMessageStatus(messageId, null, 2,
                0, threadId, this, subId, rawStatus);

        PendingMessagesAction.schedule(true, this);

        return null;
    }

    @Override
    public Object processBackgroundResponse(Bundle response) {
        // Missing keys default to source 0 and result -1, so a Bundle without a result code takes
        // the non-zero branch.
        int source = response.getInt("extra_source", 0);
        int result = response.getInt("extra_result_code", -1);
        String errorMessage = response.getString("extra_result_msg");
        int subId = actionParameters.getInt("sub_id");
        DraftData draftData = actionParameters.getParcelable("message");
        Uri uri = actionParameters.getParcelable("message_uri");
        Conversation conversation = actionParameters.getParcelable("networkRecipient");

        // A result code of 0 records status 0 and the online tracking event.
        if (result == 0) {
            ReportAction.reportEvent(TrackingKey.TAG_NMS_MESSAFE_SERVICE, TrackingKey.LABEL_MESSAGE_SEND, TrackingKey.VALUE_SEND_NMS_ONLINE);
            MessageAction.updateMessageStatus(draftData.messageId, null, 0,
                    0, draftData.retryCount, this, subId,
                    1);
        } else {
            // Fallback needs three things: auto-SMS enabled for the source, non-empty draft text,
            // and a code other than the failFast value -2. Example: result -1, source 100, text
            // "hi", auto-SMS on, so the message falls back.
            boolean canFallback = NmsHelper.isAutoSmsEnabled(source) && !TextUtils.isEmpty(draftData.getText()) && result != -2;
            if (canFallback) {
                Logger.log(Log.INFO, "Mms", "SendNmsMessageAction: fallback to SMS ");
                String destination;
                // Source 100 takes the number from the Mont message's app info; every other source
                // uses the conversation destination.
                if (source == 100) {
                    destination = NmsHelper.parseMontMessage(draftData.getPart().content).getAppInfo().getNumber();
                } else {
                    destination = conversation.getDestination();
                }
                ReportAction.reportEvent(TrackingKey.TAG_NMS_MESSAFE_SERVICE, TrackingKey.LABEL_MESSAGE_SEND, TrackingKey.VALUE_SEND_NMS_FAILBACK);
                FallbackAction.queueFallback(this, draftData, subId, destination);
                // Returns true after queueing the fallback and leaves the status update to the
                // fallback path; every other exit returns null.
                return true;
            }

            // Without a fallback, the message is marked status 2 with the same online tracking
            // event as a success.
            ReportAction.reportEvent(TrackingKey.TAG_NMS_MESSAFE_SERVICE, TrackingKey.LABEL_MESSAGE_SEND, TrackingKey.VALUE_SEND_NMS_ONLINE);
            MessageAction.updateMessageStatus(draftData.messageId, null, 2,
                    0, draftData.retryCount, this, subId,
                    1);
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public SendNmsMessageAction(Parcel in) {
        super(in);
    }
}
