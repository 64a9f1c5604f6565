package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.GroupParticipant;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.ui.conversation.ConversationActivity;
import com.garvivan.rcs.activity.GroupConversationEditorActivity;
import com.garvivan.rcs.controller.RcsSendMessageControllerTest;
import com.garvivan.rcs.standin.RcsStack;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;


/** A conversation in the app's database shows on the launcher as a row with its name and snippet. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListRowTest {
    /** A conversation with one unread received message, as receiving stores it. */
    private static String unreadConversation(Database db, String snippet) {
        String id = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5551234", -1), false);
        ContentValues message = new ContentValues();
        message.put("conversation_id", id);
        message.put("received_timestamp", System.currentTimeMillis());
        message.put("message_status", 100);
        message.put("read", 0);
        long messageId = db.insert("messages", null, message);
        ContentValues values = new ContentValues();
        values.put("snippet_text", snippet);
        values.put("sort_timestamp", System.currentTimeMillis());
        values.put("latest_message_id", messageId);
        db.update("conversations", values, "_id = ?", new String[] {id});
        return id;
    }

    private static RecyclerView shownList(ConversationList activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        // The list loads on a loader thread; its result arrives on the main looper.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The contacts app: one contact, Ann Lee, found by the number of any phone lookup. */
    public static class ContactsProvider extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(ContactsContract.PhoneLookup._ID, 12L);
            row.add(ContactsContract.PhoneLookup.DISPLAY_NAME, "Ann Lee");
            row.add(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI, photo);
            row.add(ContactsContract.PhoneLookup.LOOKUP_KEY, "0r12-A");
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The conversation's icon once the list's contact refresh has stored the given one (or after 3 s). */
    private static String iconOnceRefreshed(Database db, String id, String expected) throws InterruptedException {
        String icon = null;
        for (int i = 0; i < 150 && !TextUtils.equals(icon, expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            icon = DatabaseUtils.stringForQuery(db.getDatabase(),
                    "SELECT icon FROM conversations WHERE _id = ?", new String[] {id});
        }
        return icon;
    }

    @Test
    public void contactsNewPhotoReachesTheRowWhenTheNameStaysTheSame() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = unreadConversation(db, "See you at noon");
        ContactsProvider.photo = "content://com.android.contacts/contacts/12/photo/1";
        shownList(Robolectric.buildActivity(ConversationList.class).setup().get());
        assertEquals(ContactsProvider.photo, iconOnceRefreshed(db, id, ContactsProvider.photo));

        // Ann Lee gets a new photo in the contacts app; her name stays.
        ContactsProvider.photo = "content://com.android.contacts/contacts/12/photo/2";
        shownList(Robolectric.buildActivity(ConversationList.class).setup().get());

        assertEquals(ContactsProvider.photo, iconOnceRefreshed(db, id, ContactsProvider.photo));
        assertEquals("Ann Lee", DatabaseUtils.stringForQuery(db.getDatabase(),
                "SELECT name FROM conversations WHERE _id = ?", new String[] {id}));
    }

    @Test
    public void conversationInDatabaseShowsAsRowAndOpensWithItsId() throws Exception {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = unreadConversation(db, "See you at noon");

        ConversationList activity = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView list = shownList(activity);

        assertEquals(1, list.getAdapter().getItemCount());
        TextView snippet = list.getChildAt(0).findViewById(R.id.conversation_snippet);
        assertEquals("See you at noon", snippet.getText().toString());
        TextView time = list.getChildAt(0).findViewById(R.id.conversation_timestamp);
        assertFalse(TextUtils.isEmpty(time.getText()));
        // Unread rows are drawn in bold.
        assertEquals(Typeface.BOLD, snippet.getTypeface().getStyle() & Typeface.BOLD);
        // The name and snippet start 16dp after the contact icon.
        View row = list.getChildAt(0);
        assertEquals(row.findViewById(R.id.conversation_icon).getRight()
                + Math.round(16 * activity.getResources().getDisplayMetrics().density),
                row.findViewById(R.id.cutout_view).getLeft());

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("conversation_id"));
    }

    @Test
    public void groupRowShowsAnAvatarBesideAOneToOneTile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RcsSendMessageControllerTest.startStack(app);
        try {
            // The group is made in the group editor and a member writes in it; another number writes one to one.
            GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);
            try (Cursor group = RcsStack.get(app).mDb.query("groupchat", new String[] {"chat_id"}, null, null,
                    null, null, null)) {
                group.moveToFirst();
                RcsStack.get(app).receiveGroupChatMessage(group.getLong(0), "+15551230001", "Who brings the map?");
            }
            RcsStack.get(app).receiveChatMessage("+15557770000", "Lunch?");
            RcsSendMessageControllerTest.runServices(app);

            RecyclerView list = shownList(Robolectric.buildActivity(ConversationList.class).setup().get());
            ContactIconView groupIcon = null;
            ContactIconView oneToOneIcon = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.conversation_name)).getText().toString();
                // The list names the group by its members.
                if (name.equals("+15551230001, +15551230002")) {
                    groupIcon = row.findViewById(R.id.conversation_icon);
                } else if (name.equals("+15557770000")) {
                    oneToOneIcon = row.findViewById(R.id.conversation_icon);
                }
            }
            assertNotNull(groupIcon.getDrawable());
            assertTrue(oneToOneIcon.getDrawable() instanceof ContactIconView.LetterTileDrawable);
        } finally {
            RcsSendMessageControllerTest.stopStack();
        }
    }

    @Test
    public void markAllReadFromTheMenuReadsEveryMessage() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        unreadConversation(db, "First");
        unreadConversation(db, "Second");
        ConversationList activity = Robolectric.buildActivity(ConversationList.class).setup().get();
        shownList(activity);
        assertEquals(2, ConversationList.unreadCount);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_make_all_read));
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(ActionServiceImpl.class, started).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getDatabase(), "messages", "read = 0"));
    }
}
