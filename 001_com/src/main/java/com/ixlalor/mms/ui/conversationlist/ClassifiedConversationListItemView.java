/*
 * Renders one conversation-list row that stands for a whole category of messages rather than for a
 * single contact. bind loads the cursor row into conversationData and parses an SmsEntity from its
 * iconUri field. It then fills the category label, the snippet, the icon, the status indicators
 * and the text colors. The label, the snippet and getNumber all branch on the same conversation
 * checks (reserved, system, chatbot folder, MAAP list), though the order of those checks differs
 * between them. For the card-backed categories the snippet is assembled from the entity's title
 * and subtitle maps plus a bracketed contact name. onLayoutChange reruns the label or snippet
 * update whenever those views are laid out again, clicks are forwarded to the host interface,
 * swiping is disabled, and long clicks are consumed.
 */
package com.ixlalor.mms.ui.conversationlist;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.autodelete.Analytics;
import app.autodelete.CardIconMapper;
import app.nms.hey.HeyUtil;
import app.mms.spam.MessageHelper;
import nms.executor.TaskExecutor;
import app.messaging.common.text.TextBuilder;
import app.conversation.list.ConversationInfo;
import app.contact.TeddyContact;
import app.cache.task.ConversationTypeUtils;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.ToastUtils;

import com.android.mms.ui.conversationlist.ConversationListItemView;
import com.ixlalor.mms.R;
import com.calrorix.android.data.SmsEntity;

import java.util.function.BiFunction;

public class ClassifiedConversationListItemView extends ConversationListItemView {

    /**
     * Card data parsed from conversationData.iconUri on every bind. The card branches of
     * getSnippetText check it and its card base for null, and fall back to the plain snippet text
     * when either is missing.
     */
    public SmsEntity smsEntity;

    public ClassifiedConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the conversation name with a fixed category string chosen by the first check that
     * matches. A conversation that is both reserved and system therefore gets the verification
     * label. The string is wrapped by BidiFormatter with the LTR heuristic, so its direction is
     * isolated from neighbouring right-to-left text.
     */
    private void updateCategoryLabel() {
        super.setConversationTextBoldStyle(conversationNameView);
        int resId;
        // The promotion flag selects the alternative strings in the first and last branches, and
        // only in the last branch does it also change the layout.
        boolean isPromotion = FeatureFlags.isPromotionMode();
        if (conversationData.isReservedConversation()) {
            //VERIFICATION CODE
            resId = isPromotion ? R.string.otp_text : R.string.verify_code;
        } else if (Long.valueOf(conversationData.conversationId).longValue() == 9223372036854775806L) {
            //TRANSACTION (reserved conversation id)
            resId = R.string.transaction_text;
        } else if (conversationData.isSystemConversation()) {
            //COURIER
            resId = R.string.courier_text;
        } else if (conversationData.isChatbotFolder()) {
            resId = R.string.ticket_text;
        } else if(conversationData.isMaapList()) {
            resId = R.string.hey_maap_category;
        } else {
            resId = isPromotion ? R.string.promotion_text : R.string.classified_notification_category;
            if(isPromotion) {
                // The cast requires swipeableContainer to sit in a FrameLayout, otherwise a
                // ClassCastException is thrown. In promotion mode the bottom margin is set to the
                // op_control_margin_space4 dimension.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) swipeableContainer.getLayoutParams();
                params.bottomMargin = (int) getResources().getDimension(R.dimen.op_control_margin_space4);
                swipeableContainer.setLayoutParams(params);
            }
        }
        String s = getContext().getResources().getString(resId);
        s = BidiFormatter.getInstance().unicodeWrap(s, TextDirectionHeuristics.LTR);
        conversationNameView.setText(s);
    }

