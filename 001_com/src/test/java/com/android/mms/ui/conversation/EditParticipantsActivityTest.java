package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import base.lib.contact.model.ContactCursorHolder;

import com.android.mms.ui.contact.ContactListItemView;
import com.android.mms.ui.contact.EditParticipantsFragment;
import com.android.mms.ui.contact.SearchParticipantsFragment;
import com.android.mms.util.ContactUtil;
import com.ixlalor.mms.ui.conversation.OPContactsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Edit participants: a contact row with two numbers asks which one; Done returns the change. */
@RunWith(RobolectricTestRunner.class)
public class EditParticipantsActivityTest {

    /** Contacts readable, and the screen started on a conversation whose one participant is Cy. */
    private static EditParticipantsActivity startWithCy() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        ArrayList<ParticipantEntry> original = new ArrayList<>();
        original.add(new ParticipantEntry(3, "k3", "Cy", "+15550009", 2, null, null));
        Intent intent = new Intent(app, EditParticipantsActivity.class)
                .putParcelableArrayListExtra("original_participants", original);
        return Robolectric.buildActivity(EditParticipantsActivity.class, intent).setup().get();
    }

    @Test
    public void numberPickedFromAContactRowIsReturnedAsAdded() {
        EditParticipantsActivity activity = startWithCy();
        shadowOf(Looper.getMainLooper()).idle();
        EditParticipantsFragment picker = (EditParticipantsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("EditParticipantsFragment");

        // The contacts loader delivers one row per contact, the numbers of a contact joined.
        MatrixCursor contacts = new MatrixCursor(ContactUtil.PhoneQuery.PROJECTION);
        contacts.addRow(new Object[]{1L, "Ann", null, "k1", "+15550001" + ContactCursorHolder.SEPARATOR
                + "+15550002", "2" + ContactCursorHolder.SEPARATOR + "1", null, "7", 0L, 0});
        OPContactsListFragment list = picker.pagerAdapter.listFragment;
        list.onAllContactsCursorUpdated(contacts);
        ListView rows = list.listPresenter.listView;
        ContactListItemView ann = (ContactListItemView) rows.getAdapter().getView(0, null, rows);
        assertEquals("Ann", ann.nameView.getText().toString());
        ann.contactContainer.performClick();

        AlertDialog dialog = (AlertDialog) picker.dialog;
        ListView numbers = dialog.getListView();
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.getAdapter().getView(1, null, numbers).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.mBottomActionModeView.getPositiveButton().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<ParticipantEntry> added = result.getParcelableArrayListExtra("participants_to_add");
        assertEquals(1, added.size());
        assertEquals("+15550002", added.get(0).number);
        assertEquals(0, result.getParcelableArrayListExtra("participants_to_remove").size());
    }

    @Test
    public void numberPickedInSearchIsReturnedAsAdded() {
        EditParticipantsActivity activity = startWithCy();
        activity.setSearchMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        SearchParticipantsFragment search = (SearchParticipantsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SearchParticipantsFragment");

        // The search query answers with one contact, which the user picks and confirms with Done.
        MatrixCursor found = new MatrixCursor(ContactUtil.PhoneQuery.PROJECTION);
        found.addRow(new Object[]{1L, "Ann", null, "k1", "+15550001", "2", null, "7", 0L, 0});
        search.onResult(0, found);
        ContactListItemView ann = (ContactListItemView) search.listView.getAdapter()
                .getView(0, null, search.listView);
        ann.contactContainer.performClick();
        search.actionModeView.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.mBottomActionModeView.getPositiveButton().performClick();
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<ParticipantEntry> added = result.getParcelableArrayListExtra("participants_to_add");
        assertEquals(1, added.size());
        assertEquals("+15550001", added.get(0).number);
        assertEquals(0, result.getParcelableArrayListExtra("participants_to_remove").size());
    }
}
