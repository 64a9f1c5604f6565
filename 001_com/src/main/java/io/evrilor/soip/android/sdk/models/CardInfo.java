/*
 * Groups a category, subcategory and mssid set once through the constructor. There are no setters,
 * though the public fields can still be reassigned directly.
 */
package io.evrilor.soip.android.sdk.models;

public class CardInfo {
    public String category;
    public String subCategory;
    public String mssid;

    public CardInfo(String category, String subCategory, String mssid) {
        this.category = category;
        this.subCategory = subCategory;
        this.mssid = mssid;
    }

    public String getCategory() {
        return category;
    }

    public String getMssid() {
        return mssid;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
