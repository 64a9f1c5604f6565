/*
 * Runnable that shows a toast, removes the given contact set from the picker's selection, then
 * refreshes the contact list and the action mode.
 */
package app.contact.picker.ui;

import app.file.ToastUtils;

import com.android.mms.ui.contact.ContactPickerFragment;
import com.ixlalor.mms.R;

import java.util.Set;

public class RemoveChatbotTask implements Runnable {
    public final Set contactSet;
    public final ContactPickerFragment.FragmentHelper fragmentHelper;

    public RemoveChatbotTask(ContactPickerFragment.FragmentHelper fragmentHelper, Set set) {
        this.fragmentHelper = fragmentHelper;
        this.contactSet = set;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.rcs_remove_chatbot_auto, 1);
        this.fragmentHelper.fragment.selectionHelper.removeContacts(this.contactSet, false);
        // The refreshes come after the removal, so the list and the action mode read the updated
        // selection.
        this.fragmentHelper.fragment.refreshContacts();
        this.fragmentHelper.fragment.updateActionMode();
    }
}
