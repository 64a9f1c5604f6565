/*
 * Holds the fixed values shared across the RCS messaging service: integer status, error and type
 * codes, content provider URIs with their column names, size and duration limits, and two enums
 * that turn numeric or textual responses into reason and warning entries. Apart from the enum
 * entries' own fields, each field is a static constant, and the nested classes and interfaces only
 * group related values by area. The two enums hold the only logic: their static match methods scan
 * values() in declaration order and return the first entry whose type or code fits, so the order
 * of enum constants decides ties.
 */
package com.garvivan.services.rcs.constant;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Declares only static members and nested types, so an instance of it carries no data.
 */
public class Constants {
    /**
     * Code of the Warning_custom entry in WarningEnum; because warning matching searches for codes
     * as substrings, any warning text containing 1000 maps to that entry unless an earlier entry
     * matches first.
     */
    public static final String CONST_CUSTOM_WANING_CODE = "1000";

    /**
     * Error type codes are all negative and distinct, -1 to -5, so they cannot be confused with a
     * zero or positive result.
     */
    public static final int CONST_ERROR_TYPE_TIMEOUT = -1;
    public static final int CONST_ERROR_TYPE_UNKNOW = -2;
    public static final int CONST_ERROR_TYPE_INTERNAL = -3;
    public static final int CONST_ERROR_TYPE_NOT_REGISTER = -4;
    public static final int CONST_ERROR_TYPE_WARNING = -5;

    public static final int CONST_RCS_ENABLER_TYPE_SMS_DP_SWITCH = 1;
    public static final int CONST_RCS_ENABLER_TYPE_IPME_SWITCH = 2;

    // File Provider Authorities
    public static final String FILE_PROVIDER_AUTHORITIES = "com.garvivan.rcs.rcsfileprovider";

    /**
     * Parsed once at class load; Uri.parse does not validate its input, so a mistyped string would
     * only show up when a resolver uses the URI.
     */
    public final static Uri CONST_RCS_SETTING_URI = Uri
            .parse("content://com.garvivan.rcs.setting/setting");

    /**
     * Error event codes 1 to 3 are written in hex, but they are consecutive values, not single
     * bits, so they are compared with == rather than combined.
     */
    public static final int CONST_ERROR_EVENT_DOWNLOAD_FILE = 0x01;

    public static final int CONST_ERROR_EVENT_INTERRUPT_FILE = 0x02;

    public static final int CONST_ERROR_EVENT_SEND_MESSAGE = 0x03;

    /**
     * Online is 1 and offline is 0 here, the reverse of RegisterConstants.CONST_ONLINE (0) and
     * CONST_OFFLINE (1), so the two pairs must not be mixed.
     */
    public static final int CONST_IM_ONLINE = 0x01;
    public static final int CONST_IM_OFFLINE = 0x00;

    public static final String EXTRA_SET_ACCOUNT_METHOD = "setMyContactId";
    public static final String EXTRA_SET_ACCOUNT_ID = "myContactId";
    public static final String EXTRA_SET_ACCOUNT_SLOT_ID = "slotId";
    public static final Uri RCS_SET_ACCOUNT_URI = Uri
            .parse("content://com.garvivan.rcs.provider.settings.setaccount/setaccount");
    /**
     * Unsupported is 0, so an int left at its default value reads as not supported.
     */
    public static final int UCE_CAP_NOT_SUPPORTED = 0;
    public static final int UCE_CAP_SUPPORTED = 1;

    /**
     * Pairs a numeric reason type with the text that identifies it in a response; SERVER_ERROR
     * (99) is what both lookups return when neither of the other entries fits, except that the
     * string lookup returns null for empty input.
     */
    public enum ReasonEnum {
        PEER_REJECT(1, "603;text=\"Declined\""), NOT_ALLOW(2, "403"), SERVER_ERROR(99, "");
        public String reason;
        public int type;

        private ReasonEnum(int type, String reason) {
            this.type = type;
            this.reason = reason;
        }

        public int getType() {
            return this.type;
        }

        public String getReason() {
            return this.reason;
        }

        /**
         * Linear scan over values(), which returns a fresh array on each call. Any type other than
         * 1 or 2 ends at SERVER_ERROR, e.g. matchReasonEnum(7) and matchReasonEnum(99) both give
         * SERVER_ERROR, so this overload never returns null.
         */
        public static ReasonEnum matchReasonEnum(int type) {
            ReasonEnum[] reasonEnums = ReasonEnum.values();
            for (ReasonEnum reason : reasonEnums) {
                if (type == reason.getType()) {
                    return reason;
                }
            }
            return SERVER_ERROR;
        }

        /**
         * Returns null for null or empty text; otherwise checks each entry's reason as a substring
         * of the input, in declaration order. Text containing 603;text="Declined" anywhere gives
         * PEER_REJECT, even if it also contains 403, because PEER_REJECT is checked first; text
         * with 403 but not that string gives NOT_ALLOW; anything else ends at SERVER_ERROR.
         */
        public static ReasonEnum matchReasonEnum(String reason) {
            if (TextUtils.isEmpty(reason)) {
                return null;
            }
            ReasonEnum[] reasonEnums = ReasonEnum.values();
            for (ReasonEnum r : reasonEnums) {
                if (reason.contains(r.getReason())) {
                    return r;
                }
            }
            return SERVER_ERROR;
        }
    }

