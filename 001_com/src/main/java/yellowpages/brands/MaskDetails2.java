package yellowpages.brands;

import android.graphics.Bitmap;

public class MaskDetails2
{
    /**
     * These annotation values equal the column names BusinessDao uses.
     */
    @b.g.d.d0.c_2("businessDisplayName")
    public String displayName;
    @b.g.d.d0.c_2("businessMask")
    public String mask;
    @b.g.d.d0.c_2("logoURL")
    public String logoUrl;
    /**
     * lastUpdated and bitmap carry no annotation, and BusinessDao never persists bitmap.
     */
    public long lastUpdated;

    public Bitmap bitmap;


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }


}
