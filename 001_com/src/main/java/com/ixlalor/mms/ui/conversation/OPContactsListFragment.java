/*
 * Hosts a contact picker with two sections, a frequent-contacts holder and an all-contacts list,
 * plus a quick index bar. onCreate builds both holders and, when contacts may be loaded, binds a
 * ContactPickerData and starts it on this fragment's LoaderManager. That data calls back with
 * cursors, which are swapped into the holders, and the index bar is rebuilt from the all-contacts
 * cursor. Selection questions from list items go to a SelectionCallback host, which is either set
 * from outside or taken from the parent fragment. onCreateView must run before the cursor and
 * configuration callbacks, because they use indexBar without a null check.
 */
package com.ixlalor.mms.ui.conversation;

import app.log.Logger;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.ConversationSource;
import app.messaging.model.ComponentFactory;
import app.ui.ContactListHolder;
import app.ui.TabTitled;
import app.contact.picker.ui.ContactListFragment;
import app.contact.picker.ui.ContactSectionIndexer;
import app.file.ToastUtils;
import app.messaging.common.text.TextBuilder;
import app.contacts.group.AlphaIndexer;
import app.contacts.picker.SelectionCallback;
import app.contacts.picker.FrequentContactsHolder;

import com.android.mms.datamodel.data.ContactPickerData;
import com.android.mms.ui.contact.ContactListItemView;
import com.android.mms.util.ContactUtil;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.contact.QuickIndexBar;
import com.ixlalor.mms.widget.NestedLinearLayout;