    /**
     * Maps warning codes found in response text to a short description and a prompt; unlike
     * ReasonEnum it has no fallback entry, so lookups can return null.
     */
    public enum WarningEnum {
        Warning_102("102", "Too many participants", "Too many members invite."),
        Warning_119("119", "Anonymity not allowed",
                "Operator does not support anonymous requests, Please adjust your client settings."),
        Warning_122("122", "Function not allowed", "You are forbidden from sending messages."),
        Warning_127("127", "Service not authorized", "Service not authorized."),
        Warning_129("129", "No destinations", "Please select one or more recipients."),
        Warning_133("133", "Size Exceeded", "Message sent is too big, resize and try again."),
        Warning_999("999", "Test Error", "999 Test Error"),
        Warning_sip_603("603", "Decline", "counterpart reject"),
        Warning_msrp_415("415", "Media Not Allowed", "Media Not Allowed"),
        Warning_custom(CONST_CUSTOM_WANING_CODE, "", "");

        private WarningEnum(String code, String desc, String prompt) {
            this.code = code;
            this.desc = desc;
            this.prompt = prompt;
        }

        /**
         * Public instance fields set by the constructor; the getters return them as they are.
         */
        public String code;
        public String desc;
        public String prompt;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String toString() {
            // The capacity of 128 only presizes the builder, which grows if the text is longer.
            // For Warning_133 the result is code=133, desc=Size Exceeded, prompt=Message sent is
            // too big, resize and try again.
            StringBuilder sb = new StringBuilder(128);
            sb.append("code=").append(this.code);
            sb.append(", desc=").append(this.desc);
            sb.append(", prompt=").append(this.prompt);
            return sb.toString();
        }

        public String getPrompt() {
            return prompt;
        }

        /**
         * Zero and negative codes return null without searching; positive ones are turned into
         * decimal text and passed to the string overload, e.g. 133 becomes "133" and yields
         * Warning_133, while 1000 reaches Warning_custom. Because that lookup is a substring test,
         * 4150 also contains 415 and yields Warning_msrp_415.
         */
        public static WarningEnum matchWarnningEnum(int code) {
            if (code > 0) {
                return matchWarnningEnum(String.valueOf(code));
            }
            return null;
        }

        /**
         * Returns null for null or empty input and when no code appears in the text. Entries are
         * tested with contains in declaration order, so text carrying two codes, such as both 603
         * and 415, resolves to the one declared first, Warning_sip_603.
         */
        public static WarningEnum matchWarnningEnum(String warningContent) {
            if (TextUtils.isEmpty(warningContent)) {
                return null;
            }
            WarningEnum[] warningEnums = WarningEnum.values();
            for (WarningEnum warning : warningEnums) {
                if (warningContent.contains(warning.getCode())) {
                    return warning;
                }
            }
            return null;
        }
    }

    /**
     * Upload events sit in the 1000s and download events in the 2000s, with success ending in 0
     * and failure in 1.
     */
    public static final class EnrichedCallConstants {
        public static final int EVENT_PRE_CALL_IMAGE_UPLOAD_SUCCESS = 1000;
        public static final int EVENT_PRE_CALL_IMAGE_UPLOAD_FAIL = 1001;
        public static final int EVENT_PRE_CALL_IMAGE_DOWNLOAD_SUCCESS = 2000;
        public static final int EVENT_PRE_CALL_IMAGE_DOWNLOAD_FAIL = 2001;
    }

    public static class CompressConstants {
        public final static int CONST_COMPRESS_PROGRESS_SLEEP = 1000;

        /**
         * State codes are complete 0, processing 2, cancel -2 and error 4; cancel shares the
         * negative range with the CONST_COMPRESS_ERR_ codes below but does not collide with -1,
         * -3, -4 or -5.
         */
        public final static int CONST_COMPRESS_COMPLETE = 0;
        public final static int CONST_COMPRESS_PROCESSING = 2;
        public final static int CONST_COMPRESS_CANCEL = -2;
        public final static int CONST_COMPRESS_ERROR = 4;

        /**
         * Error results are negative and distinct but declared out of numeric order (-1, -3, -5,
         * -4), so no range can be inferred from declaration order.
         */
        public final static int CONST_COMPRESS_ERR_FORMAT = -1;// Image format is
        // not supported.
        public final static int CONST_COMPRESS_ERR_PARAM = -3;// Parameter error.
        public final static int CONST_COMPRESS_ERR_NONEED = -5;// Compression is
        // not needed.
        public final static int CONST_COMPRESS_ERR_FAIL = -4;// Compression fails.
    }

    public static class RegisterConstants {

