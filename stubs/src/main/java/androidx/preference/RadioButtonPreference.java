// Stands in for the vendor's UI library (a private fork of androidx that can't be had here): a
// preference shown with a radio button; tapping a checked one leaves it checked.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlalor.mms.R;

public class RadioButtonPreference extends CheckBoxPreference {

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.radio_button_preference_widget);
    }

    @Override
    protected void onClick() {
        if (!isChecked()) {
            super.onClick();
        }
    }
}
