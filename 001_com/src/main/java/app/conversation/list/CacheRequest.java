package app.conversation.list;

import java.util.ArrayList;
import java.util.List;

import com.garvivan.rcs.data.FileTransferMessage;

/**
 * One message as the card views and the SMS card engine see it: its content uri and its parts.
 * The card engine reads the structured data that the classifier stored with the first part.
 */
public class CacheRequest {
    /** The message's content uri (telephony or RCS). */
    public String uri;
    /** The message's parts; the first one carries the parsed card data. */
    public final List<MessagePart> items = new ArrayList<>();

    /** The structured-message JSON stored with the first part, or "" when there is none. */
    public Object getPayload() {
        // Only the first part is read; card data on later parts is ignored.
        String data = items.isEmpty() ? null : items.get(0).mParsedData;
        return data == null ? "" : data;
    }

    /** An RCS file transfer (as opposed to an RCS chat message): its uri is a file-transfer row. */
    public boolean isFileTransfer() {
        // This is a prefix match, so any uri under the file-transfer uri counts, including one
        // ending in a row id.
        return uri != null && uri.startsWith(FileTransferMessage.FILE_TRANSFER_MESSAGE_URI.toString());
    }

    /** Whether an item shows its sender's (or its SIM's) name. */
    public enum ShowMode { Always, Never }

    // Columns of a conversation's message rows (MessagingContentProvider, one row per part).
    public static final int MESSAGE_ID_INDEX = 0;
    /** The column of a row's key (its message id), which a bound row view is tagged with. */
    public static final int KEY_COLUMN = MESSAGE_ID_INDEX;
    /**
     * These are fixed positions in the row, so they must follow the provider's column order.
     */
    public static final int CONTENT_TYPE_INDEX = 15;
    public static final int PARSED_SOURCE_INDEX = 18;
    /** The column of the SMS parser's card (its entity's JSON) that a row's part carries. */
    public static final int PARSED_DATA_INDEX = 19;
    public static final int PART_COUNT_INDEX = 24;

    public String messageId;
    /** The row's key, read from KEY_COLUMN. */
    public String key;
    public String conversationId;
    public String participantId;
    /** The self participant (SIM) that sent or received the message. */
    public String simId;
    /**
     * The value is -1 until a row with a SIM slot is bound; isSimEnabled reads it.
     */
    public int slotIndex = -1;
    public int protocol;
    public int status;
    public int rawStatus;
    public boolean deliveryState;
    public boolean suppressed;
    public long sentTimestamp;
    public long receivedTimestamp;
    public long fileSize;
    /** When an MMS left for download expires (ms). */
    public long mmsExpiry;
    public String subject;
    public String displayName;
    public String phone;
    public String lookupKey;
    public String contactExtra;
    public long contactType;
    public String senderPhotoUri;
    public ShowMode nameDisplay = ShowMode.Never;
    public ShowMode simNameDisplay = ShowMode.Never;
    /** Set by the OTP archive row: the message shows in the archive, with its code, sender and text. */
    public boolean archived;
    public String otpCode;
    public String senderAddress;
    public String messageBody;

    /** The column that holds a row's body text. */
    public static int getBodyIndex() {
        // The body is read by fixed position, like the *_INDEX columns.
        return 13;
    }

