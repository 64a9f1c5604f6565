/*
 * Shows a promotional SMS as a coupon card in a conversation list, filling its child views from a
 * parsed message that a shared cache holds under the message text. onFinishInflate finds the child
 * views once, and bind then fills them for each row from a Cursor and a set of selected message
 * ids. bind also wires a copy button that puts the coupon code on the clipboard. Touch, click and
 * trigger callbacks go to the host given by setHost, which must be set before bind because bind
 * asks it whether selection mode is on.
 */
package com.android.mms.ui.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.conversation.card.TouchAwareItem;
import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.contacts.picker.DoubleTapHandler;
import app.lib.sms.contacts.picker.lookup.ContactLookup;
import app.file.ToastUtils;
import app.messaging.model.AttachmentInfo;
import app.ui.MessageItemProvider;
import app.vcalendar.ParsedSmsInfo;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.mms.R;

import java.util.TreeSet;

public class PromoCouponsConversationMessageView extends FrameLayout implements TouchAwareItem, ContactLookup.Host, DoubleTapHandler.DoubleTapCallback, View.OnLongClickListener, MessageItemProvider {
    public TextView description;
    public SimSlotIndicator simIndicator;
    public TextView subtitle;
    public TextView mainText;
    public TextView timestamp;
    public TextView title;
    public Button couponButton;
    public TextView dueDate, column1;

    public CacheRequest data;
    public View cardContainer;
    public ConversationMessageView.MessageHost host;
    public boolean selectMode;
    public CheckBox checkBox;
    @Override
    public CacheRequest getData() {
        return data;
    }

    /**
     * Needs onFinishInflate to have run and host and data to be set. The TreeSet holds message ids
     * as longs, so the messageId string is parsed before the lookup, and a non-numeric id throws
     * NumberFormatException. A null set means no row is selected.
     */
    public void bind(Cursor cursor, TreeSet treeSet) {
        data.bind(cursor);
        if (host.isSelectionMode()) {
            selectMode = true;
        } else {
            selectMode = false;
        }
        long id = Long.parseLong(data.messageId);
        boolean selected = treeSet != null && treeSet.contains(id);
        // The selected state drives the checkbox, which is shown only while the host is in
        // selection mode.
        this.setSelected(selected);
        checkBox.setChecked(this.isSelected());
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        String pduBody = data.getMessageText();
        AppContext application = (AppContext) AppHolder.instance;
        // The parsed info is read from the cache by the raw message text and used without a null
        // check, so an entry must already be cached for this text.
        ParsedSmsInfo smsInfo = (ParsedSmsInfo) CacheStore.instance.getCached(pduBody);
        // Newlines become spaces so the description reads as one run of text.
        String desc = smsInfo.body.replace("\n", " ");
        description.setText(desc);
        // The indicator is given simSlot plus one, so a simSlot of 0 is passed as 1.
        simIndicator.setSlotId(smsInfo.simSlot + 1);

        // The main value and its label are chosen by priority: discount first, then cash back,
        // then coupon code. If all three are empty, both stay null and the two text views show
        // empty text.
        String couponVal = null;
        String subTitle = null;
        if (!TextUtils.isEmpty(smsInfo.discount)) {
            couponVal = smsInfo.discount;
            subTitle = description.getContext().getResources().getString(R.string.discount_text);
            couponButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(smsInfo.cashBack)) {
            couponVal = smsInfo.cashBack;
            subTitle = description.getContext().getResources().getString(R.string.cash_back_text);
        } else if (!TextUtils.isEmpty(smsInfo.couponCode)) {
            couponVal = smsInfo.couponCode;
            subTitle = description.getContext().getResources().getString(R.string.use_code_text);
        }
        // The copy button depends only on whether a coupon code exists, so this overrides the GONE
        // set in the discount branch. A message with both a discount and a code shows the discount
        // as its main value and still offers to copy the code. Tag 1 marks the copy action for the
        // click listener.
        if (!TextUtils.isEmpty(smsInfo.couponCode)) {
            couponButton.setTag(1);
            couponButton.setVisibility(View.VISIBLE);
            couponButton.setText(couponButton.getResources().getString(R.string.copy_code));
        } else {
            couponButton.setVisibility(View.GONE);
        }

        mainText.setText(couponVal);
        subtitle.setText(subTitle);
        String stamp = smsInfo.getTimestampText();
        timestamp.setText(stamp);

        // The due date and its column label are shown or hidden together.
        if (!TextUtils.isEmpty(smsInfo.dueDate)) {
            dueDate.setText(smsInfo.dueDate);
            dueDate.setVisibility(View.VISIBLE);
            column1.setVisibility(View.VISIBLE);
        } else {
            dueDate.setVisibility(View.GONE);
            column1.setVisibility(View.GONE);
        }

        // The sender is looked up in the cache for an attachment record whose contentType serves
        // as a title fallback.
        AttachmentInfo parsedAttachment = (AttachmentInfo) CacheStore.instance.getValueFor(smsInfo.sender);

        // The title falls back from the parsed title, to that contentType, to the raw sender.
        if (!android.text.TextUtils.isEmpty(smsInfo.title)) {
            title.setText(smsInfo.title);
        } else if (parsedAttachment != null && !android.text.TextUtils.isEmpty(parsedAttachment.contentType)) {
            title.setText(parsedAttachment.contentType);
        } else {
            title.setText(smsInfo.sender);
        }
        // A new listener is set on every bind so the lambda captures this row's smsInfo; a reused
        // view copies the code of the message it was last bound to.
        couponButton.setOnClickListener(view -> {
            // Unboxes the integer tag; only tag 1 copies.
            int tag = (int) view.getTag();
            if (tag == 1) {
                ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(view.getContext().getString(R.string.avail_coupon_text), smsInfo.couponCode);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(((AppContext) AppHolder.instance).context.getString(R.string.copy_verify_code_success));
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        description = findViewById(R.id.main_description);
        simIndicator = findViewById(R.id.sim_indicator);
        subtitle = findViewById(R.id.subtitle);
        mainText = findViewById(R.id.main_text);
        timestamp = findViewById(R.id.message_timestamp);
        title = findViewById(androidx.work.R.id.title);
        Button moreDetailsButton = findViewById(R.id.view_detail_button);
        View cardContent = findViewById(R.id.card_content);
        couponButton = findViewById(R.id.avail_coupon_button);
        dueDate = findViewById(R.id.dueDate);
        column1 = findViewById(R.id.Column1);
        cardContainer = findViewById(R.id.card_container);
        checkBox = findViewById(R.id.checkbox);
        cardContainer.setBackground(cardContainer.getContext().getDrawable(R.drawable.conversation_in_card_bg));
    }
    @Override
    public View getMessageItemView() {
        return this;
    }
    public PromoCouponsConversationMessageView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflation from layout XML calls this constructor, which is also where the request object
     * that bind fills is created.
     */
    public PromoCouponsConversationMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        data = new CacheRequest();
    }

    public PromoCouponsConversationMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PromoCouponsConversationMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.recordTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrigger() {
        host.getSimInfo(data.participantId, true);
    }

    @Override
    public void lookupContact(String phoneNumber, ContactLookup.Callback callback) {

    }

    @Override
    public boolean onAttachmentClick(MessagePart part, Rect selectionRect, boolean longPress) {
        if (selectMode) {
            return performClick();
        }
        return host.onMessageClicked(this, part, selectionRect, longPress);
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    public void setHost(ConversationMessageView.MessageHost host) {
        this.host = host;
    }
}
