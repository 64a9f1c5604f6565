/*
 * Represents one menu entry with an index, source, name, data, type and an optional list of child
 * entries, carried across a Parcel. The children use the same CREATOR, so a whole tree is written
 * and read recursively in one pass, and the field order in writeToParcel must match the Parcel
 * constructor.
 */
package com.ixlalor.nms.service.entity.hey;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Menu implements Parcelable {

    public int index;
    public int source;
    public String name;
    public String data;
    public List<Menu> subMenu;
    public int type;

    public int getIndex() {
        return index;
    }

    public int getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public List<Menu> getSubMenu() {
        return subMenu;
    }

    public int getType() {
        return type;
    }

    public Menu(Parcel in) {
        index = in.readInt();
        source = in.readInt();
        name = in.readString();
        data = in.readString();
        // Reads the child list written by writeTypedList: a null subMenu is written as length -1
        // and comes back null, and an empty one comes back as an empty list.
        subMenu = in.createTypedArrayList(CREATOR);
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeInt(source);
        out.writeString(name);
        out.writeString(data);
        out.writeTypedList(subMenu);
        out.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

}
