/*
 * Copies a location message's image, address and label into bound fields; a null location leaves
 * all of them null.
 */
package app.dratador.binding;

import androidx.databinding.ObservableField;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.LocationMessage;

/** Binding object for single location card. */
public class LocationViewModel {

    public LocationMessage location;

    public String key;

    public final ObservableField<String> imageUrl = new ObservableField<>();

    public String address;

    public String label;

    public HeyMessage heyMessage;

    public LocationViewModel(LocationMessage location, String key, HeyMessage heyMessage) {
        if(location == null) {
            return;
        }
        this.heyMessage = heyMessage;
        this.location = location;
        this.key = key;
        imageUrl.set(location.getImageUrl());
        // Formatting with %s turns a null address or label into the text "null" instead of leaving
        // the field null.
        address = String.format("%s", location.getAddress());
        label = String.format("%s", location.getLabel());
    }
}
