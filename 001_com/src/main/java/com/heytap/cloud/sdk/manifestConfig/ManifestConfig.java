/*
 * Carries one sync module's manifest settings (names, file flags, SDK version, confirm flag) and
 * passes them across processes as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, and the nested Builder supplies defaults, reading the SDK version from
 * StreamSyncManager and falling back from mainModule to moduleName.
 */
package com.heytap.cloud.sdk.manifestConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.cloud.sdk.stream.StreamSyncManager;

public class ManifestConfig implements Parcelable {

    public String moduleName;
    public String packageName;
    public String className;
    public String mainModule;
    /**
     * Each boolean travels through the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean hasFile;
    public boolean hasSmallBinaryFiles;
    public int sdkVersion;
    public boolean confirm;

    public String getClassName() {
        return className;
    }

    public String getMainModule() {
        return mainModule;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public boolean isHasFile() {
        return hasFile;
    }

    public boolean isHasSmallBinaryFiles() {
        return hasSmallBinaryFiles;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    public void setHasSmallBinaryFiles(boolean hasSmallBinaryFiles) {
        this.hasSmallBinaryFiles = hasSmallBinaryFiles;
    }

    public void setMainModule(String mainModule) {
        this.mainModule = mainModule;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Rebuilds instances through the Parcel constructor; Android looks up this static field by
     * name, so it must stay public static final and be called CREATOR.
     */
    public static final Parcelable.Creator<ManifestConfig> CREATOR = new Parcelable.Creator<ManifestConfig>() {
        public ManifestConfig createFromParcel(Parcel source) {
            return new ManifestConfig(source);
        }

        public ManifestConfig[] newArray(int size) {
            return new ManifestConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor reads the same
        // eight values in the same order, so adding, removing or reordering a field must change
        // both methods together or every later field is read misaligned.
        dest.writeString(moduleName);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(mainModule);
        dest.writeByte(hasFile ? (byte)1 : 0);
        dest.writeByte(hasSmallBinaryFiles ? (byte) 1 : 0);
        dest.writeInt(sdkVersion);
        dest.writeByte(confirm ? (byte) 1 : 0);
    }

    public ManifestConfig(){
    }

    public ManifestConfig(Parcel in){
        moduleName = in.readString();
        packageName = in.readString();
        className = in.readString();
        mainModule = in.readString();
        // Any nonzero byte reads back as true.
        hasFile = in.readByte() != 0;
        hasSmallBinaryFiles = in.readByte() != 0;
        sdkVersion = in.readInt();
        confirm = in.readByte() != 0;
    }

    public static class Builder {
        public String moduleName;
        public String packageName;
        public String className;
        public String mainModule;
        public boolean hasFile = false;
        public boolean hasSmallBinaryFiles = false;
        /**
         * Evaluated when each Builder is created, so it holds the SDK version at that moment
         * rather than at build time; setSdkVersion overrides it.
         */
        public int sdkVersion = StreamSyncManager.getInstance().getCloudSDKVersionCode();
        public boolean confirm = false;

        public Builder() {
        }

        public Builder setClassName(String className) {
            this.className = className;
            return this;
        }
        public Builder setConfirm(boolean confirm) {
            this.confirm = confirm;
            return this;
        }
        public Builder setHasFile(boolean hasFile) {
            this.hasFile = hasFile;
            return this;
        }
        public Builder setHasSmallBinaryFiles(boolean hasSmallBinaryFiles) {
            this.hasSmallBinaryFiles = hasSmallBinaryFiles;
            return this;
        }
        public Builder setMainModule(String mainModule) {
            this.mainModule = mainModule;
            return this;
        }
        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
        public Builder setSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
        /**
         * Copies the current builder values into a new config, so later setter calls on the
         * builder do not change configs already built.
         */
        public ManifestConfig build() {
            ManifestConfig config = new ManifestConfig();
            config.moduleName = moduleName;
            config.packageName = packageName;
            config.className = className;
            // A null mainModule falls back to moduleName, so a builder given only moduleName
            // "notes" yields mainModule "notes"; an empty string is kept as is.
            config.mainModule = mainModule != null ? mainModule : moduleName;
            config.hasFile = hasFile;
            config.hasSmallBinaryFiles = hasSmallBinaryFiles;
            config.sdkVersion = sdkVersion;
            config.confirm = confirm;
            return config;
        }
    }
}
