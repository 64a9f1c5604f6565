/*
 * Wraps a non-cancelable, untitled Dialog with a transparent window and a progress layout. The
 * message shows below the spinner, and the text view is hidden when the message is null or empty.
 * show and dismiss check the current showing state first, so repeated calls add nothing.
 */
package app.file;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlalor.mms.R;

public class ProgressDialogHelper {
    public Dialog dialog;
    public TextView messageView;

    public ProgressDialogHelper(Context context, String message) {
        dialog = new Dialog(context);
        // The title feature has to be requested before setContentView, or the window rejects the
        // request.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress_dialog_layout);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        messageView = (TextView) dialog.findViewById(R.id.progressText);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageView.setText(message);
        messageView.setPadding(0, 20, 0, 0);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void show() {
        // Skipping show when the dialog is already showing avoids showing the same window again.
        if (dialog != null && !this.dialog.isShowing() ) {
            this.dialog.show();
        }
    }
}
