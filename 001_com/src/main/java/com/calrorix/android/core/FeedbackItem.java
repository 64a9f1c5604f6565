/*
 * Carries one piece of SMS parsing feedback: the message, its parsed SmsEntity, a description,
 * contact details, a message type and four card and bubble flags, which FeedbackHelper reads to
 * pick an error code and fill the request body. Values are set on the Builder and copied once by
 * the constructor, which also chooses the sender number.
 */
package com.calrorix.android.core;

import android.text.TextUtils;

import com.calrorix.android.data.SmsEntity;

public class FeedbackItem {

	public static class Builder {

		public String messageNumber;
		public SmsEntity smsEntity;
		public String messageBody;
		public String errorDesc;
		public String contactInfo;
		/**
		 * Left unset this is 0, and the constructor copies it over the item's -1 initializer, so
		 * an item built without setMessageType has type 0.
		 */
		public int messageType;
		/**
		 * The generate and should flags are read separately by FeedbackHelper.buildErrorType, and
		 * all four default to false.
		 */
		public boolean generateErrorCard;
		public boolean shouldGenerateCard;
		public boolean generateErrorBubble;
		public boolean shouldGenerateBubble;

		/**
		 * build can be called more than once; each call makes a new item from the builder's
		 * current values.
		 */
		public FeedbackItem build() {
		    return new FeedbackItem(this);
		}

		public Builder setSmsEntity(SmsEntity smsEntity) {
			this.smsEntity = smsEntity;
			return this;
		}

		public Builder setMessageNumber(String messageNumber) {
			this.messageNumber = messageNumber;
			return this;
		}

		public Builder setMessageBody(String messageBody) {
			this.messageBody = messageBody;
			return this;
		}

		public Builder setErrorDesc(String errorDesc) {
			this.errorDesc = errorDesc;
			return this;
		}

		public Builder setContactInfo(String contactInfo) {
			this.contactInfo = contactInfo;
			return this;
		}

		public Builder setMessageType(int messageType) {
			this.messageType = messageType;
			return this;
		}

		public Builder setGenerateErrorCard(boolean generateErrorCard) {
			this.generateErrorCard = generateErrorCard;
			return this;
		}

		public Builder setGenerateErrorBubble(boolean generateErrorBubble) {
			this.generateErrorBubble = generateErrorBubble;
			return this;
		}

		public Builder setShouldGenerateCard(boolean shouldGenerateCard) {
			this.shouldGenerateCard = shouldGenerateCard;
			return this;
		}

		public Builder setShouldGenerateBubble(boolean shouldGenerateBubble) {
			this.shouldGenerateBubble = shouldGenerateBubble;
			return this;
		}
	}

	public String messageNumber;
	public SmsEntity smsEntity;
	public String messageBody;
	public String errorDesc;
	public String contactInfo;
	public int messageType = -1;
	public boolean generateErrorCard;
	public boolean shouldGenerateCard;
	public boolean generateErrorBubble;
	public boolean shouldGenerateBubble;

	public FeedbackItem(Builder builder) {
		// A non-empty explicit number wins; otherwise the entity's number is used when non-empty,
		// and when neither exists messageNumber stays null.
		if(!TextUtils.isEmpty(builder.messageNumber)){
			this.messageNumber = builder.messageNumber;
		}else if(builder.smsEntity != null){
			if (!TextUtils.isEmpty(builder.smsEntity.getNumber())){
				this.messageNumber = builder.smsEntity.getNumber();
			}
		}
		this.messageBody = builder.messageBody;
		this.errorDesc = builder.errorDesc;
		this.contactInfo = builder.contactInfo;
		this.messageType = builder.messageType;
		this.generateErrorCard = builder.generateErrorCard;
		this.shouldGenerateCard = builder.shouldGenerateCard;
		this.generateErrorBubble = builder.generateErrorBubble;
		this.shouldGenerateBubble = builder.shouldGenerateBubble;
		// Only the reference is stored, so later changes to that entity also change what
		// buildErrorType sees.
		this.smsEntity = builder.smsEntity;
	}

	public boolean isGenerateErrorCard() {
		return generateErrorCard;
	}
	
	public boolean isGenerateErrorBubble() {
		return generateErrorBubble;
	}

	public boolean isShouldGenerateCard() {
		return shouldGenerateCard;
	}

	public boolean isShouldGenerateBubble() {
		return shouldGenerateBubble;
	}

	public SmsEntity getSmsEntity() {
		return smsEntity;
	}

	public String getMessageNumber() {
		return messageNumber;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public int getMessageType() {
		return messageType;
	}

}
