package app.attach.picker;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Toggles the {@link CheckedTextView} when the user clicks on the text view.
 */
public class CheckToggleListener implements View.OnClickListener {
    public final CheckedTextView checkBox;

    /**
     * The task argument is not stored; only the check box is kept.
     */
    public CheckToggleListener(VideoAttachTask task, CheckedTextView checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Flips the state so the whole text row, not just the box, toggles it.
        checkBox.setChecked(!checkBox.isChecked());
    }
}
