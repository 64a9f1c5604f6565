/*
 * Shows a location attached to a draft as a name line and an address line, with a close button.
 * bindDraftLocation picks the text for both lines and wires the button so that it reports the part
 * back to the listener.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.conversation.list.MessagePart;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

import java.text.DecimalFormat;

public class DraftLocationItemView extends LinearLayout {
    public View closeButton;
    public TextView locationNameView;
    public TextView locationAddrView;

    public DraftLocationItemView(Context context) {
        super(context);
    }

    public DraftLocationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftLocationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DraftLocationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bindDraftLocation(final MessagePart part, final OPAttachmentView.AttachmentSelectListener listener) {
        // The close button is wired even when part is null; the listener then receives null.
        closeButton.setOnClickListener(v -> listener.onAttachmentSelected(part));
        if (part != null) {
            String name = part.locationName;
            String address = part.locationAddress;
            // A name wins. With neither a name nor an address, coordinates that are not
            // Double.MIN_VALUE become the name. Otherwise the address moves up into the name line
            // and the address line is cleared.
            if (android.text.TextUtils.isEmpty(name)) {
                if (android.text.TextUtils.isEmpty(address) &&
                        part.latitude != Double.MIN_VALUE && part.longitude != Double.MIN_VALUE) {
                    // fall back to the coordinates
                    DecimalFormat format = new DecimalFormat("###.######");
                    // "###.######" keeps at most six decimals and drops trailing zeros, so
                    // 31.2345678 and 121.5 give "31.234568,121.5".
                    name = format.format(part.latitude) + "," + format.format(part.longitude);

                } else {
                    name = address;
                    address= null;
                }
            }

            // If the else branch moved an empty address up, both lines end up GONE.
            if (android.text.TextUtils.isEmpty(name)) {
                locationNameView.setVisibility(GONE);
            } else {
                locationNameView.setText(name);
                locationNameView.setVisibility(VISIBLE);
            }

            if (android.text.TextUtils.isEmpty(address)) {
                locationAddrView.setVisibility(GONE);
            } else {
                locationAddrView.setText(address);
                locationAddrView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindDraftLocation dereferences these views, so it may only run after inflation.
        this.closeButton = (View) this.findViewById(R.id.close);
        this.locationNameView = (TextView) this.findViewById(R.id.location_name);
        this.locationAddrView = (TextView) this.findViewById(R.id.location_addr);
    }
}
