/*
 * Extends the transport card with a sender row and a tag icon that expands or collapses the card.
 * bindCard lets the parent bind its views first, then sets the sender name (falling back to the
 * raw address), the contact avatar and the tag icon state. onFinishInflate finds these extra views
 * after the parent's inflation step and replaces the container background. Taps on the tag icon
 * ask ActionHelper to expand or collapse the card by its key.
 */
package com.android.mms.ui.conversation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.sms.card.action.ActionHelper;
import app.contact.TeddyContact;
import app.file.UriUtils;

import com.android.mms.ui.FlippableContactIconView;
import com.ixlalor.mms.R;
import com.calrorix.android.smscard.CardBase;

public class ClassificationConversationTransportCardView extends ConversationTransportCardView {

    public FlippableContactIconView avatarView;
    public TextView shopNameView;
    public ImageView importanceTagIcon;

    /**
     * A bound expanded card shows level 2. The tap writes the level for after the toggle (1 when
     * collapsing, 2 when expanding) and then calls ActionHelper with the card key.
     */
    public View.OnClickListener onTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            importanceTagIcon.getDrawable().setLevel(data.isExpanded() ? 1 : 2);
            if (data.isExpanded()) {
                ActionHelper.collapse(getData().key);
            } else {
                ActionHelper.expand(getData().key);
            }
        }
    };

    public ClassificationConversationTransportCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean usesCheckboxLayout() {
        return true;
    }

    @Override
    public void bindCard(CardBase data) {
        // The parent binds its own transport views first; the lines below touch only the views
        // looked up in onFinishInflate.
        super.bindCard(data);
        String region = this.data.getRegion();
        Uri cardUri = getData().getUri();
        String displayName = this.data.displayName;
        String address = this.data.phone;
        String showingName;
        long contactId = this.data.contactType;
        String lookupKey = this.data.lookupKey;

        // Fall back to the raw address when no contact name is known
        if (!TextUtils.isEmpty(displayName)) {
            showingName = displayName;
        } else if (!TextUtils.isEmpty(address)) {
            // The contact is looked up by address and region; if the contact has an empty display
            // name, the address is used instead.
            TeddyContact contact = TeddyContact.getContact(address, region);
            if (contact != null) {
                showingName = contact.getDisplayName();
                if (TextUtils.isEmpty(showingName)) {
                    showingName = address;
                }
            } else {
                showingName = address;
            }
        } else {
            // The address is null or empty here and goes to the name view as it is.
            showingName = address;
        }
        shopNameView.setText(showingName);

        Uri uri = UriUtils.buildAvatarUri(
                cardUri, displayName, address, contactId, true);
        avatarView.setContactInfo(uri, contactId, lookupKey, address);
        avatarView.setClickable(false);
        // Unlike the general card, this icon is never hidden. In selection mode it becomes
        // unclickable and loses its listener, so a tap there leaves the card's state unchanged.
        importanceTagIcon.setClickable(!inSelectionMode);
        importanceTagIcon.getDrawable().setLevel(this.data.isExpanded() ? 2 : 1);
        importanceTagIcon.setOnClickListener(inSelectionMode ? null : onTagClickListener);
    }

    @Override
    public void onFinishInflate() {
        // The parent's inflation step runs first, before the view lookups and the background
        // change below.
        super.onFinishInflate();
        avatarView = findViewById(R.id.avatar);
        shopNameView = findViewById(R.id.shopName);
        importanceTagIcon = findViewById(R.id.importmance_tag_icon);
        cardContainer.setBackground(getContext().getDrawable(R.drawable.classification_cardview_bg_selector));

    }

    @Override
    public int getCardViewPaddingEnd() {
        return 0;
    }
}
