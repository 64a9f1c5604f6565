/*
 * Renders one conversation message as a transport card, using the message body as JSON.
 * onFinishInflate must run first, because it looks up the title, subtitle, time, station and icon
 * views that bind fills. bind copies the cursor row into cardData and sets selection state, the
 * status line and the layout. It then parses the body into a structured message, builds card
 * content from it, and fills the header, times, stations, information rows, action buttons and SIM
 * slot. Clicking the detail button reports action 0 with cardData. Long-pressing an information
 * row outside selection mode reports action 2 with that row's string.
 */
package com.ixlalor.mms.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.conversation.card.BaseCardView;
import app.conversation.card.TouchAwareItem;
import app.conversation.list.CacheRequest;
import app.conversation.list.CardAction;
import app.conversation.list.SimCatalog;
import app.file.AddressBook;
import app.file.ToastUtils;
import app.contacts.picker.link.MessageLinkifier;
import app.message.card.CardBuilder;
import app.message.card.CardContent;
import app.message.card.SmsInstanceCreator;

import app.messaging.common.text.TextBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.mms.ui.FlippableContactIconView;
import com.android.mms.widget.InformationItemView;
import com.ixlalor.mms.R;
import com.calrorix.android.smscard.CardBase;

import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationIndiaTransportView
        extends BaseCardView implements TouchAwareItem {
    /**
     * Reused for every bind; holds the current row's fields and is both returned by getData and
     * passed to the action listener.
     */
    public final CacheRequest cardData = new CacheRequest();
    public TextView titleView;
    public ImageView transportIconView;
    public TextView subtitleView;
    public TextView departureTimeView;
    public TextView departureStationView;
    public TextView arrivalTimeView;
    public TextView arrivalStationView;
    /**
     * Copied from the host on each bind; controls checkbox and SIM indicator visibility and
     * whether information rows accept long-clicks.
     */
    public boolean inSelectionMode2 = false;

    public ConversationIndiaTransportView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void bind(Cursor cursor, boolean selected, TreeSet<Long> selectionSnapshot) {
        cardData.bind(cursor);
        // The message id is parsed as a long, so a non-numeric id throws NumberFormatException
        // before anything is shown.
        long itemMessageId = Long.parseLong(cardData.messageId);
        // A null snapshot counts as not selected.
        boolean messageSelected = selectionSnapshot != null && selectionSnapshot.contains(
                itemMessageId);
        // Order matters: updateLayout reads inSelectionMode2 and isSelected(), so both must be set
        // before it runs.
        inSelectionMode2 = host.isSelectionMode();
        setSelected(messageSelected);
        updateStatus();
        updateLayout();

        GsonBuilder builder = new GsonBuilder();
        Gson parser = builder.create();
        // The SMS type adapter gets a parser created before its registration, and the same raw
        // content string that is parsed below; the parser is then rebuilt to include the adapter.
        builder.registerTypeAdapter(SMS.class,
                new SmsInstanceCreator(parser, cardData.getMessageText().toString()));
        parser = builder.create();
        // The adapter registered above handles SMS-typed fields while the whole body is read as a
        // DefaultStructuredMessage.
        DefaultStructuredMessage mmlMessage = parser.fromJson(cardData.getMessageText().toString(),
                DefaultStructuredMessage.class);
        mmlMessage = mmlMessage.setMML(mmlMessage);

        CardContent card = new CardBuilder(getContext(), mmlMessage).build();
        this.titleView.setText(card.getTitle());
        // A missing Mode entity yields null, which leaves the subtitle empty and takes the level-1
        // icon branch below.
        String mode = mmlMessage.mml().entities().get("Mode");
        this.subtitleView.setText(mode);

        if (mode != null) {
            // The match ignores case, so "Flight" or "FLIGHT" also selects drawable level 2; any
            // other mode, or none, selects level 1.
            if (mode.equalsIgnoreCase("flight")) {
                this.transportIconView.getDrawable().setLevel(2);
            } else {
                this.transportIconView.getDrawable().setLevel(1);
            }
        } else {
            this.transportIconView.getDrawable().setLevel(1);
        }

        String arrivalTime = mmlMessage.mml().entities().get("Arrival time");
        String departureTime = mmlMessage.mml().entities().get("Departure time");

        // A missing or empty time shows the placeholder "--:--" rather than a blank.
        if ((departureTime != null) && (!departureTime.isEmpty())) {
            this.departureTimeView.setText(departureTime);
        } else {
            this.departureTimeView.setText("--:--");
        }
        if ((arrivalTime != null) && (!arrivalTime.isEmpty())) {
            this.arrivalTimeView.setText(arrivalTime);
        } else {
            this.arrivalTimeView.setText("--:--");
        }
        this.departureStationView.setText(mmlMessage.mml().entities().get("From"));
        this.arrivalStationView.setText(mmlMessage.mml().entities().get("To"));
        this.arrivalStationView.setVisibility(View.VISIBLE);

        bindInformation(card.getEntities());
        List<CardAction> actions = card.actions;
        // Buttons are matched to actions by index. With 2 actions and 3 buttons, buttons 0 and 1
        // get titles and listeners and button 2 is hidden; null actions hide every button.
        for (int i = 0, count = actionButtons.length; i < count; i++) {
            Button button = actionButtons[i];
            if ((actions != null) && (i < actions.size())) {
                button.setText(((CardAction) actions.get(i)).title);
                button.setOnClickListener(((CardAction) actions.get(i)).listener);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        // Falls back to slot 0 when the host has no SIM info for this row's simId.
        SimCatalog.SimInfo simInfo = this.host.getSimInfo(cardData.simId, true);
        simIndicator.setSlotId(simInfo != null ? simInfo.slotIndex : 0);
    }

    @Override
    public void updateStatus() {
        // A suppressed row always hides the status line; otherwise it shows only when the error
        // text is non-empty.
        String body = cardData.suppressed ? null : cardData.getErrorText();
        timestampView.setText(body);
        timestampView.setVisibility(android.text.TextUtils.isEmpty(body) ? View.GONE : View.VISIBLE);
    }

    public void updateLayout() {
        getResources().getDimensionPixelSize(
                R.dimen.message_padding_same_author);
        int bottomPadding = getResources().getDimensionPixelSize(
                R.dimen.message_padding_default);
        int simPadding = getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_padding_space1);
        // Only the bottom padding is replaced; left, top and right keep their current values.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding);
        checkbox.setChecked(isSelected());
        checkbox.setVisibility(inSelectionMode2 ? View.VISIBLE : View.GONE);
        // The card is shifted by the checkbox width only while the checkbox shows: to the left in
        // left-to-right layouts, to the right in RTL; with the checkbox gone the shift is 0.
        int checkboxWidth = (checkbox.getVisibility() != View.GONE)
                ? getResources().getDimensionPixelSize(R.dimen.message_bubble_selection_translation) : 0;
        cardContainer.setTranslationX(ToastUtils.isRtl()
                ? checkboxWidth : -checkboxWidth);
        // Shown only when AddressBook reports more than one entry and selection mode is off;
        // INVISIBLE keeps its space so the card does not move.
        boolean showSimIndicator = AddressBook.getInstance().getCount() > 1 && !inSelectionMode2;
        simIndicatorContainer.setVisibility(showSimIndicator ? View.VISIBLE : View.INVISIBLE);
        simIndicatorContainer.setTranslationX(ToastUtils.isRtl()
                ? checkboxWidth : -checkboxWidth);
        simIndicatorContainer.setPadding(2 - simPadding, 0, simPadding, 0);
    }

    @Override
    public CacheRequest getData() {
        return cardData;
    }

    @Override
    public Point getTouchedPoint() {
        return super.getTouchedPoint();
    }

    @Override
    public void onClick(View v) {
        // Views carrying a tag are ignored; only the detail button's id triggers an action.
        if (v.getTag() != null) return;
        switch (v.getId()) {
            case R.id.view_detail_button:
                this.actionListener.onAction(0, this, cardData);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FlippableContactIconView contactIconView = (FlippableContactIconView) findViewById(
                R.id.avatar);
        this.titleView = ((TextView) findViewById(R.id.title));
        this.subtitleView = ((TextView) findViewById(R.id.subtitle));
        // Registers this view so that onClick receives the detail button's id.
        this.detailButton.setOnClickListener(this);
        this.departureTimeView = ((TextView) findViewById(R.id.departure_time));
        this.departureStationView = ((TextView) findViewById(R.id.departure_station));
        this.arrivalTimeView = ((TextView) findViewById(R.id.arrival_time));
        this.arrivalStationView = ((TextView) findViewById(R.id.arrival_station));
        this.transportIconView = ((ImageView) findViewById(R.id.transportation_icon));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the long-press only for information rows outside selection mode;
        // any other view gets false so it can be handled elsewhere.
        if ((v instanceof InformationItemView) && !this.inSelectionMode2) {
            InformationItemView itemView = (InformationItemView) v;
            this.actionListener.onAction(2, this, itemView.getStringInfo());
            return true;
        }

        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Adds room for the status line under the card: a measured height of 200 with a 40-pixel
        // status line becomes 240.
        if (this.timestampView.getVisibility() != View.GONE) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            setMeasuredDimension(width, height + this.timestampView.getMeasuredHeight());
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void bindCard(CardBase data) {
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    @Override
    public void bindInformation(Map data) {
        // Cells in informationItems are reused by position and are only added to, never trimmed.
        // All views are removed first so rows are re-added in the map's iteration order.
        informationContainer.removeAllViews();
        if (data != null && data.size() > 0) {
            contentDivider.setVisibility(View.VISIBLE);
            informationContainer.setVisibility(View.VISIBLE);
            AtomicInteger index = new AtomicInteger();
            data.forEach((key, value) -> {
                try {
                    String label = (String) key;
                    CharSequence text = (String) value;
                    // When highlighting is on, the value text is passed through the linkifier
                    // before display.
                    if (this.host.isHighlightEnabled()) {
                        text = MessageLinkifier.linkify(text, this, R.color.oos11_message_incoming_text_color);
                    }
                    InformationItemView informationItemView;
                    if (index.get() < informationItems.size()) {
                        informationItemView = (InformationItemView) informationItems.get(
                                index.get());
                    } else {
                        informationItemView = ((InformationItemView) LayoutInflater.from(
                                getContext())
                                .inflate(R.layout.conversation_card_information_cell, null, false));
                        informationItems.add(informationItemView);
                    }
                    // In selection mode the row is made non-clickable; otherwise long-presses go
                    // to onLongClick above.
                    if (inSelectionMode2) {
                        informationItemView.setClickable(false);
                    } else {
                        informationItemView.setOnLongClickListener(this);
                    }
                    informationItemView.setLabel(label);
                    informationItemView.setInformation(text);
                    informationContainer.addView(informationItemView);
                } catch (ClassCastException e) {
                    throw e;
                } finally {
                    index.getAndIncrement();
                }
            });
        } else {
            // A null or empty map hides both the divider and the container.
            contentDivider.setVisibility(View.GONE);
            informationContainer.setVisibility(View.GONE);
        }
        informationContainer.forceLayout();
    }
}
