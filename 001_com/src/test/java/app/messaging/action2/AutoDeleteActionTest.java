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

/** The auto-delete job removes verification codes older than the limit (1 day) and keeps newer ones. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteActionTest {
    private static long addVerifyCode(Database db, long receivedAt) {
        db.execSQL("INSERT INTO messages (received_timestamp, sms_message_uri) VALUES (?, ?)",
                new Object[] {receivedAt, "content://sms/" + receivedAt});
        // parsed_source 14 marks a verification code
        db.execSQL("INSERT INTO parts (message_id, parsed_source) SELECT MAX(_id), 14 FROM messages");
        return receivedAt;
    }

    @Test
    public void oldVerificationCodeIsDeletedNewOneStays() {
        Application app = RuntimeEnvironment.getApplication();
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        long now = System.currentTimeMillis();
        addVerifyCode(db, now - 2 * 86400000L);
        long fresh = addVerifyCode(db, now - 3600000L);

        // What AutoDeleteService runs when the scheduled job fires.
        AutoDeleteAction.startAutoDelete(false);
        for (int id = 1; id < 10; id++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) break;
            Class<? extends Service> service = ActionServiceImpl.class.getName().equals(
                    next.getComponent().getClassName()) ? ActionServiceImpl.class : BackgroundWorkerService.class;
            Robolectric.buildService(service, next).create().startCommand(0, id);
            ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        }

        try (Cursor left = db.query("messages", new String[] {"received_timestamp"}, null, null, null, null, null)) {
            assertEquals(1, left.getCount());
            assertEquals(fresh, left.moveToFirst() ? left.getLong(0) : -1);
        }
    }
}
