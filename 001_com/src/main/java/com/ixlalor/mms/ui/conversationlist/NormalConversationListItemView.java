/*
 * Renders one conversation-list row for an individual or group conversation. bind loads the cursor
 * row into conversationData and, for style 16 or above, fetches an optional custom profile from a
 * cache keyed by display name. It then fills the name, status views, snippet and timestamp, plus
 * several optional badges that are inflated lazily from ViewStubs and reused across rebinds. The
 * avatar comes from the first source that applies: the custom profile's file name, a random pick
 * from uriList for groups with no icon URI, a Glide load for chatbots when MAAP is enabled, or a
 * contact binding. Clicks go to the host interface. Swiping archives the conversation and shows an
 * undo snackbar that unarchives it.
 */
package com.ixlalor.mms.ui.conversationlist;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import app.feature.avatar.AvatarFetcher;
import app.feature.avatar.AvatarRequest;
import app.avatar.NameToken;
import app.autodelete.Analytics;
import app.nms.hey.HeyUtil;
import app.mms.spam.MessageHelper;
import app.nms.NmsHelper;
import nms.executor.TaskExecutor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.AttachmentInfo;
import app.messaging.core.datamodel.action.ArchiveAction;
import app.conversation.list.ConversationInfo;
import app.contact.TeddyContact;
import app.cache.task.ConversationTypeUtils;
import app.ui.ActivationManager;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.StringUtils;
import app.file.ToastUtils;
import app.file.UriUtils;