        /**
         * Registration state is 0 for online and 1 for offline; codes 2 to 8 give specific reasons
         * and do not overlap the two states.
         */
        public static final int CONST_ONLINE = 0;
        public static final int CONST_OFFLINE = 1;

        public static final int CONST_SIM_NOT_EXIST = 2;
        public static final int CONST_NETWORK_UNAVAILABLE = 3;
        public static final int CONST_ACCOUNT_NOT_EXIST = 4;
        public static final int CONST_NEED_OPEN_PS = 5;
        public static final int CONST_ACCOUNT_STATUS_EXCEPTION = 6;
        public static final int CONST_DMS_INVALID = 7;
        public static final int CONST_SERVER_REJECTED = 8;

        /**
         * Type codes 1 to 6 form a separate set from the state codes above; a value such as 2
         * appears in both, so a number only has meaning together with the set it came from.
         */
        public static final int CONST_TYPE_TERMINAL = 1;
        public static final int CONST_TYPE_SIM_CARD = 2;
        public static final int CONST_TYPE_ACCOUNT = 3;
        public static final int CONST_TYPE_SIP = 4;
        public static final int CONST_TYPE_DMS = 5;
        public static final int CONST_TYPE_SERVER = 6;

    }

    public static class DMSConstants {
        /**
         * User status codes run 0 to 4 with 0 for OK, and the open-account results use -1 for
         * failure and 0 for success, so 0 is the good result in both groups.
         */
        public static final int CONST_DMS_USER_STATUS_OK = 0;
        public static final int CONST_DMS_USER_STATUS_TEMP_PASSIVE_DISABLED = 1;
        public static final int CONST_DMS_USER_STATUS_PERMANENT_DISABLED = 2;
        public static final int CONST_DMS_USER_STATUS_TEMP_ACTIVE_DISABLED = 3;
        public static final int CONST_DMS_USER_STATUS_DORMANT = 4;

        public static final int CONST_OPEN_ACCOUNT_FAILED = -1;
        public static final int CONST_OPEN_ACCOUNT_SUCCESS = 0;

        /**
         * PS opening mode and button visibility each use just 0 and 1; these values repeat across
         * groups and are told apart only by the field or column that holds them.
         */
        public static final int CONST_OPEN_PS_AUTO = 0;
        public static final int CONST_OPEN_PS_PROMPT = 1;

        public static final int CONST_BUTTON_HIDDEN = 0;
        public static final int CONST_BUTTON_DISPLAY = 1;
    }

    public static class Filetransfer {
        public static final int CONST_HTTP_FILETRANSFER_CONCURRENT_NUMBER = 3; // concurrency of the http upload/download
    }

    public static class MessageConstants {
        /**
         * All four limits share one unit: 512000 / 1024 = 500, 10240 / 1024 = 10 and 51200 / 1024
         * = 50, which matches the 500m, 10M and 50M notes.
         */
        public final static long CONST_VIDEO_FT_MAX_SIZE = 512000;// 500m
        public final static long CONST_IMAGE_FT_MAX_SIZE = 10240;// 10M
        public final static long CONST_CLOUD_FT_MAX_SIZE = 512000;// 500m
        public final static long CONST_DEFAULT_HTTP_FT_MAX_SIZE = 51200;//50M

        /**
         * Send policy -1 marks that no policy was chosen, kept apart from the two real choices 1
         * and 2.
         */
        public final static int CONST_SEND_POLICY_DEFAULT_NOT_SET = -1;
        public final static int CONST_SEND_POLICY_NOT_FORWARD_SMS = 2;
        public final static int CONST_SEND_POLICY_FORWARD_SMS = 1;

        /**
         * Read-side statuses are negative and send-side statuses positive, as the start and end
         * markers bracket; the read values -32, -64 and -128 are negated powers of two.
         */
        public final static int CONST_STATUS_UNREAD = -32;//start=======
        public final static int CONST_STATUS_ALREADY_READ = -64;//read status
        public final static int CONST_STATUS_BURNED = -128;
        public final static int CONST_STATUS_SEND_RECEIVED = -1;  //send receive report =====

        /**
         * Download statuses are consecutive but not in lifecycle order: -53 not downloaded, -50
         * downloading, -52 downloaded, -51 failed.
         */
        public final static int CONST_STATUS_UNDOWNLOAD = -53;
        public final static int CONST_STATUS_DOWNLOADING = -50;
        public final static int CONST_STATUS_DOWNLOADED = -52;
        public final static int CONST_STATUS_DOWNLOAD_FAIL = -51;
        /**
         * The send values 128, 64 and 32 mirror the magnitudes of the read values above with the
         * opposite sign; interrupt and decline use 50 to 52 and the waiting states use 70 and 71.
         */
        public final static int CONST_STATUS_SEND_FAIL = 128;//send status
        public final static int CONST_STATUS_SENDING = 64;
        public final static int CONST_STATUS_PEER_INTERRUPT = 50;
        public final static int CONST_STATUS_SELF_INTERRUPT = 51;
        public final static int CONST_STATUS_PEER_DECLINED = 52;
        public final static int CONST_STATUS_WAIT_SEND = 70;
        public final static int CONST_STATUS_CANCEL_WAIT = 71;
        public final static int CONST_STATUS_SENDED = 32;//end =========

