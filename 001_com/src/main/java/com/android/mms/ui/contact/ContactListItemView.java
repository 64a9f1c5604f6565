/*
 * Renders one row of a contact picker list. A cursor row or a given participant is bound into a
 * shared ConversationSource, and updateContent then pushes that data into the child views found in
 * onFinishInflate. The kind of row decides which views show: a group shows only its name, a
 * contact gets selection state and an avatar, and any other entry gets a blank icon and only its
 * detail lines. A Listener supplied at bind time answers selection, search-text and header
 * questions and receives clicks. Icon check-state changes made while the view is detached are
 * queued and replayed in onAttachedToWindow, and every view field stays null until onFinishInflate
 * runs.
 */
package com.android.mms.ui.contact;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import app.messaging.model.ComponentFactory;
import app.conversation.list.ConversationSource;
import app.conversation.list.GroupParticipant;
import app.file.AddressBook;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.file.UriUtils;

import com.android.mms.ui.FlippableContactIconView;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListItemView extends LinearLayout implements View.OnClickListener, Checkable {
    public Listener listener;
    public ViewMode itemViewMode;
    public TextView nameView;
    public TextView alphabetHeader;
    public FlippableContactIconView contactIcon;
    public ImageView workProfileIcon;
    public TextView detailsView;
    public TextView detailTypeView;
    public TextView totalView;
    public TextView contactTypeView;
    public CheckBox checkBox;
    public boolean showAlphabetHeader;
    public View topView;
    public View bottomView;
    public View contactContainer;

    /**
     * Icon updates deferred while the view is detached; onAttachedToWindow runs them once and then
     * clears the list.
     */
    public List<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Row layout variant set through setItemViewMode. It decides whether a disabled alphabet
     * header is hidden or only invisible, whether the background level is set, and whether the top
     * view may show on the first row.
     */
    public enum ViewMode {
        DEFAULT, INVISIBLE_HEADER, WITHOUT_HEADER, MATCH_SEARCH_TEXT
    }

    /**
     * One source object per row view; each bind rebinds it instead of replacing it, so listener
     * calls from this view always receive the same instance.
     */
    public final ConversationSource mData = ComponentFactory.current().createConversationSource();

    public ContactListItemView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Binds a cursor row. In search mode, the listener's search text is highlighted in the first
     * participant's name and formatted number, and those results replace the source's name and
     * detail text before the views are filled.
     */
    public void bind(final Cursor cursor, final Listener listener, final boolean showAlphabetHeader, String key, int index) {
        mData.bind(cursor,key);
        this.listener = listener;
        this.showAlphabetHeader = showAlphabetHeader;
        // Clears any listener on the row itself, so only the container reacts to clicks.
        setOnClickListener(null);
        contactContainer.setOnClickListener(this);

        // Highlighting needs the listener's search text, so it is skipped when no listener is
        // given.
        if (ViewMode.MATCH_SEARCH_TEXT == itemViewMode && listener != null) {
            final ParticipantEntry recipientInfo = mData.getFirstParticipant();
            BidiFormatter format = BidiFormatter.getInstance();
            // The name and number are both wrapped as left-to-right text, so they keep their order
            // inside right-to-left layouts.
            String name = format.unicodeWrap(recipientInfo.displayName, TextDirectionHeuristics.LTR);
            String details = recipientInfo.number;
            String nameDetailFormat = format.unicodeWrap(AddressBook.getInstance().formatAddress(details),
                    TextDirectionHeuristics.LTR);
            // The highlight result holds the name at index 0 and the detail text at index 1.
            final CharSequence[] sequenceArray = ToastUtils.highlight(listener.getSearchText(), name, nameDetailFormat);

            mData.nameText = sequenceArray[0];
            mData.detailText = sequenceArray[1];
        }

        updateContent(index);
    }

    /**
     * The row position decides the header top margin and the top view.
     */
    public final void updateContent(final int position) {
        nameView.setText(mData.getDisplayName());
        detailsView.setText(mData.getDetails());

        // The type is -1 either for an entry with a recipients list or when the entry's own type
        // is -1. Both cases show the total string filled with the source's size instead of a phone
        // type label.
        int type = mData.recipients != null ? -1 : mData.typeInfo.type;
        if (type == -1) {
            totalView.setText(getResources().getString(R.string.contact_picker_total,
                    String.valueOf(mData.getSize())));
            totalView.setVisibility(View.VISIBLE);
            detailTypeView.setVisibility(GONE);
        }else {
            TextView textView = detailTypeView;
            Resources resources = getResources();
            int phoneType = -1;
            if (mData.recipients == null){
                phoneType = mData.typeInfo.type;
            }
            // getTypeLabel turns the phone type code into a localized label and uses the given
            // custom label for custom types.
            textView.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources,
                    phoneType, mData.recipients != null ? null : mData.typeInfo.label));
            detailTypeView.setVisibility(VISIBLE);
            totalView.setVisibility(View.GONE);
        }

        ParticipantEntry recipientInfo = mData.getFirstParticipant();
        // The row kind overrides the visibility chosen above, so a group hides its details, type
        // and total even when the count was just set.
        if (mData.isGroup()) {
            detailTypeView.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.GONE);
        } else if (mData.isContact()) {
            final boolean selected = listener.isSelected(mData);
            contactContainer.setSelected(selected);

            final boolean canSelect = listener.canSelect(mData);
            // When the icon's flip state already matches the selection, it is first set to the
            // opposite state, so the following call always changes it.
            if (canSelect && contactIcon.isFlipped() == selected){
                contactIcon.setCheckedState(!selected,false);
            }
            // While detached, the update is queued for onAttachedToWindow. The queued call passes
            // canSelect alone, without the header check used in the attached case.
            if (isAttachedToWindow()) {
                contactIcon.setCheckedState(selected, !listener.isHeaderEnabled() && canSelect);
            }else {
                pendingRunnables.add(() -> {
                    contactIcon.setCheckedState(selected, canSelect);
                });
            }
            nameView.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.VISIBLE);
        } else {
            // Entries that are neither groups nor contacts get a transparent icon and show only
            // their detail lines.
            contactIcon.setImageResource(android.R.color.transparent);
            nameView.setVisibility(View.GONE);

            final boolean selected = listener.isSelected(mData);
            contactContainer.setSelected(selected);
            detailsView.setVisibility(View.VISIBLE);
            detailTypeView.setVisibility(View.VISIBLE);
        }

        if (mData.workProfile) {
            workProfileIcon.setVisibility(VISIBLE);
        } else {
            workProfileIcon.setVisibility(GONE);
        }

        // The header shows only when the source has a title. Only a visible header on position 0
        // gets no top margin: position 0 with a title gets 0, while position 5 with a title gets
        // the dimension margin.
        if (showAlphabetHeader) {
            final boolean visible = !TextUtils.isEmpty(mData.headerTitle);
            alphabetHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
            alphabetHeader.setText(mData.headerTitle);
            final LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) alphabetHeader.getLayoutParams();
            if (!visible || position != 0) {
                marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.op_control_margin_space7);
            } else {
                marginLayoutParams.topMargin = 0;
            }
        } else {
            // INVISIBLE keeps the header's space in the layout, whereas GONE removes it.
            if (itemViewMode == ViewMode.INVISIBLE_HEADER) {
                alphabetHeader.setVisibility(View.INVISIBLE);
            } else {
                alphabetHeader.setVisibility(View.GONE);
            }
        }

        // The listener is called here without a null check, so a listener must be bound before
        // updateContent runs. The selection sets the container background's drawable level, except
        // in WITHOUT_HEADER mode.
        final boolean selected = listener.isSelected(mData);
        if (itemViewMode != ViewMode.WITHOUT_HEADER) {
            final int level = getResources().getInteger(selected ? R.integer.background_selected
                    : R.integer.background_normal);
            contactContainer.getBackground().setLevel(level);
        }

        // The icon's start margin is reset to zero on every update.
        final LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) contactIcon.getLayoutParams();
        iconParams.setMarginStart(0);
        contactIcon.setLayoutParams(iconParams);
        contactIcon.setImageClickHandlerDisabled(true);
        String details = String.valueOf(mData.getDetails());
        boolean loadAvatar = false;
        // Avatars load only for groups and contacts; other entries keep the transparent image set
        // above.
        if (!mData.isGroup() && !mData.isContact()){
            loadAvatar = false;
        } else{
            loadAvatar = true;
        }

        // The avatar URI is built from the first participant, so that participant must be non-null
        // even when no avatar is loaded.
        final Uri avatarUri = UriUtils.buildAvatarUri(Collections.singletonList(GroupParticipant.create(recipientInfo.number, recipientInfo.displayName, recipientInfo.photoUri)));
        if (loadAvatar) {
            contactIcon.setImageResourceUri(avatarUri, mData.getContactId(), mData.getLookupKey(), details);
        }
        detailsView.setText(mData.getDetails());
        updateTopViewVisibility(position);
        // Only an entry whose first participant has id -1001 shows the send-to label; every other
        // entry hides it.
        if (recipientInfo.id == -1001L) {
            String text = getResources().getString(R.string.contact_list_send_to_text, " ");
            contactTypeView.setVisibility(VISIBLE);
            contactTypeView.setText(text);
        }else {
            contactTypeView.setVisibility(GONE);
        }
    }

    public CheckBox getCheckBox() {
        return this.checkBox;
    }

    /**
     * Returns false when the layout has no check box.
     */
    public boolean isChecked() {
        final CheckBox checkBox = this.checkBox;
        return checkBox != null && checkBox.isChecked();
    }

    /**
     * Replays icon updates that updateContent queued while the view was detached, then empties the
     * queue so none of them runs twice.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        for(Runnable runnable : pendingRunnables) {
            runnable.run();
        }

        pendingRunnables.clear();
    }

    /**
     * Only the container is wired to this handler by bind; the checks reject any other view and a
     * missing listener.
     */
    public void onClick(final View view) {
        Preconditions.checkArgument(view == this || view == contactContainer);
        Preconditions.checkArgument(listener != null);
        if (listener != null) {
            listener.onItemClick(mData, this);
        }
    }

    /**
     * Looks up child views by id. An id missing from the layout leaves its field null, and only
     * the check box, top view and bottom view are null-checked where they are used.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        contactContainer = findViewById(R.id.contact_container);
        nameView = (TextView) findViewById(R.id.contact_name);
        contactTypeView = (TextView) findViewById(R.id.contact_type);
        detailsView = (TextView) findViewById(R.id.contact_details);
        detailTypeView = (TextView) findViewById(R.id.contact_detail_type);
        alphabetHeader = (TextView) findViewById(R.id.alphabet_header);
        contactIcon = (FlippableContactIconView) findViewById(R.id.contact_icon);
        workProfileIcon = (ImageView) findViewById(R.id.work_profile_icon);
        checkBox = (CheckBox) findViewById(R.id.check_state);
        topView = findViewById(R.id.top_view);
        bottomView = findViewById(R.id.bottom_view);
        totalView = (TextView) findViewById(R.id.contact_total);
    }

    public void setChecked(final boolean checked) {
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setImageClickHandlerDisabled(final boolean imageClickHandlerDisabled) {
        this.contactIcon.setImageClickHandlerDisabled(imageClickHandlerDisabled);
    }

    public void setItemViewMode(final ViewMode itemViewMode) {
        this.itemViewMode = itemViewMode;
    }

    /**
     * Inverts the check box state, and does nothing when there is no check box.
     */
    public void toggle() {
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            checkBox.setChecked(!isChecked());
        }
    }

    /**
     * Callbacks that updateContent queries while filling the row, and that onClick notifies.
     */
    public interface Listener {
        boolean canSelect(final ConversationSource source);

        String getSearchText();

        boolean isHeaderEnabled();

        boolean isSelected(final ConversationSource source);

        void onItemClick(final ConversationSource source, final ContactListItemView view);
    }


    /**
     * Overload that ignores its last argument and delegates to the five-argument bind.
     */
    public void bind(final Cursor cursor, final Listener listener, final boolean showAlphabetHeader, final String key, int index, int n) {
        bind(cursor, listener, showAlphabetHeader, key, index);
    }

    /**
     * Binds an already resolved participant with ready-made display texts instead of a cursor. The
     * alphabet header is always off, the bottom divider follows the recipient's flag, and no click
     * listener is attached here.
     */
    public void bindWithSequences(ParticipantEntry recipient,
                                  CharSequence nameChar, CharSequence detailsChar,
                                  Listener listener, boolean singleRecipient, boolean workProfile, int index) {
        mData.bindDestination(recipient, nameChar, detailsChar, singleRecipient, workProfile);
        this.listener = listener;
        this.showAlphabetHeader = false;
        updateContent(index);
        if (bottomView != null){
            if (recipient.hasBottomDivider){
                bottomView.setVisibility(View.VISIBLE);
            }else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The top view shows only on position 0 in WITHOUT_HEADER or MATCH_SEARCH_TEXT mode. A null
     * mode also shows it, because null equals neither excluded value.
     */
    public void updateTopViewVisibility(int index) {
        final boolean showTopView = index == 0
                && itemViewMode != ViewMode.DEFAULT
                && itemViewMode != ViewMode.INVISIBLE_HEADER;
        if (this.topView != null) {
            this.topView.setVisibility((!showTopView) ? GONE : VISIBLE);
        }
    }
}
