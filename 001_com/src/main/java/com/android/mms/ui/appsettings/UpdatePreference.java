package com.android.mms.ui.appsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.ixlalor.mms.R;

/**
 * The TMS update entry: its summary tells the update state, and an "Update" button beside it starts
 * an update; the button is shown or hidden by the state.
 */
public class UpdatePreference extends Preference {
    public View.OnClickListener clickListener;
    public int buttonVisibility = View.VISIBLE;
    public View updateButton;

    public UpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_update);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (updateButton != null) {
            updateButton.setOnClickListener(listener);
        }
    }

    public void setVisibility(int visibility) {
        buttonVisibility = visibility;
        if (updateButton != null) {
            updateButton.setVisibility(visibility);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        updateButton = holder.findViewById(R.id.update_button);
        updateButton.setOnClickListener(clickListener);
        updateButton.setVisibility(buttonVisibility);
    }
}
