package app.contacts.picker.view.widget.link;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.mms.ui.conversation.paser.LinkDialogFragment;

/** A tapped row of the link menu: runs that option of the menu's option array on the link. */
public class OptionClickListener implements AdapterView.OnItemClickListener {
    private final LinkDialogFragment fragment;
    private final int optionsResId;
    private final String link;

    public OptionClickListener(LinkDialogFragment fragment, int optionsResId, String link) {
        this.fragment = fragment;
        this.optionsResId = optionsResId;
        this.link = link;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index into the optionsResId array, so the rows must follow that
        // array's order.
        LinkDialogFragment.dispatchAction(fragment, optionsResId, position, link);
        // Allowing state loss lets the tap close the dialog even after the activity has saved its
        // state.
        fragment.dismissAllowingStateLoss();
    }
}
