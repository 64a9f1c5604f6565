/*
 * Holds the string keys that the writing and reading sides of the program share, so both use the
 * exact same spelling. Every member is a public static final String with no behaviour, so the
 * class keeps no state and needs no instance or call order. Only the string value matters at
 * runtime: two constants with equal values name one and the same key.
 */
package com.garvivan.services.rcs.constant;

/**
 * All members are compile-time constants, so Java copies their values into each class that uses
 * them. Changing a value here only reaches code that is recompiled, and code that is not rebuilt
 * keeps using the old key.
 */
public class Parameter {
    // Extras
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_REMARK = "remark";
    public static final String EXTRA_NEW_SUBJECT = "newSubject";
    /**
     * EXTRA_SUBJECT and EXTRA_EC_SUBJECT below both hold "subject", so they name the same key.
     */
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_INVITE_NUMBER = "inviteNumber";
    public static final String EXTRA_MEMBERS = "members";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_MSISDN = "msisdn";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    /**
     * EXTRA_ERROR_TYPE and EXTRA_COMPRESS_ERROR_TYPE both hold "errorType". In one key-value
     * container, a value stored under one overwrites a value stored under the other.
     */
    public static final String EXTRA_ERROR_TYPE = "errorType";
    public static final String EXTRA_ERROR_PHRASE = "errorPhrase";
    public static final String EXTRA_ERROR_EVENT = "errorEvent";
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_FILE_SIZE="fileSize";
    public static final String EXTRA_FILE_DOWNLOADABLE = "fileDownloadable";
    public static final String EXTRA_MINE_TYPE = "mineType";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_IS_GROUP = "isGroup";
    public static final String EXTRA_BARCYCLE = "barCycle";
    public static final String EXTRA_NUMBER_LIST = "numberList";
    public static final String EXTRA_SUGGESTED_LIST = "suggestedList";
    public static final String EXTRA_CAPS = "caps";
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_CONVERSATION_ID = "conversationId";
    /**
     * EXTRA_COMPOSING_STATE and EXTRA_COMPRESS_OUTPUT_STATE both hold "state", so they share one
     * key.
     */
    public static final String EXTRA_COMPOSING_STATE = "state";
    public static final String EXTRA_COMPOSING_CONTENT_TYPE = "contentType";
    public static final String EXTRA_COMPOSING_REFRESH = "refresh";
    /**
     * Of the four compress keys, "percent" and "outPath" are unique here, while the error-type and
     * state keys reuse general values.
     */
    public static final String EXTRA_COMPRESS_PERCENT = "percent";
    public static final String EXTRA_COMPRESS_ERROR_TYPE = "errorType";
    public static final String EXTRA_COMPRESS_OUTPUT_PATH = "outPath";
    public static final String EXTRA_COMPRESS_OUTPUT_STATE = "state";
    public static final String EXTRA_FILE_MAX_SIZE = "fileMaxSize";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_SLOT_ID = "slotId";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_IMSI = "imsi";
    public static final String EXTRA_PHONE_ID = "phoneId";
    public static final String EXTRA_CHAT_URI = "chatUri";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_ALIAS = "alias";
    /**
     * The value ends with a space, so a key only matches if that space is included; look it up
     * through this constant rather than a retyped literal.
     */
    public static final String VIDEO_STATE = "videostate ";
    public static final String EXTRA_OPEN_PS_IS_AUTO = "isAuto";
    public static final String EXTRA_TRANSFER_TOTAL_SIZE = "totalSize";
    public static final String EXTRA_TRANSFER_CURRENT_SIZE = "currentSize";
    public static final String EXTRA_FILE_SELECTOR = "fileSelector";
    public static final String EXTRA_EXTEND_BODY = "extendBody";
    public static final String EXTRA_MESSAGE_TYPE = "messageType";
    public static final String EXTRA_IS_FTHTTP = "isFtHttp";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_THREAD_ID = "threadId";
    public static final String EXTRA_IS_RCS_ENABLER = "isRcsEnabler";
    public static final String EXTRA_IS_RCS_ENABLER_TYPE = "isRcsEnablerType";
    /**
     * The stored key is singular, "denyPermission", even though the constant's name is plural; it
     * matches by value only.
     */
    public static final String EXTRA_DENY_PERMISSIONS = "denyPermission";
    public static final String EXTRA_WARNING_ENUM = "warningEnum";
    public static final String EXTRA_WARNING_PROMPT = "warningPrompt";

    /** 会话Id */
    public static final String EXTRA_GROUP_CHAT_ID = "groupChatId";
    /** 会议Id */
    public static final String EXTRA_CONTRIBUTION_ID = "contributionId";
    /** 呼叫id */
    public static final String EXTRA_EC_CALLS_ID = "ec_calls_id";
    /** 重要性 */
    public static final String EXTRA_EC_PRIORITY = "priority";
    /** 主题 */
    public static final String EXTRA_EC_SUBJECT = "subject";
    /** 模板 */
    public static final String EXTRA_EC_EVENT = "event";
    /** 图片 */
    public static final String EXTRA_EC_IMAGE = "image";
    /** 定位 */
    public static final String EXTRA_EC_LOCATION = "location";
    /** 经度 */
    public static final String EXTRA_EC_LOCATION_LONGITUDE = "location_longitude";
    /** 纬度 */
    public static final String EXTRA_EC_LOCATION_LATITUDE="location_latitude";
    /** 半径 */
    public static final String EXTRA_EC_LOCATION_RADIUS = "location_radius";
    /** 会话提示弹框Title */
    public static final String EXTRA_DISPLAY_TITLE = "title";
    /** 会话提示弹框Message */
    public static final String EXTRA_DISPLAY_MESSAGE = "message";
    /** 是否显示提示弹框左侧按钮 */
    public static final String EXTRA_DISPLAY_ACCEPT_BUTTON = "acceptButton";
    /** 是否显示提示弹框右侧按钮 */
    public static final String EXTRA_DISPLAY_REJECT_BUTTON = "rejectButton";

}
