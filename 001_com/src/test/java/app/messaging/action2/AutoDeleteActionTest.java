package app.messaging.action2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import com.android.mms.datamodel.action.BackgroundWorkerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The auto-delete job removes verification codes and courier messages older than their limits, and keeps newer or important ones. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteActionTest {
    /**
     * Inserts a verification-code message and returns its timestamp, which the assertions use to
     * tell rows apart.
     */
    private static long addVerifyCode(Database db, long receivedAt) {
        return addParsed(db, receivedAt, 14, 0); // parsed_source 14 marks a verification code
    }

    /**
     * Adds a message and one part for it. MAX(_id) links the part to the message just inserted, so
     * nothing may insert between the two statements.
     */
    private static long addParsed(Database db, long receivedAt, int parsedSource, int importance) {
        db.execSQL("INSERT INTO messages (received_timestamp, sms_message_uri, importance) VALUES (?, ?, ?)",
                new Object[] {receivedAt, "content://sms/" + receivedAt, importance});
        db.execSQL("INSERT INTO parts (message_id, parsed_source) SELECT MAX(_id), ? FROM messages",
                new Object[] {parsedSource});
        return receivedAt;
    }

    @Test
    public void oldVerificationCodeAndCourierMessageAreDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        long now = System.currentTimeMillis();
        // The code two days old must go while the one an hour old stays, so the verification-code
        // limit lies between the two.
        addVerifyCode(db, now - 2 * 86400000L);
        long fresh = addVerifyCode(db, now - 3600000L);
        // Courier messages (parsed_source 10) go after 7 days unless marked important.
        addParsed(db, now - 8 * 86400000L, 10, 0);
        // The extra 1 ms keeps received_timestamp distinct from the unimportant courier message,
        // so the ordered query below has one fixed order.
        long important = addParsed(db, now - 8 * 86400000L + 1, 10, 1);

        // What AutoDeleteService runs when the scheduled job fires.
        AutoDeleteAction.startAutoDelete(false);
        // Each pass runs one started service, either ActionServiceImpl or BackgroundWorkerService,
        // until nothing more is started. It stops after nine steps at most, and id doubles as the
        // start id.
        for (int id = 1; id < 10; id++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) break;
            Class<? extends Service> service = ActionServiceImpl.class.getName().equals(
                    next.getComponent().getClassName()) ? ActionServiceImpl.class : BackgroundWorkerService.class;
            Robolectric.buildService(service, next).create().startCommand(0, id);
            ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        }

        // Ordered by timestamp, the important courier message (8 days old) comes before the fresh
        // code.
        try (Cursor left = db.query("messages", new String[] {"received_timestamp"}, null, null, null, null,
                "received_timestamp")) {
            assertEquals(2, left.getCount());
            assertEquals(important, left.moveToFirst() ? left.getLong(0) : -1);
            assertEquals(fresh, left.moveToNext() ? left.getLong(0) : -1);
        }
    }
}
