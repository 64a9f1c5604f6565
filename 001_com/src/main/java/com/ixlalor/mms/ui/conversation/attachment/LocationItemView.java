/*
 * Renders a location message as a name line, an address line and a static map image, and opens a
 * location detail screen when tapped. bindLocation does nothing when part is null. Otherwise it
 * colours the text by direction and picks the labels with the same name, address and coordinate
 * fallback as DraftLocationItemView. It then loads the map image from a URL built from the part's
 * coordinates and installs the click handler.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.conversation.list.MessagePart;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;
import app.ui.ActivationManager;
import app.hey.dotting.ClickDotting;

import com.android.mms.ui.AsyncImageView;
import com.ixlalor.mms.R;

import java.text.DecimalFormat;

public class LocationItemView extends LinearLayout {
    public TextView nameView;
    public TextView addrView;
    public AsyncImageView imageView;

    public LocationItemView(Context context) {
        super(context);
    }

    public LocationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bindLocation(final MessagePart part, final boolean incoming) {
        if (part != null) {
            // Incoming and outgoing bubbles use different primary and secondary text colours.
            nameView.setTextColor(getResources().getColor(incoming ? R.color.oos_common_primary_text : R.color.op_control_text_color_primary_dark));
            addrView.setTextColor(getResources().getColor(incoming ? R.color.op_control_text_color_secondary_default : R.color.oos11_message_action_info_text));
            String name = part.locationName;
            String address = part.locationAddress;
            // With no name and no address, coordinates that are not Double.MIN_VALUE become the
            // name, for example "31.234568,121.5"; otherwise the address is shown in the name line
            // and the address line is hidden.
            if (android.text.TextUtils.isEmpty(name)) {
                if (android.text.TextUtils.isEmpty(address) &&
                        part.latitude != Double.MIN_VALUE && part.longitude != Double.MIN_VALUE) {
                    // fall back to the coordinates
                    DecimalFormat format = new DecimalFormat("###.######");
                    name = format.format(part.latitude) + "," + format.format(part.longitude);

                } else {
                    name = address;
                    address= null;
                }
            }

            if (android.text.TextUtils.isEmpty(name)) {
                nameView.setVisibility(GONE);
            } else {
                nameView.setText(name);
                nameView.setVisibility(VISIBLE);
            }

            if (android.text.TextUtils.isEmpty(address)) {
                addrView.setVisibility(GONE);
            } else {
                addrView.setText(address);
                addrView.setVisibility(VISIBLE);
            }

            // Longitude comes before latitude for both the centre and the marker, with zoom 17,
            // scale 2 and size 260*160; the doubles are concatenated in their default string form.
            String url = "http://restapi.amap.com/v3/staticmap?location=" +
                    part.longitude + "," +
                    part.latitude + "&zoom=17&scale=2&size=260*160" +
                    "&markers=mid,,A:" +
                    part.longitude + "," +
                    part.latitude + "&key=YOUR_AMAP_API_KEY";

            // The map is loaded through the asynchronous image view, using an avatar request
            // descriptor that wraps the parsed URI.
            AvatarRequestDescriptor request = new AvatarRequestDescriptor(Uri.parse(url), -1, -1, false);
            imageView.setImageResourceId(request);
            imageView.setCornerRadii(-1, -1, 0, 0);
            // The handler reads the part when tapped and passes the raw locationName and
            // locationAddress to the detail screen, not the fallback label chosen above, so with
            // no name it receives the empty or null name.
            setOnClickListener(v -> {
                // The click is recorded only for views bound with incoming false that carry a
                // message; the flag passed is the inverse of isOutgoing.
                if (!incoming && part.message != null) {
                           ClickDotting.locationClick2(part.message.getLocationMessage(), !part.message.isOutgoing());
                }
                ActivationManager.getInstance().openLocationDetail(getContext(),part.latitude,part.longitude,part.locationName,part.locationAddress);
            });
        }
        
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindLocation needs all three views, so it must run after inflation.
        this.imageView = (AsyncImageView) this.findViewById(R.id.location_img);
        this.nameView = (TextView) this.findViewById(R.id.location_name);
        this.addrView = (TextView) this.findViewById(R.id.location_addr);
    }
}
