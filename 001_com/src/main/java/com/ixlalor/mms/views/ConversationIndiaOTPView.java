/*
 * Renders an OTP message as a card with action buttons. bind copies the cursor row into data,
 * applies selection, status and layout, and parses the message text as JSON into a
 * DefaultStructuredMessage. It then shows the sender avatar and title, taken first from a cached
 * AttachmentInfo and otherwise from the contact avatar and the sender address. The OTP entity
 * becomes the main text and the original body becomes the only information row. Actions from
 * CardBuilder fill the buttons by position. A detail-button click sends action 0 to
 * actionListener, and a long click on the row sends action 2.
 */
package com.ixlalor.mms.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.conversation.card.BaseCardView;
import app.conversation.list.CacheRequest;
import app.conversation.list.CardAction;
import app.conversation.list.SimCatalog;
import app.file.AddressBook;
import app.file.ToastUtils;
import app.file.UriUtils;
import app.message.card.CardBuilder;
import app.message.card.CardContent;
import app.message.card.SmsInstanceCreator;
import app.messaging.model.AttachmentInfo;
import app.messaging.common.text.TextBuilder;

import com.android.mms.ui.FlippableContactIconView;
import com.android.mms.widget.InformationItemView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlalor.mms.R;
import com.calrorix.android.smscard.CardBase;