        /**
         * Direction codes 1, 2 and 5 are not contiguous, so code should compare against the
         * constants rather than test a range.
         */
        public final static int CONST_DIRECTION_RECEIVE = 1;
        public final static int CONST_DIRECTION_SEND = 2;
        public final static int CONST_DIRECTION_SEND_FAILED = 5;

        /**
         * Upload states use 1 to 3 and download states 11 to 13, so one status column can hold
         * either and the tens digit tells them apart.
         */
        public final static int CONST_FILE_STATUS_UPLOADING = 1;
        public final static int CONST_FILE_STATUS_UPLOAD_FAIL = 2;
        public final static int CONST_FILE_STATUS_UPLOADED = 3;
        public final static int CONST_FILE_STATUS_DOWNLOADING = 11;
        public final static int CONST_FILE_STATUS_DOWNLOAD_FAIL = 12;
        public final static int CONST_FILE_STATUS_DOWNLOADED = 13;

        /**
         * Thumbnail download states reuse the file download numbers 11 to 13, so the two can be
         * compared directly.
         */
        public final static int CONST_THUMB_STATUS_DOWNLOADING = 11;
        public final static int CONST_THUMB_STATUS_DOWNLOAD_FAIL = 12;
        public final static int CONST_THUMB_STATUS_DOWNLOADED = 13;

        /**
         * In each flag pair the unset value is 0 and the set value is 1, except burn-after-read,
         * whose unset value is -1.
         */
        public final static int CONST_BURN_AFTER_READ_NOT = -1;//start=======
        public final static int CONST_BLACK_MESSAGE_NOT = 0;
        public final static int CONST_FAVORITE_NOT = 0;
        public final static int CONST_FILE_RECORD_NOT = 0;
        public final static int CONST_THREAD_TOP_NOT = 0;
        public final static int CONST_BLACK_MESSAGE = 1;
        public final static int CONST_FAVORITE = 1;
        public final static int CONST_FILE_RECORD = 1;
        public final static int CONST_THREAD_TOP = 1; //end ======

        /**
         * Chat kinds 1 to 4 and copy types 0 to 2 are separate ranges, with copy type 0 for the
         * common case.
         */
        public final static int CONST_CHAT_O2O = 1;
        public final static int CONST_CHAT_O2M = 2;
        public final static int CONST_CHAT_GROUP = 3;
        public final static int CONST_CHAT_PUBLIC_ACCOUNT = 4;
        public final static int CONST_CHAT_COPY_TYPE_COMMON = 0;
        public final static int CONST_CHAT_COPY_TYPE_BCC = 1;
        public final static int CONST_CHAT_COPY_TYPE_CC = 2;


        /**
         * Same unit as the limits above: 10240 / 1024 = 10 and 5120 / 1024 = 5, matching the 10M
         * and 5M notes, so the warning size is half the default maximum.
         */
        public final static long CONST_DEFAULT_FT_MAX_SIZE = 10240;// 10M
        public final static long CONST_DEFAULT_FT_WARN_SIZE = 5120;// 5M

        /**
         * The default id is the string -1, so comparisons against it must use equals rather than
         * ==.
         */
        public final static String CONST_MESSAGE_ID_DEFAULT = "-1";

        /**
         * Store types 1 to 3 do not line up with the send ways, where MMS is 4 and SMS is 5.
         */
        public final static int CONST_STORE_TYPE_SMS = 1;
        public final static int CONST_STORE_TYPE_MMS = 2;
        public final static int CONST_STORE_TYPE_IM = 3;

        /**
         * 0 is chat ,1 is ft
         */
        public final static int CONST_SEND_WAY_CHAT = 0;
        /**
         * The HTTP, MSRP and HTTP link variants take 11 to 13, sharing the leading digit of FT
         * (1); PAGE and LARGE take 21 and 22, sharing the leading digit of STANDALONG (2); NONE is
         * -1.
         */
        public final static int CONST_SEND_WAY_FT = 1;
        public final static int CONST_SEND_WAY_FT_HTTP = 11;
        public final static int CONST_SEND_WAY_FT_MSRP = 12;
        public final static int CONST_SEND_WAY_FT_HTTP_LINK = 13;
        public final static int CONST_SEND_WAY_PAGE = 21;
        public final static int CONST_SEND_WAY_LARGE = 22;
        public final static int CONST_SEND_WAY_MMS = 4;
        public final static int CONST_SEND_WAY_SMS = 5;
        public final static int CONST_SEND_WAY_STANDALONG = 2;
        public final static int CONST_SEND_WAY_NONE = -1;

