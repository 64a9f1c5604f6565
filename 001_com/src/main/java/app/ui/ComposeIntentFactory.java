/*
 * Builds and fires the app's navigation intents: each method either returns an Intent or
 * PendingIntent for the caller to fire later, or starts the target screen, picker, call or
 * external app right away. Most conversation screens are built by buildConversationIntentFull,
 * which sets the conversation id, an optional draft with read grants for its attachments, and
 * NEW_TASK when the context is not an Activity. Notification, widget and reply actions are wrapped
 * as PendingIntents whose data URI or action keeps otherwise equal intents apart, because
 * FLAG_UPDATE_CURRENT reuses a matching PendingIntent and only replaces its extras.
 * copyIntentExtras packs an intent's action and flags into extras, and composeIntent reads those
 * same keys back.
 */
package app.ui;

import app.log.Logger;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.MessageColumns;
import app.messaging.MessageNotificationBuilder;
import app.messaging.model.NotificationBuilderBase;
import app.messaging.action.BaseAction;
import app.messaging.action.DeleteMessagesAction;
import app.messaging.action.ReportAction;
import app.conversation.list.ConversationInfo;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.cache.task.ConversationTypeUtils;
import app.cache.task.PhoneNumbers;
import app.file.ConversationIdSet;
import app.file.FeatureFlags;
import app.file.Features;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.duo.DuoCallManager;
import app.duo.RegisterIntentProvider;
import app.license.LicenseManager;
import app.mms.spam.MessageHelper;
import app.tracking.TrackingKey;
import app.autodelete.TaskStackBuilder;

import app.duo.DuoEnablePrompt;
import viewer.photo.ErrorLogger;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.NoConfirmationSmsSendService;
import com.android.mms.receiver.DeleteMessageFromNotificationReceiver;
import com.android.mms.receiver.NotificationReceiver;
import com.android.mms.receiver.ViewMessageFromNotificationReceiver;
import com.android.mms.ui.BlockedParticipantsActivity;
import com.android.mms.ui.ClassZeroActivity;
import com.android.mms.ui.ComposeMessageActivity;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.DefaultSMSCheckActivity;
import com.android.mms.ui.PermissionCheckActivity;
import com.android.mms.ui.SmsStorageLowWarningActivity;
import com.android.mms.ui.UnlockPhoneAndDeleteMessageActivity;
import com.android.mms.ui.VCardDetailActivity;
import com.android.mms.ui.WidgetPickConversationActivity;
import com.android.mms.ui.appsettings.ApnEditorActivity;
import com.android.mms.ui.appsettings.ApnSettingsActivity;
import com.android.mms.ui.appsettings.ApplicationSettingsActivity;
import com.android.mms.ui.appsettings.InterceptSettingActivity;
import com.android.mms.ui.appsettings.PerSubscriptionSettingsActivity;
import com.android.mms.ui.appsettings.SettingsActivity;
import com.android.mms.ui.attachmentchooser.AttachmentChooserActivity;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.LaunchConversationActivity;
import com.android.mms.ui.conversationlist.ArchivedConversationListActivity;
import com.android.mms.ui.conversationlist.ForwardMessageActivity;
import com.android.mms.ui.conversationlist.ShareIntentActivity;
import com.android.mms.ui.conversationsettings.PeopleAndOptionsActivity;
import com.android.mms.ui.debug.DebugMmsConfigActivity;
import com.android.mms.ui.photoviewer.BuglePhotoViewActivity;
import com.garvivan.rcs.activity.ChatbotDetailActivity;
import com.garvivan.rcs.activity.GroupConversationDetailActivity;
import com.garvivan.rcs.activity.GroupConversationEditorActivity;
import com.garvivan.rcs.chatbot.ChatbotListActivity;
import com.ixlalor.hey.ui.NetworkMessageSettingsActivity;
import com.ixlalor.hey.ui.activate.ActivateActivity;
import com.ixlalor.hey.ui.servicenumber.shop.ui.ShopDataListActivity;
import com.ixlalor.hey.ui.servicenumber.shop.ui.ShopHomepageActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.GuideActivity;
import com.ixlalor.mms.ui.SelectCalendarEventListActivity;
import com.ixlalor.mms.ui.VCalendarDetailActivity;
import com.ixlalor.mms.ui.conversation.MessageDetailActivity;
import com.ixlalor.mms.ui.conversationlist.ChatbotConversationListActivity;
import com.ixlalor.mms.ui.conversationlist.ClassifiedConversationListActivity;
import com.ixlalor.mms.ui.conversationlist.SearchConversationListActivity;
import com.ixlalor.mms.ui.location.LocationDetailActivity;
import com.ixlalor.mms.ui.simmessage.OPManageSimMessages;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the ActivationManager methods by pointing each one at a concrete activity, service,
 * receiver or system action. It declares no instance fields; every method works only from its
 * arguments, the static field below and static helpers.
 */
public class ComposeIntentFactory extends ActivationManager {
    /**
     * Fully qualified class name of the compose activity, for code that compares or sets
     * components by name instead of by class literal.
     */
    public static final String composeActivityName = ComposeMessageActivity.class.getName();