    /** Reads the message (and its part) at the cursor's row. */
    public void bind(android.database.Cursor cursor) {
        messageId = cursor.getString(MESSAGE_ID_INDEX);
        // This is the same column as messageId, because KEY_COLUMN equals MESSAGE_ID_INDEX.
        key = cursor.getString(KEY_COLUMN);
        conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversation_id"));
        participantId = cursor.getString(cursor.getColumnIndexOrThrow("participant_id"));
        simId = cursor.getString(cursor.getColumnIndexOrThrow("self_id"));
        int slotColumn = cursor.getColumnIndexOrThrow("self_sim_slot_id");
        slotIndex = cursor.isNull(slotColumn) ? -1 : cursor.getInt(slotColumn);
        protocol = cursor.getInt(cursor.getColumnIndexOrThrow("message_protocol"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("message_status"));
        rawStatus = cursor.getInt(cursor.getColumnIndexOrThrow("raw_status"));
        // Only the delivered outgoing status sets this.
        deliveryState = status == app.conversation.list.DraftData.STATUS_OUTGOING_DELIVERED;
        sentTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("sent_timestamp"));
        receivedTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("received_timestamp"));
        fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
        mmsExpiry = cursor.getLong(cursor.getColumnIndexOrThrow("mms_expiry"));
        uri = cursor.getString(cursor.getColumnIndexOrThrow("sms_message_uri"));
        subject = cursor.getString(cursor.getColumnIndexOrThrow("mms_subject"));
        displayName = cursor.getString(cursor.getColumnIndexOrThrow("sender_full_name"));
        phone = cursor.getString(cursor.getColumnIndexOrThrow("sender_display_destination"));
        lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("sender_lookup_key"));
        // contactExtra always mirrors lookupKey.
        contactExtra = lookupKey;
        contactType = cursor.getLong(cursor.getColumnIndexOrThrow("sender_contact_id"));
        senderPhotoUri = cursor.getString(cursor.getColumnIndexOrThrow("sender_profile_photo_uri"));
        // These are reset first, so a reused request keeps nothing from the row bound before.
        items.clear();
        extras = null;
        trainStation = null;
        // A row with no part leaves items empty and extras null.
        if (cursor.isNull(cursor.getColumnIndexOrThrow("part_id"))) {
            return;
        }
        if (cursor.getInt(PART_COUNT_INDEX) > 1) {
            // The row joins the texts of the message's parts; its parts are read one by one.
            try (android.database.Cursor parts = app.messaging.model.SessionStore.current(
                    app.bugle.AppContext.getContext()).open().query("parts", null, "message_id = ?",
                    new String[] {messageId}, null, null, "_id")) {
                // Parts come in _id order, so items.get(0), which getParams and getPayload read,
                // is the lowest id.
                while (parts.moveToNext()) {
                    addItem(MessagePart.fromCursor(parts));
                }
            }
        } else {
            // A single-part row carries its part's columns itself, so no query is needed.
            addItem(readPart(cursor));
        }
        // An empty object is stored as null, so a null extras means no card data, whether it was
        // absent or unreadable.
        extras = getParams();
        if (extras.length() == 0) {
            extras = null;
        }
    }

    /** The one part of a row of a message of one part. */
    private MessagePart readPart(android.database.Cursor cursor) {
        MessagePart part = new MessagePart();
        part.partId = cursor.getString(cursor.getColumnIndexOrThrow("part_id"));
        part.messageId = messageId;
        part.conversationId = conversationId;
        // content starts as the same text as the body.
        part.text = cursor.getString(getBodyIndex());
        part.content = part.text;
        String partUri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        part.uri = partUri == null ? null : android.net.Uri.parse(partUri);
        part.contentType = cursor.getString(CONTENT_TYPE_INDEX);
        part.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
        part.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
        part.parsedSource = cursor.getInt(PARSED_SOURCE_INDEX);
        part.mParsedData = cursor.getString(cursor.getColumnIndexOrThrow("parsed_data"));
        // Every part takes the size of the whole message.
        part.size = fileSize;
        part.duration = cursor.getString(cursor.getColumnIndexOrThrow("audio_time"));
        part.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
        part.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
        part.locationName = cursor.getString(cursor.getColumnIndexOrThrow("location_name"));
        part.locationAddress = cursor.getString(cursor.getColumnIndexOrThrow("location_address"));
        return part;
    }

    /** Adds a part of the bound message; a network (Hey) message part carries its message. */
    private void addItem(MessagePart part) {
        // Every part gets the message's received time, with its part id as its cache key.
        part.timestamp = receivedTimestamp;
        part.cacheKey = part.partId;
        // Network parts without text get no Hey message.
        if (app.file.StringUtils.isNmsContent(part.contentType) && part.text != null) {
            part.message = app.nms.NmsHelper.parseHeyMessage(part.text);
        }
        items.add(part);
    }

    /** The card data the SMS parser stored with the first part (stations, chosen station); null: none. */
    public org.json.JSONObject extras;
    /** The station the user picked as arrival (set by prepare); null when none was picked. */
    public com.calrorix.android.data.TrainStationData trainStation;

    /** A copy of the first part's parsed card data (empty when there is none). */
    public org.json.JSONObject getParams() {
        String data = items.isEmpty() ? null : items.get(0).mParsedData;
        try {
            // Each call builds a new object, so changing it leaves the stored data alone.
            // Malformed JSON reads as empty.
            return data == null ? new org.json.JSONObject() : new org.json.JSONObject(data);
        } catch (org.json.JSONException e) {
            return new org.json.JSONObject();
        }
    }

    /** The stations of the train's route ("terminalList" of the card data), in order. */
    public List<com.calrorix.android.data.TrainStationData> getStations() {
        List<com.calrorix.android.data.TrainStationData> stations = new ArrayList<>();
        org.json.JSONArray list = extras == null ? null : extras.optJSONArray("terminalList");
        // Entries that are not objects are skipped, so the list can be shorter than terminalList.
        for (int i = 0; list != null && i < list.length(); i++) {
            org.json.JSONObject item = list.optJSONObject(i);
            if (item != null) {
                stations.add(toStation(item));
            }
        }
        return stations;
    }

    /** Reads the arrival station the user picked ("selectedStation") into trainStation. */
    public void prepare() {
        org.json.JSONObject selected = extras == null ? null : extras.optJSONObject("selectedStation");
        // Call this after bind; trainStation is null whenever extras is.
        trainStation = selected == null ? null : toStation(selected);
    }

    private static com.calrorix.android.data.TrainStationData toStation(org.json.JSONObject item) {
        com.calrorix.android.data.TrainStationData station = new com.calrorix.android.data.TrainStationData();
        // Missing keys give null, not an empty string.
        station.trainNo = item.optString("trainNo", null);
        station.stationName = item.optString("stationName", null);
        station.stationNo = item.optString("stationNo", null);
        station.arrivalTime = item.optString("arrivalTime", null);
        station.stayTime = item.optString("stayTime", null);
        station.departureTime = item.optString("departureTime", null);
        return station;
    }

    public boolean isIncoming() {
        return app.conversation.list.DraftData.isIncomingStatus(status);
    }

    /** An outgoing message still on its way (sending, or waiting to be sent again). */
    public boolean isPending() {
        // This relies on the outgoing statuses from sending up to, but not including, failed
        // forming one range.
        return !isIncoming() && status >= app.conversation.list.DraftData.STATUS_OUTGOING_SENDING
                && status < app.conversation.list.DraftData.STATUS_OUTGOING_FAILED;
    }

    /** The user opened this message's card with its tag (ActionHelper). */
    public boolean isExpanded() {
        return app.library.sms.card.action.ActionHelper.isExpanded(key);
    }

    /** The country the sender's number is read in. */
    public String getRegion() {
        return app.file.AddressBook.getInstance().getCountryIso();
    }

    public android.net.Uri getUri() {
        return uri == null ? null : android.net.Uri.parse(uri);
    }

    public boolean isOutgoing() {
        return !isIncoming();
    }

    /** Sending failed, or (incoming) the download failed. */
    public boolean isFailed() {
        // The file-transfer state is compared with 100 added, as statuses at or above 100 store
        // it.
        return status == app.conversation.list.DraftData.STATUS_OUTGOING_FAILED || status == 106
                || status == com.garvivan.services.rcs.filetransfer.FileTransfer.State.FAILED.toInt() + 100;
    }

    /** An incoming message whose content is being downloaded. */
    public boolean isDownloading() {
        return status >= 102 && status <= 105;
    }

    /** An incoming message that can no longer be downloaded. */
    public boolean isExpired() {
        return status == 107;
    }

    /** An incoming message that has fully arrived. */
    public boolean isDelivered() {
        return status == app.conversation.list.DraftData.STATUS_INCOMING_COMPLETE;
    }

    /** The card that the SMS parser stored with the text part (parseSmsEntity reads it; null: none). */
    public com.calrorix.android.data.SmsEntity smsEntity;

    /** Reads the parser's card from the parsed data of the bound message's text part. */
    public void parseSmsEntity() {
        smsEntity = com.calrorix.android.data.SmsEntity.fromJSON(getMessageText());
    }

    /** An RCS transfer under way (queued, offered, starting or moving data); it can be cancelled. */
    public boolean isInProgress() {
        // Statuses at or above 100 hold an RCS state plus 100. Example: 103 reads as state 3, and
        // 3 reads as 3.
        int state = status >= 100 ? status - 100 : status;
        // Only states from 0 up to STARTED count, and never a status TotalUtils calls
        // undownloaded.
        return state >= 0 && state <= com.garvivan.services.rcs.filetransfer.FileTransfer.State.STARTED.toInt()
                && !com.garvivan.rcs.utils.TotalUtils.isUnDownloadStatus(status);
    }

    /** An RCS transfer that stopped before it ended (paused, aborted, failed or cancelled); it can be resumed. */
    public boolean isPaused() {
        int state = status >= 100 ? status - 100 : status;
        return state == com.garvivan.services.rcs.filetransfer.FileTransfer.State.PAUSED.toInt()
                || state == com.garvivan.services.rcs.filetransfer.FileTransfer.State.ABORTED.toInt()
                || state == com.garvivan.services.rcs.filetransfer.FileTransfer.State.FAILED.toInt() || state == 14;
    }

    /** An incoming RCS file that has not fully arrived yet (offered, moving, stopped or failed). */
    public boolean isDownloadable() {
        // Only incoming RCS file messages that are neither complete nor counted as downloaded
        // qualify.
        return isIncoming() && com.garvivan.rcs.utils.TotalUtils.isRcsFileMessage(uri)
                && !isDelivered() && !com.garvivan.rcs.utils.TotalUtils.isDownloadedStatus(this);
    }

    /** An RCS transfer that was aborted or rejected. */
    public boolean isCancelled() {
        int state = status >= 100 ? status - 100 : status;
        return state == com.garvivan.services.rcs.filetransfer.FileTransfer.State.ABORTED.toInt()
                || state == com.garvivan.services.rcs.filetransfer.FileTransfer.State.REJECTED.toInt();
    }

    public boolean isMms() {
        return protocol == app.conversation.list.DraftData.PROTOCOL_MMS;
    }

    /** A message of the RCS store (chat message or file transfer). */
    public boolean isRcsMessage() {
        return com.garvivan.rcs.utils.TotalUtils.isRcsMessageUri(uri);
    }

    /** A Hey (NMS) message: its attachments are fetched only when the user asks for them. */
    public boolean isDeferred() {
        return protocol == app.conversation.list.DraftData.PROTOCOL_NMS;
    }

    /** Made by the system rather than sent by a person: it has no sender address. */
    public boolean isAutoGenerated() {
        return isIncoming() && android.text.TextUtils.isEmpty(phone);
    }

    /** Whether the message has any text to show. */
    public boolean isTextOnly() {
        // True for any message with text, whether or not it also has attachments.
        return !android.text.TextUtils.isEmpty(getText());
    }

    /** Whether the message has any attachment to show. */
    public boolean isDisplayed() {
        for (MessagePart part : items) {
            // Any part that is not text counts.
            if (!part.isText()) {
                return true;
            }
        }
        return false;
    }

    /** An incoming message can be selected once it has fully arrived. */
    public boolean isSelectable() {
        // Outgoing messages are always selectable.
        return !isIncoming() || status == app.conversation.list.DraftData.STATUS_INCOMING_COMPLETE;
    }

    /** The SIM the message went through is known. */
    public boolean isSimEnabled() {
        return slotIndex >= 0;
    }

    /** The text of the message's text parts, one per line. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (MessagePart part : items) {
            if (part.isText() && !android.text.TextUtils.isEmpty(part.text)) {
                // A newline goes only between texts, and empty parts add nothing. Example: parts
                // "a", "", "b" give "a\nb".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part.text);
            }
        }
        return text.toString();
    }

    /** The structured message that the classifier stored with the text part (its JSON); "" when none. */
    public String getMessageText() {
        for (MessagePart part : items) {
            // The first text part with parsed data wins; this can differ from getParams, which
            // reads only items.get(0).
            if (part.isText() && !android.text.TextUtils.isEmpty(part.mParsedData)) {
                return part.mParsedData;
            }
        }
        return "";
    }

    public String getSenderName() {
        // Falls back to the number when the name is empty; the result is null when both are
        // missing.
        return android.text.TextUtils.isEmpty(displayName) ? phone : displayName;
    }

    public android.net.Uri getSenderUri() {
        return senderPhotoUri == null ? null : android.net.Uri.parse(senderPhotoUri);
    }

    /** Whether the row is a Hey (network) message. */
    public boolean isHeyMessage() {
        for (MessagePart part : items) {
            if (part.isHeyMessage()) {
                return true;
            }
        }
        return false;
    }

    /** The Hey message carried by the message's network part; null for other messages. */
    public com.ixlalor.nms.service.entity.hey.HeyMessage getMessage() {
        for (MessagePart part : items) {
            if (part.message != null) {
                return part.message;
            }
        }
        return null;
    }

    /** Whether the row carries a Hey message. */
    public boolean hasMessage() {
        return getMessage() != null;
    }

    /** A Hey voice message: it carries its length (in seconds) and its sign. */
    public boolean isAudio() {
        // Only the Hey type "voice" counts.
        return hasMessage() && "voice".equals(getMessage().type);
    }

    /** The time line shown under the message. */
    public String getErrorText() {
        // The text is relative to now, so it changes as time passes.
        return android.text.format.DateUtils.getRelativeTimeSpanString(receivedTimestamp).toString();
    }

    public long getTimestamp() {
        return receivedTimestamp;
    }

    public int getRawStatus() {
        return rawStatus;
    }

    /**
     * A new list is returned; items is not changed.
     */
    public List<MessagePart> filter(com.google.common.base.Predicate<MessagePart> predicate) {
        List<MessagePart> parts = new ArrayList<>();
        for (MessagePart part : items) {
            if (predicate.apply(part)) {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * The items of a list of quoted strings ("a"|"b", a doubled quote standing for one); a string
     * that does not start with a quote is one item.
     */
    public static String[] splitQuotedString(String list) {
        // A null list gives a one-item array that holds null.
        if (list == null || !list.startsWith("\"")) {
            return new String[] {list};
        }
        List<String> out = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '"') {
                // Inside quotes, a doubled quote becomes one quote. Example: "a|b"|"c""d" gives
                // {a|b, c"d}.
                if (quoted && i + 1 < list.length() && list.charAt(i + 1) == '"') {
                    item.append(c);
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (c == '|' && !quoted) {
                out.add(item.toString());
                item.setLength(0);
            } else {
                item.append(c);
            }
        }
        // The last item is always added, so a trailing | gives an empty last item.
        out.add(item.toString());
        return out.toArray(new String[0]);
    }

    /** The kind of a row, for choosing its view. */
    public static class MessageTypes {
        /** Card type found in a message's body, by message id (0: none). */
        public static final java.util.Map<Long, Integer> cache = new java.util.HashMap<>();

        /** The media type of the Hey message in the row's network part. */
        public static int classOf(android.database.Cursor cursor) {
            // The parts' content types and bodies are joined with | in the same order and paired
            // by index; extra entries on either side are ignored.
            String[] types = cursor.getString(CONTENT_TYPE_INDEX).split("\\|");
            String[] texts = splitQuotedString(cursor.getString(getBodyIndex()));
            for (int i = 0; i < types.length && i < texts.length; i++) {
                if (app.file.StringUtils.isNms(types[i])) {
                    com.ixlalor.nms.service.entity.hey.HeyMessage message =
                            app.nms.NmsHelper.parseHeyMessage(texts[i]);
                    // The first network part decides; the result is 0 when there is none or
                    // parseHeyMessage gives null.
                    return message == null ? 0 : message.getMediaType();
                }
            }
            return 0;
        }

        /** The SMS type that the classifier stored with the row's part. */
        public static int smsTypeOf(android.database.Cursor cursor) {
            // Read by fixed position, the same column as readPart's parsedSource.
            return cursor.getInt(PARSED_SOURCE_INDEX);
        }
    }
}
