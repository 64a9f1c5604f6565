// Stands in for the vendor's UI library (a private fork of androidx that can't be had here): its
// check box, which can also show a third, partly checked state (setChecked(null)).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ThreeStateCheckBox extends AppCompatCheckBox {
    private boolean threeState;
    private boolean partial;

    public ThreeStateCheckBox(Context context) {
        super(context);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isThreeState() {
        return threeState;
    }

    public void setThreeState(boolean threeState) {
        this.threeState = threeState;
    }

    /** null shows the partial state (drawn checked and dimmed) when three states are on. */
    public void setChecked(Boolean checked) {
        partial = checked == null && threeState;
        setChecked(partial || Boolean.TRUE.equals(checked));
        setAlpha(partial ? 0.5f : 1f);
    }

    public boolean isPartial() {
        return partial;
    }
}