import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationIndiaOTPView extends BaseCardView {

    public FlippableContactIconView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView mainTextView;
    public boolean selectionMode;
    /**
     * One object is reused for every bind; getData and the detail action hand out this same
     * instance.
     */
    public final CacheRequest data = new CacheRequest();

    public ConversationIndiaOTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Cursor cursor, boolean isGroupMmsConversation, TreeSet<Long> mSelectedMessagesSet) {
        data.bind(cursor);
        // messageId must be a numeric string, or parseLong throws NumberFormatException.
        final long msgId = Long.parseLong(data.messageId);
        final boolean isSelected;
        if (mSelectedMessagesSet != null) {
            isSelected = mSelectedMessagesSet.contains(msgId);
        } else {
            isSelected = false;
        }
        // host must be set before bind; applyLayout depends on selectionMode for the checkbox, the
        // card shift and the SIM indicator.
        selectionMode = host.isSelectionMode();
        setSelected(isSelected);
        updateStatus();
        applyLayout();
        final GsonBuilder builder = new GsonBuilder();
        final Gson gson = builder.create();
        // The creator gets the plain gson; parsing below uses a gson built after registration.
        builder.registerTypeAdapter(SMS.class, new SmsInstanceCreator(gson,
                data.getMessageText().toString()));
        DefaultStructuredMessage sms = builder.create().fromJson(
                data.getMessageText().toString(), DefaultStructuredMessage.class);
        sms = sms.setMML(sms);

        // The cache is keyed by sender address, and any value found there must be an
        // AttachmentInfo or the cast throws.
        final AttachmentInfo attachmentInfo =
                (AttachmentInfo) CacheStore.instance.getValueFor(sms.sms().sender());
        // The info is stored under the avatar view's own id as the tag key, so it travels with
        // that view.
        avatarView.setTag(avatarView.getId(), attachmentInfo);

        // The subtitle is always the fixed otp_text string, not message content.
        subtitleView.setText(getResources().getString(R.string.otp_text));
        Drawable avatarDrawable = null;
        // A cached thumbnail takes priority; otherwise an avatar URI is built from the sender URI,
        // display name, phone and lookup key.
        if (attachmentInfo != null && attachmentInfo.thumbnail != null) {
            avatarDrawable = new BitmapDrawable(getResources(), attachmentInfo.thumbnail);
            avatarView.setImageDrawable(avatarDrawable);
        } else {
            final Uri avatarUri = data.getSenderUri();
            final Uri uri = UriUtils.createAvatarUri(avatarUri, data.displayName, data.phone,
                    data.lookupKey, false);
            avatarView.setImageResourceUri(uri);
        }
        // The cached contentType becomes the title when it is non-empty; otherwise the raw sender
        // address is used.
        if (attachmentInfo != null && !TextUtils.isEmpty(attachmentInfo.contentType)) {
            titleView.setText(attachmentInfo.contentType);
        } else {
            titleView.setText(sms.sms().sender());
        }
        // The OTP entity from the parsed message fills the main text.
        mainTextView.setText(sms.mml().entities().get("OTP"));

        // A single entry, labelled with original_message_text, carries the full body, so the
        // information section always shows exactly one row here.
        final Map<String, String> texts = new HashMap<>();
        texts.put(getResources().getString(R.string.original_message_text),
                sms.sms().msg());
        bindInformation(texts);

        final CardContent cardContent = new CardBuilder(getContext(), sms).build();
        List<CardAction> actions = cardContent.actions;
        int actionSize = actionButtons.length;
        // Buttons are filled by position; with three buttons and one action, only button 0 shows,
        // and a null action list hides them all.
        for (int i = 0; i < actionSize; i++) {
            Button button = actionButtons[i];
            if (actions == null || i >= actions.size()) {
                button.setVisibility(View.GONE);
                continue;
            }
            CardAction actionButton = actions.get(i);
            button.setText(actionButton.title);
            button.setOnClickListener(actionButton.listener);
            button.setVisibility(View.VISIBLE);
        }
        // The detail-button listener is attached on every bind, since onFinishInflate here does
        // not attach it.
        detailButton.setOnClickListener(this);
        SimCatalog.SimInfo info = host.getSimInfo(data.simId, true);
        // When host has no SimInfo for this simId, slot 0 is used.
        simIndicator.setSlotId(info != null ? info.slotIndex : 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.avatar);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        mainTextView = findViewById(R.id.main_text);
    }

    @Override
    public void updateStatus() {
        // Suppressed rows get no status text; null or empty text makes the view GONE.
        final String timestamp = data.suppressed ? null : data.getErrorText();
        timestampView.setText(timestamp);
        timestampView.setVisibility(TextUtils.isEmpty(timestamp) ? GONE : VISIBLE);
    }

    public void applyLayout() {
        final Resources res = getResources();
        res.getDimensionPixelSize(R.dimen.message_padding_same_author);
        final int endPadding = res.getDimensionPixelSize(R.dimen.message_padding_default);
        final int translateX = res.getDimensionPixelSize(R.dimen.oneplus_contorl_padding_space1);

        // Only the bottom padding is replaced; the left, top and right padding keep their current
        // values.
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), endPadding);

        checkbox.setChecked(isSelected());
        checkbox.setVisibility(selectionMode ? VISIBLE : GONE);

        int translateOffset = 0;
        // The offset is nonzero only while the checkbox is visible; the card and SIM indicator
        // then move left in LTR and right in RTL.
        if (checkbox.getVisibility() != GONE) {
            translateOffset = res.getDimensionPixelSize(R.dimen.message_bubble_selection_translation);
        }
        cardContainer.setTranslationX(ToastUtils.isRtl() ? translateOffset : -translateOffset);
        final int simCounter = AddressBook.getInstance().getActiveSubscriptionCount();
        // With 2 active subscriptions outside selection mode, the indicator is VISIBLE; with 1
        // subscription or during selection it is INVISIBLE, which keeps its space in the layout.
        final boolean hasSim = simCounter > 1 && !selectionMode;
        simIndicatorContainer.setVisibility(hasSim ? VISIBLE : INVISIBLE);
        simIndicatorContainer.setTranslationX(ToastUtils.isRtl() ? translateOffset : -translateOffset);
        // Left padding is 2 minus translateX; for example, translateX 6 gives a left padding of -4
        // and a right padding of 6.
        simIndicatorContainer.setPadding(2 - translateX, 0, translateX, 0);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        // Clicks and long clicks call this listener, so it must be set before the user can
        // interact with the card.
        this.actionListener = actionListener;
    }

    @Override
    public CacheRequest getData() {
        return data;
    }

    @Override
    public Point getTouchedPoint() {
        return super.getTouchedPoint();
    }

    @Override
    public void bindCard(CardBase card) {
        // No action required
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view that carries a tag is ignored, so only an untagged view with id
        // view_detail_button reports action 0 with data.
        if (v.getTag() != null) {
            return;
        }
        switch (v.getId()) {
            case R.id.view_detail_button:
                actionListener.onAction(0, this, data);
                break;
            default:
                break;
        }
    }


    @Override
    public void bindInformation(final Map map) {
        // Rows are detached on every bind but stay cached in informationItems for reuse by
        // position.
        informationContainer.removeAllViews();
        // Only a null map hides the section; an empty map still shows the divider and an empty
        // container.
        if (map != null) {
            contentDivider.setVisibility(VISIBLE);
            informationContainer.setVisibility(VISIBLE);
            // AtomicInteger gives the lambda a mutable position counter, advanced in finally for
            // every entry.
            final AtomicInteger index = new AtomicInteger();
            map.forEach((s, s2) -> {
                InformationItemView informationItemView = null;
                // Keys and values must be Strings; any other type throws ClassCastException, which
                // is rethrown and ends forEach partway through.
                try {
                    // Cell label
                    String label = (String) s;
                    // Cell Text
                    String information = (String) s2;
                    // Cached rows are reused by index, and a missing row is inflated without a
                    // parent and cached for later binds.
                    if (index.get() < informationItems.size()) {
                        informationItemView = informationItems.get(index.get());
                    } else {
                        informationItemView = (InformationItemView) LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.conversation_card_information_cell, null, false);
                        informationItems.add(informationItemView);
                    }
                    // In selection mode no long-click listener is attached here; a listener set by
                    // an earlier bind is ignored by onLongClick while selectionMode is true.
                    if (selectionMode) {
                        informationItemView.setClickable(false);
                    } else {
                        informationItemView.setOnLongClickListener(this);
                    }
                    informationItemView.setLabel(label);
                    informationItemView.setInformation(information);
                    informationContainer.addView(informationItemView);
                } catch (ClassCastException e) {
                    throw e;
                } finally {
                    index.getAndIncrement();
                }
            });
        } else {
            contentDivider.setVisibility(GONE);
            informationContainer.setVisibility(GONE);
        }
        // Marks the container as needing layout on the next layout pass after its children
        // changed.
        informationContainer.forceLayout();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only information rows outside selection mode report action 2 with their text; returning
        // true consumes the long click.
        if (v instanceof InformationItemView && !selectionMode) {
            final InformationItemView informationItemView = (InformationItemView) v;
            actionListener.onAction(2, this,
                    informationItemView.getStringInfo());
            return true;
        }
        return false;
    }
}
