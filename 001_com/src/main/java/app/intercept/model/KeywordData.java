/*
 * Holds one keyword row built from a cursor, a parcel or given values, and writes it back into a
 * parcel; body and type alone decide equality.
 */
package app.intercept.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.intercept.KeywordContract;

public class KeywordData implements Parcelable {
    public String body;
    public String keywordId;
    public String time;
    public String type;

    /**
     * Leaves keywordId null; the arguments arrive in the order body, type, time.
     */
    public KeywordData(String keywords, String type, String time) {
        this.body = keywords;
        this.type = type;
        this.time = time;
    }

    public int describeContents() {
        return 0;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Compares only body and type, ignoring keywordId and time, so two rows with the same text and
     * type are equal. A null body or type makes it return false, even against itself.
     */
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof KeywordData)) {
            return false;
        }
        if (this.body == null || this.type == null) {
            return false;
        }
        KeywordData o2 = (KeywordData) o;
        return this.body.equals(o2.body) && this.type.equals(o2.type);
    }

    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("KeywordData:{ mId = ");
        sb.append(this.keywordId);
        sb.append(", mBody = ");
        sb.append(this.body);
        sb.append(", mType = ");
        sb.append(this.type);
        sb.append(", mTime = ");
        sb.append(this.time);
        sb.append("}");
        return sb.toString();
    }

    /**
     * The write order keywordId, body, type, time must match the Parcel constructor below.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keywordId);
        dest.writeString(this.body);
        dest.writeString(this.type);
        dest.writeString(this.time);
    }

    public KeywordData(Parcel in) {
        this.keywordId = in.readString();
        this.body = in.readString();
        this.type = in.readString();
        this.time = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<KeywordData> CREATOR = new Parcelable.Creator() {
        @Override
        public KeywordData createFromParcel(Parcel source) {
            return new KeywordData(source);
        }

        @Override
        public KeywordData[] newArray(int size) {
            return new KeywordData[size];
        }
    };

    /**
     * Indices come from KeywordContract, so the cursor must use its projection; time is read from
     * the date column. A null cursor leaves every field null.
     */
    public KeywordData(Cursor cursor) {
        if (cursor != null) {
            this.keywordId = cursor.getString(KeywordContract.idIndex);
            this.body = cursor.getString(KeywordContract.bodyIndex);
            this.type = cursor.getString(KeywordContract.typeIndex);
            this.time = cursor.getString(KeywordContract.dateIndex);
        }
    }
}
