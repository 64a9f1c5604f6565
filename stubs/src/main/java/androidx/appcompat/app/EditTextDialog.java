// Stands in for the vendor's UI library (a private fork of androidx that can't be had here): an
// alert dialog holding one text field.
package androidx.appcompat.app;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

public class EditTextDialog extends AlertDialog {
    private final EditText mEditText;

    public EditTextDialog(Context context) {
        super(context);
        mEditText = new EditText(getContext());
        mEditText.setSingleLine(true);
        FrameLayout frame = new FrameLayout(getContext());
        int pad = Math.round(20 * getContext().getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad / 2, pad, 0);
        frame.addView(mEditText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setView(frame);
    }

    public EditText getEditText() {
        return mEditText;
    }
}