public class OPContactsListFragment extends Fragment implements
        ContactPickerData.Listener, ContactListItemView.Listener {
    public static final String TAG = OPContactsListFragment.class.getSimpleName();

    public FrequentContactsHolder pickerHelper;
    public ContactListFragment listPresenter;
    public SelectionCallback contactStateHost;
    /**
     * Bound only when onCreate could load contacts, which is why onDestroy checks isBound before
     * unbinding.
     */
    @VisibleForTesting
    public final Binding<ContactPickerData> pickerLoader = new Binding<>(this);

    public NestedLinearLayout.ChildVisibilityListener layoutListener;
    public QuickIndexBar indexBar;
    /**
     * Starts at 0, so the first onConfigurationChanged with a defined orientation (1 portrait, 2
     * landscape) always rebuilds the empty view.
     */
    public int lastOrientation;

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public void onItemClick(ConversationSource contact, ContactListItemView view) {
        // Unlike canSelect, this does not look the host up, so setContactStateHost or an earlier
        // canSelect must already have set it; isSelected has the same precondition.
        contactStateHost.bindContact(contact, view);
    }

    @Override
    public boolean canSelect(ConversationSource contact) {
        // When no host was injected, the parent fragment is cast to SelectionCallback, which
        // throws ClassCastException if the parent does not implement it; the log records whether
        // the host is still null.
        if (contactStateHost == null) {
            contactStateHost = (SelectionCallback) this.getParentFragment();
            Logger.log(Log.DEBUG, TAG, TextBuilder.start("mContactStateHost is still null ? = ").append(this.contactStateHost == null).toString());
        }

        return contactStateHost.isContactSelectable(contact);
    }

    @Override
    public void onFrequentContactsCursorUpdated(Cursor cursor) {
        this.pickerLoader.ensureBound();
        this.pickerHelper.updateCursor(cursor);
    }

    @Override
    public void onAllContactsCursorUpdated(Cursor cursor) {
        this.pickerLoader.ensureBound();
        ContactListHolder holder = this.listPresenter;
        holder.adapter.swapCursor(cursor);
        // hasEmptyView flips only once, so updateEmptyView runs for the first delivered cursor and
        // not for later swaps.
        if (!holder.hasEmptyView) {
            holder.hasEmptyView = true;
            holder.updateEmptyView();
        }

        // the index bar is only shown for longer contact lists
        if (cursor != null && cursor.getCount() >= 15) {
            // For example, a cursor of 14 rows hides the bar, while 15 rows clears the old
            // indicators and installs a fresh AlphaIndexer over this cursor, so the letters match
            // the current rows; refreshIndexBar then sets the final visibility.
            this.indexBar.clearIndicators(true);
            AlphaIndexer indexer = new AlphaIndexer(0, 1, new ContactSectionIndexer(cursor), null);
            this.indexBar.addIndicator(indexer, true);
            this.refreshIndexBar();
        } else {
            this.indexBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onContactPickerDataChanged(ContactPickerData data) {
        this.pickerLoader.ensureBoundTo(data);
        this.refreshAdapter();
    }

    @Override
    public boolean isSelected(ConversationSource contact) {
        return this.contactStateHost.isSelected(contact);
    }

    @Override
    public boolean isHeaderEnabled() {
        int scrollState = this.listPresenter.scrollState;
        // The header is enabled only while scrollState is 1 or 2; 0 or any other value disables
        // it.
        return scrollState == 1 || scrollState == 2;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The bar is laid out again on every configuration change, but the empty page is rebuilt
        // only when the orientation differs from the last one seen.
        this.indexBar.requestLayout();
        if (this.lastOrientation != configuration.orientation) {
            this.lastOrientation = configuration.orientation;
            ContactListHolder holder = this.listPresenter;
            // Order matters: the list drops its empty-view reference, the old view leaves
            // refreshLayout, and a new EmptyPageView with icon and title is added at -1, -1
            // (MATCH_PARENT both ways) before the list is pointed at it.
            holder.listView.setEmptyView(null);
            holder.refreshLayout.removeView(holder.emptyView);
            holder.emptyView = new EmptyPageView(holder.context, null);
            holder.emptyView.getEmptyImageView().setImageResource(R.drawable.no_contacts);
            holder.emptyView.getEmptyTextView().setText(R.string.contact_list_empty_title);
            holder.refreshLayout.addView(holder.emptyView, new FrameLayout.LayoutParams(-1, -1));
            holder.listView.setEmptyView(holder.emptyView);
            holder.updateScrollBars();
            this.refreshIndexBar();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listPresenter = new ContactListFragment(this.getActivity(), this);
        this.pickerHelper = new FrequentContactsHolder(this.getActivity(), this);
        // Without contact access nothing is bound or started, so no cursor callbacks come from
        // this fragment.
        if (ContactUtil.canLoadContacts()) {
            ComponentFactory factory = ComponentFactory.current();
            ContactPickerData data = factory.createContactPicker(this.getActivity(), this, true);
            this.pickerLoader.bind(data);
            this.pickerLoader.ensureBound();
            this.pickerLoader.data.start(LoaderManager.getInstance(this), this.pickerLoader);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.op_contacts_list_fragment, container, false);
        TabTitled[] holders = {this.pickerHelper, this.listPresenter};
        OPContactListLayout layout = (OPContactListLayout) view.findViewById(R.id.contact_list_layout);
        layout.setViewHolders(holders);
        layout.setBackgroundColor(this.getResources().getColor(R.color.oos11_contact_picker_background, null));
        this.indexBar = (QuickIndexBar) view.findViewById(R.id.oneplus_index_bar);
        this.indexBar.setOnIndicatorSelectListener(this.listPresenter);
        // If setLayoutListener ran before the view existed, the listener learns about the bar
        // here; setLayoutListener handles the opposite order, so it is told once both are present.
        if (this.layoutListener != null) {
            this.layoutListener.onChildShown(this.indexBar);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.pickerLoader.isBound()) {
            this.pickerLoader.unbind();
        }

        if (this.layoutListener != null) {
            this.layoutListener.onChildHidden(this.indexBar);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean hapticFeedbackEnabled;
        // Read with default 0, so a missing setting counts as off and only exactly 1 turns haptic
        // feedback on; it is read again on every resume.
        if (Settings.System.getInt(this.getActivity().getContentResolver(), "haptic_feedback_enabled", 0) == 1) {
            hapticFeedbackEnabled = true;
        } else {
            hapticFeedbackEnabled = false;
        }

        this.indexBar.setFeedBackEnabled(hapticFeedbackEnabled);
    }

    public void refreshAdapter() {
        this.listPresenter.adapter.notifyDataSetChanged();
        this.pickerHelper.clearContacts();
    }

    public final void refreshIndexBar() {
        if (this.indexBar != null) {
            // 8 and 0 are View.GONE and View.VISIBLE; the null check lets this be called before
            // onCreateView.
            this.indexBar.setVisibility(ToastUtils.shouldHideIndexBar() ? 8 : 0);
            this.listPresenter.updateScrollBars();
        }

    }

    public void setContactStateHost(SelectionCallback mContactStateHost) {
        this.contactStateHost = mContactStateHost;
    }

    public void setLayoutListener(NestedLinearLayout.ChildVisibilityListener listener) {
        this.layoutListener = listener;
        // Once the view exists the listener is called at once, so a null listener must not be
        // passed then.
        if (this.indexBar != null) {
            this.layoutListener.onChildShown(this.indexBar);
        }

    }
}
