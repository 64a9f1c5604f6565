/*
 * Bundles one outgoing RCS message with its draft content, recipient list and thread id, and can
 * copy itself.
 */
package com.garvivan.rcs.data;

import app.conversation.list.DraftData;

import java.util.ArrayList;

public class RcsSendingMessage implements Cloneable{
	public DraftData mMessageData;
	public ArrayList<String> mRecipients;
	public long mThreadId;
	
	public DraftData getMessageData() {
		return mMessageData;
	}
	public ArrayList<String> getRecipients() {
		return mRecipients;
	}
	public long getThreadId() {
		return mThreadId;
	}
	public void setMessageData(DraftData mMessage_data) {
		this.mMessageData = mMessage_data;
	}
	public void setRecipients(ArrayList<String> mRecipients) {
		this.mRecipients = mRecipients;
	}
	public void setThreadId(long mThreadId) {
		this.mThreadId = mThreadId;
	}
	
	@Override
	public RcsSendingMessage clone() {
		// The copy is shallow: it shares the same recipients list and DraftData object, so
		// changing either through one copy shows in the other.
		RcsSendingMessage cloneMsg = new RcsSendingMessage();
		cloneMsg.setThreadId(getThreadId());
		cloneMsg.setRecipients(getRecipients());
		cloneMsg.setMessageData(getMessageData());
		return cloneMsg;
	}
	
}
