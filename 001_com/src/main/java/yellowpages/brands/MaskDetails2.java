/*
 * Logo record for one business mask. Gson maps the JSON keys businessDisplayName, businessMask and
 * logoURL onto its fields, and BusinessDao uses the same names as columns.
 */
package yellowpages.brands;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class MaskDetails2
{
    @SerializedName("businessDisplayName")
    public String displayName;
    @SerializedName("businessMask")
    public String mask;
    @SerializedName("logoURL")
    public String logoUrl;
    public long lastUpdated;

    public Bitmap bitmap;


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }


}
