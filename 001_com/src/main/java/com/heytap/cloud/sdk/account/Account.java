/*
 * Holds an account's name, type and token as an immutable Parcelable value. Two accounts are equal
 * when their name and type match. The token is ignored by both equals and hashCode, so the two
 * stay consistent. toString masks the name and token through hideMiddleInfo, so logs show only a
 * few characters of each.
 */
package com.heytap.cloud.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Account类包含 name、type和token等基本信息.
 */
public class Account implements Parcelable {
    public static final String ACCOUNT_TYPE_HEYTAP = "heytap";
    public static final String ACCOUNT_NAME_HEYTAP = "heytap";
    public static final int HASH_REFACTOR1 = 17;
    public static final int HASH_REFACTOR2 = 31;
    public static final int HIDE_MIDDLE_INFO_LEN2 = 2;
    public static final int HIDE_MIDDLE_INFO_LEN3 = 3;
    /**
     * Rebuilds an Account by reading the three strings in the same order that writeToParcel writes
     * them.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        public Account createFromParcel(Parcel parcel) {
            return new Account(parcel);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
    public final String mName;
    public final String mType;
    public final String mToken;

    /**
     * The token defaults to an empty string rather than null.
     */
    public Account(String name, String type) {
        this(name, type, "");
    }

    /**
     * A null or empty name or type is replaced by the default value held by ACCOUNT_NAME_HEYTAP
     * and ACCOUNT_TYPE_HEYTAP, so after this constructor name and type are never null or empty.
     * The token is stored as given.
     */
    public Account(String name, String type, String token) {
        if (TextUtils.isEmpty(name)) {
            name = "heytap";
        }

        if (TextUtils.isEmpty(type)) {
            type = "heytap";
        }

        this.mName = name;
        this.mType = type;
        this.mToken = token;
    }

    /**
     * Skips the defaulting done in the other constructor, so each field is whatever string the
     * parcel holds.
     */
    public Account(Parcel parcel) {
        this.mName = parcel.readString();
        this.mType = parcel.readString();
        this.mToken = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Account)) {
            return false;
        } else {
            Account account = (Account)other;
            return this.mName.equals(account.mName) && this.mType.equals(account.mType);
        }
    }

    public String getName() {
        return this.mName;
    }

    public String getToken() {
        return this.mToken;
    }

    public String getType() {
        return this.mType;
    }

    public int hashCode() {
        // Follows the 17/31 pattern of the HASH_REFACTOR constants written inline: 17 * 31 = 527
        // plus the name hash, then times 31 plus the type hash.
        int hash = 17 * 31 + this.mName.hashCode();
        return hash * 31 + this.mType.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Account {name=");
        builder.append(hideMiddleInfo(this.mName));
        builder.append(", type=");
        // The type is printed in full; only the name and token are masked.
        builder.append(this.mType);
        builder.append(", token=");
        builder.append(hideMiddleInfo(this.mToken));
        builder.append("}");
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mName);
        parcel.writeString(this.mType);
        parcel.writeString(this.mToken);
    }

    /**
     * Returns null for null input. Strings longer than three characters keep two characters from
     * each end around "***". Two- or three-character strings keep the first and last, so "abc"
     * becomes "a***c". A single character x becomes "x***", and any other input falls through to
     * the last return.
     */
    public static String hideMiddleInfo(String info) {
        if (info == null) {
            return null;
        }
        int length = info.length();
        if (length > HIDE_MIDDLE_INFO_LEN3) {
            char first = info.charAt(0);
            char second = info.charAt(1);
            char secondLast = info.charAt(length - 2);
            char last = info.charAt(length - 1);
            StringBuilder sb = new StringBuilder();
            sb.append(second);
            sb.append(first);
            sb.append("***");
            sb.append(secondLast);
            sb.append(last);
            return sb.toString();
        }
        if (info.length() == HIDE_MIDDLE_INFO_LEN2 || info.length() == HIDE_MIDDLE_INFO_LEN3) {
            char first = info.charAt(0);
            char last = info.charAt(length - 1);
            StringBuilder sb = new StringBuilder();
            sb.append(first);
            sb.append("***");
            sb.append(last);
            return sb.toString();
        }
        if (info.length() == 1) {
            return info + "***";
        }
        return "";
    }

}
