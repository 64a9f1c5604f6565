/*
 * Describes one step of a backup or restore run: which data module to touch, which operation type
 * to run, where the step falls in the run and an extra argument string. Instances cross process
 * boundaries as Parcelables. They compare by their order field alone, so a list of steps can be
 * put in run order with Collections.sort.
 */
package com.heytap.cloud.sdk.order;

import android.os.Parcel;
import android.os.Parcelable;

public class Operation implements Comparable<Operation>, Parcelable {
    public String module; // 执行的数据模块
    public int type; // 执行的操作，如备份、恢复
    public int order; // 操作数据模块的顺序
    public String extra; // 执行操作时需要的其他参数

    public Operation(String module, int type, int order, String extra) {
        this.module = module;
        this.type = type;
        this.order = order;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getModule() {
        return module;
    }

    public int getOrder() {
        return order;
    }

    public int getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order module, type, order, extra. The Parcel constructor must
        // read them back in exactly this order, or the values shift into the wrong fields.
        dest.writeString(module);
        dest.writeInt(type);
        dest.writeInt(order);
        dest.writeString(extra);
    }

    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        public Operation createFromParcel(Parcel source) {
            return new Operation(source);
        }
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };

    /**
     * Compares by order only. An order of 3 against 5 gives -1, and 5 against 3 gives 1. Two steps
     * with equal order compare as 0, whatever their module, type or extra.
     */
    @Override
    public int compareTo(Operation another) {
        if (another == null) {
            return 0;
        }
        if (!(another instanceof Operation)) {
            return 0;
        }

        if (order > another.getOrder()) {
            return 1;
        }
        if (order < another.getOrder()) {
            return -1;
        }
        return 0;
    }

    public Operation(Parcel in) {
        module = in.readString();
        type = in.readInt();
        order = in.readInt();
        extra = in.readString();
    }
}
