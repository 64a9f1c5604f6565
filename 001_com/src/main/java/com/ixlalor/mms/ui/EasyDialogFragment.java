package com.ixlalor.mms.ui;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that knows the type of the activity hosting it.
 */
public class EasyDialogFragment<T extends Activity> extends DialogFragment {

    /** The hosting activity as its own type; null while the fragment is detached. */
    @SuppressWarnings("unchecked")
    public T getTypedActivity() {
        // The cast is unchecked, so a host of the wrong type fails only later, where the result is
        // used as T.
        return (T) getActivity();
    }
}
