/*
 * Holds a settings response made of a result code, a message and a DataBean of per-user settings,
 * parsed from JSON through JsonUtils. Many of the DataBean's JSON keys are snake_case, and
 * SerializedName maps them to camelCase fields. Both classes are Serializable, so the response can
 * be stored or passed whole.
 */
package com.ixlalor.nms.servicenumber.model;

import com.google.gson.annotations.SerializedName;
import app.autodelete.JsonUtils;

import java.io.Serializable;

public class SettingInfoBean implements Serializable {

    /**
     * The result code and message come from the response envelope; data holds the settings and is
     * null when the JSON has no data object.
     */
    public int code;
    public String message;
    public DataBean data;

    /**
     * Parses the whole response, nested DataBean included.
     */
    public static SettingInfoBean from(String json) {
        return JsonUtils.fromJson(json, SettingInfoBean.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Per-user settings flags and values; it has getters only, so the fields change only through
     * parsing or direct field access.
     */
    public static class DataBean implements Serializable {

        public int id;
        @SerializedName("auto_download")
        public boolean autoDownload;
        public boolean vibratory;
        @SerializedName("no_sounds")
        public boolean noSounds;
        @SerializedName("no_push")
        public boolean noPush;
        /**
         * Both hours are stored as plain ints with no range check here.
         */
        @SerializedName("no_push_start_hour")
        public int noPushStartHour;
        @SerializedName("no_push_end_hour")
        public int noPushEndHour;
        @SerializedName("use_c2c_msg")
        public boolean useC2cMsg;
        @SerializedName("only_contact")
        public boolean onlyContact;
        @SerializedName("group_confirm")
        public boolean groupConfirm;
        @SerializedName("auth_mode")
        public int authMode;
        @SerializedName("auth_question")
        public String authQuestion;
        @SerializedName("auth_answer")
        public String authAnswer;
        @SerializedName("no_push_detail")
        public boolean noPushDetail;
        @SerializedName("push_nick_name")
        public String pushNickName;
        @SerializedName("send_read_ack")
        public boolean sendReadAck;
        @SerializedName("fallback_msg")
        public boolean fallbackMsg;
        @SerializedName("user_id")
        public long userId;

        /**
         * Returns the int id widened to long.
         */
        public long getId() {
            return id;
        }

        public boolean isAutoDownload() {
            return autoDownload;
        }

        public boolean isVibratory() {
            return vibratory;
        }

        public boolean isNoSounds() {
            return noSounds;
        }

        public boolean isNoPush() {
            return noPush;
        }

        public int getNoPushStartHour() {
            return noPushStartHour;
        }

        public int getNoPushEndHour() {
            return noPushEndHour;
        }

        public boolean isUseC2cMsg() {
            return useC2cMsg;
        }

        public boolean isOnlyContact() {
            return onlyContact;
        }

        public boolean isGroupConfirm() {
            return groupConfirm;
        }

        public int getAuthMode() {
            return authMode;
        }

        public String getAuthQuestion() {
            return authQuestion;
        }

        public String getAuthAnswer() {
            return authAnswer;
        }

        public boolean isNoPushDetail() {
            return noPushDetail;
        }

        public String getPushNickName() {
            return pushNickName;
        }

        public boolean isSendReadAck() {
            return sendReadAck;
        }

        public boolean isFallbackMsg() {
            return fallbackMsg;
        }

        public long getUserId() {
            return userId;
        }
    }

}
