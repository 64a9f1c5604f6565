/*
 * Collects the string and integer constants the RCS messaging code shares: broadcast action names,
 * intent and bundle keys, message and transfer type codes, option and status codes, and a
 * ConversationType enum. ConversationType ties each conversation kind to a fixed int, looks a kind
 * up from that int, and offers predicates that classify a raw int or long code as group,
 * non-group, chatbot and so on. The predicates compare raw numbers directly, so codes read from
 * storage can be tested without first converting them to the enum.
 */
package com.garvivan.rcs.constans;

import android.util.SparseArray;

/**
 * rcs constants
 */
public class UiConstants {

    /**
     * Broadcast action strings must match the receivers' filters exactly, so their values must
     * stay the same even if a constant is renamed.
     */
    public static final String ACTION_REGISTER_STATUS_CHANGED = "com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED";

    public static final String RCS_SMS_MESSAGE_URI = "sms_message_uri";

    /**
     * Same value as the platform's connectivity-change broadcast action.
     */
    public static final String ACTION_CONECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String RCS_SHOW_VERIFY_BANNER_KEY = "rcs_show_verify_key";

    /**
     * Extra keys whose values differ from the constant names, e.g. the nick name travels under the
     * key alias and the incoming id under id.
     */
    public static final String RCS_MESSAGE_NUMBER = "number";
    public static final String RCS_MESSAGE_NICK_NAME = "alias";
    public static final String RCS_MESSAGE_STATUS = "status";
    public static final String RCS_MESSAGE_COMING_ID = "id";
    public static final String RCS_MESSAGE_THREAD_ID = "threadId";
    public static final String RCS_MESSAGE_STATUS_ACTION = "com.garvivan.rcs.ACTION_MESSAGE_STATUS_CHANGED";
    public static final String RCS_MESSAGE_PROGRESS_ACTION = "com.garvivan.rcs.ACTION_MESSAGE_FILE_TRANSFER_PROGRESS";
    public static final String RCS_MESSAGE_RECEIVER_ACITON = "com.garvivan.rcs.ACTION_MESSAGE_NOTIFY";

    public static final int RCS_IS_NOT_GROUP_MANAGER = -1;
    public static final String RCS_GROUP_MANAGE_FAIL = "group_manager_fail";
    public static final int RCS_NOT_UPDATE_REASON_CODE = -999;
    public static final String GROUP_CHAT = "GroupChat";

    // rcs sdk connection and framework state broadcast actions
    public static final String ACTION_SDK_CONNECTED = "com.android.mms.ACTION_SDK_CONNECTED";
    /**
     * These actions use the com.android.mms prefix rather than this package's prefix, so senders
     * and receivers should both go through these constants instead of rebuilding the strings.
     */
    public static final String ACTION_RCS_FRAMEWORK_DISABLED = "com.android.mms.ACTION_RCS_FRAMEWORK_DISABLED";
    public static final String ACTION_RCS_FRAMEWORK_ENABLED = "com.android.mms.ACTION_RCS_FRAMEWORK_ENABLED";
    public static final String ACTION_SERVICE_PROVISIONING_SLOT_WRONG = "com.garvivan.services.rcs.action.SERVICE_PROVISIONING_SLOT_WRONG";

    /**
     * Rcs Group Manager Type
     */
    public static class RcsGroupManagerType {
        /**
         * Each type is a readable phrase, and the failure variants add failed to the base word,
         * e.g. join and join failed.
         */
        public static final String RCS_GROUP_MANAGER_TYPE_BOOT_FAIL = "booted failed";
        public static final String RCS_GROUP_MANAGER_TYPE_BOOT = "booted";
        public static final String RCS_GROUP_MANAGER_TYPE_QUIT_FAIL = "quit failed";
        public static final String RCS_GROUP_MANAGER_TYPE_QUIT = "quit";
        public static final String RCS_GROUP_MANAGER_TYPE_JOIN_FAIL = "join failed";
        public static final String RCS_GROUP_MANAGER_TYPE_JOIN = "join";
        public static final String RCS_GROUP_MANAGER_TYPE_CREATE = "create";
        public static final String RCS_GROUP_MANAGER_TYPE_INVITE_MEMBER_FAIL = "invite member failed";
    }

    public static final int ABORTED_BY_REMOTE = 14;
    /**
     * Decimal kilobyte of 1000, not 1024; the float form keeps fractions, e.g. 1500 /
     * KILOBYTE_SIZE gives 1.5 while 1500 / KILOBYTE_SIZE_INT truncates to 1.
     */
    public static final float KILOBYTE_SIZE = 1000f;
    public static final int KILOBYTE_SIZE_INT = 1000;

