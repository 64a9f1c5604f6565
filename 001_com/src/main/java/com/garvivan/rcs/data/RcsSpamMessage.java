/*
 * Maps one RCS message row from ContentValues into public fields, and declares the column names
 * and content URI of the RCS message table. getFromContentValue is the only constructor path
 * shown; it runs load, which reads each column in a fixed order. The nested Rcs class gives those
 * column keys, a projection of all of them, and a CONTENT_URI that a feature flag selects once at
 * class load.
 */
package com.garvivan.rcs.data;

import app.log.Logger;

import android.content.ContentValues;
import android.net.Uri;

import app.intercept.InterceptUris;
import app.intercept.SmsContract;
import app.mms.spam.SpamFeatureFlags;

public class RcsSpamMessage {
    public String mChatId, mContact, mMsgId, mMimeType;
    /**
     * mResonCode is read from the reason_code column.
     */
    public int mDirection, mResonCode, mReadStatus;

    public long mTimeStamp, mTsSend, mTsDeliveried, mTsDisplayed, mDeliveriedExpiration;
    public int mExpiredDelivery;

    public String mConversationId, mContributionId,
                        mMode, mContent;

    public int mStatus;
    public int mState;
    public long mDisposition;
    public String mFtId, mFile, mFileName, mProtocol;
    public int mTransfered ;
    public long mFileSize;
    public String mIcon, mUploadTid, mDownloadUri, mSipId;
    
    public String mIconUri;
    public long mIconExpiration;
    public String mIconMimeType;
    public long mFileExpiration;
    public int mIconSize;

	public static final String ACTION_RESTORE_RCS = "com.ixlalor.security.action.ACTION_RESTORE_RCS";

    /**
     * Path segments; in this file only PATH_RCS is used, when CONTENT_URI is built.
     */
    public static final String PATH_MESSAGES = "messages";
    public static final String PATH_SMS = "sms";
    public static final String PATH_MMS = "mms";
    public static final String PATH_RCS = "rcs";

    /**
     * Never returns null; a row that fails to load still yields an object with the fields read
     * before the failure.
     */
    public static RcsSpamMessage getFromContentValue(ContentValues values) {
        RcsSpamMessage rcsSpamMessage = new RcsSpamMessage();
        rcsSpamMessage.load(values);
        return rcsSpamMessage;
    }

