package com.garvivan.rcs.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.PreferenceStore;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.services.rcs.constant.ChatLog;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.filetransfer.FileTransferLog;

import java.io.File;

/**
 * Helpers of the RCS part: turning the stack's broadcasts into action values, the registered
 * account, and file sizes, names and paths of RCS media.
 */
public final class TotalUtils {

    public static final String TAG = "RCS_TAG";

    /** Authority of the app's file provider (as HeyUtil uses it). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.ixlalor.mms.fileProvider";

    /** Preference key of the number that RCS registered with. */
    public static final String PREF_RCS_REGISTER_NUMBER = "rcs_register_number";

    /** Offsets of the app's temporary transfer states (cancelling or restarting, see RcsMessageStatusController). */
    public static final int TEMP_STATUS_SENDING_OFFSET = 50;
    /**
     * Temporary states are 50 to 99 while sending and 150 and above while receiving (see
     * isRcsTempStatus).
     */
    public static final int TEMP_STATUS_RECEIVING_OFFSET = 150;

    /**
     * Throws if AppHolder.instance is unset or is not an AppContext.
     */
    private static Context context() {
        return ((AppContext) AppHolder.instance).context;
    }

    /**
     * The values of a message broadcast (status change, new message, group event) that the
     * actions read.
     */
    public static ContentValues populateRcsMessageValues(Intent intent) {
        ContentValues values = new ContentValues();
        // Missing extras come through as the defaults: -1 for id, threadId and type, 0 for
        // messageType, status and code, and null for the strings.
        values.put("id", intent.getLongExtra("id", -1));
        values.put("threadId", intent.getLongExtra("threadId", -1));
        values.put("number", intent.getStringExtra("number"));
        values.put("alias", intent.getStringExtra("alias"));
        values.put("messageType", intent.getIntExtra("messageType", 0));
        values.put("status", intent.getIntExtra("status", 0));
        values.put("code", intent.getIntExtra("code", 0));
        values.put("type", intent.getIntExtra("type", -1));
        // conversationId is present only when the broadcast carried it, so readers must allow for
        // its absence.
        if (intent.hasExtra("conversationId")) {
            values.put("conversationId", intent.getStringExtra("conversationId"));
        }
        return values;
    }

    /**
     * As populateRcsMessageValues, with whether the group operation that this event reports failed.
     */
    public static ContentValues populateRcsMessageValues(Intent intent, boolean groupManageFailed) {
        ContentValues values = populateRcsMessageValues(intent);
        values.put("group_manager_fail", groupManageFailed);
        return values;
    }

    /** The values of an extended-body broadcast (a location body parsed by the stack). */
    public static ContentValues populateExtendBodyValues(Intent intent) {
        ContentValues values = new ContentValues();
        values.put("id", intent.getLongExtra("id", -1));
        values.put("threadId", intent.getLongExtra("threadId", -1));
        values.put("extendBody", intent.getStringExtra("extendBody"));
        return values;
    }

