package app.messaging.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.tracking.TrackingKey;

import net.oneplus.odm.OpDeviceManagerInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A usage event reaches the device's usage-data service only while the user joined the user plan. */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs one event end to end. The reporting call only asks for ActionServiceImpl to be started,
     * and Robolectric records a started service without running it, so it is built here from the
     * recorded intent.
     */
    private void report() {
        ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_CATEGORY, TrackingKey.LABEL_OPEN_CATEGORY_IN,
                TrackingKey.VALUE_SMS_TYPE_OTP);
        // The main looper is idled first so that work posted by the reporting call has run before
        // the started service is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ActionServiceImpl.class, started).create().startCommand(0, 1);
        // Every looper is drained, not just the main one, so work handed to other threads also
        // finishes before the queue is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void eventIsHandedOverOnlyWithTheUserPlanOptIn() {
        OpDeviceManagerInjector service = OpDeviceManagerInjector.getInstance();
        // Counts relative to the current size, because the queue belongs to a shared instance and
        // may already hold events.
        int before = service.getQueuedEvents().size();
        // Opted out first: the event must not be queued at all.
        Settings.System.putInt(app.getContentResolver(), "oem_join_user_plan_settings", 0);
        report();
        assertEquals(before, service.getQueuedEvents().size());

        Settings.System.putInt(app.getContentResolver(), "oem_join_user_plan_settings", 1);
        report();
        List<OpDeviceManagerInjector.Event> events = service.getQueuedEvents();
        assertEquals(before + 1, events.size());
        OpDeviceManagerInjector.Event event = events.get(events.size() - 1);
        assertEquals(TrackingKey.TAG_MESSAGE_CATEGORY.value, event.tag);
        assertEquals(TrackingKey.VALUE_SMS_TYPE_OTP.value,
                event.data.get(TrackingKey.LABEL_OPEN_CATEGORY_IN.value));
        assertEquals(app.getPackageName(), event.packageName);
    }
}
