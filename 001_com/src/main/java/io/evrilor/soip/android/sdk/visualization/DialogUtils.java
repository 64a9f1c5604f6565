/*
 * Builds and shows a one-button alert with a title, a message and positive button text, and
 * forwards the button click to an optional caller listener.
 */
package io.evrilor.soip.android.sdk.visualization;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static void showAlertDialog(Context context, String msg, String title, String positiveButtonTitle, final DialogInterface.OnClickListener dialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Non-cancelable: the back button and taps outside do not dismiss it, so the positive
        // button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButtonTitle,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no listener, the click just cancels the dialog.
                        if (dialogListener != null) {
                            dialogListener.onClick(dialog, id);
                        } else {
                            dialog.cancel();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public interface DialogClickListener {
        void onButtonClicked(DialogInterface dialog, int id);
    }
}
