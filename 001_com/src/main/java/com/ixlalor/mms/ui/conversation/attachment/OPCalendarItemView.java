/*
 * Displays a vCalendar attachment as a title and a content line, backed by a VCalendarLoader held
 * in a DataLoader that follows the view's window attachment. The view is the loader's
 * LoadListener, so onLoaded and onError refresh the binding and redraw the text. For RCS messages
 * it also shows transfer progress and status, and starts one delayed load of a download that is
 * still pending. Clicks reach the ItemListener only once the file is downloaded, and the close
 * button reports the part to an AttachmentSelectListener.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.vcalendar.VCalendarLoader;
import app.messaging.model.ComponentFactory;
import app.messaging.core.datamodel.binding.DataLoader;
import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.file.ToastUtils;

import com.android.mms.ui.conversation.ConversationMessageView;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsMessageStatusController;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

import java.util.List;

public class OPCalendarItemView extends LinearLayout implements VCalendarLoader.LoadListener,
        View.OnLayoutChangeListener {

    public final DataLoader<VCalendarLoader> dataHolder;
    public ImageView closeButton;
    public TextView titleView;
    public TextView contentView;
    public View detailsContainer;
    public VCalendarLoader data;
    public LayoutInflater inflater;
    public ItemListener listener;

    public interface ItemListener {
        void onItemClick(VCalendarLoader data);

        boolean onItemLongClick(VCalendarLoader data);
    }

    /**
     * Transfer info set by bindCallbacks; while it is null, updateView and refreshViews treat the
     * attachment as a plain, non-RCS one.
     */
    public CacheRequest attachmentInfo;
    public ProgressBar progressBar;
    public ImageView cancelIcon;
    public View sendingButton;
    public View fileIconBg;
    /**
     * Cleared the first time a pending RCS download is auto-loaded and never set again, so the
     * auto-load runs at most once per view instance.
     */
    public boolean autoLoadPending = true;
    public ConversationMessageView.MessageActionListener bubbleCallback;

    public OPCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        dataHolder = new DataLoader<>(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        fileIconBg = findViewById(R.id.rcs_file_icon_bg);
        final ImageView iconView = (ImageView) findViewById(R.id.calendar_event_icon);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        closeButton = (ImageView) findViewById(R.id.op_id_close);
        detailsContainer = findViewById(R.id.details_container);
        titleView.addOnLayoutChangeListener(this);
        // The RCS progress, cancel and sending views are looked up only when RCS is enabled and
        // stay null otherwise; updateView touches them only under the same condition.
        if (RcsApiInitController.getRcsEnableState()) {
            new RcsMessageStatusController();
            progressBar = (ProgressBar) findViewById(R.id.rcs_progress);
            cancelIcon = (ImageView) findViewById(R.id.rcs_cancel_icon);
            sendingButton = findViewById(R.id.rcs_sending_button);
        }
        setContentDescription(getContext().getString(R.string.op_vcalendar_attachment_content_description));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dataHolder.onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDetach is called only while data is bound, since the view can leave the window before
        // anything was bound.
        if (dataHolder.isBound()) {
            dataHolder.onDetach();
        }
    }

    public void setAvatarOnly(boolean avatarOnly) {
        detailsContainer.setVisibility(avatarOnly ? GONE : VISIBLE);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
        if (this.listener == null) {
            return;
        }
        // An attachment that is still not downloaded shows a toast instead of reaching the
        // listener; a long click returns the listener's answer, or false without one.
        setOnClickListener(v -> {
            if (TotalUtils.isUnDownloadStatus(attachmentInfo)) {
                ToastUtils.showToast(R.string.file_not_exist, Toast.LENGTH_LONG);
                return;
            }
            if (OPCalendarItemView.this.listener != null) {
                OPCalendarItemView.this.listener.onItemClick(data);
            }
        });
        setOnLongClickListener(v -> {
            if (OPCalendarItemView.this.listener != null) {
                return OPCalendarItemView.this.listener.onItemLongClick(data);
            }
            return false;
        });
    }

    /**
     * Must be called before updateView for the RCS status and auto-load to apply; the callback is
     * passed on to the status controller.
     */
    public void bindCallbacks(CacheRequest info, ConversationMessageView.MessageActionListener callback) {
        attachmentInfo = info;
        bubbleCallback = callback;
    }

    public void updateView(VCalendarLoader vCalendarData) {
        if (RcsApiInitController.getRcsEnableState() && attachmentInfo != null && attachmentInfo.isRcsMessage()) {
            // The sending flag swaps the file icon background for the sending button.
            final boolean sending = RcsMessageStatusController.updateProgressAndStatusButton(progressBar,
                    cancelIcon, attachmentInfo, bubbleCallback, false);
            fileIconBg.setVisibility(sending ? GONE : VISIBLE);
            sendingButton.setVisibility(sending ? VISIBLE : GONE);
            // Load the attachment once, after a short delay, while it is still pending download
            if (attachmentInfo.isDownloadable() && !attachmentInfo.isInProgress() && !attachmentInfo.isFailed()
                    && !attachmentInfo.isCancelled() && autoLoadPending) {
                // Cleared before the recursive updateView(null) call, so the nested call skips
                // this block. That call unbinds the current data and blanks the title, and one
                // second later a fresh loader for the first part is bound.
                autoLoadPending = false;
                List<MessagePart> parts = attachmentInfo.items;
                if (parts != null && parts.size() > 0 && parts.get(0) != null) {
                    MessagePart part = parts.get(0);
                    updateView(null);
                    postDelayed(() -> {
                        final VCalendarLoader vCalendarLoader = ComponentFactory.current().createTypedLoader(getContext(), part);
                        updateView(vCalendarLoader);
                    }, 1000L);
                }
            }
        } else {
            if (RcsApiInitController.getRcsEnableState()) {
                sendingButton.setVisibility(GONE);
            }
            fileIconBg.setVisibility(VISIBLE);
        }

        // Rebinding is skipped when the new loader equals the bound one or has the same URI
        // string, which also skips refreshViews. Any other value, including null, unbinds the
        // current data first.
        if (dataHolder.isBound()) {
            dataHolder.checkBound();
            if (dataHolder.data.equals(vCalendarData)) {
                return;
            }
            if (vCalendarData != null) {
                dataHolder.checkBound();
                if (dataHolder.data.uri.toString().equals(vCalendarData.uri.toString())) {
                    return;
                }
            }
            dataHolder.unbind();
        }

        if (vCalendarData != null) {
            // This view becomes the loader's listener, so load results arrive through onLoaded and
            // onError.
            dataHolder.bind(vCalendarData);
            dataHolder.checkBound();
            dataHolder.data.listener = this;
            data = vCalendarData;
            data.listener = this;
        }

        refreshViews();
    }

    public VCalendarLoader getData() {
        return data;
    }

    @Override
    public void onLoaded(VCalendarLoader data) {
        // Both outcomes refresh the holder with the loader and redraw the text from whatever the
        // loader now holds.
        dataHolder.refresh(data);
        refreshViews();
    }

    @Override
    public void onError(VCalendarLoader data, Exception exception) {
        dataHolder.refresh(data);
        refreshViews();
    }

    public void refreshViews() {
        if (dataHolder.isBound()) {
            updateDisplayName();
            final String content = data.getContent();
            // Empty content hides the line. For a downloadable RCS attachment, the line shows a
            // loading text while the transfer runs and a failure text when it failed or was
            // cancelled, and the event content otherwise. Non-RCS attachments show the content.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(GONE);
            } else if (attachmentInfo != null && attachmentInfo.isRcsMessage() && attachmentInfo.isDownloadable()) {
                if (attachmentInfo.isInProgress()) {
                    contentView.setVisibility(VISIBLE);
                    String loadingContent = getResources().getString(R.string.loading_vcalendar);
                    contentView.setText(loadingContent);
                } else if (attachmentInfo.isFailed() || attachmentInfo.isCancelled()) {
                    contentView.setVisibility(VISIBLE);
                    String loadFailedContent = getResources().getString(R.string.failed_loading_vcalendar);
                    contentView.setText(loadFailedContent);
                } else {
                    contentView.setVisibility(VISIBLE);
                    contentView.setText(content);
                }
            } else {
                contentView.setVisibility(VISIBLE);
                contentView.setText(content);
            }
        } else {
            // Without bound data only the title is cleared; the content line keeps its last state.
            titleView.setText("");
        }
    }

    public CharSequence getDisplayName() {
        // Titles containing a comma are shortened to fit the measured title width, with the plus_n
        // string as the replacement. Before the first layout the width is zero and the full title
        // is returned.
        int maxWidth = titleView.getMeasuredWidth();
        String title = data.title;
        if (maxWidth != 0 && !TextUtils.isEmpty(title) && title.contains(",")) {
            String replaceString = getContext().getString(R.string.plus_n);
            return ToastUtils.truncateText(title, titleView.getPaint(), maxWidth, replaceString);
        }
        return title;
    }

    /**
     * Creates a typed loader for the part and binds it. The close button reports the part to the
     * given listener, which for draft items is the adapter.
     */
    public void bindAttachment(MessagePart part, OPAttachmentView.AttachmentSelectListener listener) {
        updateView(ComponentFactory.current().createTypedLoader(inflater.getContext(), part));
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAttachmentSelected(part);
                }
            });
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The title width is known only after layout, so the display name is recomputed whenever
        // the title view's bounds change.
        if (data != null) {
            updateDisplayName();
        }
    }

    public final void updateDisplayName() {
        CharSequence displayName = getDisplayName();
        if (TextUtils.isEmpty(displayName)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(displayName);
        }
    }
}