        /**
         * Content types run 0 to 15 without gaps, plus 99 for other files and -1 for SMS, so a
         * range check on 0 to 15 does not cover every valid type.
         */
        public final static int CONST_MESSAGE_TEXT = 0;
        public final static int CONST_MESSAGE_IMAGE = 1;
        public final static int CONST_MESSAGE_AUDIO = 2;
        public final static int CONST_MESSAGE_VIDEO = 3;
        public final static int CONST_MESSAGE_MAP = 4;
        public final static int CONST_MESSAGE_CONTACT = 5;
        public final static int CONST_MESSAGE_PUBLIC_ACCOUNT_ARTICLE = 6;
        public final static int CONST_MESSAGE_NOTIFICATION = 7;
        public final static int CONST_MESSAGE_PAID_EMOTICON = 8;
        public final static int CONST_MESSAGE_CLOUD_FILE = 9;

        public final static int CONST_MESSAGE_POWER_POINT = 10;

        public final static int CONST_MESSAGE_VCALENDER = 11;

        public final static int CONST_MESSAGE_FT_HTTP = 12;

        public final static int CONST_MESSAGE_GROUP_CHAT_EVENT = 13;

        public final static int CONST_MESSAGE_TEXT_FILE = 14;

        public final static int CONST_MESSAGE_BOT_MESSAGE = 15;

        public final static int CONST_MESSAGE_OTHER_FILE = 99;

        // email sms
        public final static int CONST_MESSAGE_SMS = -1;

        /**
         * Each disposition type is a single bit (1, 2, 4, 8, 16), so several can be combined with
         * |, e.g. POSITIVE | DISPLAY = 9, and tested with &.
         */
        public static final int CONST_DISPOSITION_TYPE_POSITIVE = 0x00001;
        public static final int CONST_DISPOSITION_TYPE_NEGATIVE = 0x00002;
        public static final int CONST_DISPOSITION_TYPE_PROCESSING = 0x00004;
        public static final int CONST_DISPOSITION_TYPE_DISPLAY = 0x00008;
        public static final int CONST_DISPOSITION_TYPE_BURNED = 0x00010;

        public static final int CONST_THREAD_TYPE_MMS = 0;// ThreadProvider
        public static final int CONST_THREAD_TYPE_RCS = 1;// ThreadProvider

        /**
         * Each list is upper case and comma separated; splitting the image list on commas gives
         * five entries, JPG through BMP. 3GP appears in both the audio and video lists, so
         * whichever list a lookup checks first decides the type.
         */
        public final static String CONST_IMAGE_SUFFIX = "JPG,JPEG,PNG,GIF,BMP";
        public final static String CONST_AUDIO_SUFFIX = "MP3,M4A,AAC,AMR,3GP";

        /**
         * Both recipient limits are 1000; LARGE_FILE_SIZE is 1024 * 1024 = 1048576, computed as an
         * int constant and widened to long.
         */
        public final static long CONST_DEFAULT_1_TO_1_MAX_SIZE = 1000;
        public final static long CONST_DEFAULT_1_TO_M_MAX_SIZE = 1000;
        public final static long CONST_DEFAULT_LARGE_FILE_SIZE = 1024 * 1024;//M
        public final static String CONST_FT_THUMB = "1";

        public final static String CONST_VIDEO_SUFFIX = "3GP,3GPP,MP4";
        public final static String CONST_VCARD_SUFFIX = "VCF";
        public final static String CONST_CLOUD_FILE_EXCLUDE_SUFFIX = "EXE,BAT,APK,SH,IPA,DEB,PXL,XAP";

        /**
         * Audio allows 180 and video 90 in the same unit, so video gets half the audio length.
         */
        public final static long CONST_AUDIO_MAX_TIME = 180;
        public final static long CONST_VIDEO_MAX_TIME = 90;

        /**
         * The composing states are lowercase words, compared as strings with equals.
         */
        public final static String CONST_COMPOSING_STATE_ACTIVE = "active";
        public final static String CONST_COMPOSING_STATE_IDLE = "idle";

        /**
         * The accept-way values 0, 1 and 2 are declared out of order, with opening the chat window
         * at 0.
         */
        public static final int CONST_ACCEPT_WAY_TYPE_A_MESSAGE = 1;
        public static final int CONST_ACCEPT_WAY_OPEN_CHAT_WINDOW = 0;
        public static final int CONST_ACCEPT_WAY_SEND_A_MESSAGE = 2;
    }

    public static class ChatConstants {
        /**
         * Operation codes are positive, 1 to 10, and results are negative; CONST_SUCCESS is -2, so
         * success is not 0 and a sign test cannot tell success from an error such as CONST_OFFLINE
         * (-3).
         */
        public final static int CONST_INTERNAL_ERROR = -998;
        public final static int CONST_INVITE_TIMEOUT = -4;
        public final static int CONST_NOT_ACTIVE = -6;
        public final static int CONST_NOT_CHAIRMAN = -7;
        public final static int CONST_NOT_EXIST = -5;
        public final static int CONST_OFFLINE = -3;
        public final static int CONST_OPERATION_ACCEPT_TO_JOIN = 2;
        public final static int CONST_OPERATION_CREATE = 1;
        public final static int CONST_OPERATION_INVITE = 3;
        public final static int CONST_OPERATION_KICK_OUT = 10;
        public final static int CONST_OPERATION_QUIT = 9;
        public final static int CONST_OPERATION_RESTART = 8;
        public final static int CONST_OPERATION_SEND_COMPOSING = 6;
        public final static int CONST_OPERATION_SEND_MULIT_MEDIA = 7;
        public final static int CONST_OPERATION_SEND_REPORT = 5;
        public final static int CONST_OPERATION_SEND_TEXT = 4;
        public final static int CONST_OTHRE_ERROR = -999;
        public final static int CONST_SUCCESS = -2;
    }

