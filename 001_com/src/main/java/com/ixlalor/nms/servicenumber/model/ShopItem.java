/*
 * Models a product entry that extends CommonClickAction with an image, text, a price, its own
 * buttons and selection state. It is parcelled after the superclass's fields and can come from
 * JSON, where the button list is read from the key "button". toString prints the fields for
 * logging under the label "ContentBean".
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class ShopItem extends CommonClickAction implements Parcelable {
    public int currIndex;
    public String imageUrl;
    public String subTitle;
    public String productId;
    public String digest;
    /**
     * Read from the JSON key "button"; parcelled through CommonClickAction.CREATOR, so each button
     * comes back as a plain CommonClickAction.
     */
    @SerializedName("button")
    public List<CommonClickAction> buttonList;
    /**
     * May be null, as marked on getPrice; writeParcelable and readParcelable carry a null through
     * unchanged.
     */
    public ShopItemPrice price;
    /**
     * Selection state: the count, current index and two flags below are parcelled too, so they
     * survive being passed between components.
     */
    public int selectCommodityCount;
    public boolean isBlockChildClickable;
    public boolean isChecked;


    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public List<CommonClickAction> getButtonList() {
        return buttonList;
    }


    @Nullable
    public ShopItemPrice getPrice() {
        return price;
    }

    public void setPrice(ShopItemPrice price) {
        this.price = price;
    }

    public int getSelectCommodityCount() {
        return selectCommodityCount;
    }

    public void setSelectCommodityCount(int selectCommodityCount) {
        this.selectCommodityCount = selectCommodityCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public boolean isBlockChildClickable() {
        return isBlockChildClickable;
    }

    public void setBlockChildClickable(boolean blockChildClickable) {
        isBlockChildClickable = blockChildClickable;
    }
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }



    @Override
    public String toString() {
        // A null buttonList is printed as "null".
        return "ContentBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", digest='" + digest + '\'' +
                ", productId='" + productId + '\'' +
                ", buttonlist=" + buttonList +
                ", price=" + price +
                ", selectCommodityCount=" + selectCommodityCount +
                ", currIndex=" + currIndex +
                ", isBlockChildClickable=" + isBlockChildClickable +
                ", isChecked=" + isChecked +
                '}';
    }


    @Override
    public int describeContents() {
        // Delegates to the superclass, so this class adds no special content flags of its own.
        return super.describeContents();
    }

    /**
     * The superclass reads its fields first, then these follow the exact order of writeToParcel.
     * The booleans travel as bytes, with any nonzero byte read as true.
     */
    public ShopItem(Parcel in) {
        super(in);
        imageUrl = in.readString();
        subTitle = in.readString();
        digest = in.readString();
        productId = in.readString();
        // writeTypedList writes a null list as a marker that makes createTypedArrayList return
        // null, so a null button list stays null.
        buttonList = in.createTypedArrayList(CommonClickAction.CREATOR);
        price = in.readParcelable(ShopItemPrice.class.getClassLoader());
        selectCommodityCount = in.readInt();
        currIndex = in.readInt();
        isBlockChildClickable = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeString(subTitle);
        dest.writeString(digest);
        dest.writeString(productId);
        dest.writeTypedList(buttonList);
        dest.writeParcelable(price, flags);
        dest.writeInt(selectCommodityCount);
        dest.writeInt(currIndex);
        dest.writeByte((byte) (isBlockChildClickable ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public static final Creator<ShopItem> CREATOR = new Creator<ShopItem>() {
        @Override
        public ShopItem createFromParcel(Parcel in) {
            return new ShopItem(in);
        }

        @Override
        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };
}
