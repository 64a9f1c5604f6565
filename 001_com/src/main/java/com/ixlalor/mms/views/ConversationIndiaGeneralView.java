/*
 * Renders a structured-message card in a conversation list. bind copies a cursor row into the
 * shared CacheRequest, works out selection, refreshes the status line and layout, then parses the
 * message text as JSON into a DefaultStructuredMessage. CardBuilder turns that message into a
 * CardContent, whose title, label, value, entities and actions fill the views. bindInformation
 * reuses cached InformationItemView rows by position. Clicks on the detail button send action 0 to
 * actionListener, and long clicks on information rows send action 2. onFinishInflate must run
 * before bind, because bind writes to the text views it looks up.
 */
package com.ixlalor.mms.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.conversation.card.BaseCardView;
import app.conversation.list.CacheRequest;
import app.conversation.list.CardAction;
import app.conversation.list.SimCatalog;
import app.contacts.picker.link.MessageLinkifier;
import app.file.AddressBook;
import app.file.ToastUtils;
import app.message.card.CardBuilder;
import app.message.card.CardContent;
import app.message.card.SmsInstanceCreator;

import com.android.mms.widget.InformationItemView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlalor.mms.R;
import com.calrorix.android.smscard.CardBase;

import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationIndiaGeneralView extends BaseCardView {

    public TextView titleView;
    public TextView subtitleView;
    public TextView mainTextView;
    public boolean selectionMode;
    /**
     * One object is reused for every bind and is overwritten from each cursor row; getData and the
     * detail action hand out this same instance.
     */
    public final CacheRequest data = new CacheRequest();

    public ConversationIndiaGeneralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Cursor cursor, boolean isGroupMmsConversation, TreeSet<Long> mSelectedMessagesSet) {
        data.bind(cursor);
        // messageId must be a numeric string, or parseLong throws NumberFormatException and the
        // bind stops here.
        final long msgId = Long.parseLong(data.messageId);
        final boolean isSelected;
        // A null selection set is treated as nothing selected.
        if (mSelectedMessagesSet != null) {
            isSelected = mSelectedMessagesSet.contains(msgId);
        } else {
            isSelected = false;
        }
        // host must be set before bind; selectionMode is read here because applyLayout uses it to
        // show the checkbox and shift the card.
        selectionMode = host.isSelectionMode();
        setSelected(isSelected);
        updateStatus();
        applyLayout();
        final GsonBuilder builder = new GsonBuilder();
        final Gson gson = builder.create();
        // The adapter is registered after the base Gson is built for it, so parsing uses a second
        // Gson created from this builder, which includes the adapter.
        builder.registerTypeAdapter(SMS.class, new SmsInstanceCreator(gson,
                data.getMessageText().toString()));
        final Gson smsGson = builder.create();
        // Gson yields null for empty input text, so the next line relies on the message text being
        // non-empty JSON.
        DefaultStructuredMessage sms = smsGson.fromJson(
                data.getMessageText().toString(), DefaultStructuredMessage.class);
        sms = sms.setMML(sms);

        final CardContent cardContent = new CardBuilder(getContext(), sms).build();
        titleView.setText(cardContent.getTitle());
        subtitleView.setText(cardContent.label);
        final String mssid = sms.mssid();
        // The mssid comparison ignores case, and a null mssid matches none of the codes; for
        // example "c008" shows the bare value, while "C002" shows the rs_sign string, a space,
        // then the value.
        final boolean rsMain = "C001".equalsIgnoreCase(mssid)
                || "C008".equalsIgnoreCase(mssid)
                || "C007".equalsIgnoreCase(mssid)
                || "C009".equalsIgnoreCase(mssid);
        mainTextView.setText(rsMain ? cardContent.getValue()
                : mainTextView.getResources().getString(R.string.rs_sign) + " " + cardContent.getValue());
        bindInformation(cardContent.getEntities());

        List<CardAction> actions = cardContent.actions;
        // Buttons are filled by position and the rest are hidden; with three buttons and two
        // actions, buttons 0 and 1 show and button 2 is GONE, and a null action list hides them
        // all.
        int actionSize = actionButtons.length;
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
        // When host has no SimInfo for this simId, slot 0 is used.
        SimCatalog.SimInfo info = host.getSimInfo(data.simId, true);
        simIndicator.setSlotId(info != null ? info.slotIndex : 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        mainTextView = (TextView) findViewById(R.id.main_text);
        // Routes detail-button clicks to onClick below; this listener is set once per inflation,
        // not on each bind.
        detailButton.setOnClickListener(this);
    }

    @Override
    public void updateStatus() {
        // Suppressed rows get no status text; null or empty text makes the view GONE so it takes
        // no space.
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

        // The offset is nonzero only while the checkbox is visible, that is in selection mode; the
        // card then moves left in LTR and right in RTL.
        int translateOffset = 0;
        if (checkbox.getVisibility() != GONE) {
            translateOffset = res.getDimensionPixelSize(R.dimen.message_bubble_selection_translation);
        }
        cardContainer.setTranslationX(ToastUtils.isRtl() ? translateOffset : -translateOffset);
        final int simCounter = AddressBook.getInstance().getActiveSubscriptionCount();
        final boolean hasSim = simCounter > 1 && !selectionMode;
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
        // Rows are detached on every bind but stay cached in informationItems, which lets the loop
        // below reuse them by position.
        informationContainer.removeAllViews();
        // A null or empty map hides both the divider and the information container.
        if (map == null || map.size() <= 0) {
            contentDivider.setVisibility(GONE);
            informationContainer.setVisibility(GONE);
        } else {
            contentDivider.setVisibility(VISIBLE);
            informationContainer.setVisibility(VISIBLE);
            // AtomicInteger gives the lambda a mutable position counter; it is advanced in
            // finally, so every entry moves it on.
            final AtomicInteger index = new AtomicInteger();
            map.forEach((s, s2) -> {
                InformationItemView informationItemView = null;
                // Keys and values must be Strings; any other type throws ClassCastException, which
                // is rethrown and ends forEach partway through.
                try {
                    // Cell label
                    String label = (String) s;
                    // Cell Text
                    CharSequence information = (String) s2;
                    // When highlighting is enabled, the text passes through MessageLinkifier with
                    // the incoming text color before it is shown.
                    if (host.isHighlightEnabled()) {
                        information = MessageLinkifier.linkify(information, this,
                                R.color.oos11_message_incoming_text_color);
                    }
                    // With 2 cached rows and 3 entries, rows 0 and 1 are reused and a third row is
                    // inflated and cached for later binds.
                    if (index.get() < informationItems.size()) {
                        informationItemView = informationItems.get(index.get());
                    } else {
                        // The row is inflated without a parent, so it takes the container's
                        // default layout params when it is added.
                        informationItemView = (InformationItemView) LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.conversation_card_information_cell, null, false);
                        informationItems.add(informationItemView);
                    }
                    // In selection mode no long-click listener is attached here, but one set by an
                    // earlier bind can remain; onLongClick ignores it while selectionMode is true.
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
        }
        // Marks the container as needing layout on the next layout pass after its children
        // changed.
        informationContainer.forceLayout();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only information rows report, and only outside selection mode; returning true consumes
        // the long click.
        if (v instanceof InformationItemView && !selectionMode) {
            final InformationItemView informationItemView = (InformationItemView) v;
            actionListener.onAction(2, this,
                    informationItemView.getStringInfo());
            return true;
        }
        return false;
    }
}
