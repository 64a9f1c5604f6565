package app.messaging.bugle.ui;

import android.net.Uri;
import android.view.View;

import com.android.mms.ui.PersonItemView;

/**
 * Loads a person row's contact picture while its icon is on screen and drops it when the icon
 * leaves the window.
 */
public class IconAttachListener implements View.OnAttachStateChangeListener {
    public final PersonItemView itemView;
    public final Uri contactUri;

    public IconAttachListener(PersonItemView itemView, Uri contactUri) {
        this.itemView = itemView;
        this.contactUri = contactUri;
        // No attach callback comes for an icon that is already attached, so the picture is loaded
        // at once. Adding this listener to the icon is up to the caller.
        if (itemView.contactIcon.isAttachedToWindow()) {
            onViewAttachedToWindow(itemView.contactIcon);
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        itemView.contactIcon.setImageResourceUri(contactUri);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Attaching again loads the picture from contactUri once more.
        itemView.contactIcon.resetImage();
    }
}
