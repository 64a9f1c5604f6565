package app.messaging.bugle.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixlalor.mms.R;

/**
 * The low-storage warning that SmsStorageLowWarningActivity shows: tells the user that messages
 * may not arrive until space is freed. Closing it closes the activity.
 */
public class LowStorageWarningFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sms_storage_low_title)
                .setMessage(R.string.sms_storage_low_text)
                .setPositiveButton(R.string.sms_storage_low_continue, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, and then there is nothing to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