    public static PendingIntent toPendingIntent(@NonNull final Context context,
                                                @NonNull final Intent intent, final int requestCode) {
        // The intent goes through the app's TaskStackBuilder rather than straight into
        // PendingIntent. With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request
        // code and an intent matching by action, data, type, class and categories is kept and only
        // its extras are replaced, so callers vary requestCode or the data URI when they need
        // separate ones.
        final TaskStackBuilder builder = new TaskStackBuilder(context);
        builder.addIntentWithParents(intent);
        return builder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Intent composeIntent(@NonNull final Context context, @Nullable final Intent intent) {
        // With a null source intent the caller gets the bare compose intent, with no action,
        // extras or flags beyond what the constructor sets.
        final Intent composeIntent = new Intent(context, ComposeMessageActivity.class);
        if (intent != null) {
            // Reads back the "action" and "flag" extras that copyIntentExtras writes. With no
            // "flag" extra the flags default to CLEAR_TOP | SINGLE_TOP, so a compose activity
            // already on top gets onNewIntent instead of a second copy being created.
            composeIntent.setAction(intent.getStringExtra("action"));
            composeIntent.setFlags(intent.getIntExtra("flag", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            composeIntent.putExtras(intent);
            // Data and type are set together because Intent.setData clears the type and setType
            // clears the data; calling them one after the other would drop whichever came first.
            composeIntent.setDataAndType(intent.getData(), intent.getType());
        }
        return composeIntent;
    }

    @Override
    public Intent conversationListIntent(@NonNull final Context context) {
        return new Intent(context, ConversationList.class);
    }

    @Override
    public Intent guideIntent(@NonNull final Context context, @NonNull final Intent intent) {
        final Intent guideIntent = new Intent(context, GuideActivity.class);
        // Packs the incoming intent's action, flags, target class and extras into the guide
        // intent, in the same keys composeIntent reads, so the original request can be rebuilt
        // after the guide.
        copyIntentExtras(intent, guideIntent);
        return guideIntent;
    }

    /**
     * Does nothing if either intent is null. The three bookkeeping extras are written before the
     * source's own extras are merged, so a source extra named "action" or "flag" overrides the
     * copied value. Example: a VIEW intent with FLAG_ACTIVITY_NEW_TASK yields action =
     * "android.intent.action.VIEW" and flag = 0x10000000. The source must carry an explicit
     * component, whose class name is stored under "component".
     */
    public final void copyIntentExtras(@Nullable final Intent from, @Nullable final Intent to) {
        if (from != null && to != null) {
            to.putExtra("action", from.getAction());
            to.putExtra("flag", from.getFlags());
            to.putExtra("component", from.getComponent().getClassName());
            to.putExtras(from);
            to.setDataAndType(from.getData(), from.getType());
        }
    }

    @Override
    public Intent launchConversationIntent(@NonNull final Context context) {
        final Intent launchIntent = new Intent(context, LaunchConversationActivity.class);
        // NO_HISTORY keeps this launcher activity off the back stack once the user leaves it;
        // CLEAR_TOP removes any activities above an existing instance instead of stacking a new
        // one on them.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return launchIntent;
    }

    @Override
    public Intent conversationIntent(
            @NonNull final Context context, @Nullable final String conversationId,
            @Nullable final DraftData draftData) {
        // Delegates with no custom transition and no keyboard, so the intent carries
        // "show_keyboard" = false and no "with_custom_transition" extra.
        return buildConversationIntent(context, conversationId, draftData, false);
    }

    @Override
    public void openAttachmentChooser(@NonNull final Activity from, @NonNull final String conversationId,
                                      final int requestCode) {
        final Intent intent = new Intent(from, AttachmentChooserActivity.class);
        intent.putExtra("conversation_id", conversationId);
        // The result comes back to the caller's onActivityResult under the requestCode it passed
        // in, so the caller chooses how to recognise it.
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPeopleAndOptions(@NonNull final Activity from, @NonNull final String conversationId,
                                     final boolean isNmsConversation) {
        final Intent intent = new Intent(from, PeopleAndOptionsActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("is_nms_conversation", isNmsConversation);
        // Started for a result with request code 0; the conversation id and the boolean flag are
        // the only inputs handed to the options screen.
        from.startActivityForResult(intent, 0);
    }

    @Override
    public void pickAnyFile(@NonNull final Fragment fragment) {
        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for URIs that can be opened as
            // streams. The picker result returns under request code 1406; images use 1400, audio
            // 1401, video 1402, calendar events 1403, PDFs 1405 and contacts 1407, so the
            // fragment's onActivityResult must tell these values apart.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            fragment.startActivityForResult(intent, 1406);
        } catch (ActivityNotFoundException e) {
            // With no handler installed the pick is logged and dropped; the fragment gets no
            // result and no message is shown.
            Logger.e("RCS_TAG", "Cannot find FilerActivity ", e);
        }
    }

    @Override
    public void pickAudio(@NonNull final Fragment fragment) {
        final Intent audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
        audioIntent.putExtra(Intent.EXTRA_MIME_TYPES, MessagePart.AUDIO_TYPES);
        audioIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // setType gives the broad audio type used for handler lookup, while EXTRA_MIME_TYPES
        // narrows the choice to the formats listed in MessagePart.AUDIO_TYPES.
        audioIntent.setType("audio/*");
        fragment.startActivityForResult(audioIntent, 1401);
    }

    @Override
    public void pickCalendarEvent(@NonNull final Fragment fragment) {
        // The picker is an activity inside this app, built from the fragment's context; CLEAR_TOP
        // removes anything above an existing instance of it.
        final Intent intent = new Intent(fragment.getContext(), SelectCalendarEventListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, 1403);
    }

    @Override
    public void pickContact(@NonNull final Fragment fragment) {
        try {
            // ACTION_PICK on the contacts table returns the chosen contact's URI in the result
            // intent; a missing handler is logged and ignored as in pickAnyFile.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 1407);
        } catch (ActivityNotFoundException e) {
            Logger.e("RCS_TAG", "Cannot find com.android.contacts.RecipientSelectList ", e);
        }
    }

    @Override
    public void pickImage(@NonNull final Fragment fragment) {
        // Same pattern as pickAudio, with the image type list; unlike pickAnyFile and pickContact
        // there is no catch here or in pickPdf and pickVideo, so an ActivityNotFoundException
        // reaches the caller.
        final Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, MessagePart.IMAGE_TYPES);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        fragment.startActivityForResult(imageIntent, 1400);
    }

    @Override
    public void pickPdf(@NonNull final Fragment fragment) {
        final Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pdfIntent.putExtra(Intent.EXTRA_MIME_TYPES, MessagePart.PDF_TYPES);
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pdfIntent.setType("application/pdf");
        fragment.startActivityForResult(pdfIntent, 1405);
    }

    @Override
    public void pickVideo(@NonNull final Fragment fragment) {
        final Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        videoIntent.putExtra(Intent.EXTRA_MIME_TYPES, MessagePart.VIDEO_TYPES);
        videoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        videoIntent.setType("video/*");
        fragment.startActivityForResult(videoIntent, 1402);
    }

    @Override
    public void sendSmsTo(@NonNull final Context context, @NonNull final String phoneNumber,
                          @NonNull final String draftMessage) {
        // The "smsto:" URI carries the recipient and "sms_body" is the extra read as the prefilled
        // message text; the activity is started without a catch, so a missing handler throws to
        // the caller.
        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", draftMessage);
        context.startActivity(intent);
    }

    @Override
    public void viewVCard(@NonNull final Context context, @NonNull final Uri vCard) {
        // Only URIs that MediaScratchFileProvider recognises as its scratch space pass this check,
        // so the read grant below is given for that provider's files.
        Preconditions.isTrue(MediaScratchFileProvider.isMediaScratchSpaceUri(vCard));
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // toLowerCase turns the type into "text/x-vcard"; Android matches MIME types
        // case-sensitively and expects them in lowercase.
        intent.setDataAndType(vCard, "text/x-vCard".toLowerCase());
        // The read grant lets the external viewer open the scratch URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The context must be an Activity because the viewer is started for a result; any other
        // Context fails this cast with a ClassCastException before anything starts.
        final Activity activity = (Activity) context;
        try {
            // A missing viewer is reported the same way as in startActivitySafely: logged, then
            // shown to the user as a long toast.
            activity.startActivityForResult(intent, 1405);
        } catch (final ActivityNotFoundException e) {
            Logger.e("MessagingApp", "Couldn't find activity:", e);
            ToastUtils.show(R.string.activity_not_found_message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void viewUri(@NonNull final Context context, @NonNull final String uriString) {
        // The string is parsed as it stands and handed to whichever app handles its scheme; if
        // none does, startActivitySafely shows the not-found toast.
        final Uri uri = Uri.parse(uriString);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivitySafely(context, intent);
    }

    @Override
    public void viewVideo(@NonNull final Context context, @NonNull final Uri videoUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the external player open a content URI owned by this app; type and
        // data are set together so neither clears the other.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("SingleItemOnly", true);
        intent.setDataAndType(videoUri, "video/*");
        this.startActivitySafely(context, intent);
    }

    @Override
    public void openConversation(@NonNull final Context context,
                                 @NonNull final String conversationId) {
        // Builds the intent directly instead of through buildConversationIntent, so it carries no
        // CLEAR_TOP, no NEW_TASK and no "show_keyboard" extra, only the id and
        // "importance_conversation" = true.
        final Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("importance_conversation", true);
        context.startActivity(intent);
    }

    @Override
    public void openConversationKeyboard(@NonNull final Context context,
                                         final String conversationId, boolean showKeyboard) {
        final Intent intent = buildConversationIntent(context, conversationId, null, false);
        // Both flags that buildConversationIntent may set are removed, so the conversation is
        // stacked on top of what is shown and, without NEW_TASK, the context has to be an Activity
        // for startActivity to succeed.
        intent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_keyboard", showKeyboard);

        context.startActivity(intent);
    }

    @Override
    public void openConversationWithCategory(@NonNull final Context context, final String conversationId,
                                             final Bundle chatbotExtras, @Nullable final DraftData draftData, final Bundle launchExtras,
                                             final boolean requestResult) {
        // When requestResult is true, launchExtras must be non-null. requestResult also serves as
        // the custom-transition switch for buildConversationIntent, and launchExtras is passed as
        // the options bundle of startActivity.
        Preconditions.isTrue(!requestResult || launchExtras != null);
        final Intent intent;
        // conversationId must parse as a long: Long.valueOf throws NumberFormatException on any
        // other text, before an intent is built.
        final long longId = Long.valueOf(conversationId);
        if (ConversationInfo.isFolderConversationId(conversationId) || longId == Long.MAX_VALUE) {
            // This one id opens the chatbot list. Every other folder id, and Long.MAX_VALUE (the
            // verification codes), opens the classified list with the id as an extra.
            final Class<?> activityClass = 9223372036854775803L == longId
                    ? ChatbotConversationListActivity.class
                    : ClassifiedConversationListActivity.class;
            intent = new Intent(context, activityClass);
            intent.putExtra("conversation_id", conversationId);
        } else {
            intent = buildConversationIntent(
                    context, conversationId, draftData, requestResult);
            // The "from" extra is set only on this path; the folder and chatbot lists above get
            // just the conversation id.
            intent.putExtra("from", 3);
        }
        if (chatbotExtras != null) {
            // The chatbot extras are merged last, so any key they share with the extras above,
            // such as "conversation_id" or "from", replaces the earlier value.
            intent.putExtras(chatbotExtras);
        }
        // Category tracking runs only in the India region with the IDENTIFY_SMS feature switched
        // on. The id 9223372036854775806 is reported as transaction, 9223372036854775805 as
        // promotional and Long.MAX_VALUE as OTP; any other id, including the chatbot list id,
        // reports nothing.
        if (FeatureFlags.isIndiaRegion() && FeatureFlags.isFeatureUserEnabled(FeatureFlags.Capability.IDENTIFY_SMS)) {
            TrackingKey smsType = null;
            if (longId == 9223372036854775806L) {
                smsType = TrackingKey.VALUE_SMS_TYPE_TRANSACTION;
            } else if (longId == 9223372036854775805L) {
                smsType = TrackingKey.VALUE_SMS_TYPE_PROMOTIONAL;
            } else if (longId == Long.MAX_VALUE) {
                smsType = TrackingKey.VALUE_SMS_TYPE_OTP;
            }
            if (smsType != null) {
                ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_CATEGORY, TrackingKey.LABEL_OPEN_CATEGORY_IN, smsType);
            }
        }
        // With requestResult false, launchExtras may be null, and startActivity then uses default
        // launch options.
        context.startActivity(intent, launchExtras);
    }

    @Override
    public void openMessageHighlight(@NonNull Context context, Bundle bundle, String conversationId,
                                     long messageId, String highlight) {
        Intent intent = buildConversationIntent(context, conversationId, null, false);
        // Both extras are added only together: a messageId of 12 with an empty highlight adds
        // neither, and so does a highlight with messageId -1.
        if (messageId >= 0 && !TextUtils.isEmpty(highlight)) {
            intent.putExtra("message_id", messageId);
            intent.putExtra("highlight", highlight);
        }
        if (bundle != null) {
            // The caller's bundle is merged after the highlight extras, so its keys override
            // "message_id", "highlight" or "conversation_id" when they collide.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void openDraftConversation(@NonNull final Context context,
                                      @NonNull final String conversationId,
                                      @Nullable final String draftText,
                                      @Nullable final String draftSubject,
                                      final boolean showKeyboard) {
        // A draft exists only for non-empty text, and the subject is attached only to that draft;
        // draftText "" with subject "Hi" opens the conversation with neither.
        final DraftData draftData = (TextUtils.isEmpty(draftText)) ? null
                : DraftData.create(conversationId, null, draftText);
        if (draftData != null) {
            draftData.subject = draftSubject;
        }

        final TaskStackBuilder taskStackBuilder = new TaskStackBuilder(context);
        // The intent is handed to TaskStackBuilder with its parents and launched through
        // startActivities rather than a single startActivity call.
        final Intent intent = buildConversationIntentFull(context, conversationId, draftData,
                false, showKeyboard);
        taskStackBuilder.addIntentWithParents(intent);
        taskStackBuilder.startActivities();
    }

    @Override
    public void openDraftConversationWithSuggestions(@NonNull final Context context,
                                                     final String conversationId,
                                                     @Nullable final String draftText,
                                                     @Nullable final String draftSubject,
                                                     @Nullable final String recordType,
                                                     @Nullable final String suggestions) {
        final DraftData draftData = (TextUtils.isEmpty(draftText)) ? null
                : DraftData.create(conversationId, null, draftText);
        if (draftData != null) {
            draftData.subject = draftSubject;
        }
        final Intent intent = buildConversationIntentFull(context, conversationId, draftData,
                false, false);
        // record_type and suggestions are added only when non-empty, so the conversation screen
        // sees them as absent rather than as empty strings.
        if (!TextUtils.isEmpty(recordType)) {
            intent.putExtra("record_type", recordType);
        }
        if (!TextUtils.isEmpty(suggestions)) {
            intent.putExtra("suggestions", suggestions);
        }
        // NEW_TASK is added whatever the context, unlike buildConversationIntentFull, which adds
        // it only for non-Activity contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final TaskStackBuilder taskStackBuilder = new TaskStackBuilder(context);
        taskStackBuilder.addIntentWithParents(intent);
        taskStackBuilder.startActivities();
    }

    @Override
    public void openForwardMessage(@NonNull Context context, DraftData draftData) {
        // The draft is passed as a single extra for the forward screen; no conversation id is set
        // here.
        context.startActivity(new Intent(context, ForwardMessageActivity.class)
                .putExtra("draft_data", draftData));
    }

    @Override
    public void openClassZero(@NonNull Context context, ContentValues messageValues) {
        // NEW_TASK with MULTIPLE_TASK makes a new task on every call, so the screen can start from
        // a non-Activity context and each message opens in its own task instead of reusing an
        // existing one.
        context.startActivity(new Intent(context, ClassZeroActivity.class)
                .putExtra("message_values", messageValues)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
    }

    @Override
    public void openConversationWithRecipients(@NonNull final Activity from,
                                               final String rcsAddConversationId, final ArrayList<GroupParticipant> recipients) {
        final Intent intent = new Intent(from, ConversationActivity.class);
        // Starts a new conversation from the recipient list with the keyboard hidden; the result
        // returns under request code 0.
        intent.putExtra("recipient_list", recipients);
        intent.putExtra("show_keyboard", false);
        intent.putExtra("rcs_add_conversation_id", rcsAddConversationId);
        from.startActivityForResult(intent, 0);
    }

    @Override
    public void openConversationWithGroup(@NonNull final Activity from,
                                          final String rcsAddConversationId, final ArrayList<GroupParticipant> participants, final Long groupId) {
        final Intent intent = new Intent(from, ConversationActivity.class);
        intent.putExtra("recipient_list", participants);
        intent.putExtra("show_keyboard", false);
        // The boxed groupId goes in as a Serializable extra, so a null id is stored as null rather
        // than unboxed.
        intent.putExtra("group_id", groupId);
        intent.putExtra("rcs_add_conversation_id", rcsAddConversationId);
        from.startActivityForResult(intent, 0);
    }

    @Override
    public void openMessageDetail(@NonNull final Activity from, @NonNull View messageView, final View status, final String messageText,
                                  final long sentTimestamp, final int simIndex, final boolean isMuc, final boolean selectBody) {
        final Intent i = new Intent(from, MessageDetailActivity.class);
        i.putExtra("body", messageText);
        i.putExtra("timeStamp", sentTimestamp);
        i.putExtra("slotId", simIndex);
        // ToastUtils.buildViewInfo packs the message view, its status view and the isMuc flag into
        // a single extra for the detail screen.
        i.putExtra("view_info_extra", ToastUtils.buildViewInfo(messageView, status, isMuc));
        i.putExtra("selectBody", selectBody);
        from.startActivity(i);
        // overridePendingTransition(0, 0) right after startActivity turns off the default window
        // animation for this launch.
        from.overridePendingTransition(0, 0);
    }

    @Override
    public void broadcastSelfIdChange(@NonNull final Context context,
                                      final String conversationId, final String currentSelfParticipantId) {
        final Intent i = new Intent("conversation_self_id_change");
        i.putExtra("conversation_id", conversationId);
        i.putExtra("conversation_self_id", currentSelfParticipantId);
        // LocalBroadcastManager delivers only within this process, to receivers registered for the
        // "conversation_self_id_change" action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    @Override
    public Intent shareIntent(@NonNull final Context context) {
        return new Intent(context, ShareIntentActivity.class);
    }

    public final Intent buildConversationIntent(@NonNull final Context context,
                                                @Nullable final String conversationId, @Nullable final DraftData draftData,
                                                final boolean withCustomTransition) {
        // Shortcut for callers that never want the keyboard opened on arrival.
        return buildConversationIntentFull(context, conversationId, draftData, withCustomTransition, false);
    }

    public final Intent buildConversationIntentFull(@NonNull final Context context,
                                                    @Nullable final String conversationId, @Nullable final DraftData draftData,
                                                    final boolean withCustomTransition, final boolean showKeyboard) {
        final Intent intent = new Intent(context, ConversationActivity.class);
        // setFlags replaces all flags, leaving only CLEAR_TOP; the grant and NEW_TASK flags
        // further down are added with addFlags so they keep it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("show_keyboard", showKeyboard);
        // A null id leaves the extra out entirely; widgetConversationPendingIntent uses this and
        // sets the id afterwards.
        if (conversationId != null) {
            intent.putExtra("conversation_id", conversationId);
        }
        if (draftData != null) {
            intent.putExtra("draft_data", draftData);
            ClipData clipData = null;
            // Gathers every attachment's content URI into one ClipData: the first creates the clip
            // labelled "Attachments", later ones are appended. A draft with text and two images
            // gives a clip of two items; a text-only draft gives none.
            for (final MessagePart part : draftData.parts) {
                if (part.isAttachment()) {
                    final Uri uri = part.getContentUri();
                    if (clipData == null) {
                        clipData = ClipData.newRawUri("Attachments", uri);
                    } else {
                        clipData.addItem(new ClipData.Item(uri));
                    }
                }
            }
            if (clipData != null) {
                intent.setClipData(clipData);
                // The read grant covers every URI in the ClipData, not only the data URI, so the
                // conversation screen can open each attachment.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        if (withCustomTransition) {
            // The extra is only ever set to true; when it is absent the receiver sees no custom
            // transition.
            intent.putExtra("with_custom_transition", true);
        }

        // We may be getting called with an applicationContext, which we can't use to start activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public Intent cellBroadcastSettingsIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Picks the cell broadcast component by installed package: if the first package is present
        // its settings activity is targeted, otherwise the list activity of the plain platform
        // package. The application context comes from AppHolder because this method receives no
        // Context.
        if (Features.isPackageInstalled(((AppContext) AppHolder.instance).context, "com.google.android.cellbroadcastreceiver")) {
            intent.setComponent(
                    new ComponentName("com.google.android.cellbroadcastreceiver",
                            "com.android.cellbroadcastreceiver.CellBroadcastSettings"));
        } else {
            intent.setComponent(
                    new ComponentName("com.android.cellbroadcastreceiver",
                            "com.android.cellbroadcastreceiver.CellBroadcastListActivity"));
        }
        // The returned intent names another package's activity and has no caller context, so it is
        // given its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Intent apnEditorIntent(@NonNull final Context context, final String apnRowId, final int subId) {
        final Intent intent = new Intent(context, ApnEditorActivity.class);
        // Both values are passed through unchecked; the editor reads the row id and subscription
        // id from these extras.
        intent.putExtra("apn_row_id", apnRowId);
        intent.putExtra("sub_id", subId);
        return intent;
    }

    @Override
    public Intent apnSettingsIntent(@NonNull final Context context, final int subId) {
        return new Intent(context, ApnSettingsActivity.class)
                .putExtra("sub_id", subId);
    }

    @Override
    public Intent defaultSmsIntent(@NonNull final Activity activity) {
        final Intent intent =
                new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                activity.getPackageName());
        return intent;
    }

    @Override
    public void openPerSubscriptionSettings(@NonNull final Context context, final int subId,
                                            final String perSubSettingsTitle) {
        context.startActivity(new Intent(context, PerSubscriptionSettingsActivity.class)
                .putExtra("sub_id", subId)
                .putExtra("per_sub_setting_title", perSubSettingsTitle));
    }

    @Override
    public void openApplicationSettings(@NonNull final Context context,
                                        final boolean topLevel) {
        final Intent intent = new Intent(context, ApplicationSettingsActivity.class);
        // The settings screen gets only the top-level flag; every other setting entry uses its own
        // method.
        intent.putExtra("top_level_settings", topLevel);
        context.startActivity(intent);
    }

    @Override
    public void openSettings(@NonNull Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void openPermissionCheck(@NonNull Context context) {
        context.startActivity(new Intent(context, PermissionCheckActivity.class));
    }

    @Override
    public void startPermissionCheck(@NonNull Context context, @Nullable Intent pendingIntent) {
        Intent intent = new Intent(context, PermissionCheckActivity.class);
        // The pending intent's action, flags, component and extras are packed into the permission
        // screen's intent; with a null pendingIntent the screen starts with no extras.
        copyIntentExtras(pendingIntent, intent);
        context.startActivity(intent);
    }

    @Override
    public void openDebugMmsConfig(@NonNull Context context) {
        context.startActivity(new Intent(context, DebugMmsConfigActivity.class));
    }

    @Override
    public void openGuide(@NonNull Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    public void openDefaultSmsCheck(@NonNull Context context) {
        context.startActivity(new Intent(context, DefaultSMSCheckActivity.class));
    }

    @Override
    public void openArchivedConversations(@NonNull Context context) {
        context.startActivity(new Intent(context, ArchivedConversationListActivity.class));
    }

    @Override
    public void openBlockedParticipants(@NonNull Context context) {
        context.startActivity(new Intent(context, BlockedParticipantsActivity.class));
    }

    @Override
    public void openInterceptSettings(@NonNull Context context) {
        final Intent intent = new Intent(context, InterceptSettingActivity.class);
        // CLEAR_TOP reuses an existing intercept settings screen and removes whatever sits above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void openNetworkMessageSettings(@NonNull Context context) {
        context.startActivity(new Intent(context, NetworkMessageSettingsActivity.class));
    }

    @Override
    public void openSearch(@NonNull Context context) {
        context.startActivity(new Intent(context, SearchConversationListActivity.class));
    }

    @Override
    public void openChatbotList(@NonNull Context context) {
        context.startActivity(new Intent(context, ChatbotListActivity.class));
    }

    @Override
    public void openVCalendarDetail(@NonNull Context context, Uri vCalendarUri) {
        final Intent intent = new Intent(context, VCalendarDetailActivity.class)
                .putExtra("vcalendar_uri", vCalendarUri);
        // CLEAR_TOP is added, not set, so any other flags stay; an existing detail screen is
        // reused and the activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void openShopHomepage(@NonNull Context context, String recipientTid) {
        final Intent intent = new Intent(context, ShopHomepageActivity.class);
        // The shop screen receives only the recipient's tid; openShopDataList passes the same key
        // together with a list type and menu id.
        intent.putExtra("network_recipient_tid", recipientTid);
        context.startActivity(intent);
    }

    @Override
    public void requestDefaultSmsApp(@NonNull Context context) {
        final Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        // Same request as defaultSmsIntent, but started immediately and without asking for a
        // result.
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void requestWriteSettings(@NonNull Fragment fragment) {
        // Opens the system write-settings page for this package; the result returns to the
        // fragment under request code 200. The fragment must be attached, since getActivity()
        // supplies the package name.
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + fragment.getActivity().getPackageName())),
                200);
    }

    @Override
    public void requestWriteSettingsFromActivity(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())),
                200);
    }

    @Override
    public void openPhotoViewer(@NonNull final Activity activity, @NonNull final Uri uri,
                                @NonNull final Rect placeholderBounds, @Nullable Uri messageUri) {
        // -1 is passed as the time when the caller has no timestamp.
        openPhotoViewerWithTime(activity, uri, placeholderBounds, messageUri, -1);
    }

    @Override
    public void openPhotoViewerWithTime(@NonNull final Activity activity, @NonNull final Uri uri,
                                        @NonNull final Rect placeholderBounds, @Nullable Uri messageUri, final long time) {
        final ErrorLogger errorLogger;
        // ErrorLogger is used here as the builder of the photo viewer intent; each field set below
        // becomes part of what build() returns.
        errorLogger = new ErrorLogger(activity, BuglePhotoViewActivity.class, null);
        if (messageUri != null) {
            // The preview URI is set only when a message URI is given; the image URI, timestamp
            // and projection are always set.
            errorLogger.previewUri = messageUri.toString();
        }
        errorLogger.uri = uri.toString();
        errorLogger.timestamp = time;
        errorLogger.projection = MessageColumns.projection;

        // The placeholder rectangle is turned into origin and size: Rect(10, 20, 110, 220) gives
        // left 10, top 20, width 100 and height 200.
        final int left = placeholderBounds.left;
        final int top = placeholderBounds.top;
        final int width = placeholderBounds.width();
        final int height = placeholderBounds.height();
        final float radius = 8f;
        // Bounds are switched on with animation off, and the corners are drawn with a fixed
        // 8-pixel radius.
        errorLogger.useBounds = true;
        errorLogger.left = left;
        errorLogger.top = top;
        errorLogger.width = width;
        errorLogger.height = height;
        errorLogger.animate = false;
        errorLogger.cornerRadius = radius;

        final Intent intent = errorLogger.build();
        activity.startActivity(intent);
        // The default window transition is suppressed right after the launch, as in
        // openMessageDetail.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public Intent simManageIntent(@NonNull Context context) {
        return new Intent(context, OPManageSimMessages.class);
    }

    @Override
    public void openSimAndNetworkSettings(@NonNull Activity activity) {
        Intent intent = new Intent();
        // The action is sent only to the "com.android.phone" package; there is no catch, so a
        // missing handler throws ActivityNotFoundException to the caller.
        intent.setAction("oneplus.intent.action.SIM_AND_NETWORK_SETTINGS");
        intent.setPackage("com.android.phone");
        activity.startActivity(intent);
    }

    /**
     * Only ActivityNotFoundException is caught: it is logged and the user sees a long not-found
     * toast. Any other exception from startActivity, such as a SecurityException, reaches the
     * caller.
     */
    public final void startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("MessagingApp", "Couldn't find activity:", e);
            ToastUtils.show(R.string.activity_not_found_message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void composeEmail(@NonNull Context context, @NonNull final String to,
                             @Nullable final String subject, @Nullable final String body) {
        // The address is appended to "mailto:" as given; subject and body are added only when
        // non-empty, so a null body sends no EXTRA_TEXT at all.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        // setFlags replaces any earlier flags with this single one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivitySafely(context, intent);
    }

    @Override
    public Intent configureMessageIntent(int subscriptionId) {
        // setPackage restricts the action to that one package; the intent is returned unstarted.
        return new Intent("org.codeaurora.CONFIGURE_MESSAGE").setPackage(
                "com.wdstechnology.android.kryten");
    }

    @Override
    public Intent channelNotificationSettingsIntent(@NonNull Context context, String channelId) {
        // Opens the system notification settings for this app's package; the channel id is added
        // only when non-null.
        final Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (channelId != null) {
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        return intent;
    }

    @Override
    public void openGroupEditor(@NonNull final Activity from,
                                final ArrayList<GroupParticipant> contacts) {
        final Intent intent = new Intent(from, GroupConversationEditorActivity.class);
        // The selected contacts go in as a parcelable list; the paired animators make the editor
        // slide up while the caller slides down.
        intent.putParcelableArrayListExtra("rcs_create_group_recipients", contacts);
        from.startActivity(intent);
        from.overridePendingTransition(R.animator.rcs_up_in_group,
                R.animator.rcs_down_out_group);
    }

    @Override
    public void openGroupEditorWithSubject(@NonNull final Activity from,
                                           final ArrayList<GroupParticipant> contacts, final String subject,
                                           final String uri, String localGroupConversationId) {
        final Intent intent = new Intent(from, GroupConversationEditorActivity.class);
        intent.putParcelableArrayListExtra("rcs_create_group_recipients", contacts);
        // Besides the contacts, the subject, group URI and local conversation id are passed, so
        // the editor starts already filled in.
        intent.putExtra("rcs_create_group_subject", subject);
        intent.putExtra("rcs_create_group_uri", uri);
        intent.putExtra("conversation_id", localGroupConversationId);
        from.startActivity(intent);
        from.overridePendingTransition(R.animator.rcs_up_in_group,
                R.animator.rcs_down_out_group);
    }

    @Override
    public void openGroupEditorForEdit(@NonNull final Context context, final String conversationId,
                                       final Uri groupUri, final String subject,
                                       final ArrayList<GroupParticipant> recipients) {
        try {
            // The editor is opened with "isEditMode" = true, which the create calls above never
            // set. Any exception while building or starting is caught and printed, so the caller
            // never sees a failure.
            final Intent intent = new Intent(context, GroupConversationEditorActivity.class);
            intent.putExtra("conversation_id", conversationId);
            intent.putExtra("rcs_create_group_uri", groupUri);
            intent.putExtra("rcs_create_group_subject", subject);
            intent.putExtra("rcs_create_group_recipients", recipients);
            intent.putExtra("isEditMode", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGroupDetail(@NonNull final Activity from, final String conversationId) {
        // Uses the same up and down animator pair as the group editor.
        final Intent intent = new Intent(from, GroupConversationDetailActivity.class);
        intent.putExtra("conversation_id", conversationId);
        from.startActivity(intent);
        from.overridePendingTransition(R.animator.rcs_up_in_group,
                R.animator.rcs_down_out_group);
    }

    @Override
    public void openPeopleAndOptionsForGroup(@NonNull final Activity from,
                                             final String conversationId, long groupId, final String lastMessageSelfParticipantsId) {
        // Same options screen as openPeopleAndOptions, with the group id and the last message's
        // self participant id added; the result returns under request code 0.
        final Intent intent = new Intent(from, PeopleAndOptionsActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("last_message_self_participants_id", lastMessageSelfParticipantsId);
        from.startActivityForResult(intent, 0);
    }

    /** A conversation list screen starts: opens the account activation while it is still needed. */
    @Override
    public void register(@NonNull final Activity activity) {
        // A new LicenseManager is asked each time; activation opens with the default SMS
        // subscription and a "from" value of 0.
        if (new LicenseManager().needsActivation(activity)) {
            openActivate(activity, android.telephony.SubscriptionManager.getDefaultSmsSubscriptionId(), 0);
        }
    }

    @Override
    public void openActivate(@NonNull final Context context, final int subId, final int from) {
        // Both values are passed through as given; the activation screen reads them from "from"
        // and "sub_id".
        final Intent intent = new Intent(context, ActivateActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("sub_id", subId);
        context.startActivity(intent);
    }

    @Override
    public void openShopDataList(@NonNull final Context context, final int listType,
                                 final String recipientTid, final String menuId) {
        // The list type, recipient tid and menu id are passed through unchanged to the shop list
        // screen.
        final Intent intent = new Intent(context, ShopDataListActivity.class);
        intent.putExtra("shop_data_list_type", listType);
        intent.putExtra("network_recipient_tid", recipientTid);
        intent.putExtra("network_recipient_menu_id", menuId);
        context.startActivity(intent);
    }

    @Override
    public void openLocationDetail(@NonNull final Context context, final double latitude,
                                   final double longitude, final String name, final String address) {
        final Intent intent = new Intent();
        // setClass after the plain constructor gives the same explicit target as the two-argument
        // constructor used elsewhere.
        intent.setClass(context, LocationDetailActivity.class);
        intent.putExtra("location_name", name);
        intent.putExtra("location_address", address);
        intent.putExtra("location_latitude", latitude);
        intent.putExtra("location_longitude", longitude);
        context.startActivity(intent);
    }

    @Override
    public void openChatbotDetail(@NonNull final Context context, final String serviceId,
                                  final Uri serviceIcon, final String serviceName) {
        final Intent intent = new Intent(context, ChatbotDetailActivity.class);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("service_icon", serviceIcon);
        intent.putExtra("service_name", serviceName);
        context.startActivity(intent);
    }

    @Override
    public void startCall(@NonNull Context context, @NonNull String number) {
        // An email-form address is called through a "sip" URI, anything else through "tel";
        // Uri.fromParts encodes the number as the scheme-specific part. The call is requested with
        // bidirectional video.
        Intent intent = new Intent(Intent.ACTION_CALL,
                MessageHelper.isEmailAddress(number) ? Uri.fromParts("sip", number, null) : Uri.fromParts("tel", number, null));
        intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE,
                VideoProfile.STATE_BIDIRECTIONAL);
        startActivitySafely(context, intent);
    }

    @Override
    public void startCallWithTouchPoint(
            @NonNull Context context, @NonNull String number, @NonNull Point touchPoint,
            @Nullable PhoneAccountHandle phoneAccountHandle, boolean callFromMms) {
        final Intent intent =
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        final Bundle extras = new Bundle();
        // The touch point travels inside a nested bundle under EXTRA_OUTGOING_CALL_EXTRAS rather
        // than as a top-level extra.
        extras.putParcelable("touchPoint", touchPoint);
        intent.putExtra(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, extras);
        // A given phone account takes precedence: the from-MMS extra is added only when no handle
        // is supplied and callFromMms is true.
        if (phoneAccountHandle != null) {
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
        } else if (callFromMms) {
            intent.putExtra("oneplus_call_contacts_from_mms", true);
        }
        startActivitySafely(context, intent);
    }

    @Override
    public void startDuoCall(@NonNull Activity activity,
                             @NonNull LicenseManager licenseManager, @NonNull String number) {
        // A null or empty number only logs and returns; no status is reported and nothing starts.
        if (TextUtils.isEmpty(number)) {
            Log.e("DuoUtils", "startDuoActivity number is null!");
            return;
        }
        Intent intent;
        int requestCode;
        // Not prepared: the app either shows the enable prompt and stops, or starts the
        // registration intent under request code 428 and reports the setup status.
        if (!licenseManager.isPrepared(activity)) {
            DuoCallManager duoCallManager = licenseManager.state;
            // A null duoCallManager counts as disabled. In that case DuoEnablePrompt.show runs, the
            // unknown status is reported, and no activity starts.
            boolean isEnter = duoCallManager != null ? duoCallManager.duoEnabled : false;
            if (!isEnter) {
                DuoEnablePrompt.show(activity);
                ReportAction.reportEvent(TrackingKey.TAG_PHONE_DUO,
                        TrackingKey.LABEL_DUO_STATUS, TrackingKey.VALUE_DUO_STATUS_UNKNOWN);
                return;
            }
            // Registration intent for an enabled but unprepared state; 428 lets the result handler
            // recognise it.
            intent = RegisterIntentProvider.create().getIntent(activity);
            requestCode = 428;
            ReportAction.reportEvent(TrackingKey.TAG_PHONE_DUO,
                    TrackingKey.LABEL_DUO_STATUS, TrackingKey.VALUE_DUO_STATUS_SETUP);
        } else {
            DuoCallManager duoCallManager = licenseManager.state;
            // Prepared: a null manager counts as unreachable. An unreachable number leads to
            // registration under 429, a reachable number that passes checkLicense to a call under
            // 430, and any other number to an invite under 431.
            boolean isReachable = duoCallManager != null ? duoCallManager.isReachable(number) : false;
            if (!isReachable) {
                intent = RegisterIntentProvider.create().getIntent(activity);
                requestCode = 429;
                ReportAction.reportEvent(TrackingKey.TAG_PHONE_DUO,
                        TrackingKey.LABEL_DUO_STATUS, TrackingKey.VALUE_DUO_STATUS_SETUP);
            } else if (licenseManager.checkLicense(activity, number)) {
                // Explicit call action with video: IS_AUDIO_ONLY is false, so the call starts as a
                // video call.
                intent = new Intent("com.google.android.gms.matchstick.call.action.CALL")
                        .setPackage("com.google.android.gms")
                        .setData(Uri.parse("tel:" + number));
                intent.putExtra("com.google.android.gms.matchstick.call.extra.IS_AUDIO_ONLY", false);
                requestCode = 430;
                ReportAction.reportEvent(TrackingKey.TAG_PHONE_DUO,
                        TrackingKey.LABEL_DUO_STATUS, TrackingKey.VALUE_DUO_STATUS_READY);
            } else {
                // The invite uses Uri.fromParts, which encodes the number, while the call above
                // uses Uri.parse on the raw "tel:" string.
                intent = new Intent("com.google.android.gms.matchstick.call.action.INVITE")
                        .setPackage("com.google.android.gms")
                        .setData(Uri.fromParts("tel", number, null));
                requestCode = 431;
                ReportAction.reportEvent(TrackingKey.TAG_PHONE_DUO,
                        TrackingKey.LABEL_DUO_STATUS, TrackingKey.VALUE_DUO_STATUS_INVITE);
            }
        }
        // The status event has already been reported when the launch is attempted; a missing
        // handler only shows the not-found toast.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.activity_not_found_message,
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    public void insertContact(@NonNull Context context, @NonNull String recipient) {
        final Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        // An email-form recipient fills the contact's email field, anything else the phone field.
        final String extraKey = PhoneNumbers.isEmailAddress(recipient) ?
                ContactsContract.Intents.Insert.EMAIL : ContactsContract.Intents.Insert.PHONE;
        // ACTION_INSERT_OR_EDIT with the contact item type lets the user add the recipient to an
        // existing contact or create a new one.
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(extraKey, recipient);
        startActivitySafely(context, intent);
    }

    @Override
    public void openUnlockAndDelete(@NonNull Context context, @NonNull BaseAction pendingAction) {
        final Bundle bundle = new Bundle();
        // The action is wrapped in a Bundle under "OP_PENDING_ACTION", and that bundle goes under
        // "OP_PENDING_BUNDLE", the same layout deleteMessagePendingIntent uses. NEW_TASK with
        // MULTIPLE_TASK always opens the screen in a new task.
        bundle.putParcelable("OP_PENDING_ACTION", pendingAction);
        context.startActivity(new Intent(context, UnlockPhoneAndDeleteMessageActivity.class)
                .putExtra("OP_PENDING_BUNDLE", bundle)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
    }

    @Override
    public PendingIntent respondViaMessagePendingIntent(@NonNull Context context, String conversationId,
                                                        String selfParticipantId, final boolean requiresMms, final int requestCode) {
        final Intent intent = new Intent(context, NoConfirmationSmsSendService.class);
        intent.setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE);
        // The conversation URI as data keeps reply intents for different conversations apart even
        // when they share a request code; for the same conversation FLAG_UPDATE_CURRENT refreshes
        // the self id and requires_mms extras.
        intent.setData(MessagingContentProvider.buildConversationUri(conversationId));
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("self_id", selfParticipantId);
        intent.putExtra("requires_mms", requiresMms);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent buildStorageLowPendingIntent(@NonNull Context context) {
        final TaskStackBuilder taskStackBuilder = new TaskStackBuilder(context);
        final Intent conversationListIntent = conversationListIntent(context);
        // The conversation list intent is appended straight to the builder's intents list before
        // the warning activity is added with its parents, so the list comes first in the stack.
        taskStackBuilder.intents.add(conversationListIntent);
        final Intent smsSmsStorageLowWarningActivityIntent = new Intent(context, SmsStorageLowWarningActivity.class);
        taskStackBuilder.addIntentWithParents(smsSmsStorageLowWarningActivityIntent);
        return taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent widgetConfigPendingIntent(@NonNull Context context, int widgetId) {
        final Intent configIntent = new Intent(context, WidgetPickConversationActivity.class);
        // Extra and action are set before toUri, so both are part of the string used as data.
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // The intent's own URI string, which includes its action, component and widget id extra,
        // becomes its data. Widgets 7 and 8 therefore get different data and separate
        // PendingIntents, even though the request code is always 0.
        configIntent.setData(Uri.parse(configIntent.toUri(Intent.URI_INTENT_SCHEME)));
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return toPendingIntent(context, configIntent, 0);
    }

    @Override
    public PendingIntent widgetConversationPendingIntent(
            @NonNull Context context, final String conversationId, int requestCode) {
        // The id is not passed to the builder here; it is added below together with the unique
        // action.
        final Intent conversationIntent =
                buildConversationIntent(context, null, null, false);
        if (conversationId != null) {
            conversationIntent.putExtra("conversation_id", conversationId);
            // A per-conversation action such as "com.android.mms.widget_conversation:42" keeps
            // each conversation's PendingIntent separate under one request code; with a null id no
            // action is set and those intents all match one another.
            conversationIntent.setAction(
                    "com.android.mms.widget_conversation:" + conversationId);
        }
        // NEW_TASK is added whatever context is passed.
        conversationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return toPendingIntent(context, conversationIntent, requestCode);
    }

    @Override
    public PendingIntent deleteMessagePendingIntent(@NonNull Context context, String[] messageIds) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("OP_PENDING_ACTION",
                new DeleteMessagesAction(messageIds, true));
        // The action is wrapped exactly as in openUnlockAndDelete, so the receiver unwraps the
        // same two keys.
        final Intent intent = new Intent(context, DeleteMessageFromNotificationReceiver.class)
                .putExtra("OP_PENDING_BUNDLE", bundle)
                .setData(Uri.parse(Arrays.toString(messageIds)));
        return PendingIntent.getBroadcast(context, 10002, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent viewMessagePendingIntent(
            @NonNull Context context, NotificationBuilderBase baseBuilder) {
        final Intent pendingIntent;
        String targetId;
        // Enter the conversation list if there are more than one conversations
        if (baseBuilder.context.size() > 1) {
            // An empty target id means no data URI below, so every list-opening notification
            // shares one PendingIntent.
            pendingIntent = conversationListIntent(context);
            targetId = "";
        } else {
            // Single-conversation builders must be MessageNotificationBuilder, since the cast
            // below needs its threadId.
            targetId = baseBuilder.context.first();
            final MessageNotificationBuilder builder = (MessageNotificationBuilder) baseBuilder;
            final long category = ConversationTypeUtils.getCategoryId(builder.threadId);
            // A positive category id from ConversationTypeUtils replaces the conversation id, so
            // the notification opens that category; zero or less keeps the conversation id.
            if (category > 0) {
                targetId = String.valueOf(category);
            }
            pendingIntent = buildConversationIntent(context, targetId, null, false);
        }
        // The receiver gets the intent to open and the target id as extras, not the screen itself.
        final Intent intent = new Intent(context, ViewMessageFromNotificationReceiver.class)
                .putExtra("OP_PENDING_INTENT", pendingIntent)
                .putExtra("OP_CONVERSATION_ID", targetId);
        // Request code 10003 is shared with viewConversationPendingIntent, so the conversation URI
        // is what keeps targets apart; without it FLAG_UPDATE_CURRENT would overwrite one
        // notification's target with another's.
        if (!TextUtils.isEmpty(targetId)) {
            intent.setData(MessagingContentProvider.buildConversationUri(targetId));
        }
        return PendingIntent.getBroadcast(context, 10003, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent viewConversationPendingIntent(
            @NonNull Context context, ConversationIdSet conversationIds) {
        final Intent pendingIntent;
        String conversationId;
        // Enter the conversation if there is only one conversation
        if (conversationIds != null && conversationIds.size() == 1) {
            // Reached only for exactly one id; a null set, an empty set or several ids all fall to
            // the list branch.
            conversationId = conversationIds.first();
            pendingIntent = buildConversationIntent(context, conversationId, null, false);
        } else {
            // Enter the conversation list
            pendingIntent = conversationListIntent(context);
            conversationId = "";
        }
        // Same receiver and extra layout as viewMessagePendingIntent, so one receiver handles both
        // kinds of notification.
        final Intent intent = new Intent(context, ViewMessageFromNotificationReceiver.class)
                .putExtra("OP_PENDING_INTENT", pendingIntent)
                .putExtra("OP_CONVERSATION_ID", conversationId);
        if (!TextUtils.isEmpty(conversationId)) {
            intent.setData(MessagingContentProvider.buildConversationUri(conversationId));
        }
        return PendingIntent.getBroadcast(context, 10003, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent resetNotificationsPendingIntent(
            @NonNull Context context, int updateType,
            ConversationIdSet conversationIdSet, int requestCode) {
        final Intent intent = new Intent(context, NotificationReceiver.class);
        // The fixed action together with the request code is what identifies this PendingIntent
        // when no id set is given.
        intent.setAction("com.android.mms.reset_notifications");
        intent.putExtra("notifications_update", updateType);

        if (conversationIdSet != null) {
            // The whole id set is passed as one string joined with "|" by
            // Features.joinWithSeparator.
            intent.putExtra("conversation_id_set",
                    Features.joinWithSeparator(conversationIdSet, "|"));
            // Only the set's first id becomes the data URI, so two sets whose first() returns the
            // same id and that share a request code resolve to one PendingIntent, and the later
            // call replaces its extras.
            intent.setData(MessagingContentProvider.buildConversationUri(conversationIdSet.first()));
        }
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void openVCardDetail(Context context, Uri vCardUri) {
        // CLEAR_TOP is added to the new intent, so an existing vCard detail screen is reused and
        // the activities above it are removed.
        context.startActivity(new Intent(context, VCardDetailActivity.class)
                .putExtra("vcard_uri", vCardUri)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
