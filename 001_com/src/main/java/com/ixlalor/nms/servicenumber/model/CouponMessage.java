/*
 * Models a coupon message whose display data comes from a nested Card, plus a numeric cardType.
 * Instances are built from JSON by from or rebuilt from a Parcel. The media type is always COUPON,
 * copying and saving are always refused, and sharing depends only on the parent's shared URL.
 * Getters pass straight through to the card.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.servicenumber.message.MediaType;

public class CouponMessage extends AbstractMessage {
    public static final Parcelable.Creator<CouponMessage> CREATOR = new Parcelable.Creator<CouponMessage>() {
        @Override
        public CouponMessage createFromParcel(Parcel source) {
            return new CouponMessage(source);
        }

        @Override
        public CouponMessage[] newArray(int size) {
            return new CouponMessage[size];
        }
    };
    /**
     * Possible cardType values. cardType is filled from JSON and carried through the Parcel
     * constructor and writeToParcel.
     */
    public static final int CARD_TYPE_VOUCHER = 0;
    public static final int CARD_TYPE_FULL_GIFT = 1;
    public static final int CARD_TYPE_DIRECT_REDUCTION = 2;
    public static final int CARD_TYPE_FULL_REDUCTION = 3;
    public static final int CARD_TYPE_DEDUCTION = 4;
    public static final int CARD_TYPE_DISCOUNT = 5;
    /**
     * Every card getter, getKeywords and getSnippet dereference card without a null check, so JSON
     * without a card object leaves these calls unusable.
     */
    public Card card;
    /**
     * cardType keeps its value after a Parcel round trip.
     */
    public int cardType;

    public CouponMessage(Parcel in) {
        super(in);
        // card and then cardType follow the parent's fields in the Parcel; this must stay in step
        // with writeToParcel.
        card = (Card) in.readParcelable(Card.class.getClassLoader());
        cardType = in.readInt();
    }

    /**
     * Parses with JsonUtils; the result's card and cardType are whatever the JSON supplied.
     */
    public static CouponMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, CouponMessage.class);
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canSaveAttachment() {
        return false;
    }

    @Override
    public boolean canShare() {
        // Shareable only when the parent provides a non-empty shared URL.
        return !TextUtils.isEmpty(getSharedUrl());
    }

    @Override
    public int getMediaType() {
        // Returns COUPON regardless of isImMessage, unlike the audio and location models.
        return MediaType.COUPON;
    }

    public String getBarCode() {
        return card.barCode;
    }

    public String getBtnText() {
        return card.btnText;
    }

    public String getCardNumber() {
        return card.cardNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCondition() {
        return card.condition;
    }

    public String getDate() {
        return card.date;
    }

    public String getDigest() {
        return card.digest;
    }

    public long getExpireDate() {
        return card.expireDate;
    }

    public String getImageUrl() {
        return card.imageUrl;
    }

    @Override
    public String[] getKeywords() {
        // The single keyword is the card title; an empty or null title gives an empty array.
        if (!TextUtils.isEmpty(card.title)) {
            return new String[] {
                    card.title
            };
        } else {
            return new String[] {};
        }
    }

    public String getName() {
        return card.name;
    }

    public String getQRCodeUrl() {
        return card.QRCodeUrl;
    }

    @Override
    public String getSnippet() {
        // Returns the title as is, so a missing title yields null here, not an empty string.
        return card.title;
    }

    public String getTitle() {
        return card.title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is parent fields, card, then cardType, matching the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(card, flags);
        dest.writeInt(cardType);
    }

}
