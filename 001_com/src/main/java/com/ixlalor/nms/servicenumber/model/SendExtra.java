/*
 * Bundles immutable parameters for sending content: data type, content URI, content type, scene,
 * send method, destination, shop id, location, name, address and duration. The Scene and
 * SendMethod enums each map int codes back to constants through a SparseArray filled in a static
 * block. Instances come from one of two constructors or from a Parcel, and the Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package com.ixlalor.nms.servicenumber.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class SendExtra implements Parcelable {
    /**
     * Codes stored in contentType.
     */
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_IMAGE = 1;
    public static final int CONTENT_TYPE_VOICE = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;
    public static final int CONTENT_TYPE_FILE = 4;
    public static final int CONTENT_TYPE_LOCATION = 5;
    public static final int CONTENT_TYPE_COMMOND = 6;
    public static final int CONTENT_TYPE_FORWARD = 7;

    /**
     * Pairs each scene with an int code; valueOf(int) overloads the enum's own valueOf(String).
     */
    public static enum Scene {
        CLICK_IN_COMPOSE_VIEW(1),
        CLICK_RESEND(2);

        public int value;

        private Scene(int v) {
            value = v;
        }

        public final int toInt() {
            return value;
        }

        /**
         * Filled in the static block below, after the constants are built; valueOf returns null
         * for a code with no constant, for example 3.
         */
        public static SparseArray<Scene> valuesToEnum = new SparseArray<Scene>();

        static {
            for (Scene e : Scene.values()) {
                valuesToEnum.put(e.toInt(), e);
            }
        }

        public static Scene valueOf(int value) {
            return (Scene) valuesToEnum.get(value);
        }
    }

    /**
     * Send method codes 1 to 4; valueOf(int) maps a stored code back to its constant, or returns
     * null for an unknown code.
     */
    public static enum SendMethod {
        ORIGIN(1),
        TEDDY_BMX(2),
        TRANSFER_MULTI_MEDIA_TO_SMS(3),
        ONLY_BMX_BUT_NOT_READY(4);

        public int value;

        private SendMethod(int v) {
            value = v;
        }

        public final int toInt() {
            return value;
        }

        public static SparseArray<SendMethod> valuesToEnum = new SparseArray<SendMethod>();

        static {
            for (SendMethod e : SendMethod.values()) {
                valuesToEnum.put(e.toInt(), e);
            }
        }

        public static SendMethod valueOf(int value) {
            return (SendMethod) valuesToEnum.get(value);
        }
    }

    public final String dataTypeProperty;
    public final Uri contentUri;
    public final int contentType;
    /**
     * scene and method hold raw int codes rather than enum constants; convert them with
     * Scene.valueOf and SendMethod.valueOf.
     */
    public final int scene;
    public final int method;


    public final String normalizedDestination;

    public final String shopId;

    public final double lat;
    public final double lon;
    public final String name;
    public final String address;

    public final int duration;


    /**
     * Fields are read in exactly the order writeToParcel writes them; contentUri uses Uri's class
     * loader.
     */
    public SendExtra(Parcel in) {
        dataTypeProperty = in.readString();
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        contentType = in.readInt();
        scene = in.readInt();
        method = in.readInt();
        normalizedDestination = in.readString();
        shopId = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        name = in.readString();
        address = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataTypeProperty);
        dest.writeParcelable(contentUri, flags);
        dest.writeInt(contentType);
        dest.writeInt(scene);
        dest.writeInt(method);
        dest.writeString(normalizedDestination);
        dest.writeString(shopId);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Short form for sends with no destination or location: destination, name and address become
     * null, lat and lon become Double.MIN_VALUE rather than 0, and duration becomes 0.
     */
    public SendExtra(String dataTypeProperty,
                     Uri contentUri,
                     int contentType,
                     int scene,
                     int method,
                     String shopId) {
        this.dataTypeProperty = dataTypeProperty;
        this.contentUri = contentUri;
        this.contentType = contentType;
        this.scene = scene;
        this.method = method;
        this.normalizedDestination = null;
        this.shopId = shopId;
        this.lat = Double.MIN_VALUE;
        this.lon = Double.MIN_VALUE;
        this.name = null;
        this.address = null;
        this.duration = 0;
    }

    /**
     * Full form: every field comes from the caller, with no defaults or checks.
     */
    public SendExtra(String dataTypeProperty,
                     Uri contentUri,
                     int contentType,
                     int scene,
                     int method,
                     String normalizedDestination,
                     String shopId,
                     double lat,
                     double lon,
                     String name,
                     String address,
                     int duration) {
        this.dataTypeProperty = dataTypeProperty;
        this.contentUri = contentUri;
        this.contentType = contentType;
        this.scene = scene;
        this.method = method;
        this.normalizedDestination = normalizedDestination;
        this.shopId = shopId;
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.address = address;
        this.duration = duration;
    }


    public static final Creator<SendExtra> CREATOR = new Creator<SendExtra>() {
        @Override
        public SendExtra createFromParcel(Parcel in) {
            return new SendExtra(in);
        }

        @Override
        public SendExtra[] newArray(int size) {
            return new SendExtra[size];
        }
    };
}