    /**
     * Looks up a contact by the participant destination and the snippet text, and returns its
     * display name placed between 【 and 】 through TextBuilder.join. It returns an empty string
     * when the destination is empty, when no contact is found, or when the name is empty, so
     * callers can append the result unconditionally.
     */
    private String getTeddyName(){
        String destination = conversationData.participantDestination;
        String content = conversationData.getSnippetText();

        if(!TextUtils.isEmpty(destination)){
            TeddyContact contact = TeddyContact.getContact(destination, content);
            if(contact!=null){
                String name = contact.getDisplayName();
                return TextUtils.isEmpty(name) ? "" : TextBuilder.join("【",name,"】") ;
            }
        }
        return "";
    }

    private void setShortAndLongClickable(boolean clickable) {
        this.setClickable(clickable);
        this.setLongClickable(clickable);
    }

    @Override
    public void bind(Cursor cursor, HostInterface listener) {
        // The host must be stored first, because the selection checks below and updateIcon all
        // read hostInterface.
        hostInterface = listener;
        conversationData.bind(cursor);
        // Parsed before the label and snippet are refreshed, because getSnippetText reads
        // smsEntity.
        smsEntity = SmsEntity.fromJSON(conversationData.iconUri);
        swipeableContainer.setOnClickListener(this);
        swipeableContainer.setOnLongClickListener(this);

        final Resources res = getContext().getResources();

        boolean isOTPConversation = isOtp();

        // OTP rows hide their whole container when the OTP archive capability is supported.
        // Otherwise the container is explicitly made visible again, which restores a recycled view
        // that was hidden for an earlier OTP row.
        if (isOTPConversation && FeatureFlags.isSupported(FeatureFlags.Capability.OTP_ARCHIVE)) {
            swipeableContainer.setVisibility(View.GONE);
        } else {
            swipeableContainer.setVisibility(View.VISIBLE);
        }

        // Bind the views.
        updateCategoryLabel();

        updateSnippetText();

        // Show the timestamp and the error icon for a failed conversation.
        if (conversationData.isSendFailed) {
            timestampTextView.setVisibility(VISIBLE);
            timestampTextView.setText(conversationData.getFormattedTimestamp());
            errorIcon.setVisibility(VISIBLE);
            attachmentIcon.setVisibility(conversationData.hasRichCard ? VISIBLE : GONE);
        } else {
            timestampTextView.setVisibility(GONE);
            draftIndicator.setVisibility(GONE);
            errorIcon.setVisibility(GONE);
            attachmentIcon.setVisibility(GONE);
        }

        final boolean batchMode = hostInterface.isSelectionMode();
        final boolean isSelected = hostInterface.isConversationSelected(conversationData.conversationId);
        setSelected(isSelected);

        // The unread badge shows only when the row is not selected and shouldShowUnread is true.
        final int notificationIconVisibility = !isSelected
                && conversationData.shouldShowUnread()
                ? VISIBLE : GONE;

        // If CardIconMapper has no provider for this conversation id, the icon keeps the drawable
        // it already had.
        updateIcon();
        contactIconView.setChecked(isSelected);
        contactIconView.setVisibility(VISIBLE);
        contactIconView.setOnLongClickListener(this);
        contactIconView.setImageClickHandlerDisabled(batchMode);
        contactIconView.setLongClickable(!batchMode);
        notificationIconView.setVisibility(notificationIconVisibility);

        // The row itself is made non-clickable, so taps arrive through the click and long-click
        // listeners set on swipeableContainer above.
        setShortAndLongClickable(false);
        updateFromCursor(cursor);
        refreshViews();
        updateBackgroundLevel();

        // In selection mode both the name and the snippet use the disabled text color; otherwise
        // they use the primary and secondary colors.
        conversationNameView.setTextColor(batchMode ?
                getResources().getColor(R.color.op_control_text_color_disable_default, null) :
                getResources().getColor(R.color.op_control_text_color_primary_default, null));
        snippetTextView.setTextColor(batchMode ?
                getResources().getColor(R.color.op_control_text_color_disable_default, null):
                getResources().getColor(R.color.op_control_text_color_secondary_default, null));
        conversationNameView.getPaint();
        // The selected argument is always passed as false here, whatever isSelected is.
        setContentDescription(buildContentDescription(res, conversationData, batchMode, false /* is selected */));
    }