    public static final int READ_BY_THREAD = 0; // mean read all msg of a single conversation
    public static final int READ_BY_MSG_ID = 1; // mean read selected msg

    public static final String RCS_NOT_DELEIEVERD_MESSAGE = "rcs_undelieverd_message";
    public static final String RCS_NOT_DELIEVERD_FORWARD_SMS_ASK_ACTION = "com.android.mms.rcs.ACTION_NOT_DELIEVERD_TO_SMS";
    public static final String RCS_SENDING_FORWARD_SMS_ASK_ACTION ="com.android.mms.rcs.ACTION_SENDING_TO_XMS";
    public static final String RCS_NOT_DELIVERED_FORWARD_MMS_ASK_ACTION = "com.android.mms.rcs.ACTION_NOT_DELIVERED_TO_MMS";
    public static final String RCS_NOT_FALLBACK_MMS_ASK_ACTION = "com.android.mms.rcs.ACTION_NOT_FALLBACK_TO_MMS";


    /* RCS capability */
    public static final int RCS_STANDALONE = 2;

    /* RCS message type*/
    public static final int RCS_MSG_TEXT = 1;
    /**
     * Message type codes run 1 to 3, with text at 1.
     */
    public static final int RCS_MSG_FILE = 2;
    public static final int RCS_MSG_MAP = 3;

    /* RCS message transfer way*/
    public static final int RCS_CHAT = 1;
    /**
     * Transfer way codes are not contiguous: 1, 3, 5 and 6.
     */
    public static final int RCS_FILE_TRANSFER = 3;
    public static final int RCS_HTTP_TRANSFER = 5;
    public static final int RCS_MAPS_TRANSFER = 6;

    public static final int RCS_FILETRANSFER_TEMP_STATUS = 50;

    /**
     * Account-setting results: 0 is success, 1 and 2 are the two failure reasons.
     */
    public static final int RCS_SET_ACCOUNT_SUCCESS = 0;
    public static final int RCS_SET_ACCOUNT_EXCETPION = 1;
    public static final int RCS_SET_ACCOUNT_NOT_PROVIDER = 2;

    public static final String EXTRA_IS_FALLBACK_MMS = "EXTRA_IS_FALLBACK_MMS"; // intent extra for fallback


    /**
     * Send-way codes are 0 and 6, with nothing defined between them.
     */
    public static final int CONST_SEND_WAY_CHAT = 0;
    public static final int CONST_SEND_FALL_BACK = 6;


    public static final int ORIGIN_SMSMMS = 4;

    public static final String PARAMETER_CREATE_GROUP_RESULT = "create_group_result";
    public static final String PARAMETER_MSG_DATA = "create_group_message_data";

    /**
     * Rcs autoplay options
     */
    public static class RcsAutoPlayOptionsConstants {
        public static final int CONST_OPTION_DEFAULT = 0;
        public static final int CONST_OPTION_AUTO_PLAY = 1;
    }

    /**
     * A list of frequently-used option constants.
     */
    public static class OptionsConstants {
        /**
         * Four exclusive option codes, 0 through 3.
         */
        public static final int CONST_OPTION_ALWAYS_ALLOW = 0;
        public static final int CONST_OPTION_NOT_ROAMING = 1;
        public static final int CONST_OPTION_ASK_EACH_TIME = 2;
        public static final int CONST_OPTION_ALWAYS_PROHIBIT = 3;
    }

    /**
     * Background actions arguments key
     */
    public static final String ACTION_PARAM_CONVERSATION_ID = "conversationId";
    /**
     * ACTION_PARAM_THREAD_ID has the same key value, threadId, as RCS_MESSAGE_THREAD_ID.
     */
    public static final String ACTION_PARAM_MESSAGE_ID = "messageId";
    public static final String ACTION_PARAM_THREAD_ID = "threadId";
    public static final String ACTION_PARAM_READ_TIP_TYPE = "read_type";
    public static final String ACTION_RCS_GROUP_INVITE = "com.garvivan.rcs.ACTION_GROUP_CHAT_INVITE";
    public static final String ACTION_RCS_NEED_TIP_SEND_READ_STATUS = "com.android.messaging.ACTION_NEED_TIP_USER_SEND_READ_STATUS";
    public static final String ACTION_RCS_CREATE_GROUP = "com.anroid.messaging.ACTION_CREATE_NEW_GROUP";
    public static final String ACTION_RCS_FALL_BACK_SMS_MMS = "com.anroid.messaging.ACTION_RCS_FALL_BACK_SMS_MMS";

