package app.messaging.bugle.ui;

import android.content.Intent;
import android.view.View;

import com.android.mms.ui.PersonItemView;

/**
 * A tap on a person row's contact icon opens what the bound person offers (its click intent).
 */
public class IconClickListener implements View.OnClickListener {
    public final PersonItemView itemView;

    public IconClickListener(PersonItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // A tap on a row with no bound person is ignored.
        if (!itemView.personHolder.isBound()) {
            return;
        }
        final Intent intent = itemView.getClickIntent();
        // A person with no click intent makes the tap do nothing.
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }
}
