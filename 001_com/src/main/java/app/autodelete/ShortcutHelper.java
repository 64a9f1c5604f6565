/*
 * Turns recent conversations into launcher dynamic shortcuts and keeps them current.
 * updateShortcuts queries the messaging provider and binds each row into a ConversationInfo stored
 * in conversationCache. buildConversationShortcuts and buildVerifyShortcut then turn the rows into
 * ranked ShortcutInfo objects, which updateShortcuts publishes. getShortcutId later rebuilds a
 * shortcut ID from that cache, so disableConversationShortcuts only reaches conversations cached
 * by an earlier update. ConversationObserver reacts to content changes by running updateShortcuts
 * on a low-priority background thread, keeping at most one request pending.
 */
package app.autodelete;

import app.autodelete.LogUtil;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.conversation.list.ConversationInfo;
import app.core.messaging.datamodel.media.AvatarRequest;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;
import app.core.messaging.datamodel.media.MediaResourceManager;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;
import app.file.AddressBook;
import app.file.FeatureFlags;
import android.os.Build;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ShortcutHelper {
    /**
     * SQL selections built once in the static block; updateShortcuts uses the classify variant
     * when the CLASSIFY feature flag is on and the default one otherwise.
     */
    public static final String TOP_CONVERSATIONS_SELECTION;
    public static final String VERIFY_CODE_SELECTION;
    public static final String DEFAULT_SELECTION;
    public static final String CLASSIFY_SELECTION;
    /**
     * Maps a conversation ID to the last ConversationInfo bound by updateShortcuts, so
     * getShortcutId can rebuild IDs later. Each query row adds or replaces an entry; nothing in
     * this class removes one.
     */
    public static final HashMap<Long, ConversationInfo> conversationCache = new HashMap();
    public static ConversationObserver observer;

    static {
        // Picks conversation IDs whose row has a name and a positive sort_timestamp, exactly one
        // participant, and either participant_contact_id >= 0 or top = 1. The LIMIT 5 sits inside
        // the subquery, so at most five IDs match.
        StringBuilder sb = new StringBuilder();
        ConversationInfo.ensureLoaded();
        sb.append("conversation_list_view");
        sb.append(".");
        sb.append("_id");
        sb.append(" IN ");
        sb.append("(SELECT _id FROM ");
        sb.append("conversation_list_view");
        sb.append(" WHERE ");
        sb.append(" (name IS NOT NULL AND sort_timestamp > 0 )");
        sb.append(" AND ");
        sb.append("participant_count");
        sb.append(" = 1 ");
        sb.append(" AND (");
        sb.append("participant_contact_id");
        sb.append(" >= 0 ");
        sb.append(" OR ");
        sb.append("top");
        sb.append(" = 1 ) limit 5)");
        TOP_CONVERSATIONS_SELECTION = sb.toString();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT * FROM ( SELECT ");
        // Folds every style-16 conversation that has a part with parsed_source 14 into a single
        // row. MAX(sort_timestamp) takes the newest timestamp, and the row gets the fixed _id
        // 9223372036854775805 (Long.MAX_VALUE - 2) and top 0. TotalUtils.concat adds the RCS
        // conversation columns so this row lines up with the other half of the UNION.
        stringBuilder.append(TotalUtils.concat("9223372036854775805 as _id , name , icon , snippet_text , MAX(sort_timestamp) as sort_timestamp , read , preview_uri , preview_content_type , participant_contact_id , participant_lookup_key , participant_normalized_destination , participant_count , current_self_id , notification_enabled , notification_sound_uri , notification_vibration , include_email_addr , message_status , show_draft , draft_preview_uri , draft_preview_content_type , draft_snippet_text , archive_status , message_id , subject_text , draft_subject_text , raw_status , snippet_sender_first_name , snippet_sender_display_destination , IS_ENTERPRISE , 0 as top , style , conversation_list_view.parsed_source", DatabaseHelperUtils.RCS_CONVERSATION_COLUMNS));
        stringBuilder.append(" FROM ");
        stringBuilder.append("conversation_list_view");
        stringBuilder.append(" WHERE ");
        stringBuilder.append(" (style = 16) ");
        stringBuilder.append(" AND ");
        stringBuilder.append("_id in  (select conversation_id from parts where parsed_source = 14)");
        stringBuilder.append(" ) WHERE (");
        stringBuilder.append(" (name IS NOT NULL AND sort_timestamp > 0 )");
        stringBuilder.append("");
        VERIFY_CODE_SELECTION = stringBuilder.toString();
        DEFAULT_SELECTION = TOP_CONVERSATIONS_SELECTION;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(DEFAULT_SELECTION);
        // The ") " before UNION ALL closes a parenthesis DEFAULT_SELECTION never opens, and
        // VERIFY_CODE_SELECTION ends with an open "(". The combined string is therefore valid SQL
        // only when the code that uses it supplies the outer pair.
        stringBuilder2.append(") UNION ALL ");
        stringBuilder2.append(VERIFY_CODE_SELECTION);
        CLASSIFY_SELECTION = stringBuilder2.toString();
    }

    /**
     * Does nothing below API 25 (N_MR1), where ShortcutManager first exists.
     */
    public static void updateShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
            Cursor cursor = null;
            List list;
            try {
                // Rows come back with pinned (top) conversations first, then newest first. The
                // verification row has top 0, so it sorts by its timestamp among the unpinned
                // rows.
                cursor = context.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI, ConversationInfo.addRcsColumns(ConversationInfo.CONVERSATION_PROJECTION), FeatureFlags.isEnabled(FeatureFlags.Capability.CLASSIFY) ? CLASSIFY_SELECTION : DEFAULT_SELECTION, null, " top desc, sort_timestamp desc");
                int i = 0;
                list = new ArrayList();
                while (cursor.moveToNext()) {
                    ConversationInfo item = new ConversationInfo();
                    item.bind(cursor);
                    list.add(item);
                    // The verification code list row carries the _id Long.MAX_VALUE - 2
                    if (Long.MAX_VALUE == Long.valueOf(item.conversationId).longValue() + 2) {
                        i = 1;
                    }
                    // Every bound row is cached, including the verification row and rows the
                    // shortcut filter later rejects.
                    conversationCache.put(Long.valueOf(item.conversationId), item);
                }
                // Rank 0 is kept for the verification code list when it exists
                list = buildConversationShortcuts(context, i, 3, list);
                // With the verification row, conversation shortcuts take ranks 1 and 2 and the
                // verification shortcut takes rank 0, three in total. Without it, conversations
                // take ranks 0 to 2 and the verification ID is disabled, so a pinned copy of it no
                // longer launches.
                if (i != 0) {
                    ShortcutInfo verifyShortcut = buildVerifyShortcut(0, context);
                    if (verifyShortcut != null) {
                        list.add(verifyShortcut);
                    }
                } else {
                    ArrayList verifyShortcutIds = new ArrayList();
                    verifyShortcutIds.add("dynamic-shortcut-verify_list");
                    shortcutManager.disableShortcuts(verifyShortcutIds);
                }
                // setDynamicShortcuts replaces the whole dynamic set, so any conversation missing
                // from this list loses its dynamic shortcut.
                shortcutManager.setDynamicShortcuts(list);
                List<String> shortcutIds = new ArrayList<>();
                for (Object info : list) {
                    shortcutIds.add(((ShortcutInfo) info).getId());
                }
                // Re-enables the published IDs, since disableConversationShortcuts or an earlier
                // run may have disabled the same IDs.
                setShortcutsEnabled(context, shortcutIds, true);
            } catch (Throwable e) {
                try {
                    LogUtil.log(6, "Mms", "ShortCut : Query Error = " + e.toString());
                    e.printStackTrace();
                    if (cursor == null) {
                        return;
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            }
            cursor.close();
        }
    }

    /**
     * Builds the shortcut that opens the verification code list, labelled with the OTP text in
     * promotion mode and the verify-code text otherwise. It always uses the ID
     * "dynamic-shortcut-verify_list", the same ID updateShortcuts disables when the list is
     * absent.
     */
    public static ShortcutInfo buildVerifyShortcut(int rank, Context context) {
        String label = context.getString(R.string.verify_code);
        if (FeatureFlags.isPromotionMode()) {
            label = context.getString(R.string.otp_text);
        }
        Icon icon = Icon.createWithResource(context, R.drawable.ic_shortcut_verify_code);
        // The verification code list is opened as the conversation with id Long.MAX_VALUE
        String conversationId = String.valueOf(Long.MAX_VALUE);
        Intent intent = ((ComposeIntentFactory) ActivationManager.get()).buildConversationIntent(context, conversationId, null, false);
        intent.setAction(Intent.ACTION_VIEW);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adding the parent stack makes Back from the opened conversation go to the app's parent
        // screens instead of straight to the launcher.
        stackBuilder.addNextIntentWithParentStack(intent);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "dynamic-shortcut-verify_list").setShortLabel(label).setIntents(stackBuilder.getIntents()).setRank(rank);
        if (icon != null) {
            builder.setIcon(icon);
        }
        return builder.build();
    }

    /**
     * rank is both the first rank and the running rank, and endRank is the exclusive upper bound. For
     * example, rank = 1 and endRank = 3 give at most two shortcuts, ranked 1 and 2. Rows that fail the
     * filter take no rank, and the loop stops at the first null element.
     */
    public static List buildConversationShortcuts(Context context, int rank, int endRank, List list) {
        Icon icon;
        List arrayList = new ArrayList();
        for (Object next : list) {
            if (rank >= endRank || next == null) {
                break;
            }
            ConversationInfo item = (ConversationInfo) next;
            long conversationId = Long.valueOf(item.conversationId);
            // Only a positive contact ID counts here, while the query admits
            // participant_contact_id >= 0. A row needs either this or a lookup key to pass the
            // filter below.
            boolean hasContact = item.participantContactId > 0;
            String label = item.getDisplayName();
            if (TextUtils.isEmpty(label)) {
                label = context.getResources().getString(R.string.unknown_sender);
            }
            // The avatar is requested as a square at the mini avatar dimension, and the drawable
            // it yields may be null.
            int avatarSize = (int) context.getResources().getDimension(R.dimen.oneplus_contorl_avatar_mini);
            Uri iconUri = Uri.parse(item.getIconPath());
            Drawable drawable = MediaResourceManager.get().requestMediaResourceSync(new AvatarRequest(context, new AvatarRequestDescriptor(iconUri, avatarSize, avatarSize, true))).getDrawable(context.getResources());
            // The ID uses the destination formatted for the device's country, falling back to the
            // raw destination when formatting returns null. getShortcutId repeats this rule, so
            // both must change together. Conversations with the same formatted destination share
            // an ID, and a null destination gives the shared ID ending in "_unknown".
            String destination = item.participantDestination;
            String shortcutId;
            if (destination != null) {
                String formattedNumber = PhoneNumberUtils.formatNumber(destination, AddressBook.getInstance().getCountryIso());
                shortcutId = "dynamic-shortcut-conversation_" + (formattedNumber != null ? formattedNumber : destination);
            } else {
                shortcutId = "dynamic-shortcut-conversation_unknown";
            }
            // A row becomes a shortcut only with a lookup key or a positive contact ID, a
            // non-empty destination, and a non-negative ID other than Long.MAX_VALUE. The label,
            // avatar and ID above are still computed for every row, including rejected ones.
            if ((!TextUtils.isEmpty(item.participantLookupKey) || hasContact) && !TextUtils.isEmpty(destination) && conversationId >= 0 && Long.MAX_VALUE != conversationId) {
                Intent intent = ((ComposeIntentFactory) ActivationManager.get()).buildConversationIntent(context, String.valueOf(conversationId), null, false);
                intent.setAction(Intent.ACTION_VIEW);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntentWithParentStack(intent);
                if (drawable != null) {
                    int width;
                    int height;
                    Bitmap bitmap;
                    // A BitmapDrawable's own bitmap is reused; any other drawable is drawn into a
                    // new bitmap at its intrinsic size.
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        width = drawable.getIntrinsicWidth();
                        height = drawable.getIntrinsicHeight();
                        // An opaque drawable needs only the alpha-free RGB_565 config. Anything
                        // else needs ARGB_8888 to keep transparency.
                        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                        bitmap = Bitmap.createBitmap(width, height, config);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, width, height);
                        drawable.draw(canvas);
                    }
                    // Clip the avatar into a rounded shape
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    // The rounded copy is always ARGB_8888 so the clipped corners can be
                    // transparent.
                    Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas roundedCanvas = new Canvas(roundedBitmap);
                    Paint paint = new Paint();
                    Rect rect = new Rect(0, 0, width, height);
                    RectF rectF = new RectF(new Rect(0, 0, width, height));
                    // By operator precedence the division applies only to the else branch, with
                    // integer division. A 96 by 96 avatar gives f = 96 / 2 = 48, a full circle,
                    // while 100 by 80 gives f = 80.
                    float f = (float) (width > height ? height : width / 2);
                    paint.setAntiAlias(true);
                    // Clears the canvas to fully transparent before the mask is drawn.
                    roundedCanvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(Color.BLACK);
                    roundedCanvas.drawRoundRect(rectF, f, f, paint);
                    // SRC_IN keeps the source bitmap only where the black rounded rectangle
                    // already has alpha, so everything outside that shape stays transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    roundedCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
                    icon = Icon.createWithBitmap(roundedBitmap);
                } else {
                    // Without an avatar drawable the bundled default avatar is used.
                    icon = Icon.createWithResource(context, R.drawable.ic_shortcut_default_avatar);
                }
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortcutId).setShortLabel(label)
                        .setIntents(stackBuilder.getIntents()).setRank(rank);
                if (icon != null) {
                    builder.setIcon(icon);
                }
                arrayList.add(builder.build());
                // rank grows only for accepted rows, so ranks stay consecutive from the start
                // value.
                rank++;
            }
        }
        return arrayList;
    }

    /**
     * Enables or disables the given shortcut IDs; a null or empty list, or no ShortcutManager,
     * makes it a no-op. The list goes straight to ShortcutManager, so it must hold String IDs.
     */
    public static void setShortcutsEnabled(Context context, List list, boolean enabled) {
        if (list != null && list.size() != 0) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                if (enabled) {
                    shortcutManager.enableShortcuts(list);
                } else {
                    shortcutManager.disableShortcuts(list);
                }
            }
        }
    }

    /**
     * Rebuilds, from the cached row, the ID that buildConversationShortcuts gave a conversation.
     * Returns null for a negative ID, an uncached conversation or a null destination, so a
     * conversation whose shortcut got the "_unknown" ID is never matched.
     */
    public static String getShortcutId(long conversationId) {
        if (conversationId >= 0) {
            ConversationInfo item = (ConversationInfo) conversationCache.get(Long.valueOf(conversationId));
            if (!(item == null || item.participantDestination == null)) {
                String formattedNumber = PhoneNumberUtils.formatNumber(item.participantDestination, AddressBook.getInstance().getCountryIso());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("dynamic-shortcut-conversation");
                stringBuilder.append("_");
                if (formattedNumber == null) {
                    formattedNumber = item.participantDestination;
                }
                stringBuilder.append(formattedNumber);
                return stringBuilder.toString();
            }
        }
        return null;
    }

    /**
     * str is one conversation ID as a decimal string; when it is null, each conversation in
     * arrayList is used instead. Conversations without a rebuildable ID are skipped, and only the
     * IDs that remain are disabled.
     */
    public static void disableConversationShortcuts(String str, ArrayList<ConversationInfo> arrayList) {
        int i;
        List shortcutIds = new ArrayList();
        if (str != null) {
            // Long.valueOf throws NumberFormatException when str is not a decimal number.
            String shortcutId = getShortcutId(Long.valueOf(str).longValue());
            if (shortcutId == null || TextUtils.isEmpty(shortcutId)) {
                i = 0;
            } else {
                i = 1;
            }
            if (i != 0) {
                shortcutIds.add(shortcutId);
            }
        } else {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                str = getShortcutId(Long.valueOf(((ConversationInfo) it.next()).conversationId).longValue());
                if (str == null || TextUtils.isEmpty(str)) {
                    i = 0;
                } else {
                    i = 1;
                }
                if (i != 0) {
                    shortcutIds.add(str);
                }
            }
        }
        // Uses the application-wide context held by AppHolder rather than one supplied by the
        // caller.
        setShortcutsEnabled(((AppContext) AppHolder.instance).context, shortcutIds, false);
    }

    /**
     * Rebuilds the shortcuts on a background thread when conversations change,
     * postponing the rebuild while a previous one is still running.
     */
    public static class ConversationObserver extends ContentObserver {
        /**
         * thread holds the worker of the latest rebuild, and handler serialises rebuild requests
         * on the looper of the thread that built this observer.
         */
        public Context context = null;
        public Handler handler = null;
        public Thread thread = null;

        /**
         * super(null) gives the ContentObserver no handler, so onChange runs on whatever thread
         * delivers the change. The no-argument Handler binds to the constructing thread's Looper,
         * so the constructor must run on a thread that has one.
         */
        public ConversationObserver(Context context) {
            super(null);
            this.context = context;
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // Message 1099 requests a rebuild. While the previous worker is alive the
                    // request is reposted 5 seconds later, again and again, so this observer never
                    // runs two updateShortcuts calls at once.
                    if (message.what == 1099) {
                        Thread thread = ConversationObserver.this.thread;
                        if (thread != null && thread.isAlive()) {
                            Handler handler = ConversationObserver.this.handler;
                            handler.sendMessageDelayed(handler.obtainMessage(1099), 5000L);
                        } else {
                            ConversationObserver.this.thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ShortcutHelper.updateShortcuts(ConversationObserver.this.context);
                                }
                            });
                            // Priority 1 is Thread.MIN_PRIORITY, keeping the query and avatar
                            // loading behind foreground work.
                            ConversationObserver.this.thread.setPriority(1);
                            ConversationObserver.this.thread.start();
                        }
                    }
                }
            };
        }

        @Override
        public void onChange(boolean selfChange) {
            // A burst of changes collapses into one pending 1099 message, and further changes are
            // dropped while it is queued. If a worker is running, that message is delayed 5
            // seconds; otherwise it is posted immediately.
            if (!this.handler.hasMessages(1099)) {
                Thread thread = this.thread;
                if (thread != null && thread.isAlive()) {
                    Handler handler = this.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(1099), 5000L);
                } else {
                    Handler handler = this.handler;
                    handler.sendMessage(handler.obtainMessage(1099));
                }
            }
        }
    }
}
