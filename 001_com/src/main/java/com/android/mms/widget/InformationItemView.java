package com.android.mms.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.mms.R;

/**
 * One cell of a message card: a label over its value (e.g. "Total due" over "₹ 1200"). The value
 * view is tagged with the cell, so a tap on it finds the cell.
 */
public class InformationItemView extends LinearLayout {
    private TextView labelView;
    private TextView informationView;

    public InformationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = findViewById(R.id.information_label);
        informationView = findViewById(R.id.information_text);
        // The cell's click handlers can get back to the whole cell from the value view through
        // getTag(). Both ids must be in the inflated layout, and the setters work only after this
        // has run.
        informationView.setTag(this);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setInformation(CharSequence information) {
        informationView.setText(information);
    }

    /** The value as plain text, for copying. */
    public String getStringInfo() {
        return informationView.getText().toString();
    }

    /** Links in the value open on a tap only while this is on. */
    public void setLinksClickable(boolean clickable) {
        informationView.setLinksClickable(clickable);
        // Link spans respond to taps only through LinkMovementMethod, so both calls are needed.
        // Passing null takes the movement method away again.
        informationView.setMovementMethod(clickable ? LinkMovementMethod.getInstance() : null);
    }
}