    /**
     * Assignments run in declaration order inside one try, so the first failure stops all later
     * fields. For example, a missing reason_code leaves mDirection set but mReadStatus and every
     * field after it at their defaults.
     */
    private void load(final ContentValues values) {
        try {
            mChatId = values.getAsString(Rcs.COLUMN_CHAT_ID);
            mContact = values.getAsString(Rcs.COLUMN_CONTACT);
            mMsgId = values.getAsString(Rcs.COLUMN_MSG_ID);
            mMimeType = values.getAsString(Rcs.COLUMN_MIMETYPE);
            // getAsInteger and getAsLong return null for a missing or unconvertible value, and
            // unboxing that null into a primitive field throws, which ends the load.
            mDirection = values.getAsInteger(Rcs.COLUMN_DIRECTION);
            mResonCode = values.getAsInteger(Rcs.COLUMN_REASON_CODE);
            mReadStatus = values.getAsInteger(Rcs.COLUMN_READ_STATUS);
            mTimeStamp = values.getAsLong(Rcs.COLUMN_TIMESTAMP);
            mTsSend = values.getAsLong(Rcs.COLUMN_TS_SENT);
            mTsDeliveried = values.getAsLong(Rcs.COLUMN_ST_DELIVERIED);
            mTsDisplayed = values.getAsLong(Rcs.COLUMN_ST_DISPLAYED);
            mDeliveriedExpiration = values.getAsLong(Rcs.COLUMN_DELIVERY_EXPIRATION);
            // Set to 0 whatever the row holds; the expired_delivery column is not read.
            mExpiredDelivery = 0;

            mConversationId = values.getAsString(Rcs.COLUMN_CONVERSATION_ID);
            mContributionId = values.getAsString(Rcs.COLUMN_CONTRIBUTION_ID);
            mMode = values.getAsString(Rcs.COLUMN_MODE);
            mContent = values.getAsString(Rcs.COLUMN_CONTENT);

            mStatus = values.getAsInteger(Rcs.COLUMN_STATUS);
            mFtId = values.getAsString(Rcs.COLUMN_FT_ID);
            mFile = values.getAsString(Rcs.COLUMN_FILE);
            mFileName = values.getAsString(Rcs.COLUMN_FILENAME);
            mProtocol = values.getAsString(Rcs.COLUMN_PROTOCOL);
            mState = values.getAsInteger(Rcs.COLUMN_STATE);
            mDisposition = values.getAsLong(Rcs.COLUMN_DISPOSITION);
            mTransfered = values.getAsInteger(Rcs.COLUMN_TRANSFERRED);
            mFileSize = values.getAsLong(Rcs.COLUMN_FILE_SIZE);
            mIcon = values.getAsString(Rcs.COLUMN_ICON);
            mUploadTid = values.getAsString(Rcs.COLUMN_UPLOAD_TID);
            mDownloadUri = values.getAsString(Rcs.COLUMN_DOWNLOAD_URI);
            mFileExpiration = values.getAsLong(Rcs.COLUMN_FILE_EXPIRATION);
            mSipId = values.getAsString(Rcs.COLUMN_SIP_ID);

            mIconUri = values.getAsString(Rcs.COLUMN_ICON_URI);
            mIconExpiration = values.getAsLong(Rcs.COLUMN_ICON_EXPIRATION);
            mIconMimeType = values.getAsString(Rcs.COLUMN_ICON_MIMETYPE);
            mIconSize = values.getAsInteger(Rcs.COLUMN_ICON_SIZE);

        } catch (Exception e) {
        	// The failure is only logged; the caller gets the partly filled object without any
        	// error signal.
        	Logger.e("RCS_TAG", e.getMessage(), e);
        }
    }

	public String getChatId() {
        return mChatId;
    }

    public String getContact() {
        return mContact;
    }

    public String getContent() {
        return mContent;
    }

