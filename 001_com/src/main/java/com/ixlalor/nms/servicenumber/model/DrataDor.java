/*
 * DrataDor is a parcelable content block: a title and a type string, two click actions stored as
 * "more" and "submit", and a list of ShopItem entries. DrataDorMessage holds one as its window and
 * reads every window-derived value from it. The Parcel constructor and writeToParcel must handle
 * the fields in the same order: title, type, more, submit, content.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class DrataDor implements Parcelable {

    public String title;
    public String type;
    public CommonClickAction more;
    public CommonClickAction submit;
    public List<ShopItem> content;

    /**
     * Reads the fields in the order writeToParcel writes them. The click actions are read with
     * CommonClickAction's class loader so that their parcelable type can be resolved.
     */
    public DrataDor(Parcel parcel) {
        title = parcel.readString();
        type = parcel.readString();
        more = parcel.readParcelable(CommonClickAction.class.getClassLoader());
        submit = parcel.readParcelable(CommonClickAction.class.getClassLoader());
        // If a null list was written, createTypedArrayList gives back null rather than an empty
        // list, so content can be null after unparcelling.
        content = parcel.createTypedArrayList(ShopItem.CREATOR);
    }

    public List<ShopItem> getContent() {
        return content;
    }

    public CommonClickAction getMore() {
        return more;
    }

    public CommonClickAction getSubmit() {
        return submit;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeParcelable(more, flags);
        dest.writeParcelable(submit, flags);
        dest.writeTypedList(content);
    }

    /**
     * Android uses CREATOR to rebuild DrataDor instances, including the nested copy inside
     * DrataDorMessage.
     */
    public static final Parcelable.Creator<DrataDor> CREATOR = new Parcelable.Creator<DrataDor>() {
        @Override
        public DrataDor createFromParcel(Parcel source) {
            return new DrataDor(source);
        }

        @Override
        public DrataDor[] newArray(int size) {
            return new DrataDor[size];
        }
    };

    @Override
    public String toString() {
        return "WindowBean{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", more=" + more +
                ", submit=" + submit +
                ", content=" + content +
                '}';
    }
}
