/*
 * Describes one row of the conversation list and builds the SQL that fills such rows. The static
 * builders produce selections and queries over conversation_list_view, messages and parts,
 * including aggregate rows whose _id is one of SPECIAL_IDS. loadConversation queries the view with
 * the RCS columns appended and passes the cursor to bind. bind copies columns by position into the
 * public fields and derives flags such as isSendFailed, isIncomingUnfinished and hasRichCard. The
 * instance getters answer display questions from those fields, so bind must run first; some
 * getters lazily cache RCS type flags from extraOne, and getSnippetText rewrites snippetText in
 * place.
 */
package app.conversation.list;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.ConversationTypeUtils;
import app.messaging.model.Database;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.StringUtils;
import app.file.UriUtils;
import app.nms.NmsHelper;
import app.autodelete.SmsClassifier;
import app.log.Logger;

import com.android.mms.datamodel.ParticipantRefresh;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.MessageUtils;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsGroupNotify;
import com.garvivan.rcs.utils.ChatbotUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.RcsSpamMessageUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chatbot.message.BotMessage;
import com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel.GeneralPurposeCardCarousel;
import com.garvivan.services.rcs.chatbot.message.richcard.singlecard.GeneralPurposeCard;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    /**
     * Drops any message whose conversation has a view row with style 16 or above. It is used as
     * the global unread filter when classification is supported but not enabled.
     */
    public static final String EXCLUDE_STYLE_16_SELECTION = "( conversation_id NOT IN ( SELECT _id FROM " + getViewName() + " WHERE " + " (style >= 16) " + " ))";
    /**
     * Drops messages of conversations whose view row has style exactly 64, the style that
     * buildMaapListQuery folds into its own row.
     */
    public static final String EXCLUDE_STYLE_64_SELECTION = "( conversation_id NOT IN ( SELECT _id FROM " + getViewName() + " WHERE " + " (style = 64) " + " ))";
    /**
     * Unread messages (read bound through the ? placeholder, status at least 100) in conversations
     * that have a latest message and are marked unread. Callers must supply exactly one selection
     * argument.
     */
    public static final String UNREAD_SELECTION = TextBuilder.finish(TextBuilder.builder("read = ? AND message_status >= 100 AND conversation_id IN (SELECT _id from ", getViewName(), " WHERE ", "message_id", " IS NOT NULL"), " AND ", "read", " = 0", " ) ");
    // Ids of the synthetic entries shown in the conversation list
    public static final long[] SPECIAL_IDS = {Long.MAX_VALUE, 9223372036854775804L, 9223372036854775805L, 9223372036854775806L, 9223372036854775803L, 9223372036854775801L, 9223372036854775802L};
    /**
     * bind reads this projection by position: index 0 is _id and index 32 is parsed_source, which
     * bind stores in type. Reordering entries shifts every bind field after the change.
     */
    public static final String[] CONVERSATION_PROJECTION = {"_id", "name", "icon", "snippet_text", "sort_timestamp", "read", "preview_uri", "preview_content_type", "participant_contact_id", "participant_lookup_key", "participant_normalized_destination", "participant_count", "current_self_id", "notification_enabled", "notification_sound_uri", "notification_vibration", "include_email_addr", "message_status", "show_draft", "draft_preview_uri", "draft_preview_content_type", "draft_snippet_text", "archive_status", "message_id", "subject_text", "draft_subject_text", "raw_status", "snippet_sender_first_name", "snippet_sender_display_destination", "IS_ENTERPRISE", "top", "style", getViewName() + ".parsed_source"};
    /**
     * Holds the same columns as CONVERSATION_PROJECTION but is a separate array object, so
     * changing an element of one does not change the other.
     */
    public static final String[] CONVERSATION_PROJECTION_COPY = {"_id", "name", "icon", "snippet_text", "sort_timestamp", "read", "preview_uri", "preview_content_type", "participant_contact_id", "participant_lookup_key", "participant_normalized_destination", "participant_count", "current_self_id", "notification_enabled", "notification_sound_uri", "notification_vibration", "include_email_addr", "message_status", "show_draft", "draft_preview_uri", "draft_preview_content_type", "draft_snippet_text", "archive_status", "message_id", "subject_text", "draft_subject_text", "raw_status", "snippet_sender_first_name", "snippet_sender_display_destination", "IS_ENTERPRISE", "top", "style", getViewName() + ".parsed_source"};
    /**
     * Keeps the same 33 positions as CONVERSATION_PROJECTION, but aliases new_snippet to
     * snippet_text and m_read to read, so bind can read draft rows unchanged.
     */
    public static final String[] DRAFT_PROJECTION = {"_id", "name", "icon", " new_snippet as snippet_text", "sort_timestamp", " m_read as read", "preview_uri", "preview_content_type", "participant_contact_id", "participant_lookup_key", "participant_normalized_destination", "participant_count", "current_self_id", "notification_enabled", "notification_sound_uri", "notification_vibration", "include_email_addr", "message_status", "show_draft", "draft_preview_uri", "draft_preview_content_type", "draft_snippet_text", "archive_status", "message_id", "subject_text", "draft_subject_text", "raw_status", "snippet_sender_first_name", "snippet_sender_display_destination", "IS_ENTERPRISE", "top", "style", "parsed_source"};
    public boolean archiveStatus;
    public String category;
    public boolean hasRichCard;
    public boolean includeEmailAddr;
    public long participantContactId;
    /**
     * raw_status of the latest message (column 26), copied without interpretation.
     */
    public int rawStatus;
    public String snippetSenderDisplayDestination;
    public String snippetSenderFirstName;
    public int style;
    public String iconUri;
    /**
     * Holds the parsed_source column (index 32), which isClassifiedType tests against a fixed set
     * of values.
     */
    public int type;
    public long sortTimestamp;
    public boolean isEnterprise;
    public int participantCount;
    public boolean showDraft;
    public String draftSnippetText;
    public String snippetText;
    public boolean notificationEnabled;
    public int messageStatus;
    public String previewContentType;
    public boolean top;
    /**
     * Read from column 38. bind and the isRcs* methods look for the substrings "message" and
     * "filetransfer" in it.
     */
    public String extraOne;
    public String conversationId;
    public String subject;
    /**
     * Tri-state cache: null means not yet computed. bind and isRcsMessage/isRcsType fill it from
     * extraOne.
     */
    public Boolean isMessageType = null;
    /**
     * Tri-state cache like isMessageType, filled by bind, isRcsFileTransfer or isRcsType.
     */
    public Boolean isFileTransferType = null;
    public String participantLookupKey;
    public String participantDestination;
    public String notificationSoundUri;
    public Uri draftPreviewUri;
    public Uri previewUri;
    public boolean read;
    public String currentSelfId;
    public String draftSubject;
    public String draftPreviewContentType;
    public boolean notificationVibration;
    public String icon;
    /**
     * Set when column 35 is 0. isHidden is set when it is 1, so any other value leaves both false.
     */
    public boolean isNotArchived;
    /** rcs_read_status 1: read reports go out for this conversation. */
    public boolean isHidden;
    public String name;
    public boolean isSendFailed;
    /**
     * True for a latest message with status strictly between 100 and 130 when no draft is shown.
     */
    public boolean isIncomingUnfinished;
    public boolean isBotStatus;
    public boolean isMuted;
    public long extraLong;
    public long conversationType;

    /** Loads this class, so that its static selections are built. */
    public static void ensureLoaded() {
    }

    /**
     * Because this is a method rather than a field, the static initializers above can call it
     * safely during class initialization.
     */
    public static final String getViewName() {
        return "conversation_list_view";
    }

    /**
     * Returns true only for the special ids other than Long.MAX_VALUE, 9223372036854775801 and
     * 9223372036854775802. For example, "9223372036854775805" gives true and "42" gives false. A
     * non-numeric or null id throws NumberFormatException from Long.valueOf.
     */
    public static boolean isFolderConversationId(String id) {
        long convId = Long.valueOf(id);
        return convId != Long.MAX_VALUE && convId != 9223372036854775801L && convId != 9223372036854775802L && isSpecialId(id);
    }

    /**
     * Linear scan over the seven SPECIAL_IDS values. Like isFolderConversationId, it throws
     * NumberFormatException on text that is not a number.
     */
    public static boolean isSpecialId(String id) {
        long convId = Long.valueOf(id);
        for (long specialId : SPECIAL_IDS) {
            if (convId == specialId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds every style-64 conversation that has a part with parsed_source other than 14 into a
     * single row with _id 9223372036854775804, the id that isMaapList checks. MAX picks the newest
     * sort_timestamp and top is forced to 0. The outer filter drops the row when name is null or
     * sort_timestamp is not positive.
     */
    public static String buildMaapListQuery() {
        return TextBuilder.concat("SELECT * FROM ( ", TextBuilder.finish(TextBuilder.builder("SELECT " + addRcsColumnList("9223372036854775804 as _id , name , icon , snippet_text , MAX(sort_timestamp) as sort_timestamp , read , preview_uri , preview_content_type , participant_contact_id , participant_lookup_key , participant_normalized_destination , participant_count , current_self_id , notification_enabled , notification_sound_uri , notification_vibration , include_email_addr , message_status , show_draft , draft_preview_uri , draft_preview_content_type , draft_snippet_text , archive_status , message_id , subject_text , draft_subject_text , raw_status , snippet_sender_first_name , snippet_sender_display_destination , IS_ENTERPRISE , 0 as top , style , " + getViewName() + ".parsed_source"))
                .append(" FROM ").append("conversation_list_view").append(" WHERE ").append(" (style = 64) "), " AND ", "_id in  (select conversation_id from parts where parsed_source!=14)"), " ) WHERE (", " (name IS NOT NULL AND sort_timestamp > 0 )");
    }

    /**
     * Both branches select the single newest message that has a part with parsed_source 14 and
     * give it _id Long.MAX_VALUE. With the flag enabled, sort_timestamp is the constant
     * Long.MAX_VALUE; otherwise it is the message's received_timestamp.
     */
    public static String buildParsedSourceQuery() {
        if (FeatureFlags.isEnabled()) {
            return buildPartsQuery("9223372036854775807 AS _id , name , parts.parsed_data AS icon , parts.text AS snippet_text , 9223372036854775807 AS sort_timestamp , messages.read AS read ,  NULL AS preview_uri ,  NULL AS preview_content_type , participant_contact_id , participant_lookup_key , participant_normalized_destination , participant_count , current_self_id , notification_enabled , notification_sound_uri , notification_vibration , include_email_addr , messages.message_status AS message_status ,  0 AS show_draft ,  NULL AS draft_preview_uri ,  NULL AS draft_preview_content_type ,  NULL AS draft_snippet_text , archive_status , messages._id AS message_id ,  NULL AS subject_text ,  NULL AS draft_subject_text , messages.raw_status AS raw_status , snippet_sender_first_name , snippet_sender_display_destination , IS_ENTERPRISE ,  0 AS top , style , " + getViewName() + ".parsed_source", "parsed_source = 14");
        }
        return buildPartsQuery("9223372036854775807 AS _id , name , parts.parsed_data AS icon , parts.text AS snippet_text , messages.received_timestamp AS sort_timestamp , messages.read AS read ,  NULL AS preview_uri ,  NULL AS preview_content_type , participant_contact_id , participant_lookup_key , participant_normalized_destination , participant_count , current_self_id , notification_enabled , notification_sound_uri , notification_vibration , include_email_addr , messages.message_status AS message_status ,  0 AS show_draft ,  NULL AS draft_preview_uri ,  NULL AS draft_preview_content_type ,  NULL AS draft_snippet_text , archive_status , messages._id AS message_id ,  NULL AS subject_text ,  NULL AS draft_subject_text , messages.raw_status AS raw_status , snippet_sender_first_name , snippet_sender_display_destination , IS_ENTERPRISE ,  0 AS top , style , " + getViewName() + ".parsed_source", "parsed_source = 14");
    }

    /**
     * Folds all style-127 conversations into one row with _id 9223372036854775803 and adds a
     * constant chatbot_order of 1. ifnull fills a null name with the id and a null
     * MAX(sort_timestamp) with the current time in milliseconds (SQLite seconds times 1000). The
     * outer name and timestamp filter therefore passes even when no row has values.
     */
    public static String buildChatbotListQuery() {
        StringBuilder projection = TextBuilder.builder("SELECT ");
        TextBuilder.append(projection, TotalUtils.concat("9223372036854775803 as _id , ifnull(name,9223372036854775803)name , icon , snippet_text , ifnull(MAX(sort_timestamp),strftime('%s','now')*1000)sort_timestamp , read , preview_uri , preview_content_type , participant_contact_id , participant_lookup_key , participant_normalized_destination , participant_count , current_self_id , notification_enabled , notification_sound_uri , notification_vibration , include_email_addr , message_status , show_draft , draft_preview_uri , draft_preview_content_type , draft_snippet_text , archive_status , message_id , subject_text , draft_subject_text , raw_status , snippet_sender_first_name , snippet_sender_display_destination , IS_ENTERPRISE , 0 as top , style , conversation_list_view.parsed_source", DatabaseHelperUtils.RCS_CONVERSATION_COLUMNS), ", 1 AS ", "chatbot_order", " FROM ");
        TextBuilder.append(projection, "conversation_list_view", " WHERE ", "style = 127", " AND ");

        // Only conversations with at least one part whose parsed_source is not 14 are aggregated,
        // the same restriction the MAAP row uses.
        return TextBuilder.concat("SELECT * FROM ( ", projection.append("_id in  (select conversation_id from parts where parsed_source!=14)").toString(), " ) WHERE (", " (name IS NOT NULL AND sort_timestamp > 0 )");
    }

    /**
     * For positive ids, fills the %s slot of a shared template with a style clause chosen by the
     * aggregate id. Any other positive id, such as an ordinary conversation, gets style 16.
     * Non-positive ids get a list-wide selection instead. Every result contains one ? for the read
     * value.
     */
    public static String getUnreadSelection(long id) {
        if (id > 0) {
            StringBuilder builder = TextBuilder.builder("read = ? AND message_status >= 100 AND conversation_id IN (SELECT _id from ", getViewName(), " WHERE %s", " AND ", "message_id");
            TextBuilder.append(builder, " IS NOT NULL", " AND ", "read", " = 0");
            String selection = builder.append(" ) ").toString();
            String messagesSelection;
            // 9223372036854775805 also excludes conversations whose parts all have parsed_source
            // 14, matching the sublist row's own restriction.
            if (id == 9223372036854775805L) {
                messagesSelection = " (style = 16) " + " AND _id in  (select conversation_id from parts where parsed_source!=14)";
            } else if (id == 9223372036854775804L) {
                messagesSelection = " (style = 64) ";
            } else if (id == 9223372036854775806L) {
                // With the flag on, the template is replaced. It no longer requires the
                // conversation's read column to be 0, and instead limits _id to unread messages
                // that have a part with parsed_source other than 14.
                if (FeatureFlags.isEnabled()) {
                    selection = TextBuilder.builder("read = ? AND message_status >= 100 AND conversation_id IN (SELECT _id FROM ", getViewName(), " WHERE %s AND ", "message_id", " IS NOT NULL )")
                            .append(" AND _id IN ( SELECT messages._id FROM messages LEFT JOIN parts ON message_id=messages._id WHERE read=0 AND parsed_source!=14 )")
                            .toString();
                }
                messagesSelection = " (style = 32) ";
            } else {
                messagesSelection = " (style = 16) ";
            }
            // For example, id 9223372036854775804 yields "... WHERE  (style = 64)  AND message_id
            // IS NOT NULL AND read = 0 ) ".
            return String.format(selection, messagesSelection);
        } else {
            String selection;
            // Excludes style 16 and above only when classification is supported but switched off.
            // Otherwise it uses the conversation list's own exclusion clause.
            if (FeatureFlags.isSupported(FeatureFlags.Capability.CLASSIFY) && !FeatureFlags.isEnabled()) {
                selection = EXCLUDE_STYLE_16_SELECTION + " AND " + UNREAD_SELECTION;
            } else {
                selection = ConversationList.EXCLUDED_CONVERSATIONS_CLAUSE + " AND " + UNREAD_SELECTION;
            }
            // The StringBuilder is turned into a String by the concatenation. Style-64
            // conversations are dropped in both branches.
            return TextBuilder.builder(selection, " AND ") + EXCLUDE_STYLE_64_SELECTION;
        }
    }

    /**
     * Returns null when no row matches. The row count is checked against the range 0 to 1, and the
     * cursor is closed in finally even when the query or bind throws.
     */
    public static ConversationInfo loadConversation(Database db, String conversationId) {
        ConversationInfo info = null;
        Cursor cursor = null;
        try {
            cursor = db.query("conversation_list_view", addRcsColumns(CONVERSATION_PROJECTION), "_id=?", new String[]{conversationId}, null, null, null);
            // A conversation id is expected to identify at most one view row.
            Preconditions.checkInRange(cursor.getCount(), 0, 1);
            if (cursor.moveToFirst()) {
                info = new ConversationInfo();
                info.bind(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public static String joinParticipantNames(List<GroupParticipant> participants) {
        // A single participant uses getDisplayName(true); otherwise each name uses false and the
        // names are joined with ", ". An empty list gives the empty string.
        if (participants.size() == 1) {
            return participants.get(0).getDisplayName(true);
        } else {
            List<String> names = new ArrayList<String>();
            for (GroupParticipant p : participants) {
                names.add(p.getDisplayName(false));
            }
            return String.join(", ", names);
        }
    }

    public static String[] addRcsColumns(String[] projection) {
        return TotalUtils.concat(projection, DatabaseHelperUtils.RCS_CONVERSATION_COLUMNS);
    }

    public static String addRcsColumnList(String projection) {
        return TotalUtils.concat(projection, DatabaseHelperUtils.RCS_CONVERSATION_COLUMNS);
    }

    /**
     * Returns at most one row: the message whose id is the newest by timestamp among parts
     * matching where, joined to its conversation and parts. The RCS columns are qualified with the
     * view name and appended after the caller's projection. The trailing filter then removes rows
     * with a null name or non-positive sort_timestamp.
     */
    public static String buildPartsQuery(String projection, String where) {
        StringBuilder builder = TextBuilder.builder("SELECT ");
        // The RCS columns are the conversation's, named with the view (messages has sms_message_uri too).
        builder.append(projection).append(" , ").append(getViewName()).append(".").append(TextUtils.join(
                " , " + getViewName() + ".", DatabaseHelperUtils.RCS_CONVERSATION_COLUMNS));
        builder.append(" FROM ");
        builder.append("messages");
        builder.append(" LEFT JOIN ");
        builder.append("conversation_list_view");
        TextBuilder.append(builder, " ON ", "messages.", "conversation_id", " = ");
        TextBuilder.append(builder, "conversation_list_view", ".", "_id", " LEFT JOIN ");
        TextBuilder.append(builder, "parts", " ON ", "messages.", "_id");
        TextBuilder.append(builder, " = ", "parts.", "message_id", " WHERE ");
        TextBuilder.append(builder, "messages.", "_id", " IN ( SELECT ", "message_id");
        TextBuilder.append(builder, " FROM ", "parts", " WHERE ", where);

        // The inner LIMIT 1 picks one message id, and the outer LIMIT 1 keeps one row even when
        // that message has several parts.
        return TextBuilder.concat("SELECT * FROM ( ", TextBuilder.finish(builder, " ORDER BY ", "timestamp", " DESC LIMIT 1) LIMIT 1"), " ) WHERE (", " (name IS NOT NULL AND sort_timestamp > 0 )");
    }

    /**
     * Starts from getIconPath. Network-message destinations keep the URI unchanged. A URI of type
     * "d" is retyped "t" when number identification is supported. Otherwise, with no stored
     * iconUri and a conversation type that is not non-group, the URI is retyped "g".
     */
    public Uri getIconUri() {
        String uriString = getIconPath();
        if (uriString == null) {
            return null;
        } else {
            Uri uri = Uri.parse(uriString);
            if (NmsHelper.isNetworkMessage(this.participantDestination)) {
                return uri;
            } else if ("d".equals(UriUtils.getType(uri)) && FeatureFlags.isSupported(FeatureFlags.Capability.IDENTIFY_NUMBER)) {
                return UriUtils.withType(uri, "t");
            } else {
                return this.iconUri == null && !UiConstants.ConversationType.isNonGroup(this.conversationType) ? UriUtils.withType(uri, "g") : uri;
            }
        }
    }

    public String getFormattedTimestamp() {
        return MessageUtils.formatTimestamp(((AppContext) AppHolder.instance).context, this.sortTimestamp);
    }

    public String getIconPath() {
        String uri;
        if (this.iconUri != null) {
            uri = this.iconUri;
            if (!uri.startsWith("file://")) {
                if (!uri.startsWith("content://")) {
                    uri = "file://" + uri;
                }
            }
        } else {
            uri = this.icon;
        }
        return uri;
    }

    /**
     * Requires a cursor built from a 33-column projection with the RCS columns appended (as in
     * loadConversation), because columns 33 to 40 are read past that projection. The derived flags
     * at the end depend on the fields above being filled first.
     */
    public void bind(Cursor cursor) {
        this.conversationId = cursor.getString(0);
        this.name = cursor.getString(1);
        this.icon = cursor.getString(2);
        this.snippetText = cursor.getString(3);
        this.sortTimestamp = cursor.getLong(4);
        // A null read column counts as read, so the row shows no unread state.
        this.read = cursor.getString(5) == null || cursor.getInt(5) == 1;
        String previewUri = cursor.getString(6);
        this.previewUri = TextUtils.isEmpty(previewUri) ? null : Uri.parse(previewUri);
        this.previewContentType = cursor.getString(7);
        this.participantContactId = cursor.getLong(8);
        this.participantLookupKey = cursor.getString(9);
        this.participantDestination = cursor.getString(10);
        // The column order is intentional: index 12 is current_self_id and index 11 is
        // participant_count in CONVERSATION_PROJECTION.
        this.currentSelfId = cursor.getString(12);
        this.participantCount = cursor.getInt(11);
        this.notificationEnabled = cursor.getInt(13) == 1;
        this.notificationSoundUri = cursor.getString(14);
        this.notificationVibration = cursor.getInt(15) == 1;
        this.includeEmailAddr = cursor.getInt(16) == 1;
        this.messageStatus = cursor.getInt(17);
        this.showDraft = cursor.getInt(18) == 1;
        String draftPreviewUri = cursor.getString(19);
        this.draftPreviewUri = TextUtils.isEmpty(draftPreviewUri) ? null : Uri.parse(draftPreviewUri);
        this.draftPreviewContentType = cursor.getString(20);
        this.draftSnippetText = cursor.getString(21);
        this.draftSubject = cursor.getString(25);
        this.archiveStatus = cursor.getInt(22) == 1;
        this.subject = cursor.getString(24);
        this.rawStatus = cursor.getInt(26);
        this.snippetSenderFirstName = cursor.getString(27);
        this.snippetSenderDisplayDestination = cursor.getString(28);
        this.isEnterprise = cursor.getInt(29) == 1;
        this.top = cursor.getInt(30) == 1;
        this.style = cursor.getInt(31);
        this.type = cursor.getInt(32);
        this.category = cursor.getString(33);
        this.iconUri = cursor.getString(34);
        this.isNotArchived = cursor.getInt(35) == 0;
        this.isHidden = cursor.getInt(35) == 1;
        this.isMuted = cursor.getInt(36) == 0;
        this.isBotStatus = cursor.getInt(37) == 1;
        this.extraOne = cursor.getString(38);
        this.extraLong = cursor.getLong(39);
        this.conversationType = cursor.getLong(40);
        // Drafts are hidden for invalid groups, and this must happen before isSendFailed,
        // isIncomingUnfinished and hasRichCard are computed from showDraft.
        if (UiConstants.ConversationType.isInvalidGroup(this.conversationType)) {
            this.showDraft = false;
        }
        // Fills both RCS type caches here, so the lazy paths in isRcsMessage and isRcsFileTransfer
        // rarely run. A value containing both words counts as both types.
        if (this.extraOne != null) {
            this.isMessageType = this.extraOne.contains("message");
            this.isFileTransferType = this.extraOne.contains("filetransfer");
        } else {
            this.isMessageType = null;
            this.isFileTransferType = null;
        }
        // Snippets containing "event" are replaced with readable text from RcsGroupNotify.
        if (this.snippetText != null && this.snippetText.contains("event")) {
            this.snippetText = RcsGroupNotify.getNotifyText(((AppContext) AppHolder.instance).context, this.snippetText);
        }
        this.isSendFailed = !this.showDraft && isFailedStatus();
        // For example, status 105 gives true, while 100 or 130 gives false. A shown draft always
        // gives false.
        this.isIncomingUnfinished = !this.showDraft && this.messageStatus > 100 && this.messageStatus < 130;
        String contentType = this.showDraft ? this.draftPreviewContentType : this.previewContentType;
        // Uses the draft's content type when a draft is shown, so a media draft also sets
        // hasRichCard.
        this.hasRichCard = this.isIncomingUnfinished || StringUtils.isMedia(contentType);
        ParticipantRefresh.refreshDestination(this.participantDestination);
    }

    public boolean getIncludeEmailAddress() {
        return this.includeEmailAddr;
    }


    /**
     * Chooses the status table by the RCS type from extraOne. RCS messages and file transfers
     * accept both the FAILED code and that code plus 100, while other messages match four fixed
     * values.
     */
    public final boolean isFailedStatus() {
        boolean isSendFailed = false;
        if (isRcsMessage()) {
            isSendFailed = this.messageStatus == Message.Status.FAILED.toInt() || this.messageStatus == Message.Status.FAILED.toInt() + 100;
        } else if (isRcsFileTransfer()) {
            isSendFailed = this.messageStatus == FileTransfer.State.FAILED.toInt() || this.messageStatus == FileTransfer.State.FAILED.toInt() + 100;
        } else {
            isSendFailed = this.messageStatus == 8 || this.messageStatus == 9 || this.messageStatus == 106 || this.messageStatus == 107;
        }
        return isSendFailed;
    }

    public boolean isGroup() {
        // A conversation with one participant is still a group when its conversationType is an RCS
        // group.
        return this.participantCount > 1 || UiConstants.ConversationType.isRcsGroup(this.conversationType);
    }

    public boolean isOutgoing() {
        return !DraftData.isIncomingStatus(this.messageStatus);
    }

    /**
     * Uses the same three-way split as isFailedStatus, with the sending-state codes of each table.
     */
    public final boolean isSendingStatus() {
        boolean isSending = false;
        if (isRcsMessage()) {
            isSending = this.messageStatus == Message.Status.SENDING.toInt() || this.messageStatus == Message.Status.QUEUED.toInt();
        } else if (isRcsFileTransfer()) {
            isSending = this.messageStatus == FileTransfer.State.QUEUED.toInt() || this.messageStatus == FileTransfer.State.INITIATING.toInt() || this.messageStatus == FileTransfer.State.STARTED.toInt();
        } else {
            isSending = this.messageStatus == 4 || this.messageStatus == 7 || this.messageStatus == 5 || this.messageStatus == 11 || this.messageStatus == 6;
        }
        return isSending;
    }

    public boolean shouldShowRichCard() {
        // Rich cards apply only to non-RCS rows, and hasRichCard is only valid after bind.
        return this.hasRichCard && !isRcsType();
    }

    /**
     * A name that is a spam-report short code is replaced with the localized spam label. Otherwise
     * the name is returned unchanged, including null.
     */
    public String getDisplayName() {
        boolean isSpam = RcsSpamMessageUtils.isSpamReportShortCode(this.name);
        if (!isSpam) {
            return this.name;
        } else {
            return ((AppContext) AppHolder.instance).context.getString(R.string.spam_message_report);
        }
    }

    /**
     * The aggregate rows (chatbot 9223372036854775803, sublist 9223372036854775805, MAAP) hide the
     * unread mark when their sort_timestamp equals the last timestamp recorded for them, when a
     * draft is shown, or when the row is read. The service, notification and promotion folders
     * depend only on read. Ordinary rows show the mark unless read or drafted.
     */
    public boolean shouldShowUnread() {
        long convId = Long.valueOf(this.conversationId);
        if (convId == 9223372036854775803L) {
            if (ChatbotUtils.getLatestChatbotMsgTimeStamp() == this.sortTimestamp || this.showDraft || this.read) {
                return false;
            }
        } else if (Long.valueOf(this.conversationId) == 9223372036854775805L) {
            // The sublist row also hides the mark when its parsed_source type is a classified one.
            if (SmsClassifier.getLastSublistTimestamp() == this.sortTimestamp || this.showDraft || this.read || isClassifiedType()) {
                return false;
            }
        } else if (isMaapList()) {
            if (SmsClassifier.getMaapListTimestamp() == this.sortTimestamp || this.showDraft || this.read) {
                return false;
            }
        } else if (isServiceFolder() || isNotificationFolder() || isPromotionFolder()) {
            return !this.read;
        } else if (this.read || this.showDraft) {
            return false;
        }
        return true;
    }

    public String getExtraOne() {
        return this.extraOne;
    }

    /**
     * The first name wins unless it is null or empty, in which case the display destination is
     * returned, which may itself be null.
     */
    public String getSnippetSenderName() {
        return !TextUtils.isEmpty(this.snippetSenderFirstName) ? this.snippetSenderFirstName : this.snippetSenderDisplayDestination;
    }

    /**
     * Has a side effect: for bot content with MAAP enabled, snippetText is overwritten with the
     * card title or the rich-card label, so later calls return the rewritten text.
     */
    public String getSnippetText() {
        String contentType = this.showDraft ? this.draftPreviewContentType : this.previewContentType;
        if (RcsApiInitController.isMaapEnable() && StringUtils.isBotMessage(contentType)) {
            try {
                BotMessage botMessage = ChatbotUtils.parseBotMessage(this.snippetText);
                if (this.snippetText != null && botMessage != null) {
                    GeneralPurposeCard generalCard = botMessage.getMessage().getGeneralPurposeCard();
                    GeneralPurposeCardCarousel carouselCard = botMessage.getMessage().getGeneralPurposeCardCarousel();
                    String cardText = null;
                    if (generalCard != null) {
                        cardText = generalCard.getContent().getTitle();
                    }
                    if (carouselCard != null) {
                        // A carousel's first card title overrides a single card's title. An empty
                        // carousel array throws, and the catch below logs it and keeps the old
                        // snippet.
                        cardText = carouselCard.getContent()[0].getTitle();
                    }
                    if (!TextUtils.isEmpty(cardText)) {
                        this.snippetText = cardText;
                    }
                }
            } catch (Exception e) {
                Logger.log(Log.ERROR, "RCS_TAG", e.getMessage());
            }
            // An empty or null snippet falls back to the localized rich-card label.
            if (TextUtils.isEmpty(this.snippetText)) {
                this.snippetText = ((AppContext) AppHolder.instance).context.getString(R.string.rcs_maap_rich_card);
            }
        }
        return this.snippetText;
    }

    public boolean isNotificationFolder() {
        return ConversationTypeUtils.isNotificationFolder(this.conversationId);
    }

    public boolean hasNetworkPrefix() {
        return NmsHelper.hasNetworkPrefix(this.participantDestination);
    }

    /** The folder row of verification codes (OTP). */
    public boolean isReservedConversation() {
        // Long.valueOf throws NumberFormatException if conversationId is null or not numeric, as
        // in the other id checks here.
        return Long.valueOf(this.conversationId) == Long.MAX_VALUE;
    }

    /** The folder row of courier (delivery) messages. */
    public boolean isSystemConversation() {
        // True only for the id 9223372036854775801, one of SPECIAL_IDS that isFolderConversationId
        // excludes.
        return Long.valueOf(this.conversationId) == 9223372036854775801L;
    }

    /** The folder row of ticket messages. */
    public boolean isChatbotFolder() {
        // True only for the id 9223372036854775802, which isFolderConversationId also excludes.
        return Long.valueOf(this.conversationId) == 9223372036854775802L;
    }

    /** The conversation is with a phone number (not an email address or a service id). */
    public boolean isPhoneAddress() {
        // A null destination returns false before the number check runs.
        return this.participantDestination != null
                && android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(this.participantDestination);
    }

    public boolean isMaapList() {
        // Matches the _id that buildMaapListQuery gives its aggregated row.
        return Long.valueOf(this.conversationId) == 9223372036854775804L;
    }

    public boolean isOpenGroup() {
        return UiConstants.ConversationType.isOpenGroup(this.conversationType);
    }

    /**
     * Without extraOne the row is never an RCS file transfer. Otherwise the cached flag is
     * computed once and reused.
     */
    public boolean isRcsFileTransfer() {
        if (this.extraOne != null) {
            if (this.isFileTransferType == null) {
                this.isFileTransferType = this.extraOne.contains("filetransfer");
            }
            return this.isFileTransferType;
        }
        return false;
    }

    /**
     * True when extraOne contains "message" or "filetransfer". Filling both caches here lets later
     * isRcsMessage and isRcsFileTransfer calls skip the substring search.
     */
    public boolean isRcsType() {
        boolean isMessageOrFileTransfer = false;
        if (this.extraOne != null) {
            if (this.isMessageType == null) {
                this.isMessageType = this.extraOne.contains("message");
            }
            if (this.isFileTransferType == null) {
                this.isFileTransferType = this.extraOne.contains("filetransfer");
            }
            isMessageOrFileTransfer = this.isMessageType || this.isFileTransferType;
        }
        return isMessageOrFileTransfer;
    }

    public boolean isRcsMessage() {
        if (this.extraOne != null) {
            if (this.isMessageType == null) {
                this.isMessageType = this.extraOne.contains("message");
            }
            return this.isMessageType;
        }
        return false;
    }

    public boolean isPromotionFolder() {
        return ConversationTypeUtils.isPromotionFolder(this.conversationId);
    }

    public boolean isServiceFolder() {
        return ConversationTypeUtils.isServiceFolder(this.conversationId);
    }

    /**
     * Always false when classification is unsupported. Otherwise type (the parsed_source column)
     * must be one of 3, 6, 7, 10 or 14.
     */
    public boolean isClassifiedType() {
        if (!FeatureFlags.isSupported(FeatureFlags.Capability.CLASSIFY)) {
            return false;
        } else {
            return this.type == 3 || this.type == 10 || this.type == 14 || this.type == 6 || this.type == 7;
        }
    }
}
