package app.messaging.core.ui.verification;

import android.view.View;

import com.android.mms.ui.conversationlist.NumberVerificationFragment;

/** The up arrow of the number verification screen: back to the previous step. */
public class NavigationClickListener implements View.OnClickListener {
    public final NumberVerificationFragment fragment;

    public NavigationClickListener(NumberVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same as the system back key: the activity decides which step is the previous one.
        fragment.getActivity().onBackPressed();
    }
}