    public String getContributionId() {
        return mContributionId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public long getDeliveriedExpiration() {
        return mDeliveriedExpiration;
    }

    public int getDirection() {
        return mDirection;
    }

    public long getDisposition() {
        return mDisposition;
    }

    public String getDownloadUri() {
        return mDownloadUri;
    }

    public int getExpiredDelivery() {
        return mExpiredDelivery;
    }

    public String getFile() {
        return mFile;
    }

    public long getFileExpiration() {
        return mFileExpiration;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getFtId() {
        return mFtId;
    }

    public String getIcon() {
        return mIcon;
    }

    public long getIconExpiration() {
        return mIconExpiration;
    }

    public String getIconMimeType() {
        return mIconMimeType;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getMode() {
        return mMode;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    public int getResonCode() {
        return mResonCode;
    }

    public String getSipId() {
        return mSipId;
    }

    public int getState() {
        return mState;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public int getTransfered() {
        return mTransfered;
    }

    public long getTsDeliveried() {
        return mTsDeliveried;
    }

    public long getTsDisplayed() {
        return mTsDisplayed;
    }

    public long getTsSend() {
        return mTsSend;
    }

    public String getUploadTid() {
        return mUploadTid;
    }

    /**
     * Column keys of the RCS message table; load reads each of them except
     * COLUMN_EXPIRED_DELIVERY.
     */
    public static class Rcs extends SmsContract {
        public static final String COLUMN_CHAT_ID = "chat_id";// 会话ID
        public static final String COLUMN_CONTACT = "contact";// 联系人
        public static final String COLUMN_MSG_ID = "msg_id";// 消息UId
        public static final String COLUMN_MIMETYPE = "mime_type";
        public static final String COLUMN_DIRECTION = "direction";
        public static final String COLUMN_REASON_CODE = "reason_code";
        public static final String COLUMN_READ_STATUS = "read_status";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        public static final String COLUMN_TS_SENT = "timestamp_sent";
        public static final String COLUMN_ST_DELIVERIED = "timestamp_delivered";// 送达时间戳
        public static final String COLUMN_ST_DISPLAYED = "timestamp_displayed";
        public static final String COLUMN_DELIVERY_EXPIRATION = "delivery_expiration";
        public static final String COLUMN_EXPIRED_DELIVERY = "expired_delivery";

        public static final String COLUMN_CONVERSATION_ID = "conversation_id";//会话线程值
        public static final String COLUMN_CONTRIBUTION_ID = "contribution_id";
        public static final String COLUMN_MODE = "mode";
        public static final String COLUMN_CONTENT = "content";//短信内容
        /**
         * A cursor MIME type string for RCS items.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.dir/vnd.basicsyncadapter.rcs.item";


        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_FT_ID = "ft_id";
        public static final String COLUMN_FILE = "file";
        public static final String COLUMN_FILENAME = "filename";
        public static final String COLUMN_PROTOCOL = "protocol";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_DISPOSITION = "disposition";
        public static final String COLUMN_TRANSFERRED = "transferred";
        public static final String COLUMN_FILE_SIZE = "filesize";
        public static final String COLUMN_ICON = "fileicon";
        public static final String COLUMN_UPLOAD_TID = "upload_tid";
        public static final String COLUMN_DOWNLOAD_URI = "download_uri";
        public static final String COLUMN_FILE_EXPIRATION = "file_expiration";
        public static final String COLUMN_SIP_ID = "remote_sip_id";

        public static final String COLUMN_ICON_URI = "fileicon_download_uri";
        public static final String COLUMN_ICON_EXPIRATION = "fileicon_expiration";
        public static final String COLUMN_ICON_MIMETYPE = "fileicon_mime_type";
        public static final String COLUMN_ICON_SIZE = "fileicon_size";

        /**
         * Public and not final, so it can be reassigned after the static block sets it.
         */
        public static Uri CONTENT_URI;
        static {
            // When the telephony table is available the URI is built on the interception URI,
            // otherwise on the messages URI; either way "rcs" is appended as the last path
            // segment.
            if (SpamFeatureFlags.telephonyTableAvailable) {
                CONTENT_URI = InterceptUris.getInterceptionUri().buildUpon().appendPath(PATH_RCS).build();
            } else {
                CONTENT_URI = InterceptUris.getMessagesUri().buildUpon().appendPath(PATH_RCS).build();
            }
        }

		/**
		 * Lists every COLUMN_ constant declared in this class, including expired_delivery, which
		 * load never reads.
		 */
		public static final String[] ALL_PROJECTION = new String[] {COLUMN_CHAT_ID, COLUMN_CONTACT, COLUMN_MSG_ID, 
												            COLUMN_MIMETYPE, COLUMN_DIRECTION, COLUMN_REASON_CODE, COLUMN_READ_STATUS,
												            COLUMN_TIMESTAMP, COLUMN_TS_SENT, COLUMN_ST_DELIVERIED, COLUMN_ST_DISPLAYED, 
												            COLUMN_DELIVERY_EXPIRATION, COLUMN_EXPIRED_DELIVERY, COLUMN_CONVERSATION_ID, 
												            COLUMN_CONTRIBUTION_ID, COLUMN_MODE, COLUMN_CONTENT, COLUMN_STATUS, 
												            COLUMN_FT_ID, COLUMN_FILE, COLUMN_FILENAME, COLUMN_PROTOCOL, COLUMN_STATE, 
												            COLUMN_DISPOSITION, COLUMN_TRANSFERRED, COLUMN_FILE_SIZE, COLUMN_ICON,
												            COLUMN_UPLOAD_TID, COLUMN_DOWNLOAD_URI, COLUMN_FILE_EXPIRATION, COLUMN_SIP_ID,
												            COLUMN_ICON_URI, COLUMN_ICON_EXPIRATION, COLUMN_ICON_MIMETYPE, COLUMN_ICON_SIZE};
    }

}
