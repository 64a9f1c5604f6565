/*
 * Shows an archived OTP message as a plain FrameLayout row. bindData copies the cursor row into
 * the shared CacheRequest, marks it archived, parses the message text as JSON, and stores the OTP
 * entity, sender and body on data. The avatar and title come from an AttachmentInfo cached for the
 * sender when there is one, or otherwise from the contact avatar URI and the sender address. A
 * long click on an information row copies its text to the clipboard through handleAction.
 * onFinishInflate and setHost must both run before bindData, which uses the views and host.
 */
package com.ixlalor.mms.views;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.conversation.card.TouchAwareItem;
import app.conversation.list.CacheRequest;
import app.file.UriUtils;
import app.message.card.CardBuilder;
import app.message.card.CardContent;
import app.message.card.SmsInstanceCreator;
import app.messaging.model.AttachmentInfo;
import app.messaging.common.text.TextBuilder;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mms.ui.FlippableContactIconView;
import com.android.mms.ui.conversation.ConversationMessageView;
import com.android.mms.widget.InformationItemView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlalor.mms.R;

import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ConversationIndiaOTPArchiveView extends FrameLayout implements
        TouchAwareItem, View.OnClickListener, View.OnLongClickListener {

    public FlippableContactIconView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timestampView;
    public ConversationMessageView.MessageHost host;
    public boolean selectionMode;
    /**
     * One object is reused for every bind; getData returns it with the archived flag and the OTP
     * fields that bindData fills in.
     */
    public final CacheRequest data = new CacheRequest();

    public ConversationIndiaOTPArchiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Cursor cursor, TreeSet<Long> selectedMessageSet) {
        data.bind(cursor);
        // Set after data.bind, so this value holds whatever bind wrote.
        data.archived = true;
        // messageId must be a numeric string, or parseLong throws NumberFormatException.
        final long msgId = Long.parseLong(data.messageId);
        final boolean isSelected;
        if (selectedMessageSet != null) {
            isSelected = selectedMessageSet.contains(msgId);
        } else {
            isSelected = false;
        }
        // host must have been set through setHost before this call.
        selectionMode = host.isSelectionMode();
        setSelected(isSelected);
        refreshTitle();
        applyPadding();
        final GsonBuilder builder = new GsonBuilder();
        // The adapter gets its own fresh default Gson, and only one Gson is built, after
        // registration, so the parse below uses the adapter.
        builder.registerTypeAdapter(SMS.class, new SmsInstanceCreator(new Gson(),
                data.getMessageText().toString()));
        final Gson gson = builder.create();
        DefaultStructuredMessage sms = gson.fromJson(
                data.getMessageText().toString(), DefaultStructuredMessage.class);
        sms = sms.setMML(sms);

        // Keeps the OTP entity, sender and body on data, so callers of getData can read them
        // without parsing again.
        data.otpCode = sms.mml().entities().get("OTP");
        data.senderAddress = sms.sms().sender();
        data.messageBody = sms.sms().msg();
        final AttachmentInfo attachmentInfo =
                (AttachmentInfo) CacheStore.instance.getValueFor(sms.sms().sender());
        // The info is stored under the avatar view's own id as the tag key, so it travels with
        // that view.
        avatarView.setTag(avatarView.getId(), attachmentInfo);

        subtitleView.setText(sms.sms().msg());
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
        timestampView.setText(data.getErrorText());
        final Map<String, String> texts = new HashMap<>();
        texts.put(getResources().getString(R.string.content), sms.sms().msg());
        final CardContent cardContent = new CardBuilder(getContext(), sms).build();
        // Must run after setSelected above, because the background level depends on isSelected.
        applyBackgroundLevel();
    }

    @Override
    public void onFinishInflate() {
        // Looks up the child views that bindData writes to.
        avatarView = findViewById(R.id.avatar);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        timestampView = findViewById(R.id.conversation_timestamp);
    }


    public void refreshTitle() {
        final String timestamp = data.suppressed ? null : data.getErrorText();
    }

    /**
     * Only the bottom padding is replaced; the other sides keep their current values.
     */
    public void applyPadding() {
        final Resources res = getResources();
        final int startPadding = res.getDimensionPixelSize(R.dimen.message_padding_same_author);
        final int endPadding = res.getDimensionPixelSize(R.dimen.message_padding_default);
        final int translateX = res.getDimensionPixelSize(R.dimen.oneplus_contorl_padding_space1);
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), endPadding);
    }

    @Override
    public CacheRequest getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        // Tagged views are ignored, and the detail-button case does nothing in this view.
        if (v.getTag() != null) {
            return;
        }
        switch (v.getId()) {
            case R.id.view_detail_button:
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Information rows outside selection mode copy their text through action 2; returning true
        // consumes the long click.
        if (v instanceof InformationItemView && !selectionMode) {
            final InformationItemView informationItemView = (InformationItemView) v;
            handleAction(2, informationItemView.getStringInfo());
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes to recordTouch before default handling, and the resulting touchedPoint
        // is logged at debug level.
        recordTouch(event);
        Logger.log(Log.DEBUG, "Mms-dev", "POPUP", "onTouchEvent:" + touchedPoint);

        return super.onTouchEvent(event);
    }

    public void setHost(ConversationMessageView.MessageHost mHost) {
        // Must be called before bindData, which reads the selection mode and other state from
        // host.
        host = mHost;
    }

    public void applyBackgroundLevel() {
        final int backgroundLevelRes;
        if (isSelected()) {
            backgroundLevelRes = R.integer.background_selected;
        } else {
            backgroundLevelRes = R.integer.background_normal;
        }
        // The selected and normal levels come from integer resources; the view must have a
        // background, or getBackground returns null and setLevel fails.
        final int backgroundLevel = getResources().getInteger(backgroundLevelRes);
        getBackground().setLevel(backgroundLevel);
    }

    // 1: message click, 2: long click on an information item
    public final void handleAction(final int actionId, final Object data) {
        switch (actionId) {

            // Action 1 and any id other than 1 or 2 have no effect.
            case 1:
                break;

            case 2:
                // data must be a String here; it becomes the new primary clip, with a null label.
                final String message = (String) data;
                ((android.content.ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(android.content.ClipData.newPlainText(null, message));
                break;

        }
    }

    @Override
    public View getMessageItemView() {
        return this;
    }
}
