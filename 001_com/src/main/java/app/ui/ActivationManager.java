package app.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.file.ConversationIdSet;
import app.license.LicenseManager;
import app.messaging.action.BaseAction;
import app.messaging.model.NotificationBuilderBase;

import java.util.ArrayList;

/**
 * Opens the app's screens and the system's: the intents, pending intents and activity starts
 * that the rest of the app asks for. {@link ComposeIntentFactory} implements them.
 */
public abstract class ActivationManager {
    private static volatile ActivationManager instance;

    /** The app's one implementation, made on first use. */
    public static ActivationManager getInstance() {
        if (instance == null) {
            synchronized (ActivationManager.class) {
                if (instance == null) {
                    instance = new ComposeIntentFactory();
                }
            }
        }
        return instance;
    }

    public static ActivationManager get() {
        return getInstance();
    }

    public abstract Intent composeIntent(@NonNull final Context context, @Nullable final Intent intent);
    public abstract void register(@NonNull final Activity activity);
    public abstract Intent conversationListIntent(@NonNull final Context context);
    public abstract Intent guideIntent(@NonNull final Context context, @NonNull final Intent intent);
    public abstract Intent launchConversationIntent(@NonNull final Context context);
    public abstract Intent conversationIntent(@NonNull final Context context, @Nullable final String conversationId, @Nullable final DraftData draftData);
    public abstract void openAttachmentChooser(@NonNull final Activity from, @NonNull final String conversationId, final int requestCode);
    public abstract void openPeopleAndOptions(@NonNull final Activity from, @NonNull final String conversationId, final boolean isNmsConversation);
    public abstract void pickAnyFile(@NonNull final Fragment fragment);
    public abstract void pickAudio(@NonNull final Fragment fragment);
    public abstract void pickCalendarEvent(@NonNull final Fragment fragment);
    public abstract void pickContact(@NonNull final Fragment fragment);
    public abstract void pickImage(@NonNull final Fragment fragment);
    public abstract void pickPdf(@NonNull final Fragment fragment);
    public abstract void pickVideo(@NonNull final Fragment fragment);
    public abstract void sendSmsTo(@NonNull final Context context, @NonNull final String phoneNumber, @NonNull final String draftMessage);
    public abstract void viewVCard(@NonNull final Context context, @NonNull final Uri vCard);
    public abstract void viewUri(@NonNull final Context context, @NonNull final String uriString);
    public abstract void viewVideo(@NonNull final Context context, @NonNull final Uri videoUri);
    public abstract void openConversation(@NonNull final Context context, @NonNull final String conversationId);
    public abstract void openConversationKeyboard(@NonNull final Context context, final String conversationId, boolean showKeyboard);
    public abstract void openConversationWithCategory(@NonNull final Context context, final String conversationId, final Bundle chatbotExtras, @Nullable final DraftData draftData, final Bundle launchExtras, final boolean requestResult);
    public abstract void openMessageHighlight(@NonNull Context context, Bundle bundle, String conversationId, long messageId, String highlight);
    public abstract void openDraftConversation(@NonNull final Context context, @NonNull final String conversationId, @Nullable final String draftText, @Nullable final String draftSubject, final boolean showKeyboard);
    public abstract void openDraftConversationWithSuggestions(@NonNull final Context context, final String conversationId, @Nullable final String draftText, @Nullable final String draftSubject, @Nullable final String recordType, @Nullable final String suggestions);
    public abstract void openForwardMessage(@NonNull Context context, DraftData draftData);
    public abstract void openClassZero(@NonNull Context context, ContentValues messageValues);
    public abstract void openConversationWithRecipients(@NonNull final Activity from, final String rcsAddConversationId, final ArrayList<GroupParticipant> recipients);
    public abstract void openConversationWithGroup(@NonNull final Activity from, final String rcsAddConversationId, final ArrayList<GroupParticipant> participants, final Long groupId);
    public abstract void openMessageDetail(@NonNull final Activity from, @NonNull View messageView, final View status, final String messageText, final long sentTimestamp, final int simIndex, final boolean isMuc, final boolean selectBody);
    public abstract void broadcastSelfIdChange(@NonNull final Context context, final String conversationId, final String currentSelfParticipantId);
    public abstract Intent shareIntent(@NonNull final Context context);
    public abstract Intent cellBroadcastSettingsIntent();
    public abstract Intent apnEditorIntent(@NonNull final Context context, final String apnRowId, final int subId);
    public abstract Intent apnSettingsIntent(@NonNull final Context context, final int subId);
    public abstract Intent defaultSmsIntent(@NonNull final Activity activity);
    public abstract void openPerSubscriptionSettings(@NonNull final Context context, final int subId, final String perSubSettingsTitle);
    public abstract void openApplicationSettings(@NonNull final Context context, final boolean topLevel);
    public abstract void openSettings(@NonNull Context context);
    public abstract void openPermissionCheck(@NonNull Context context);
    public abstract void startPermissionCheck(@NonNull Context context, @Nullable Intent pendingIntent);
    public abstract void openDebugMmsConfig(@NonNull Context context);
    public abstract void openGuide(@NonNull Context context);
    public abstract void openDefaultSmsCheck(@NonNull Context context);
    public abstract void openArchivedConversations(@NonNull Context context);
    public abstract void openBlockedParticipants(@NonNull Context context);
    public abstract void openInterceptSettings(@NonNull Context context);
    public abstract void openNetworkMessageSettings(@NonNull Context context);
    public abstract void openSearch(@NonNull Context context);
    public abstract void openChatbotList(@NonNull Context context);
    public abstract void openVCalendarDetail(@NonNull Context context, Uri vCalendarUri);
    public abstract void openShopHomepage(@NonNull Context context, String recipientTid);
    public abstract void requestDefaultSmsApp(@NonNull Context context);
    public abstract void requestWriteSettings(@NonNull Fragment fragment);
    public abstract void requestWriteSettingsFromActivity(@NonNull Activity activity);
    public abstract void openPhotoViewer(@NonNull final Activity activity, @NonNull final Uri uri, @NonNull final Rect placeholderBounds, @Nullable Uri messageUri);
    public abstract void openPhotoViewerWithTime(@NonNull final Activity activity, @NonNull final Uri uri, @NonNull final Rect placeholderBounds, @Nullable Uri messageUri, final long time);
    public abstract Intent simManageIntent(@NonNull Context context);
    public abstract void openSimAndNetworkSettings(@NonNull Activity activity);
    public abstract void composeEmail(@NonNull Context context, @NonNull final String to, @Nullable final String subject, @Nullable final String body);
    public abstract Intent configureMessageIntent(int subscriptionId);
    public abstract Intent channelNotificationSettingsIntent(@NonNull Context context, String channelId);
    public abstract void openGroupEditor(@NonNull final Activity from, final ArrayList<GroupParticipant> contacts);
    public abstract void openGroupEditorWithSubject(@NonNull final Activity from, final ArrayList<GroupParticipant> contacts, final String subject, final String uri, String localGroupConversationId);
    public abstract void openGroupEditorForEdit(@NonNull final Context context, final String conversationId, final Uri groupUri, final String subject, final ArrayList<GroupParticipant> recipients);
    public abstract void openGroupDetail(@NonNull final Activity from, final String conversationId);
    public abstract void openPeopleAndOptionsForGroup(@NonNull final Activity from, final String conversationId, long groupId, final String lastMessageSelfParticipantsId);
    public abstract void openActivate(@NonNull final Context context, final int subId, final int from);
    public abstract void openShopDataList(@NonNull final Context context, final int listType, final String recipientTid, final String menuId);
    public abstract void openLocationDetail(@NonNull final Context context, final double latitude, final double longitude, final String name, final String address);
    public abstract void openChatbotDetail(@NonNull final Context context, final String serviceId, final Uri serviceIcon, final String serviceName);
    public abstract void startCall(@NonNull Context context, @NonNull String number);
    public abstract void startCallWithTouchPoint(@NonNull Context context, @NonNull String number, @NonNull Point touchPoint, @Nullable PhoneAccountHandle phoneAccountHandle, boolean callFromMms);
    public abstract void startDuoCall(@NonNull Activity activity, @NonNull LicenseManager licenseManager, @NonNull String number);
    public abstract void insertContact(@NonNull Context context, @NonNull String recipient);
    public abstract void openUnlockAndDelete(@NonNull Context context, @NonNull BaseAction pendingAction);
    public abstract PendingIntent respondViaMessagePendingIntent(@NonNull Context context, String conversationId, String selfParticipantId, final boolean requiresMms, final int requestCode);
    public abstract PendingIntent buildStorageLowPendingIntent(@NonNull Context context);
    public abstract PendingIntent widgetConfigPendingIntent(@NonNull Context context, int widgetId);
    public abstract PendingIntent widgetConversationPendingIntent(@NonNull Context context, final String conversationId, int requestCode);
    public abstract PendingIntent deleteMessagePendingIntent(@NonNull Context context, String[] messageIds);
    public abstract PendingIntent viewMessagePendingIntent(@NonNull Context context, NotificationBuilderBase baseBuilder);
    public abstract PendingIntent viewConversationPendingIntent(@NonNull Context context, ConversationIdSet conversationIds);
    public abstract PendingIntent resetNotificationsPendingIntent(@NonNull Context context, int updateType, ConversationIdSet conversationIdSet, int requestCode);
    public abstract void openVCardDetail(Context context, Uri vCardUri);
}
