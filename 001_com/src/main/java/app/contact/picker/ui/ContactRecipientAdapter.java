/*
 * Customises a recipient dropdown adapter. Base recipient rows are bound here as contact list
 * items, with a name and number wrapped for left-to-right display. Other row types are handed to
 * the superclass, and single recipients are passed on as the alternates type. New-contact avatars
 * in a ContactIconView get an avatar uri built from the recipient, and rows get a layout
 * adjustment when ToastUtils asks for one. Rows are bound with a listener that reports nothing as
 * selected and ignores clicks.
 */
package app.contact.picker.ui;

import app.log.Logger;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.conversation.list.GroupParticipant;
import app.file.AddressBook;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.file.UriUtils;
import app.teddy.menu.listener.g_2;
import app.teddy.menu.listener.s;

import com.android.mms.ui.ContactIconView;
import com.android.mms.ui.contact.ContactListItemView;
import com.android.mms.util.ContactUtil;
import com.ixlalor.mms.R;

public class ContactRecipientAdapter extends g_2 {
    public final ContactListItemView.Listener nullItemListener;

    public ContactRecipientAdapter(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
        this.nullItemListener = new NullContactItemListener(this);
    }

    @Override
    public View a(View restLayout, ViewGroup viewGroup, s destination, int i, g_2.b_2 viewType, String constraint, StateListDrawable divider) {
        if (viewType != g_2.b_2.BASE_RECIPIENT) {
            // The superclass never receives SINGLE_RECIPIENT from this path, since it is swapped
            // for RECIPIENT_ALTERNATES.
            return super.a(restLayout, viewGroup, destination, i, viewType == g_2.b_2.SINGLE_RECIPIENT ? g_2.b_2.RECIPIENT_ALTERNATES : viewType, constraint, divider);
        }
        // Both strings are wrapped with the LTR heuristic, so the text keeps its order inside a
        // right-to-left layout.
        String displayName = BidiFormatter.getInstance().unicodeWrap(Logger.getDisplayName(destination), TextDirectionHeuristics.LTR);
        String decodedName = AddressBook.getDefault().formatForDisplay(destination.d);
        String phoneNumber = BidiFormatter.getInstance().unicodeWrap(decodedName, TextDirectionHeuristics.LTR);
        View layout = a(restLayout, viewGroup, viewType);
        // The constraint and the two plain strings go to this call; elements 0 and 1 of its result
        // stand in for the name and the number.
        CharSequence[] displayTokens = a(constraint, new String[]{displayName, phoneNumber});
        // Entries with this contact id show the plain name and number instead of the styled tokens
        boolean isSelf = destination.g == -1001;
        // The inflated view must be a ContactListItemView before the cast below.
        Preconditions.checkTrue(layout instanceof ContactListItemView);
        ContactListItemView contactListItemView = (ContactListItemView) layout;
        contactListItemView.setImageClickHandlerDisabled(true);
        // The enterprise flag is derived from the same id field that is compared with -1001 above.
        contactListItemView.bindWithSequences(destination, isSelf ? displayName : displayTokens[0], isSelf ? phoneNumber : displayTokens[1], this.nullItemListener, viewType == g_2.b_2.SINGLE_RECIPIENT, ContactUtil.isEnterpriseContactId(destination.g), i);
        return layout;
    }

    @Override
    public int b(g_2.b_2 adapterTypeRaw) {
        // Ordinal 0 gets the contact list item layout, and every other ordinal gets the alternates
        // dropdown layout.
        switch (adapterTypeRaw.ordinal()) {
            case 0:
                return R.layout.contact_list_item_view;
            default:
                return R.layout.chips_alternates_dropdown_item;
        }
    }

    @Override
    public void a(boolean isNewContact, s destination, ImageView imageView2view, g_2.b_2 viewType) {
        // Only a new contact whose image view is a ContactIconView takes the local path; every
        // other case goes to the superclass.
        if (!isNewContact || !(imageView2view instanceof ContactIconView)) {
            super.a(isNewContact, destination, imageView2view, viewType);
        } else {
            ContactIconView contactIconView = (ContactIconView) imageView2view;
            contactIconView.setImageClickHandlerDisabled(true);
            // The image click handler is disabled before the avatar uri is set from a participant
            // built from the recipient.
            contactIconView.setImageResourceUri(UriUtils.createAvatarUri(GroupParticipant.fromRecipient(destination)));
        }
    }

    @Override
    public View a(View restLayout, ViewGroup viewGroup, s destination, int i, g_2.b_2 viewType, String constraint) {
        View resultRow = super.a(restLayout, viewGroup, destination, i, viewType, constraint);
        // The superclass builds the row first, and the adjustment is applied to that row only when
        // ToastUtils reports it is needed.
        if (ToastUtils.needsLayoutAdjustment()) {
            ToastUtils.adjustLayout(resultRow, 3);
        }
        return resultRow;
    }

    @Override
    public int a(g_2.b_2 adapterTypeRaw) {
        // Delegates to b, so both layout lookups give the same resource for the same type.
        return b(adapterTypeRaw);
    }
}
