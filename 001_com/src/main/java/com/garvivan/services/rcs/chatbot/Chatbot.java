/*
 * Chatbot holds one chatbot's profile as public mutable fields with matching getters and setters,
 * and implements Parcelable so a profile can be passed through a Parcel. writeToParcel and the
 * Parcel constructor walk the same fixed field order, which differs from the declaration order, so
 * any field added or moved has to be changed in both places in the same position. isChatbotExpire
 * is the only derived logic: it treats the profile as stale once the time in date plus
 * cacheControl seconds has passed.
 */
package com.garvivan.services.rcs.chatbot;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;

public class Chatbot implements Parcelable {

    /**
     * Fields are public and also reachable through setters, so a caller may change any of them
     * directly without going through a method.
     */
    public String serviceId;
    public String serviceName;

    public String number;

    public String serviceDescription;

    public String callBackPhoneNumber;

    public String sms;

    public String serviceIcon;

    /**
     * May be null; writeStringList and createStringArrayList carry a null list across a Parcel as
     * null rather than as an empty list.
     */
    public List<String> categoryList;

    public boolean isBrief;

    public boolean isFavorite;

    public String email;

    public String website;

    public String address;

    public String addressLable;

    public String lastSuggestedList;

    public boolean supportVerified;

    public String provider;

    public boolean verified;

    public String verifiedBy;

    public String verifiedExpires;

    public String tcpage;

    /**
     * Text read by Date.parse in isChatbotExpire, so it must be in a form that parser accepts; an
     * empty or null value makes the profile count as expired.
     */
    public String date;

    public String etag;

    /**
     * A lifetime in seconds counted from date; isChatbotExpire multiplies it by 1000 to get
     * milliseconds.
     */
    public int cacheControl;


    /**
     * Leaves every String and the list null, the booleans false and cacheControl at 0, so
     * isChatbotExpire returns true until date is set.
     */
    public Chatbot(){

    }

    /**
     * getServiceId
     */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * getServiceName
     */
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * getServiceDescription
     */
    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * getCallBackPhoneNumber
     */
    public String getCallBackPhoneNumber() {
        return callBackPhoneNumber;
    }

    public void setCallBackPhoneNumber(String callBackPhoneNumber) {
        this.callBackPhoneNumber = callBackPhoneNumber;
    }