    /** Logs the action and extras of a broadcast from the stack. */
    public static void dumpIntent(Intent intent) {
        StringBuilder sb = new StringBuilder("intent ").append(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(", ").append(key).append('=').append(extras.get(key));
            }
        }
        Log.d(TAG, sb.toString());
    }

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * A file: URI (or bare path) as a content URI of the app's file provider, which the stack may
     * be granted to read; other URIs are returned unchanged.
     */
    public static Uri covertToContentUri(Uri uri) {
        // A URI with no scheme is taken as a bare path, while null and other schemes pass through
        // unchanged. FileProvider throws IllegalArgumentException for a file outside the paths it
        // declares.
        if (uri == null || uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(context(), FILE_PROVIDER_AUTHORITY, new File(uri.getPath()));
    }

    /** The user's name from the device owner's profile, used as the RCS alias; "" if none. */
    public static String getNickNameText(Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.Profile.CONTENT_URI,
                new String[] {ContactsContract.Profile.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no profile name: " + e);
        }
        return "";
    }

    /** Keeps the number that RCS registered with, for getMyNumber and isMyself. */
    public static void persistRcsRegisterNumber(Context context) {
        // Nothing is stored without a registered account, so the number stored earlier stays.
        ContactId account = RcsApiInitController.getRegisterAccount();
        if (account != null) {
            PreferenceStore.getInstance().putString(PREF_RCS_REGISTER_NUMBER, account.toString());
        }
    }

    /** Stops offering to move the group of conversationId into an open group chat. */
    public static void dismissTransferToOGCSuggestion(Context context, String conversationId) {
        // There is one key per conversation, e.g. "transfer_to_ogc_dismissed_12", and it is only
        // ever set to true.
        PreferenceStore.getInstance().putBoolean("transfer_to_ogc_dismissed_" + conversationId, true);
    }

    public static void saveRegisterAccount(String account) {
        PreferenceStore.getInstance().putString(PREF_RCS_REGISTER_NUMBER, account);
    }

    public static String getMyNumber() {
        // Returns "" until a number has been stored.
        return PreferenceStore.getInstance().getString(PREF_RCS_REGISTER_NUMBER, "");
    }

    public static boolean isMyself(String number) {
        String myNumber = getMyNumber();
        // An empty number on either side never matches. PhoneNumberUtils.compare ignores
        // separators such as spaces and dashes.
        return !TextUtils.isEmpty(number) && !TextUtils.isEmpty(myNumber)
                && PhoneNumberUtils.compare(number, myNumber);
    }

    /** The contact name of a number, or the number itself when it is not in the contacts. */
    public static String getShowName(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        // Uri.encode keeps characters such as '+' or '/' in the number from changing the lookup
        // path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        try (Cursor cursor = context().getContentResolver().query(uri,
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "contact lookup failed: " + e);
        }
        return number;
    }

    /** Whether read reports are sent: the stack's setting. */
    public static boolean getReadStatusEnable() {
        return ApiUtils.isSendReadedReport();
    }

    /** Whether RCS is switched on and the stack is registered. */
    public static boolean isRcsSwitchOn() {
        // Both RCS being switched on and the stack being registered are needed; either alone gives
        // false.
        return RcsApiInitController.getRcsEnableState() && RcsApiInitController.getRcsRegisterState();
    }

    /**
     * File transfer follows the RCS switch and registration alone; no other capability is checked.
     */
    public static boolean isRcsFileTransferSupported() {
        return isRcsSwitchOn();
    }

    /** Whether a message URI points into the stack's chat or file transfer log. */
    public static boolean isRcsMessageUri(String uri) {
        // This is a prefix match, so any row URI under either log counts.
        return uri != null && (uri.startsWith(ChatLog.Message.CONTENT_URI.toString())
                || uri.startsWith(FileTransferLog.CONTENT_URI.toString()));
    }

    /** Whether a message URI points into the stack's file transfer log. */
    public static boolean isRcsFileMessage(String uri) {
        return uri != null && uri.startsWith(FileTransferLog.CONTENT_URI.toString());
    }

    /** Whether a (compressed) video can be played: it opens and has a video track. */
    public static boolean checkVideoAvailability(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context(), uri);
            // The metadata holds the string "yes" only when there is a video track, so an
            // audio-only file gives false.
            return "yes".equals(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read video " + uri + ": " + e);
            return false;
        } finally {
            // Release has its own catch, so an exception there can't replace the result already
            // being returned.
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed: " + e);
            }
        }
    }

    /** Whether a stored transfer state is a temporary one (cancelling or restarting). */
    public static boolean isRcsTempStatus(int state) {
        // For example, 60 and 150 are temporary states, while 49, 100 and 149 are not.
        return state >= TEMP_STATUS_SENDING_OFFSET && state < 100
                || state >= TEMP_STATUS_RECEIVING_OFFSET;
    }

    /** Where RCS media are kept: the app's files folder "rcs", made if missing. */
    public static String getRcsMediaPath(Context context) {
        File dir = new File(context.getFilesDir(), "rcs");
        // A failed mkdirs is only logged, and the path is returned anyway.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot make " + dir);
        }
        return dir.getPath();
    }

    public static long getMediaSizeByPath(String path) {
        // A missing file gives 0, the same as a null path.
        return path == null ? 0 : new File(path).length();
    }

    public static long getMediaSizeByUri(Uri uri) {
        if (uri == null) {
            return 0;
        }
        // A URI with no scheme is read as a file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return getMediaSizeByPath(uri.getPath());
        }
        try (Cursor cursor = context().getContentResolver().query(uri,
                new String[] {OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Returns 0 when the query gives no row or throws.
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no size for " + uri + ": " + e);
        }
        return 0;
    }

    public static long getMediaSize(Uri uri) {
        return getMediaSizeByUri(uri);
    }

    /**
     * Copies a downloaded chatbot icon into the RCS media folder, named after the chatbot's service
     * id (or the cache file when the chatbot is not known yet). Returns its path, or null when the
     * copy fails.
     */
    public static String copyIconToSD(File cacheFile, com.garvivan.services.rcs.chatbot.Chatbot chatbot) {
        // The name comes from the hex hash of the service id, so one chatbot always maps to one
        // file and a new icon replaces the old.
        String name = chatbot != null && !TextUtils.isEmpty(chatbot.getServiceId())
                ? "chatbot_" + Integer.toHexString(chatbot.getServiceId().hashCode()) : cacheFile.getName();
        File target = new File(getRcsMediaPath(context()), name);
        try {
            java.nio.file.Files.copy(cacheFile.toPath(), target.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return target.getPath();
        } catch (java.io.IOException e) {
            Log.w(TAG, "cannot copy chatbot icon: " + e);
            return null;
        }
    }

    /**
     * Opens the contacts app's new-contact screen, filled with the chatbot's name, call-back
     * number, e-mail and, when given, the icon file as photo.
     */
    public static void addToContact(String iconFilePath, com.garvivan.services.rcs.chatbot.Chatbot chatbot) {
        if (chatbot == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, chatbot.getServiceName());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, chatbot.getCallBackPhoneNumber());
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, chatbot.getEmail());
        // If the icon can't be read, the new-contact screen opens without a photo.
        if (!TextUtils.isEmpty(iconFilePath)) {
            try {
                ContentValues photo = new ContentValues();
                photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
                        java.nio.file.Files.readAllBytes(new File(iconFilePath).toPath()));
                java.util.ArrayList<ContentValues> data = new java.util.ArrayList<>();
                data.add(photo);
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
            } catch (java.io.IOException e) {
                Log.w(TAG, "cannot read chatbot icon: " + e);
            }
        }
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    public static String getMediaName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static String getContentType(ContentResolver resolver, Uri uri) {
        // Falls back to the extension when the resolver knows no type; the result can still be
        // null.
        String type = resolver.getType(uri);
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Opens a file part of the message in an app that views its type; a part without a stored
     * file (an incoming file not downloaded yet) or a type no app views gives a toast instead.
     */
    public static void openFile(Context context, app.conversation.list.MessagePart part,
            app.conversation.list.CacheRequest message) {
        // A part with no URI, or a file still offered but not downloaded, gives the toast instead
        // of opening.
        if (part.uri == null || isUnDownloadStatus(message)) {
            app.file.ToastUtils.show(com.ixlalor.mms.R.string.view_file_error, android.widget.Toast.LENGTH_LONG);
            return;
        }
        // The part's own type wins, and the resolver is asked only when it is empty; its answer
        // may be null.
        String type = TextUtils.isEmpty(part.contentType) ? context.getContentResolver().getType(part.uri)
                : part.contentType;
        // The read grant lets the viewing app open a content URI of this app.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(part.uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only an activity can start another activity without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            app.file.ToastUtils.show(com.ixlalor.mms.R.string.view_file_error, android.widget.Toast.LENGTH_LONG);
        }
    }

    /** An incoming RCS file that was offered but not downloaded yet (status INVITED + 100). */
    public static boolean isUnDownloadStatus(int status) {
        // Incoming file states are stored 100 above the stack's state, so INVITED is compared as
        // INVITED + 100.
        return status == com.garvivan.services.rcs.filetransfer.FileTransfer.State.INVITED.toInt() + 100;
    }

    public static boolean isUnDownloadStatus(app.conversation.list.CacheRequest message) {
        return message != null && isUnDownloadStatus(message.status);
    }

    /** An incoming RCS file that has been downloaded (status TRANSFERRED + 100). */
    public static boolean isDownloadedStatus(app.conversation.list.CacheRequest message) {
        return message != null && message.status
                == com.garvivan.services.rcs.filetransfer.FileTransfer.State.TRANSFERRED.toInt() + 100;
    }

    public static boolean isEmptyFile(Uri uri) {
        // A size that can't be found counts as empty, as does a missing file.
        return getMediaSizeByUri(uri) <= 0;
    }

    public static String parseUriToPath(Uri uri) {
        return uri == null ? null : uri.getPath();
    }

    public static boolean isValidActivity(Context context) {
        // A context that is not an activity gives false.
        return context instanceof Activity && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed();
    }

    /** The calling method and line, for logs. */
    public static String getDebugTraceInfo() {
        // Index 0 is this method itself, and index 1 is its caller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber();
    }

    /**
     * Neither array may be null; the result holds first and then second.
     */
    public static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** A column list followed by more columns, as one SQL column list. */
    public static String concat(String columns, String[] more) {
        // For example, ("_id", {"a", "b"}) gives "_id , a , b".
        return columns + " , " + TextUtils.join(" , ", more);
    }

    public static String concat(String... parts) {
        // A null part is joined as "null"; concatNotNull skips null parts instead.
        return TextUtils.join("", parts);
    }

    /**
     * The list's name of an RCS conversation, shortened to width: a closed group keeps its member
     * count "(n)" whole after the name, anything else is just shortened.
     */
    public static CharSequence listRcsSubjectEllipsize(int participantCount, boolean isOpenGroup, String name,
            android.text.TextPaint paint, int width) {
        // A closed group of 5 is shortened so that "(5)" still fits after the name. One-to-one
        // chats and open groups get no count.
        if (participantCount > 1 && !isOpenGroup) {
            return app.file.ToastUtils.ellipsizeWithSuffix(name, paint, width, "(" + participantCount + ")");
        }
        return app.file.ToastUtils.ellipsizeText(name, paint, width);
    }

    public static String concatNotNull(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The display name of a content URI (its last path segment when the provider has none). */
    public static String getRcsFileNameByUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no name for " + uri + ": " + e);
        }
        // When there is no row, no name or the query throws, the last path segment is used, and it
        // may be null.
        return uri.getLastPathSegment();
    }

    public static String getGoogleDriveOrPhotoFileName(Uri uri) {
        return getRcsFileNameByUri(context(), uri);
    }

    /** Whether a URI is served by Google Drive or Google Photos (files that may not be local). */
    public static boolean isGoogleDriveOrPhoto(Uri uri) {
        String authority = uri == null ? null : uri.getAuthority();
        // Matched by authority prefix, so any authority starting with either package name counts.
        return authority != null && (authority.startsWith("com.google.android.apps.docs")
                || authority.startsWith("com.google.android.apps.photos"));
    }

    public static String getGoogleDriveOrPhotoMimeType(ContentResolver resolver, Uri uri) {
        return resolver.getType(uri);
    }

    /** Whether a URI is a part of an MMS in the telephony provider. */
    public static boolean isMmsPartUri(Uri uri) {
        return uri != null && "mms".equals(uri.getAuthority()) && uri.getPath() != null
                && uri.getPath().startsWith("/part");
    }

    /** Whether a file URI points into the RCS media folder (a copy the app made). */
    public static boolean isRcsMediaCacheUri(Uri uri) {
        // Compared as a path prefix with the media folder, which getRcsMediaPath makes if it is
        // missing.
        return uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null
                && uri.getPath().startsWith(getRcsMediaPath(context()));
    }

    public static void deleteRcsMediaCacheFile(Uri uri) {
        // Only copies in the RCS media folder are deleted; any other URI is left alone.
        if (isRcsMediaCacheUri(uri) && !new File(uri.getPath()).delete()) {
            Log.w(TAG, "cannot delete " + uri);
        }
    }

    /** The file path of a file: URI, or the media store's path of a content URI; null if none. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is taken as a bare path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The DATA column can be null, and it is returned as it is.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no path for " + uri + ": " + e);
        }
        return null;
    }

    /** An intent that opens a PDF for viewing. */
    public static Intent getPdfFileIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // NEW_TASK lets the intent be started from any context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The content type of a file, from its extension. */
    public static String getFileType(String path, int msgType) {
        // Uri.fromFile encodes characters such as spaces before the extension is read from the
        // path.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        // Lower-cased with Locale.US, so "JPG" maps like "jpg" whatever the device locale.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.toLowerCase(java.util.Locale.US));
        // An unknown extension gives the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    /** Whether any of the selected conversations is an RCS open group chat. */
    public static boolean isHasOpenGroupChat(java.util.Collection<
            com.android.mms.ui.conversationlist.MultiSelectActionModeCallback.SelectedConversation> conversations) {
        // Returns true at the first open group; an empty collection gives false.
        for (com.android.mms.ui.conversationlist.MultiSelectActionModeCallback.SelectedConversation c : conversations) {
            if (com.garvivan.rcs.constans.UiConstants.ConversationType.isOpenGroup(c.conversationType)) {
                return true;
            }
        }
        return false;
    }
}
