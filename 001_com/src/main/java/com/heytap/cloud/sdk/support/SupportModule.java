/*
 * Describes whether one app supports syncing one module: package name, module name, a support
 * flag, a map of named feature flags and a free-form extra string. It travels between processes as
 * a Parcelable, so writeToParcel and the Parcel constructor must agree on layout: two strings, a
 * byte for the flag, an int count followed by that many key and value pairs, then the extra
 * string. Objects come from Builder.build or from CREATOR, and the public fields and setters allow
 * changes afterwards.
 */
package com.heytap.cloud.sdk.support;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 标签化支持模块.
 */
public class SupportModule implements Parcelable {
  public static final String TAG = "SupportModule";

  /**
   * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
   * returns an array of nulls of the given size.
   */
  public static final Creator<SupportModule> CREATOR = new Creator<SupportModule>() {
    @Override
    public SupportModule createFromParcel(Parcel in) {
      return new SupportModule(in);
    }

    @Override
    public SupportModule[] newArray(int size) {
      return new SupportModule[size];
    }
  };

  /**
   * 需要同步的客户端包名.
   */
  public String pkgName;

  /**
   * 需要同步的模块名.
   */
  public String moduleName;

  /**
   * 应用支持情况,当该值为true时,表示该应用支持该模块数据同步;
   * 当该值为false时,funtions的值无效。
   */
  public boolean support;

  /**
   * 应用功能列表,key为功能的标记。
   * value为功能值，当该值为true时，表示该应用具备同步该模块数据的功能。
   */
  public Map<String, Boolean> funtions;

  /**
   * 扩展信息.
   */
  public String extraInfo;

  /**
   * Reads in exactly the order writeToParcel writes, so moving a read or write on one side shifts
   * every later field. After this the map is never null, only empty when the count is 0.
   */
  public SupportModule(Parcel in) {
    this.pkgName = in.readString();
    this.moduleName = in.readString();
    // Any nonzero byte reads as true; the writer only emits 0 or 1.
    this.support = in.readByte() != 0;
    int funtionsSize = in.readInt();
    funtions = new HashMap<>(funtionsSize);
    for (int i = 0; i < funtionsSize; ++i) {
      String key = in.readString();
      // readValue relies on the type tag that writeValue wrote, so a null value comes back as
      // null; a repeated key keeps the last value read.
      Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
      funtions.put(key, value);
    }
    this.extraInfo = in.readString();
  }

  /**
   * Private, so outside code obtains instances only through Builder, CREATOR or the Parcel
   * constructor.
   */
  private SupportModule() {
  }

  public String getExtraInfo() {
    return this.extraInfo;
  }

  /**
   * Returns the stored map itself, so edits made by the caller change this object.
   */
  public Map<String, Boolean> getFuntions() {
    return this.funtions;
  }

  public String getModuleName() {
    return this.moduleName;
  }

  public String getPkgName() {
    return this.pkgName;
  }

  public boolean isSupport() {
    return this.support;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setFuntions(Map<String, Boolean> funtions) {
    this.funtions = funtions;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  public void setPkgName(String pkgName) {
    this.pkgName = pkgName;
  }

  public void setSupport(boolean support) {
    this.support = support;
  }

  @NonNull
  @Override
  public String toString() {
    // Example: pkgName a, moduleName b, support true, extraInfo null and one entry k mapped to
    // true give "pkgName:a， moduleName:b， support:true， extraInfo:null，funtion name: k funtion
    // valuetrue". Entries follow the map's iteration order, which a HashMap leaves unspecified.
    StringBuffer b = new StringBuffer();
    b.append("pkgName:").append(pkgName).append("， moduleName:").append(moduleName)
        .append("， support:").append(support).append("， extraInfo:").append(extraInfo);
    if (funtions != null) {
      Set<Map.Entry<String, Boolean>> set = this.funtions.entrySet();
      if (set == null) {
        return b.toString();
      }
      for (Map.Entry<String, Boolean> e : set) {
        if (e == null) {
          continue;
        }
        b.append("，funtion name: ").append(e.getKey()).append(" funtion value").append(e.getValue());
      }
    }
    return b.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.pkgName);
    dest.writeString(this.moduleName);
    dest.writeByte((byte) (this.support ? 1 : 0));
    // A null map is replaced on this object with an empty one before writing, so after
    // writeToParcel getFuntions returns an empty map instead of null.
    if (this.funtions == null) {
      this.funtions = new HashMap<>();
    }
    dest.writeInt(this.funtions.size());
    if (!this.funtions.isEmpty()) {
      for (Map.Entry<String, Boolean> e : this.funtions.entrySet()) {
        dest.writeString(e.getKey());
        dest.writeValue(e.getValue());
      }
    }

    dest.writeString(this.extraInfo);
  }

  /**
   * Builder.
   */
  public static class Builder {
    /**
     * 需要同步的客户端包名.
     */
    public String pkgName;

    /**
     * 需要同步的模块名.
     */
    public String moduleName;

    /**
     * 应用支持情况,当该值为true时,表示该应用支持该模块数据同步;
     * 当该值为false时,funtions的值无效。
     */
    public boolean support;

    /**
     * 应用功能列表,key为功能的标记。
     * value为功能值，当该值为true时，表示该应用具备同步该模块数据的功能。
     */
    public Map<String, Boolean> funtions;

    /**
     * 扩展信息 默认无扩展.
     */
    public String extraInfo;

    /**
     * Each setter returns this so calls can be chained before build.
     */
    public Builder setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
      return this;
    }

    /**
     * 设置应用特性列表.
     *
     * @param funtions 应用特性列表
     * @return Builder
     */
    public Builder setFuntions(Map<String, Boolean> funtions) {
      this.funtions = funtions;
      return this;
    }

    public Builder setModuleName(String moduleName) {
      this.moduleName = moduleName;
      return this;
    }

    public Builder setPkgName(String pkgName) {
      this.pkgName = pkgName;
      return this;
    }

    public Builder setSupport(boolean support) {
      this.support = support;
      return this;
    }

    /**
     * 创建一对象.
     *
     * @return SupportModule
     */
    public SupportModule build() {
      // Copies references, not contents: the map is shared with the builder, so later changes to
      // it show in each module built from it. Unset fields stay null or false, and build can be
      // called again.
      SupportModule module = new SupportModule();
      module.pkgName = pkgName;
      module.moduleName = moduleName;
      module.support = support;
      module.funtions = funtions;
      module.extraInfo = extraInfo;
      return module;
    }
  }

}