import com.android.mms.annotation.VisibleForAnimation;
import com.android.mms.ui.conversationlist.ConversationListItemView;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class NormalConversationListItemView extends ConversationListItemView {

    /**
     * Fallback text shown when the formatted subject comes out empty; it is read once in the
     * constructor.
     */
    public final String invalidConversationName;

    /**
     * Created on the first chatbot bind and reused for later binds.
     */
    public AvatarFetcher avatarFetcher;
    /**
     * Reassigned on every bind and non-null only for style 16 or above when the cache has an
     * entry. Its contentType replaces the display name, and its fileName is parsed as the avatar
     * URI.
     */
    public AttachmentInfo customProfile;
    /**
     * Found in onFinishInflate if the layout contains it, otherwise inflated from its stub the
     * first time notifications are disabled.
     */
    public View notificationBell;
    /**
     * Found in onFinishInflate if present, otherwise inflated from open_group_tag_stub the first
     * time an open or invalid group is bound.
     */
    public View openGroupTag;
    /**
     * Reloads the chatbot avatar each time the icon view is attached to a window. bind removes the
     * old listener before choosing an avatar, so only the chatbot branch leaves one registered.
     */
    public View.OnAttachStateChangeListener attachStateListener;

    public NormalConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        invalidConversationName = context.getString(R.string.invalid_conversation_name);
    }

    /**
     * Static, so every row shares this list; the no-icon group avatar is picked at random from it.
     */
    public static final ArrayList<Uri> uriList = new ArrayList<>();

    /**
     * Uses the custom profile's contentType as the name when it is non-empty, otherwise the
     * display name. With RCS enabled it ellipsizes using the participant count and the open-group
     * flag, otherwise it ellipsizes plainly. Both paths fit the name to the view's measured width,
     * which is why onLayoutChange reruns this after the name view is laid out.
     */
    private void updateSubjectText() {
        setConversationTextBoldStyle(conversationNameView);
        String senderNames;
        if (customProfile != null && !TextUtils.isEmpty(customProfile.contentType)) {
            senderNames = customProfile.contentType;
        } else {
            senderNames = conversationData.getDisplayName();
        }

        CharSequence subjectText;
        if (RcsApiInitController.getRcsEnableState()) {
            subjectText = TotalUtils.listRcsSubjectEllipsize(conversationData.participantCount, conversationData.isOpenGroup(), senderNames, conversationNameView.getPaint(), conversationNameView.getMeasuredWidth());
        } else {
            subjectText = ToastUtils.ellipsizeText(senderNames, conversationNameView.getPaint(), conversationNameView.getMeasuredWidth());
        }


        subjectText = BidiFormatter.getInstance().unicodeWrap(subjectText.toString(), TextDirectionHeuristics.LTR);

        // An empty result is replaced by the invalid-conversation string.
        if (TextUtils.isEmpty(subjectText)) {
            subjectText = invalidConversationName;
        }

        conversationNameView.setText(subjectText);

        // Applies only to participants without a lookup key and only when the capability is
        // supported. A contact found from the destination and snippet overwrites the ellipsized
        // name through setTeddyView.
        if (TextUtils.isEmpty(conversationData.participantLookupKey)) {
            if (FeatureFlags.isSupported(FeatureFlags.Capability.IDENTIFY_NUMBER) && FeatureFlags.isSupported(FeatureFlags.Capability.IDENTIFY_NUMBER)) {
                String destination = conversationData.participantDestination;
                String content = conversationData.getSnippetText();
                if (!TextUtils.isEmpty(destination)) {
                    TeddyContact contact = TeddyContact.getContact(destination, content);
                    setTeddyView(contact);
                }
            }
        }
    }

    private void setShortAndLongClickable(boolean clickable) {
        this.setClickable(clickable);
        this.setLongClickable(clickable);
    }

    /**
     * Does nothing for a null contact or an empty name. Otherwise the contact's name is set as is,
     * without the ellipsizing applied above.
     */
    private void setTeddyView(TeddyContact contact) {
        if (contact != null) {
            String name = contact.getDisplayName();
            if (!TextUtils.isEmpty(name)) {
                conversationNameView.setText(name);
            }
        }
    }

    @Override
    public void bind(Cursor cursor, HostInterface listener) {

        // The host must be stored first, because selection, scrolling and classify-mode checks
        // below read it.
        hostInterface = listener;
        conversationData.bind(cursor);
        cursor.getPosition();
        // Unlike the classified row, this row is itself clickable. The swipe offset is reset to 0
        // so a recycled row is not left partly swiped.
        setShortAndLongClickable(true);
        setSwipeTranslationX(0.0F);
        setOnClickListener(this);
        setOnLongClickListener(this);

        final Resources res = getContext().getResources();

        // Conversations of style 16 and above may have a custom profile.
        if (conversationData.style >= 16) {
            // The cache is keyed by display name, and the value must be an AttachmentInfo or the
            // cast throws.
            customProfile = (AttachmentInfo) app.cache.store.CacheStore.instance.getValueFor(conversationData.getDisplayName());
        } else {
            customProfile = null;
        }

        // Bind the views.
        // From/Subject
        updateSubjectText();

        updateStatusViews();

        // Bind the views.
        updateSnippetText();

        // Date
        timestampTextView.setText(conversationData.getFormattedTimestamp());

        final boolean hasOpenGroupTag = UiConstants.ConversationType.isOpenGroup(conversationData.conversationType)
                || UiConstants.ConversationType.isInvalidGroup(conversationData.conversationType);
        if (hasOpenGroupTag) {
            // For conversation that has opengroup tag, make sure it's inflated and visible.
            if (openGroupTag == null) {
                openGroupTag = ((ViewStub) swipeableContainer.findViewById(
                        R.id.open_group_tag_stub)).inflate();
            }
            openGroupTag.setVisibility(View.VISIBLE);
        } else {
            // For conversation should not have opengroup tag, if it's not null, hide it.
            if (openGroupTag != null) {
                openGroupTag.setVisibility(View.GONE);
            }
        }

        // Show the draft, error and attachment indicators when needed.

        final boolean showDraft = conversationData.showDraft;
        // RCS rows never show the icon. A draft shows it when its content type is media and not
        // text. Otherwise it shows for media, NMS content or bot status, as long as the
        // participant is not a phone address and the content is not text.
        boolean showAttachmentIcon = false;
        if (conversationData.isRcsType()) {
            showAttachmentIcon = false;
        } else if (conversationData.showDraft) {
            boolean containsPhoneNumber = StringUtils.isMedia(conversationData.draftPreviewContentType);
            boolean isShortCode = StringUtils.isTextContent(conversationData.draftPreviewContentType);
            showAttachmentIcon = containsPhoneNumber && !isShortCode;
        } else {
            boolean containsPhoneNumber = StringUtils.isMedia(conversationData.previewContentType);
            boolean containsEmail = StringUtils.isNmsContent(conversationData.previewContentType);
            boolean isShortCode = StringUtils.isTextContent(conversationData.previewContentType);
            showAttachmentIcon = ((containsPhoneNumber || containsEmail || conversationData.isBotStatus)
                    && !conversationData.isPhoneAddress() && !isShortCode);
        }
        final boolean sendFailed = conversationData.isSendFailed;

        // On the first bind that needs any indicator the stub is inflated and the three view
        // fields are captured. On later binds findViewById returns null because the stub has been
        // replaced, so the fields from that first inflation are reused.
        if (showDraft || showAttachmentIcon || sendFailed) {
            final ViewStub clipView = (ViewStub) swipeableContainer.findViewById(
                    R.id.conversation_item_status_stub);
            if (clipView != null) {
                final View inflated = clipView.inflate();
                draftIndicator = inflated
                        .findViewById(R.id.conversation_draft);
                errorIcon = inflated
                        .findViewById(R.id.conversation_error_icon);
                attachmentIcon = inflated
                        .findViewById(R.id.conversation_attachment_icon);
            }
            draftIndicator
                    .setVisibility(showDraft ? VISIBLE : GONE);
            errorIcon
                    .setVisibility(sendFailed ? VISIBLE : GONE);
            attachmentIcon
                    .setVisibility(showAttachmentIcon ? VISIBLE : GONE);
        } else {
            // These fields stay null until the status stub has been inflated once, hence the null
            // checks.
            if (draftIndicator != null) {// stub has been inflated
                    draftIndicator
                            .setVisibility(GONE);
            }
            if ( errorIcon != null) {// stub has been inflated
                     errorIcon
                            .setVisibility(GONE);
            }
            if (attachmentIcon != null) {// stub has been inflated
                attachmentIcon
                        .setVisibility(GONE);
            }
        }

        final boolean batchMode = hostInterface.isSelectionMode();
        final boolean isSelected = hostInterface.isConversationSelected(conversationData.conversationId);
        setSelected(isSelected);

        // Example: an unread, unselected, classified conversation while the host is in classify
        // mode still gets GONE, because shouldHideIcon wins.
        final boolean shouldShowNotificationIcon = !isSelected
                && conversationData.shouldShowUnread();
        final boolean shouldHideIcon = conversationData.isClassifiedType()
                && hostInterface.isClassifyMode();

        final int notificationIconVisibility = shouldShowNotificationIcon
                && !shouldHideIcon ? VISIBLE
                : GONE;

        final Uri uri = conversationData.getIconUri();
        Logger.log(Log.DEBUG, "Mms-dev", "AVATAR", conversationData.getDisplayName() + " - " + uri + " - " + conversationData.conversationId);

        contactIconView
                .setCheckedState(isSelected, !hostInterface.isScrolling());
        contactIconView
                .setVisibility(View.VISIBLE);
        contactIconView
                .setOnLongClickListener(this);
        contactIconView
                .setLongClickable(!batchMode);
        contactIconView
                .setImageClickHandlerDisabled(batchMode);
        notificationIconView
                .setVisibility(notificationIconVisibility);
        // The bell appears when notifications are disabled for this conversation, and its stub is
        // inflated on first need.
        if (!conversationData.notificationEnabled) {
            if (notificationBell == null) {
                notificationBell = ((ViewStub) swipeableContainer.findViewById(
                        R.id.notification_bell_stub)).inflate();
            }
            notificationBell.setVisibility(View.VISIBLE);
        } else {
            if (notificationBell != null) {
                notificationBell.setVisibility(View.GONE);
            }
        }
        updateFromCursor(cursor);
        refreshViews();
        updateBackgroundLevel();

        if (conversationData.top) {
            // For conversation that is top sign, make sure it's inflated and visible.
            if (topSign == null) {
                final View top = ((ViewStub) swipeableContainer.findViewById(
                        R.id.top_right_stub)).inflate();
                workProfileIcon = top.findViewById(R.id.work_profile_icon);
                topSign = top
                        .findViewById(R.id.top_sign);
            }
            topSign
                    .setVisibility(View.VISIBLE);
        } else {
            // For conversation not top sign, if it's not null, hide it.
            if (topSign != null) {
                topSign
                        .setVisibility(View.GONE);
            }
        }

        // The previous attach listener is removed before an avatar is chosen, so a recycled row
        // does not reload an older chatbot icon.
        if (attachStateListener != null) {
            contactIconView.removeOnAttachStateChangeListener(attachStateListener);
            attachStateListener = null;
        }
        // The custom profile's file name is used first, and it overrides every other avatar
        // source.
        if (customProfile != null && !TextUtils.isEmpty(customProfile.fileName)) {
            final Uri iconUri = Uri.parse(customProfile.fileName);
            contactIconView
                    .setImageResourceUri(iconUri);
        } else {
            // An open or invalid group with no icon URI gets a random URI from the shared uriList.
            if (uri == null && (UiConstants.ConversationType.isInvalidGroup(conversationData.conversationType)
                    || UiConstants.ConversationType.isOpenGroup(conversationData.conversationType))) {
                contactIconView
                        .setImageResourceUri(UriUtils.pickRandom(uriList));
            } else if (RcsApiInitController.isMaapEnable()
                    && UiConstants.ConversationType.isChatbot(conversationData.conversationType)) {
                // The placeholder comes from avatarFetcher's loader for a request with an empty
                // name token, and Glide shows it until the icon URI loads.
                final NameToken token = new NameToken("", -1);
                final AvatarRequest request = new AvatarRequest(token, null, null, 0);
                request.defaultIcon = -1;
                if (avatarFetcher == null) {
                    avatarFetcher = new AvatarFetcher(
                            ((AppContext) AppHolder.instance).avatarStore);
                }
                final Drawable drawable = avatarFetcher.loader.load(request);
                if (attachStateListener != null) {
                    contactIconView.removeOnAttachStateChangeListener(attachStateListener);
                }
                // On attach the icon is loaded with Glide bound to the context; the immediate load
                // below uses Glide bound to this view.
                attachStateListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        ((RequestBuilder) Glide.with(getContext()).load(
                                conversationData.getIconUri()).placeholder(drawable)).into(contactIconView);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                };
                contactIconView.addOnAttachStateChangeListener(attachStateListener);
                ((RequestBuilder) Glide.with(this).load(conversationData.getIconUri()).placeholder(
                        drawable)).into(contactIconView);
                // Tapping a chatbot avatar opens the chatbot detail screen with the destination,
                // icon URI and display name.
                contactIconView.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivationManager.getInstance().openChatbotDetail(getContext(),
                                        conversationData.participantDestination,
                                        conversationData.getIconUri(), conversationData.getDisplayName());
                            }
                        }
                );
            } else {
                String name = null;
                String destination = null;
                // For network messages both the display name and the destination are passed.
                // Otherwise the destination itself serves as the name, and the destination
                // argument stays null.
                if (NmsHelper.isNetworkMessage(conversationData.participantDestination)) {
                    name = conversationData.getDisplayName();
                    destination = conversationData.participantDestination;
                } else {
                    name = conversationData.participantDestination;
                }
                contactIconView.resetImage();
                contactIconView.bindContact(
                        conversationData.conversationId,
                        uri,
                        conversationData.participantContactId, conversationData.participantLookupKey,
                        name, destination);
            }
        }

        // Runs after the avatar is chosen, so for groups it replaces any click listener set on the
        // icon above. A group with a display name forwards the tap to the host, and one without a
        // name has its icon click listener cleared.
        if (UiConstants.ConversationType.isOpenGroup(conversationData.conversationType)
                || UiConstants.ConversationType.isInvalidGroup(conversationData.conversationType)) {
            if (!TextUtils.isEmpty(conversationData.getDisplayName())) {
                contactIconView
                        .setOnClickListener(
                                view -> hostInterface.onGroupAvatarClicked(conversationData));
            } else {
                contactIconView
                        .setOnClickListener(null);
            }
        }

        conversationNameView.getPaint();
        // Unlike the classified row, the real selection state is passed here.
        setContentDescription(buildContentDescription(res, conversationData, batchMode, isSelected));
    }

    /**
     * Picks up the bell and the group tag when the layout contains them directly. Otherwise they
     * stay null and bind inflates them from stubs on demand.
     */
    @Override
    public void onFinishInflate() {
        notificationBell = findViewById(R.id.conversation_notification_bell);
        openGroupTag = findViewById(R.id.open_group_tag);
        super.onFinishInflate();
    }

    @Override
    public View getCutoutView() {
        return cutoutView;
    }

    @Override
    public String getNumber() {
        // An empty destination is reported as null.
        String destination = conversationData.participantDestination;
        return TextUtils.isEmpty(destination) ? null : destination;
    }

    /**
     * A draft shows its draft text. Otherwise a rich card's subject, or the manual-download title
     * for bot status, is returned alone, but only when category is not an RCS message URI. In all
     * other cases the preview text is combined with an attachment description derived from the
     * preview URI and content type.
     */
    @Override
    public String getSnippetText() {
        String snippet = null;
        String preview = null;
        if (conversationData.showDraft) {
            preview = conversationData.draftSnippetText;
        } else {
            String title = "";
            if (conversationData.hasRichCard
                    && !TotalUtils.isRcsMessageUri(conversationData.category)) {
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
                ? conversationData.draftPreviewContentType : conversationData.previewContentType;
        final Uri previewUri = conversationData.showDraft
                ? conversationData.draftPreviewUri : conversationData.previewUri;

        // Set up attachment type and description if available.
        final String previewString = MessageHelper.getSnippetWithUri(getResources(), previewUri, contentType);

        // Example: preview "Hi" with description "Photo" gives "Photo", separator, "Hi"; an empty
        // preview gives just "Photo"; an empty description gives just "Hi".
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

        return snippet;
    }

    @Override
    public boolean processClick(View v, boolean longClick) {
        // Here the row itself, not the container, is a valid click source, because bind registers
        // this row's listeners on itself.
        Preconditions.checkArgument(v == this || v == contactIconView);
        Preconditions.checkNotNull(conversationData.getDisplayName());

        if (hostInterface != null) {
            hostInterface.onConversationClicked(conversationData, longClick, this);
            final ConversationInfo conversation = conversationData;
            // The analytics report is submitted to the shared TaskExecutor and captures the
            // conversation that was current at click time.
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
    public void archiveConversation() {
        // The id is captured in a local, so undo unarchives this conversation even if the view is
        // rebound before the snackbar's action runs.
        final String conversationId = conversationData.conversationId;
        ArchiveAction.archive(conversationId);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArchiveAction.unarchive(conversationId);
            }
        };
        // The message is formatted with a count of 1. The host's selected count is passed along to
        // the snackbar helper.
        String undoString = getResources().getString(R.string.archived_toast_message, 1);
        ToastUtils.showUndoSnackbar(getContext(), getRootView(), undoString, runnable,
                0, hostInterface.getSelectedCount());
    }

    @Override
    public void onSwipeReset() {

    }

    /**
     * Swiping needs both the archive capability and the host's permission to animate swipes.
     */
    @Override
    public boolean isSwipeEnabled() {
        // need both flag and the right conditions to enable swiping to archive
        return FeatureFlags.isEnabled(FeatureFlags.Capability.ARCHIVE) && hostInterface.isSwipeAnimatable();
    }

    @Override
    @VisibleForAnimation
    public float getSwipeTranslationX() {
        // The swipe moves only swipeableContainer, not the row view itself; bind resets the offset
        // to 0.
        return swipeableContainer.getTranslationX();
    }

    @Override
    @VisibleForAnimation
    public void setSwipeTranslationX(float translationX) {
        swipeableContainer.setTranslationX(translationX);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // The subject is re-ellipsized and the snippet rebuilt whenever their views change layout.
        if (v == conversationNameView) {
            updateSubjectText();
        } else if (v == snippetTextView) {
            updateSnippetText();
        }
    }
}
