package com.ixlalor.hijacker.ui;

import app.log.Logger;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.intercept.list.ContactLookupTask;
import app.intercept.list.MessageItem;
import app.intercept.ui.InterceptMmsAdapter;
import app.mms.spam.MessageHelper;
import app.mms.spam.RcsSpamRecoverHelper;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.mms.R;

/**
 * One intercepted-message row; it shows a collapsed body, or an expanded body with action buttons
 * when it is the adapter's selected item.
 */
public class InterceptListItemView extends LinearLayout implements View.OnClickListener {
    public TextView nameView;
    public TextView bodyView;
    public TextView dumpBodyView;
    public TextView dateView;
    public ViewGroup operationsView;
    public TextView restoreButton;
    public TextView blacklistButton;
    public SimSlotIndicator slotIndicator;
    public MessageItem item;
    public ItemCallback callback;
    public TimedAsyncTask loadTask;

    public InterceptListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        item = new MessageItem(context);
    }

    public View getCutoutView() {
        return this;
    }

    public void bind(Cursor cursor, ItemCallback callback, int position) {
        this.callback = callback;
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        // Reloads the item only when the cursor row id differs, so a recycled view that is still
        // bound to the same row keeps its state.
        if (item.id != id) {
            item.loadFromCursor(cursor, position);
        }
        // Cancels the previous contact lookup so a slow result for an old row cannot overwrite
        // this binding.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The callback must be an InterceptMmsAdapter, because this cast and the later ones fail
        // otherwise.
        String ownNumber = ((InterceptMmsAdapter) callback).ownNumber;
        String address = getAddress();
        Context context = getContext();
        loadTask = new ContactLookupTask(this, context, address, ownNumber);
        loadTask.executeOnThreadPool();
        nameView.setText(item.getDisplayText());
        String subjectText = item.subject;
        String subjectPrefix = "";
        // A non-empty subject is shown before the body as "subject:".
        if (!(subjectText == null || subjectText.equals(subjectPrefix))) {
            StringBuilder subjectBuilder = new StringBuilder();
            subjectBuilder.append(item.subject);
            subjectBuilder.append(":");
            subjectPrefix = subjectBuilder.toString();
        }
        if (item.hasFileTransfer()) {
            String mimeType = "text/plain";
            if (this.item.hasFileTransfer()) {
                mimeType = this.item.contentValues.getAsString("mime_type");
            }
            CharSequence attachmentLabel = RcsSpamRecoverHelper.getAttachmentLabel(getContext(), mimeType);
            bodyView.setText(attachmentLabel);
            dumpBodyView.setText(attachmentLabel);
        } else {
            StringBuilder bodyStringBuilder = new StringBuilder();
            bodyStringBuilder.append(subjectPrefix);
            bodyStringBuilder.append(this.item.body);
            bodyView.setText(bodyStringBuilder.toString());
            bodyStringBuilder = new StringBuilder();
            bodyStringBuilder.append(subjectPrefix);
            bodyStringBuilder.append(this.item.body);
            dumpBodyView.setText(bodyStringBuilder.toString());
        }
        InterceptMmsAdapter interceptMmsAdapter = (InterceptMmsAdapter) callback;
        Long date = Long.valueOf(item.getDate());
        this.dateView.setText(interceptMmsAdapter.dbHelper.formatDateHeader(date.longValue()));
        // The indicator is given a 1-based slot number: slot 0 is shown as 1.
        slotIndicator.setSlotId(item.slotId + 1);
        slotIndicator.setVisibility(((InterceptMmsAdapter) callback).multiSim ? VISIBLE : GONE);
        boolean visible = isFocused();
        bodyView.setVisibility(visible ? GONE : VISIBLE);
        dumpBodyView.setVisibility(visible ? VISIBLE : GONE);
        operationsView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            setBlacklisted(MessageHelper.isKnownAddress(getContext(), getAddress()));
        }
    }

    public String getAddress() {
        return item.address;
    }

    public MessageItem getData() {
        return item;
    }

    public long getMessageId() {
        return item.id;
    }

    @Override
    public boolean isFocused() {
        // Expanded means this item's id matches the id stored in the adapter's subscriptionId
        // field.
        return this.item.id == ((InterceptMmsAdapter) this.callback).subscriptionId;
    }

    public void onClick(View view) {
        // The blacklist button toggles blocking, and every other click, in practice the restore
        // button, restores the message.
        if (R.id.bt_blacklist == view.getId()) {
            ((InterceptMmsAdapter) callback).callback.onItemViewClick(item, this);
            Logger.log("InterceptMmsAdapter", "BlackList State Changed, IsInBlackList = " + item.isChecked());
        } else {
            ((InterceptMmsAdapter) callback).callback.onItemClick(item);
            Logger.log("InterceptMmsAdapter", "Restore Message, MessageId = " + item.id);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.item_name);
        bodyView = findViewById(R.id.item_body);
        dumpBodyView = findViewById(R.id.item_dump_body);
        dateView = findViewById(R.id.item_date);
        slotIndicator = findViewById(R.id.item_slot);
        operationsView = findViewById(R.id.operation_all);
        restoreButton = findViewById(R.id.bt_restore);
        blacklistButton = findViewById(R.id.bt_blacklist);
        blacklistButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ToastUtils.hasCutout()) {
            ToastUtils.applyCutoutMargin(getCutoutView(), 3);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Besides the label and checked flag, this always expands the row.
     */
    public void setBlacklisted(boolean blacklisted) {
        blacklistButton.setText(blacklisted ? R.string.spam_remove_from_blacklist : R.string.spam_add_to_blacklist);
        item.checked = blacklisted;
        bodyView.setVisibility(GONE);
        dumpBodyView.setVisibility(VISIBLE);
        operationsView.setVisibility(VISIBLE);
    }

    public interface ItemCallback {
    }
}