    /**
     * Adds nothing; the inherited static constants can be read through this name, e.g.
     * OneManyChatConstants.CONST_SUCCESS is -2.
     */
    public static class OneManyChatConstants extends ChatConstants {
    }

    /**
     * Like OneManyChatConstants, only a second name for the inherited ChatConstants values.
     */
    public static class OneOneChatConstants extends ChatConstants {
    }

    public static class GroupChatConstants extends ChatConstants {
        /**
         * The notification words are plain strings; the three CPM manager prefixes end in a colon,
         * so text starting with one can be split at that colon.
         */
        public final static String CONST_NOTIFY_CREATE = "create";
        public final static String CONST_NOTIFY_BOOTED = "booted";
        public final static String CONST_NOTIFY_ACCEPT = "accept";
        public final static String CONST_NOTIFY_QUIT = "quit";
        public final static String CONST_NOTIFY_DISBAND = "disband";
        public final static String CONST_NOTIFY_GONE = "gone";
        public final static String CONST_NOTIFY_INVITE_MEMBER_FAILED = "invite member failed";
        public final static String CONST_NOTIFY_JOIN = "join";
        public final static String CONST_NOTIFY_JOIN_FAILED = "join failed";
        public final static String CONST_NOTIFY_BOOTED_FAILED = "booted failed";
        public final static String CONST_NOTIFY_QUIT_FAILED = "quit failed";
        public final static String CONST_NOTIFY_DISBAND_FAILED = "disband failed";
        public final static String CONST_NOTIFY_INVITE_NOT_AUTHORIZED = "inviteNotAuthorized";
        public final static String CONST_CPM_MANAGER_SET_ADMINISTRATOR = "setAdministrator:";
        public final static String CONST_CPM_MANAGER_SET_SUBJECT = "setSubject:";
        public final static String CONST_CPM_MANAGER_SET_ICON = "setIcon:";
        /**
         * Event codes run 1 to 17, with 12 and 13 and also 14 and 15 declared out of order; no
         * value repeats, so the codes can serve as switch labels.
         */
        public final static int CONST_CREATE = 1;
        public final static int CONST_JOIN = 2;
        public final static int CONST_BOOTED = 3;
        public final static int CONST_QUIT = 4;
        public final static int CONST_GONE = 5;
        public final static int CONST_DISBAND = 6;
        public final static int CONST_TERMINATE = 7;
        public final static int CONST_NOT_ALLOWED_TO_ADD = 8;
        public final static int CONST_NOT_ALLOWED_TO_KICK = 9;
        public final static int CONST_INVITE = 10;
        public final static int CONST_KICK_OUT = 11;
        public final static int CONST_ICON_CHANGED = 13;
        public final static int CONST_SUBJECT_CHANGED = 12;
        public final static int CONST_SET_ICON = 15;
        public final static int CONST_SET_SUBJECT = 14;
        public final static int CONST_SET_ADMINISTRATOR = 16;
        public final static int CONST_ADMINISTRATOR_CHANGED = 17;

        /**
         * Invite states are 1 and 2 and active is 3, then the end states run 10 to 14, leaving a
         * gap between 3 and 10.
         */
        public final static int CONST_STATUS_SEND_INVITE = 1;
        public final static int CONST_STATUS_RECEIVE_INVITE = 2;
        public final static int CONST_STATUS_ACTIVE = 3;
        public final static int CONST_STATUS_QUITED = 10;
        public final static int CONST_STATUS_BOOTED = 11;
        public final static int CONST_STATUS_TERMINATED = 12;
        public final static int CONST_STATUS_FAILED = 13;
        public final static int CONST_STATUS_REJECT = 14;
    }

    /**
     * Fields in an interface are implicitly public static final, so the explicit modifiers change
     * nothing. RLT_SUCCESS is 0 and each failure is 1 to 10; INDIVIDUAL_SUBCRIBE and
     * RLT_NOT_CHANGED both equal 1, so subscribe types and results must be kept apart.
     */
    public interface PresenceConstants {
        public final static int INDIVIDUAL_SUBCRIBE = 0x01;
        public final static int LIST_SUBCRIBE = 0x02;
        public final static int RLT_NOT_CHANGED = 0x01;
        public final static int RLT_REQUEST_TIMEOUT = 0x02;
        public final static int RLT_LOST_NET = 0x3;
        public final static int RLT_SERVICE_UNAVAILABLE = 0x04;
        public final static int RLT_BLOCKED = 0x05;
        public final static int RLT_UNKNOWN = 0x06;
        public final static int RLT_NOT_FOUND = 0x07;
        public final static int RLT_EMPTY_NUMBER = 0x08;
        public final static int RLT_BAD_EVENT_STATUS = 0x09;
        public final static int RLT_NUMBER_OUT_OF_SCOPE = 0x0A;
        public final static int RLT_SUCCESS = 0x00;
    }