    /**
     * getSms
     */
    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }


    /**
     * getServiceIcon
     */
    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }


    /**
     * getCategoryList
     */
    public List<String> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<String> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * isBrief
     */
    public boolean isBrief() {
        return isBrief;
    }

    public void setBrief(boolean brief) {
        isBrief = brief;
    }


    /**
     * getWebsite
     */
    public String getWebsite() {
        return website;
    }


    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * getAddress
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * getAddressLabel
     */
    public String getAddressLabel() {
        // The getter and setter spell the name "Label", but they read and write the field
        // addressLable.
        return addressLable;
    }

    public void setAddressLabel(String addressLable) {
        this.addressLable = addressLable;
    }


    public String getLastSuggestedList() {
        return lastSuggestedList;
    }

    public void setLastSuggestedList(String lastSuggestedList) {
        this.lastSuggestedList = lastSuggestedList;
    }


    /**
     * isSupportVerified
     */
    public boolean isSupportVerified() {
        return supportVerified;
    }

    public void setSupportVerified(boolean supportVerified) {
        this.supportVerified = supportVerified;
    }


    /**
     * getProvider
     */
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }


    /**
     * getEmail
     */

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /**
     * getNumber
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * getVerified
     */
    public boolean getVerified() {
        // Returns the verified flag, which is stored and parcelled separately from
        // supportVerified.
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }


    /**
     * getVerifiedBy
     */
    public String getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    /**
     * getVerifiedExpires
     */
    public String getVerifiedExpires() {
        return verifiedExpires;
    }


    public void setVerifiedExpires(String verifiedExpires) {
        this.verifiedExpires = verifiedExpires;
    }

    /**
     * getTcpage
     */
    public String getTcpage() {
        return tcpage;
    }

    public void setTcpage(String tcpage) {
        this.tcpage = tcpage;
    }

    /**
     * getDate
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * getEtag
     */
    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * getCacheControl
     */
    public int getCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(int cacheControl) {
        this.cacheControl = cacheControl;
    }

    /**
     * isFavorite
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * isChatbotExpire
     */
    public boolean isChatbotExpire() {
        // A null or empty date counts as expired, so the parse below never sees an empty string.
        if (TextUtils.isEmpty(date)) return true;
        // Date.parse returns milliseconds since the epoch and throws IllegalArgumentException on
        // text it cannot read; that exception is not caught here and reaches the caller.
        long rcsdate = Date.parse(date);
        // The 1000L literal makes the product a long, so a large cacheControl does not overflow
        // int. Example: if date parses to T and cacheControl is 3600, the method returns false up
        // to T + 3,600,000 ms and true after that; with cacheControl 0 it returns true as soon as
        // the clock passes T.
        if (System.currentTimeMillis() > cacheControl * 1000L + rcsdate) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints every field, including nulls as "null", and uses the raw field name addressLable.
        return "Chatbot{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", number='" + number + '\'' +
                ", serviceDescription='" + serviceDescription + '\'' +
                ", callBackPhoneNumber='" + callBackPhoneNumber + '\'' +
                ", sms='" + sms + '\'' +
                ", serviceIcon='" + serviceIcon + '\'' +
                ", categoryList=" + categoryList +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                ", address='" + address + '\'' +
                ", addressLable='" + addressLable + '\'' +
                ", lastSuggestedList='" + lastSuggestedList + '\'' +
                ", supportVerified=" + supportVerified +
                ", provider='" + provider + '\'' +
                ", verified=" + verified +
                ", verifiedBy='" + verifiedBy + '\'' +
                ", verifiedExpires='" + verifiedExpires + '\'' +
                ", tcpage='" + tcpage + '\'' +
                ", date='" + date + '\'' +
                ", etag='" + etag + '\'' +
                ", cacheControl=" + cacheControl +
                ", isBrief=" + isBrief +
                ", isFavorite=" + isFavorite +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.number);
        dest.writeString(this.serviceDescription);
        dest.writeString(this.callBackPhoneNumber);
        dest.writeString(this.sms);
        dest.writeString(this.serviceIcon);
        // The list goes in right after serviceIcon, and the two flags after it are written as
        // single bytes (1 or 0). Reading uses the same positions.
        dest.writeStringList(this.categoryList);
        dest.writeByte(this.isBrief ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.website);
        dest.writeString(this.address);
        dest.writeString(this.addressLable);
        dest.writeString(this.lastSuggestedList);
        // verified is written here, before verifiedBy, while supportVerified is written later,
        // after verifiedExpires; the constructor below must read them in this same order.
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.verifiedBy);
        dest.writeString(this.verifiedExpires);
        dest.writeByte(this.supportVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.provider);
        dest.writeString(this.tcpage);
        dest.writeString(this.date);
        dest.writeString(this.etag);
        // cacheControl is written last as an int, so it is the final value the constructor reads.
        dest.writeInt(this.cacheControl);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. If one read is missing or out of
     * place, every later field is read from the wrong bytes.
     */
    public Chatbot(Parcel in) {
        this.serviceId = in.readString();
        this.serviceName = in.readString();
        this.number = in.readString();
        this.serviceDescription = in.readString();
        this.callBackPhoneNumber = in.readString();
        this.sms = in.readString();
        this.serviceIcon = in.readString();
        this.categoryList = in.createStringArrayList();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each boolean.
        this.isBrief = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.email = in.readString();
        this.website = in.readString();
        this.address = in.readString();
        this.addressLable = in.readString();
        this.lastSuggestedList = in.readString();
        this.verified = in.readByte() != 0;
        this.verifiedBy = in.readString();
        this.verifiedExpires = in.readString();
        this.supportVerified = in.readByte() != 0;
        this.provider = in.readString();
        this.tcpage = in.readString();
        this.date = in.readString();
        this.etag = in.readString();
        this.cacheControl = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR field so Parcel can rebuild a Chatbot, or an array of
     * them, from its type.
     */
    public static final Creator<Chatbot> CREATOR = new Creator<Chatbot>() {
        @Override
        public Chatbot createFromParcel(Parcel source) {
            return new Chatbot(source);
        }

        @Override
        public Chatbot[] newArray(int size) {
            // Returns an array of the requested size with every element null; the caller fills it
            // in.
            return new Chatbot[size];
        }
    };
}
