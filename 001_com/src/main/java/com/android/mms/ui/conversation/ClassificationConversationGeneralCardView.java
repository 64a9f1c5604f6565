/*
 * Shows a classified message card with a contact avatar, a sender name, a title, a subtitle and a
 * main text, plus a tag icon that switches the card between expanded and collapsed.
 * onFinishInflate finds the child views and sets the container background, so it must run before
 * bindCard can fill those views. bindCard takes the title and subtitle from its argument and the
 * sender and contact details from the view's data field. Taps on the tag icon ask ActionHelper to
 * expand or collapse the card by its key.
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
import app.cache.task.ConversationTypeUtils;
import app.contact.TeddyContact;
import app.conversation.card.BaseCardView;
import app.file.UriUtils;

import com.android.mms.ui.FlippableContactIconView;
import com.ixlalor.mms.R;
import com.calrorix.android.smscard.CardBase;

import java.util.Map;

public class ClassificationConversationGeneralCardView extends BaseCardView {

    public FlippableContactIconView avatarView;
    public TextView shopNameView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView mainTextView;
    public ImageView importanceTagIcon;

    /**
     * The level set here is the one the card will have after the toggle, the reverse of what
     * bindCard reads. bindCard draws an expanded card at level 2, so a tap sets level 1 and
     * collapses the card by key. A collapsed card moves to level 2 and is expanded.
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

    public ClassificationConversationGeneralCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean usesCheckboxLayout() {
        return true;
    }

    @Override
    public void bindCard(CardBase data) {
        Map title = data.getTitle();
        Map subTitle = data.getSubTitle();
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
            // name, the address is shown instead.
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
            // Here the address is null or empty and is passed to the name view unchanged.
            showingName = address;
        }
        shopNameView.setText(showingName);

        // The avatar URI is built from the card URI together with the name, address and
        // contactType value read above.
        Uri uri = UriUtils.buildAvatarUri(
                cardUri, displayName, address, contactId, true);
        avatarView.setContactInfo(uri, contactId, lookupKey, address);
        avatarView.setClickable(false);

        // Each entry overwrites the title, so with several keys the last one iterated wins; an
        // empty map leaves the previous text in place.
        title.forEach((key, value) -> titleView.setText((CharSequence) key));
        // Entries with a null value are skipped; the last non-null entry sets the subtitle to its
        // key and the main text to its value.
        subTitle.forEach((key, value) -> {
            if (value != null) {
                subtitleView.setText((CharSequence) key);
                mainTextView.setText((CharSequence) value);
            }
        });
        // In a group conversation the tag icon is hidden but keeps its layout space, and no level
        // or listener is set.
        if (ConversationTypeUtils.isGroupConversation(host.getConversationId())) {
            importanceTagIcon.setVisibility(INVISIBLE);
        } else {
            importanceTagIcon.getDrawable().setLevel(this.data.isExpanded() ? 2 : 1);
            // In selection mode the listener is removed, so a tap on the icon does not toggle the
            // card.
            importanceTagIcon.setOnClickListener(inSelectionMode ? null : onTagClickListener);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.avatar);
        shopNameView = findViewById(R.id.shopName);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        mainTextView = findViewById(R.id.main_text);
        importanceTagIcon = findViewById(R.id.importmance_tag_icon);
        cardContainer.setBackground(getContext().getDrawable(R.drawable.classification_cardview_bg_selector));

    }
}
