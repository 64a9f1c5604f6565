package com.android.mms.ui.conversationlist;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.conversation.list.ConversationInfo;
import app.file.ToastUtils;

import com.android.mms.ui.FlippableContactIconView;
import com.ixlalor.mms.R;

/**
 * Base of a conversation list row: holds the row's data and views, forwards clicks to the host,
 * and supports swiping the row's content sideways (ConversationListSwipeHelper).
 */
public abstract class ConversationListItemView extends FrameLayout
        implements View.OnClickListener, View.OnLongClickListener, View.OnLayoutChangeListener {

    /** What a row asks of the list that shows it. */
    public interface HostInterface {
        boolean isConversationSelected(String conversationId);

        void onConversationClicked(ConversationInfo conversationData, boolean isLongClick,
                ConversationListItemView conversationView);

        boolean isSwipeAnimatable();

        boolean isSelectionMode();

        boolean isClassifyMode();

        boolean isScrolling();

        int getSelectedCount();

        void onGroupAvatarClicked(ConversationInfo conversationData);
    }

    public final ConversationInfo conversationData = new ConversationInfo();
    public HostInterface hostInterface;

    public ViewGroup swipeableContainer;
    public TextView conversationNameView;
    public TextView snippetTextView;
    public TextView timestampTextView;
    public FlippableContactIconView contactIconView;
    public ImageView notificationIconView;
    public View draftIndicator;
    public View errorIcon;
    public View attachmentIcon;
    public View topSign;
    public View workProfileIcon;
    public View cutoutView;
    public boolean animating;

    public ConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        swipeableContainer = findViewById(R.id.swipeableContainer);
        conversationNameView = findViewById(R.id.conversation_name);
        snippetTextView = findViewById(R.id.conversation_snippet);
        timestampTextView = findViewById(R.id.conversation_timestamp);
        contactIconView = findViewById(R.id.conversation_icon);
        notificationIconView = findViewById(R.id.conversation_notification_icon);
        draftIndicator = findViewById(R.id.conversation_draft);
        errorIcon = findViewById(R.id.conversation_error_icon);
        attachmentIcon = findViewById(R.id.conversation_attachment_icon);
        topSign = findViewById(R.id.top_sign);
        workProfileIcon = findViewById(R.id.work_profile_icon);
        cutoutView = findViewById(R.id.cutout_view);
        // This abstract class does not implement onLayoutChange, so each subclass handles the
        // layout changes of the name and the snippet.
        conversationNameView.addOnLayoutChangeListener(this);
        snippetTextView.addOnLayoutChangeListener(this);
    }

    /** Binds the row at the cursor's position. */
    public abstract void bind(Cursor cursor, HostInterface hostInterface);

    /** The number the adapter indexes this row by; null when it has none. */
    public abstract String getNumber();

    public abstract String getSnippetText();

    public abstract boolean processClick(View v, boolean longClick);

    public abstract boolean isSwipeEnabled();

    public abstract View getCutoutView();

    /** Swiping the row away archives its conversation; rows that can't archive keep this. */
    public void archiveConversation() {
    }

    public void onSwipeReset() {
    }

    @Override
    public void onClick(View v) {
        // A short click's result is not used. A long click returns it, so false lets the long
        // press go on to other handlers.
        processClick(v, false);
    }

    @Override
    public boolean onLongClick(View v) {
        return processClick(v, true);
    }

    /** Unread rows show their name, snippet and time in bold. */
    public void setConversationTextBoldStyle(TextView textView) {
        // The typeface is built from the current one, so only the weight changes and the font
        // family stays.
        textView.setTypeface(Typeface.create(textView.getTypeface(),
                conversationData.shouldShowUnread() ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void updateSnippetText() {
        setConversationTextBoldStyle(snippetTextView);
        snippetTextView.setText(getSnippetText());
    }

    /** The time shows in bold like the name while the conversation is unread. */
    public void updateStatusViews() {
        setConversationTextBoldStyle(timestampTextView);
    }

    /** Keeps the cutout margins of the row in step with the display (notch) it is on. */
    public void updateFromCursor(Cursor cursor) {
        // The cursor is not read here; subclasses bind its data themselves.
        ToastUtils.applyCutoutMargin(getCutoutView(), 3);
    }

    /** Shows the selection state of the row. */
    public void refreshViews() {
        final boolean selected = hostInterface != null
                && hostInterface.isConversationSelected(conversationData.conversationId);
        // Both the row and its container are marked, so a state-list background on either shows
        // the selection.
        setActivated(selected);
        swipeableContainer.setActivated(selected);
    }

    public void updateBackgroundLevel() {
        // Rows without a background have no level to set.
        if (swipeableContainer.getBackground() == null) {
            return;
        }
        final boolean selected = hostInterface != null
                && hostInterface.isConversationSelected(conversationData.conversationId);
        swipeableContainer.getBackground().setLevel(getResources().getInteger(
                selected ? R.integer.background_selected : R.integer.background_normal));
    }

    public String buildContentDescription(Resources res, ConversationInfo data,
            boolean selectionMode, boolean selected) {
        final StringBuilder description = new StringBuilder();
        if (selectionMode) {
            // Selection state is spoken first, then unread, then the name, snippet and time.
            description.append(res.getString(selected ? R.string.conversation_selected
                    : R.string.conversation_not_selected)).append(", ");
        }
        if (data.shouldShowUnread()) {
            description.append(res.getString(R.string.conversation_unread)).append(", ");
        }
        description.append(res.getString(R.string.conversation_description,
                data.getDisplayName(), getSnippetText(), data.getFormattedTimestamp()));
        return description.toString();
    }

    /** Clears what a recycled row would carry over to the next one. */
    public void recycle() {
        // Swipe offset, animation flag and avatar are all cleared so a reused row never shows the
        // previous conversation's offset or picture.
        setSwipeTranslationX(0f);
        setAnimating(false);
        contactIconView.setImageDrawable(null);
    }

    public float getSwipeTranslationX() {
        return swipeableContainer.getTranslationX();
    }

    public void setSwipeTranslationX(float translationX) {
        swipeableContainer.setTranslationX(translationX);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        // Transient state keeps RecyclerView from recycling the row while its animation runs. It
        // must be cleared again, or the view is never reused.
        setHasTransientState(animating);
    }

    /** A row can be swiped when it allows it and no swipe animation runs on it. */
    public boolean canSwipe() {
        return isSwipeEnabled() && !animating;
    }

    /** Rows are locked against swiping while the list is in selection mode. */
    public boolean isSwipeLocked() {
        return hostInterface != null && hostInterface.isSelectionMode();
    }

    public void onSwipeDismissed() {
        // Rows that don't override archiveConversation do nothing when dismissed.
        archiveConversation();
    }
}