    public static class UceConstants {
        /**
         * A single comma; String.split reads its argument as a regex, and a comma has no special
         * meaning there, so it splits literally.
         */
        public static final String CONTACT_SPLIT = ",";
    }

    /**
     * Each URI joins the content scheme to the authority, and the three sub-URIs append the /id,
     * /update-sendstatus and /update-readstatus paths.
     */
    public interface MessageProvider {
        public final static String CONST_MESSAGE_URI_AUTHORITIES = "com.rcs.gsma.na.provider.message";
        public static final Uri CONST_MESSAGE_URI = Uri.parse("content://"
                + CONST_MESSAGE_URI_AUTHORITIES);
        public static final Uri CONST_MESSAGE_ID_URI = Uri.parse("content://"
                + CONST_MESSAGE_URI_AUTHORITIES
                + "/id");
        public static final Uri CONST_MESSAGE_UPDATE_SEND_STATUS = Uri.parse("content://"
                + CONST_MESSAGE_URI_AUTHORITIES
                + "/update-sendstatus");
        public static final Uri CONST_MESSAGE_UPDATE_READ_STATUS = Uri.parse("content://"
                + CONST_MESSAGE_URI_AUTHORITIES
                + "/update-readstatus");

        /**
         * Extending BaseColumns also brings in _ID and _COUNT. Several column names differ from
         * their constant, e.g. NUMBER maps to address and CONTENT to body, so queries must use the
         * constants rather than the field names.
         */
        public interface Message extends BaseColumns {
            // messagebox
            public static final String THREAD_ID = "thread_id";
            public static final String NUMBER = "address";
            public static final String CONTENT = "body";
            public static final String DATE = "date";
            public static final String STATUS = "rcs_msg_state";
            public static final String DISPOSITION_TYPE = "rcs_disposition_type";
            public static final String TYPE = "type";
            public static final String READ = "read";

            // rcs extend
            public static final String CONTRIBUTION_ID = "rcs_contribution_id";
            public static final String CONVERSATION_ID = "rcs_conversation_id";
            public static final String MESSAGE_ID = "rcs_message_id";

            public static final String MIME_TYPE = "rcs_mime_type";
            public static final String TRANSFER_ID = "rcs_file_transfer_id";
            public static final String FILE_NAME = "rcs_file_name";
            public static final String FILE_SIZE = "rcs_file_size";
            public static final String THUMBNAIL = "rcs_thumb_path";
            public static final String TRANSFERED = "rcs_file_transfered";
            public static final String FILE_STATUS = "rcs_file_status";
            public static final String THUMB_STATUS = "rcs_thumb_status";

            public static final String CHAT_TYPE = "rcs_chat_type";
            public static final String MSG_TYPE = "rcs_msg_type";
            public static final String READ_STATUS = "rcs_read_status";

            public static final String EXTRA_CONTENT = "rcs_extend_body";
            public static final String EXTRA_TYPE = "rcs_extra_type";

            public final static String FILE_RECORD = "rcs_file_record";
            public final static String FILE_SELECTOR = "rcs_file_selector";
            public static final String FILE_ICON = "rcs_file_icon";

            public static final String PHONE_ID = "phone_id";
        }

    }

    /**
     * Same URI shape as MessageProvider under its own spammessage authority; SpamMessage adds no
     * columns, so spam rows are read with the Message column names.
     */
    public interface SpamMessageProvider {
        public static final Uri CONST_SPAM_MESSAGE_URI = Uri.parse("content://"
                + "com.rcs.gsma.na.provider.spammessage");
        public static final Uri CONST_SPAM_MESSAGE_ID_URI = Uri.parse("content://"
                + "com.rcs.gsma.na.provider.spammessage"
                + "/id");

        public interface SpamMessage extends MessageProvider.Message {
        }
    }

    /**
     * SpamNumber defines one column beyond those from BaseColumns.
     */
    public interface SpamNumberProvider {
        public static final Uri CONST_SPAM_LIST_URI = Uri.parse("content://"
                + "com.rcs.gsma.na.provider.spamnumber");

        public interface SpamNumber extends BaseColumns {
            public static final String NUMBER = "number";
        }
    }

    /**
     * The first three URIs use the threads authority, while insert, update and create go to the
     * mms-sms authority, so listing and creating threads reach different authorities.
     */
    public interface ThreadProvider {
        public final static Uri CONST_THREAD_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.threads");

        public final static Uri CONST_THREAD_ID_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.threads/id");

        public final static Uri CONST_THREAD_DELETE_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.threads/delete");

        public final static Uri CONST_THREAD_INSERT_URI = Uri
                .parse("content://mms-sms/rcs_insert_thread");

        public final static Uri CONST_THREAD_UPDATE_URI = Uri
                .parse("content://mms-sms/update_thread_recipients");

