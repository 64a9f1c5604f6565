/*
 * Holds one message payload together with the state a list row needs: status, the date as both
 * text and a number, and the locked, read, choice-mode and selected flags. All fields are final
 * and set once in the constructor, so a change such as toggling selection means building a new
 * wrapper.
 */
package com.ixlalor.nms.servicenumber.model;

public class BaseMsgWrapper<T> {
    public final T mData;

    public final int mStatus;

    public final String mMsgId;

    /**
     * The text and numeric forms of the date are stored separately; nothing here keeps them
     * consistent with each other.
     */
    public final String mStrDate;
    public final long mDate;
    public final boolean mIsLocked;
    public final boolean mIsRead;
    public final boolean mIsSelected;
    public final boolean mIsChoiceMode;

    /**
     * isChoiceMode comes before isSelected in the arguments, which is the reverse of the field
     * order, so callers must pass them in this order.
     */
    public BaseMsgWrapper(String id, T datamodel, int status, String strDate, long date, boolean isLocked, boolean isRead, boolean isChoiceMode, boolean isSelected) {
        mMsgId = id;
        mData = datamodel;
        mStatus = status;
        mStrDate = strDate;
        mDate = date;
        mIsLocked = isLocked;
        mIsRead = isRead;
        mIsChoiceMode = isChoiceMode;
        mIsSelected = isSelected;
    }

    public T getData() {
        return mData;
    }

    public long getDate() {
        return mDate;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getStrDate() {
        return mStrDate;
    }

    public boolean isChoiceMode() {
        return mIsChoiceMode;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

}