    @Override
    public View getCutoutView() {
        return cutoutView;
    }

    /**
     * Identical to the reserved-conversation check used by the label and snippet branches.
     */
    public final boolean isOtp() {
        return conversationData.isReservedConversation();
    }

    /**
     * Returns a fixed key per category, checked in the order reserved, chatbot folder, system.
     * This differs from updateCategoryLabel, which tests system before chatbot folder. Any other
     * category returns null.
     */
    @Override
    public String getNumber() {
        String destination = null;
        if (conversationData.isReservedConversation()) {
            destination = "YZM_KEY";
        } else if (conversationData.isChatbotFolder()) {
            destination = "TICKET_KEY";
        } else if (conversationData.isSystemConversation()) {
            destination = "COURIER_KEY";
        }
        return destination;
    }

    /**
     * The first three branches build the snippet from card maps, and each falls back to
     * conversationData.getSnippetText() when the map entries it needs are empty.
     */
    @Override
    public String getSnippetText() {
        String snippet = null;
        if (conversationData.isReservedConversation()) {
            // Each map entry overwrites slot 0, so only the last value iterated survives; an array
            // is used because the lambda cannot assign a local variable. Example: subtitle
            // {"Code": "1234"} with contact name "Bank" gives "1234【Bank】".
            final String[] subTitles = new String[20];
            if(smsEntity!=null && smsEntity.getCardBase()!=null){
                if(smsEntity.getCardBase().getSubTitle()!=null){
                    smsEntity.getCardBase().getSubTitle().forEach((k,v)->{
                        subTitles[0] = v;
                    });
                }
            }
            snippet = TextUtils.isEmpty(subTitles[0]) ?
                    conversationData.getSnippetText() : subTitles[0] + getTeddyName();
        } else if (conversationData.isSystemConversation()) {
            // Keeps the last key and value. Example: {"Parcel": "Arrived"} with no contact gives
            // "Parcel: Arrived", and an empty value gives just "Parcel".
            final String[] subTitles = new String[2];
            if(smsEntity!=null && smsEntity.getCardBase()!=null){
                if(smsEntity.getCardBase().getSubTitle()!=null){
                    smsEntity.getCardBase().getSubTitle().forEach((k,v)->{
                        subTitles[0] = k;
                        subTitles[1] = v;
                    });
                }
            }

            snippet = TextUtils.isEmpty(subTitles[0]) ?
                    conversationData.getSnippetText()
                    : TextUtils.isEmpty(subTitles[1]) ?
                    String.format("%s%s",subTitles[0], getTeddyName()):
                    String.format("%s: %s%s",subTitles[0],subTitles[1], getTeddyName());
        } else if (conversationData.isChatbotFolder()) {
            // Combines the title key with the subtitle key and value, separated by "  |  ".
            // Example: title key "Train" and subtitle {"Seat": "12A"} give "Train  |  Seat: 12A".
            // If the subtitle value is empty the result is "Train  |  Seat".
            final String[] params = new String[3];
            if(smsEntity!=null && smsEntity.getCardBase()!=null){
                if(smsEntity.getCardBase().getTitle()!=null){
                    smsEntity.getCardBase().getTitle().forEach((k,v)->{
                        params[0] = k;
                    });
                }
                if(smsEntity.getCardBase().getSubTitle()!=null){
                    smsEntity.getCardBase().getSubTitle().forEach((k,v)->{
                        params[1] = k;
                        params[2] = v;
                    });
                }
            }

            snippet = TextUtils.isEmpty(params[0]) ? conversationData.getSnippetText() :
                    (TextUtils.isEmpty(params[1])) ?
                            String.format("%s%s", params[0], getTeddyName()):
                            (TextUtils.isEmpty(params[2]) ?
                                    String.format("%s  |  %s%s", params[0], params[1], getTeddyName()):
                                    String.format("%s  |  %s: %s%s", params[0], params[1], params[2], getTeddyName()));
        } else {
            // Draft text takes priority over everything else. Without a draft, a rich card's
            // subject, or the manual-download title for bot status, is returned alone and skips
            // the attachment text.
            String title = "";
            String preview = "";
            if (conversationData.showDraft) {
                preview = conversationData.draftSnippetText;
            } else {
                // 1. Determine what to use as preview: message title or text content
                if (conversationData.hasRichCard) {
                    title = ConversationTypeUtils.getSubjectText(
                            getResources(), conversationData.subject);
                    if (TextUtils.isEmpty(title)) {
                        if (conversationData.isBotStatus) {
                            title = ToastUtils.formatTitle(getResources().getString(
                                    R.string.message_title_manual_download));
                        } else {
                            title = "";
                        }
                    }
                }

                // If we find a message title to use, we don't need anything else.
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }

                // not using title, use text instead
                preview = conversationData.getSnippetText();
            }

            // Get type of attachment, if any.
            String contentType = conversationData.showDraft
                    ? conversationData.draftPreviewContentType
                    : conversationData.previewContentType;
            // Set up attachment type and description if available.
            final String previewString = MessageHelper.getSnippet(getResources(), contentType);

            // An empty preview shows only the attachment description. When both parts are present
            // they are joined with the separator string, for example "Photo", separator, "Hi".
            if (TextUtils.isEmpty(preview)) {
                snippet = previewString;
            } else if (!TextUtils.isEmpty(previewString)) {
                // Show a default text string for the attachment, followed by the
                // actual message preview if it's non-blank.
                snippet = TextBuilder.join(previewString, getResources().getString(
                        R.string.notification_space_separator), preview);
            } else {
                // Show the actual preview -- whatever it is
                snippet = preview;
            }
        }
        return snippet;
    }

    @Override
    public void updateBackgroundLevel() {
        // The background drawable must be non-null. Its level is set to the background_normal
        // value.
        swipeableContainer.getBackground()
                .setLevel(getResources().getInteger(R.integer.background_normal));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
             int oldTop, int oldRight, int oldBottom) {
        // The name and the snippet are recomputed when their views change layout.
        if(v == conversationNameView) {
            updateCategoryLabel();
        }else if(v == snippetTextView) {
            updateSnippetText();
        }
    }

    @Override
    public boolean processClick(View v, boolean longClick) {
        // Only swipeableContainer and contactIconView are valid click sources here, and the
        // display name must be non-null.
        Preconditions.checkArgument(v == swipeableContainer || v == contactIconView);
        Preconditions.checkNotNull(conversationData.getDisplayName());
        if (hostInterface != null) {
            hostInterface.onConversationClicked(conversationData, longClick, this);
            final ConversationInfo conversation = conversationData;
            // The analytics report is handed to the shared TaskExecutor rather than run inline in
            // the click handler. It captures the conversation object that is current at the time
            // of the click.
            if (HeyUtil.isNmsV2Enabled()) {
                TaskExecutor executor = TaskExecutor.Holder.INSTANCE;
                Runnable runnable = () -> Analytics.report(conversation, 1);
                executor.executor.submit(runnable);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Looks up a drawable provider by numeric conversation id and calls it with the promotion flag
     * and the selection mode. In promotion mode it also replaces the container's background
     * resource; bind calls this before updateBackgroundLevel, so the level is applied to that new
     * background.
     */
    public void updateIcon() {
        boolean isDarkMode = FeatureFlags.isPromotionMode();
        boolean isSelectionMode = hostInterface.isSelectionMode();
        // Long.valueOf throws NumberFormatException if conversationId is not a numeric string.
        long conversationId = Long.valueOf(conversationData.conversationId);
        Drawable d = null;
        BiFunction<Boolean, Boolean, Drawable> provider = CardIconMapper.PROVIDERS.get(conversationId);
        if (provider != null) {
            d = provider.apply(isDarkMode, isSelectionMode);
        }
        if (d != null) {
            contactIconView.setImageDrawable(d);
        }
        if (isDarkMode) {
            swipeableContainer.setBackgroundResource(R.drawable.ic_promotional_transactional_bg);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes every long click delivered to this listener without calling
        // processClick or notifying the host.
        return true;
    }
}