        public final static Uri CONST_CREATE_THREAD_URI = Uri
                .parse("content://mms-sms/create_thread_id");

        /**
         * CONTENT maps to the snippet column, and RCS_CHAT_TYPE uses the same column name as
         * Message.CHAT_TYPE.
         */
        public interface Thread extends BaseColumns {
            public static final String DATE = "date";
            public static final String CONTENT = "snippet";
            public static final String MESSAGE_COUNT = "message_count";
            public static final String RECIPIENT = "recipient";
            public static final String RECIPIENT_IDS = "recipient_ids";
            public static final String RCS_CHAT_TYPE = "rcs_chat_type";
            public static final String RCS_NICK_NAME = "rcs_nick_name";
            public static final String READ = "read";
        }
    }

    /**
     * Uses the mms-sms authority, like the thread insert URI.
     */
    public interface CanonicalAddressesProvider {
        public final static Uri CONST_CANONICAL_ADDRESSES_INSERT_URI = Uri
                .parse("content://mms-sms/canonical-addresses");

        public interface CanonicalAddresses extends BaseColumns {
            public static final String ADDRESS = "address";
        }
    }

    // group chat
    public interface GroupChatProvider {
        public static final Uri CONST_GROUP_CHAT_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.groupchat");

        /**
         * CONTRIBUTION_ID and CONVERSATION_ID lack the rcs_ prefix used by the Message columns of
         * the same name.
         */
        public interface GroupChat extends BaseColumns {
            public static final String OWNER = "owner";
            public static final String CHAT_URI = "chat_uri";
            public static final String SUBJECT = "subject";
            public static final String STATUS = "status";
            public static final String COUNT = "count";
            public static final String CHAIRMAN = "chairman";
            public static final String THREAD_ID = "thread_id";
            public static final String CONTRIBUTION_ID = "contribution_id";
            public static final String CONVERSATION_ID = "conversation_id";
        }
    }

    public interface GroupChatMemberProvider {
        public static final Uri CONST_GROUP_CHAT_MEMBER_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.groupchat_member");

        public interface GroupChatMember extends BaseColumns {
            public static final String NAME = "name";
            public static final String NUMBER = "number";
            public static final String GROUP_ID = "group_id";
        }
    }

    /**
     * A final class, not a column interface: it declares _ID itself instead of extending
     * BaseColumns, and its GROUP_ID field maps to the sms_id column.
     */
    public static final class BccMemberProvider {
        public static final Uri CONTENT_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.bcc_member");
        public static final String _ID = "_id";
        public static final String GROUP_ID = "sms_id";
        public static final String NUMBER = "number";
    }

    // capability
    public interface CapabilityProvider {
        /**
         * The base, /id and /contact URIs share one authority.
         */
        public static final Uri CONST_CAPABILITY_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.capability");
        public static final Uri CONST_CAPABILITY_ID_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.capability/id");
        public static final Uri CONST_CAPABILITY_CONTACT_URI = Uri
                .parse("content://com.rcs.gsma.na.provider.capability/contact");

        /**
         * EXTENDSIONS maps to the column extensions, so use the constant rather than the field
         * name.
         */
        public interface Capability extends BaseColumns {
            public static final String FILE_TRANSFER = "file_transfer";
            public static final String IMAGE_SHARING = "image_sharing";
            public static final String VIDEO_SHARING = "video_sharing";
            public static final String IM_SESSION = "im_session";
            public static final String GEOLOC_PUSH = "geoloc_push";
            public static final String IP_VOICE_CALL = "ip_voice_call";
            public static final String IP_VIDEO_CALL = "ip_video_call";
            public static final String EXTENDSIONS = "extensions";
            public static final String URI = "uri";
            public static final String CONTACT = "contact";
            public static final String RESPONSE_CODE = "response_code";
            public static final String CAPS = "caps";
            public static final String DATE = "date";
        }
    }

    /**
     * Length bounds are at most 10 and at least 7; + is the generic international prefix, kept
     * apart from the specific 011.
     */
    public static final class PhoneNumberConstants {
        public static final String PHONE_COMMON_INTERNATION_CODE = "+";

        public static final String PHONE_INTERNATION_CODE = "011"; // Specific one ,not common
        public static final String PHONE_COUNTRY_CODE = "1"; // Specific one ,not common
        public static final int PHONE_NUMBER_MAX_LENGTH = 10;
        public static final int PHONE_NUMBER_MIN_LENGTH = 7;
    }

    public static final class PreferenceConstants {
        //User config option for auto download
        public static final int USER_CONFIG_FT_HTTP_AUTO_DOWNLOAD_WIFI = 1;
        /**
         * Auto-download options are 1 to 3 and none is 0, so an int left at its default matches no
         * option.
         */
        public static final int USER_CONFIG_FT_HTTP_AUTO_DOWNLOAD_RAN_OR_WIFI = 2;
        public static final int USER_CONFIG_FT_HTTP_AUTO_DOWNLOAD_PROMPT_TIP = 3;
    }

}