    /**
     * Both block types are negative: -1 for SMS and -2 for MMS.
     */
    public static final int BLOCK_MMS_TYPE = -2;
    public static final int BLOCK_SMS_TYPE = -1;
    /**
     * Chatbot capability codes 0 to 3, one code per state.
     */
    public static final int RCS_SUPPORTED_CHATBOT = 1;
    public static final int RCS_UNSUPPORTED_CHATBOT = 2;
    public static final int RCS_FIRST_GET_CHATBOT_CAPABILITY = 0;
    public static final int RCS_UPDATE_CHATBOT_CAPABILITY = 3;

    public static class GroupStatusConstants {
        /**
         * Group status codes run from 1001 to 1004.
         */
        public static final int RCS_NO_GROUP = 1001;
        public static final int RCS_CREATE_GROUP_SUCCESS = 1002;
        public static final int RCS_CREATE_GROUP_FIAL = 1003;
        public static final int RCS_EXISTS_GROUP = 1004;
    }

    public enum ConversationType {
        /**
         * Each kind's int is its stored code and here happens to equal its ordinal; valueOf(int)
         * looks up the explicit int, so reordering constants would not change lookups.
         */
        ONE_ON_ONE(0), MMS(1), CLOSE_GROUP(2), OPEN_GROUP(3), INVALID_OPEN_GROUP(4), CHATBOT(5);

        /**
         * Filled by the static block below, which runs after all enum constants are constructed,
         * so the constructor cannot use this map.
         */
        public static SparseArray<ConversationType> mValueToEnum
                = new SparseArray<ConversationType>();
        static {
            for (ConversationType type : values()) {
                mValueToEnum.put(type.toInt(), type);
            }
        }
        public int mType;

        ConversationType(int type){
            this.mType = type;
        }

        /**
         * Overloads the generated valueOf(String); an unknown code throws, e.g. valueOf(7) raises
         * IllegalArgumentException with a message ending in .7.
         */
        public static ConversationType valueOf(final int type) {
            final ConversationType conType = mValueToEnum.get(type);

            if (conType == null) {
                throw new IllegalArgumentException("No enum const class "
                        + ConversationType.class.getName() + "." + String.valueOf(type));
            }

            return conType;
        }

        public final int toInt() {
            return mType;
        }

        /**
         * The long overloads compare against the enum int widened to long, so a stored code of 2L
         * matches CLOSE_GROUP.
         */
        public static boolean isClosedGroup(long conversationType) {
            return conversationType == CLOSE_GROUP.toInt();
        }

        public static boolean isInvalidGroup(long conversationType) {
            return conversationType == INVALID_OPEN_GROUP.toInt();
        }

        /**
         * Normal group here means the MMS kind, code 1.
         */
        public static boolean isNormalGroup(long conversationType) {
            return conversationType == MMS.toInt();
        }

        public static boolean isOpenGroup(long conversationType) {
            return conversationType == OPEN_GROUP.toInt();
        }

        public static boolean isChatbot(long conversationType) {
            return conversationType == CHATBOT.toInt();
        }

        /**
         * The int overloads mirror the long ones; isChatbot has only a long form, which an int
         * argument widens to.
         */
        public static boolean isClosedGroup(int conversationType) {
            return conversationType == CLOSE_GROUP.toInt();
        }

        public static boolean isInvalidGroup(int conversationType) {
            return conversationType == INVALID_OPEN_GROUP.toInt();
        }

        public static boolean isNormalGroup(int conversationType) {
            return conversationType == MMS.toInt();
        }

        public static boolean isOpenGroup(int conversationType) {
            return conversationType == OPEN_GROUP.toInt();
        }

        /**
         * Chatbot conversations count as non-group, alongside one-on-one.
         */
        public static boolean isNonGroup(long conversationType) {
            return conversationType == ONE_ON_ONE.toInt() || conversationType == CHATBOT.toInt();
        }

        public static boolean isNonGroup(int conversationType) {
            return conversationType == ONE_ON_ONE.toInt() || conversationType == CHATBOT.toInt();
        }

        /**
         * Defined by exclusion, so any code other than 0, 1 or 5 counts as a group, including 2,
         * 3, 4 and unknown values such as 9 or -1.
         */
        public static boolean isRcsGroup(long conversationType) {
            return conversationType != ONE_ON_ONE.toInt() && conversationType != MMS.toInt() && conversationType != CHATBOT.toInt();
        }

        public static boolean isRcsGroup(int conversationType) {
            return conversationType != ONE_ON_ONE.toInt() && conversationType != MMS.toInt() && conversationType != CHATBOT.toInt();
        }
    }
}
