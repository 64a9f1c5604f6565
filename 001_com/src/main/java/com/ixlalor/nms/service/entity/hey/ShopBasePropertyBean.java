/*
 * Holds one shop entry: logo, description, phone, app package, links, address, an optional
 * location and a raw click string. It carries that entry across Android Parcels on top of whatever
 * CommonClickAction writes and reads. Writing and reading both run the superclass first and then
 * the same nine fields in the same order, so a new field must go in at the same position in
 * writeToParcel and in the Parcel constructor. getClick turns the stored click string into an
 * action, and the lat/lon getters read through the optional site. Lists of these beans arrive
 * inside the nested wrapper together with a total.
 */
package com.ixlalor.nms.service.entity.hey;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class ShopBasePropertyBean extends CommonClickAction implements Parcelable {

    public String logo;
    public String description;
    public String phone;
    public String appPackage;
    public String backupUrl;
    public String url;
    public String address;
    public ShopLocation site;
    /**
     * Raw click definition; getClick parses it again on every call instead of keeping a parsed
     * result.
     */
    public String click;

    public String getAddress() {
        return address;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    /**
     * Returns null only when CommonClickAction.from throws. When parsing returns null it falls
     * back to this bean, which is itself a CommonClickAction.
     */
    public CommonClickAction getClick() {
        CommonClickAction clickAction = null;
        try {
            clickAction = CommonClickAction.from(click);
        } catch (Exception e) {
            return null;
        }
        return (clickAction == null) ? this : clickAction;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A missing site yields 0; otherwise the long latitude stored in ShopLocation widens to
     * double, so 31 becomes 31.0.
     */
    public double getLat() {
        if (site == null) {
            return 0;
        }
        return site.getLat();
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Same fallback as getLat: a null site gives 0, otherwise the long lng is widened to double.
     */
    public double getLon() {
        if (site == null) {
            return 0;
        }
        return site.getLng();
    }

    public String getPhone() {
        return phone;
    }

    public ShopLocation getSite() {
        return site;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSite(ShopLocation site) {
        this.site = site;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public static final Creator<ShopBasePropertyBean> CREATOR = new Creator<ShopBasePropertyBean>() {
        @Override
        public ShopBasePropertyBean createFromParcel(Parcel in) {
            return new ShopBasePropertyBean(in);
        }

        @Override
        public ShopBasePropertyBean[] newArray(int size) {
            return new ShopBasePropertyBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Superclass data goes first to match super(in) in the Parcel constructor; putting it
        // anywhere else would shift every later read.
        super.writeToParcel(parcel, flag);
        parcel.writeString(logo);
        parcel.writeString(description);
        parcel.writeString(phone);
        parcel.writeString(appPackage);
        parcel.writeString(backupUrl);
        parcel.writeString(url);
        parcel.writeString(address);
        parcel.writeParcelable(site, flag);
        parcel.writeString(click);
    }

    public ShopBasePropertyBean(Parcel in) {
        super(in);
        logo = in.readString();
        description = in.readString();
        phone = in.readString();
        appPackage = in.readString();
        backupUrl = in.readString();
        url = in.readString();
        address = in.readString();
        // Uses ShopLocation's class loader to rebuild the nested Parcelable that writeToParcel
        // stored with writeParcelable.
        site = in.readParcelable(ShopLocation.class.getClassLoader());
        click = in.readString();
    }

    /**
     * Pairs a total with a list of beans; nothing here ties total to data.size(), so callers read
     * them independently.
     */
    public static class ShopBasePropertyBeanWrapper {
        public int total;
        public List<ShopBasePropertyBean> data;

        public List<ShopBasePropertyBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

    }
}
