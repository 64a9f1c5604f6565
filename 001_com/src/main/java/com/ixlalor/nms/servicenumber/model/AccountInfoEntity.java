/*
 * JSON-mapped account data: a root with one data node that holds the phone number, password, a
 * token record and user settings. from turns a JSON string into this tree through JsonUtils.
 * Everything else is public fields with plain getters and setters, with no validation or side
 * effects.
 */
package com.ixlalor.nms.servicenumber.model;

import com.google.gson.annotations.SerializedName;

import app.autodelete.JsonUtils;

/**
 * Root wrapper; all account content sits under data, which stays null until set.
 */
public class AccountInfoEntity {

    public DataBean data;

    public static AccountInfoEntity from(String json) {
        // There is no try/catch here, so unlike CommonClickAction.from, any exception raised while
        // parsing reaches the caller.
        return JsonUtils.fromJson(json, AccountInfoEntity.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Container for account details; its fields are public and are also reachable through the
     * getters and setters.
     */
    public static class DataBean {

        /**
         * Accepts either encryptedPhoneNum or phoneNum from JSON; both fill this field.
         */
        @SerializedName(value = "encryptedPhoneNum", alternate = {"phoneNum"})
        public String encryptedPhoneNum;
        /**
         * Stored exactly as received; nothing in this class transforms it.
         */
        public String password;
        public TokenDtoBean tokenDto;
        public UserSettingsBean userSettings;

        public String getEncryptedPhoneNum() {
            return encryptedPhoneNum;
        }

        public String getPassword() {
            return password;
        }

        public TokenDtoBean getTokenDto() {
            return tokenDto;
        }

        public UserSettingsBean getUserSettings() {
            return userSettings;
        }

        public void setEncryptedPhoneNum(String encryptedPhoneNum) {
            this.encryptedPhoneNum = encryptedPhoneNum;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setTokenDto(TokenDtoBean tokenDto) {
            this.tokenDto = tokenDto;
        }

        public void setUserSettings(UserSettingsBean userSettings) {
            this.userSettings = userSettings;
        }

        /**
         * Token record. Its numeric fields start at 0 until set, so an unset expire or userId
         * cannot be told apart from an explicit 0.
         */
        public static class TokenDtoBean {

            public String token;
            /**
             * Held as a raw long; this class applies no unit or conversion.
             */
            public long expire;
            public long userId;
            public int encryptType;

            public String getToken() {
                return token;
            }

            public long getExpire() {
                return expire;
            }

            public long getUserId() {
                return userId;
            }

            public int getEncryptType() {
                return encryptType;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setExpire(long expire) {
                this.expire = expire;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setEncryptType(int encryptType) {
                this.encryptType = encryptType;
            }
        }

        /**
         * User settings. Every boolean starts false and every number starts at 0 until set.
         */
        public static class UserSettingsBean {

            /**
             * Kept separately from TokenDtoBean.userId; nothing here ties the two values together.
             */
            public long userId;
            public boolean autoDownload;
            public boolean noPush;
            public boolean noPushDetail;
            /**
             * Start and end hours are plain ints; neither setter checks their range or their order
             * relative to each other.
             */
            public int noPushStartHour;
            public int noPushEndHour;
            public int authMode;
            public boolean sendReadAck;
            public boolean noSounds;
            public boolean vibratory;
            public boolean fallbackMsg;
            public boolean groupConfirm;
            public boolean onlyContact;
            public boolean useC2CMsg;

            public long getUserId() {
                return userId;
            }

            public boolean isAutoDownload() {
                return autoDownload;
            }

            public boolean isNoPush() {
                return noPush;
            }

            public boolean isNoPushDetail() {
                return noPushDetail;
            }

            public int getNoPushStartHour() {
                return noPushStartHour;
            }

            public int getNoPushEndHour() {
                return noPushEndHour;
            }

            public int getAuthMode() {
                return authMode;
            }

            public boolean isSendReadAck() {
                return sendReadAck;
            }

            public boolean isNoSounds() {
                return noSounds;
            }

            public boolean isVibratory() {
                return vibratory;
            }

            public boolean isFallbackMsg() {
                return fallbackMsg;
            }

            public boolean isGroupConfirm() {
                return groupConfirm;
            }

            public boolean isOnlyContact() {
                return onlyContact;
            }

            public boolean isUseC2CMsg() {
                return useC2CMsg;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setAutoDownload(boolean autoDownload) {
                this.autoDownload = autoDownload;
            }

            public void setNoPush(boolean noPush) {
                this.noPush = noPush;
            }

            public void setNoPushDetail(boolean noPushDetail) {
                this.noPushDetail = noPushDetail;
            }

            public void setNoPushStartHour(int noPushStartHour) {
                this.noPushStartHour = noPushStartHour;
            }

            public void setNoPushEndHour(int noPushEndHour) {
                this.noPushEndHour = noPushEndHour;
            }

            public void setAuthMode(int authMode) {
                this.authMode = authMode;
            }

            public void setSendReadAck(boolean sendReadAck) {
                this.sendReadAck = sendReadAck;
            }

            public void setNoSounds(boolean noSounds) {
                this.noSounds = noSounds;
            }

            public void setVibratory(boolean vibratory) {
                this.vibratory = vibratory;
            }

            public void setFallbackMsg(boolean fallbackMsg) {
                this.fallbackMsg = fallbackMsg;
            }

            public void setGroupConfirm(boolean groupConfirm) {
                this.groupConfirm = groupConfirm;
            }

            public void setOnlyContact(boolean onlyContact) {
                this.onlyContact = onlyContact;
            }

            public void setUseC2CMsg(boolean useC2CMsg) {
                this.useC2CMsg = useC2CMsg;
            }
        }
    }
}
