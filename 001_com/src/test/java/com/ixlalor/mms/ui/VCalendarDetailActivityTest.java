package com.ixlalor.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.autodelete.CalendarShare;
import app.ui.ActivationManager;
import app.vcalendar.CalendarEventReader;

import com.ixlalor.mms.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A .vcs attachment opened through ComposeIntentFactory lists its event with title and time. */
@RunWith(RobolectricTestRunner.class)
public class VCalendarDetailActivityTest {
    @Test
    public void listsEventOfVcsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File vcs = new File(app.getCacheDir(), "meeting.vcs");
        try (FileOutputStream out = new FileOutputStream(vcs)) {
            // A vCalendar 1.0 file with CRLF line ends and times in UTC.
            out.write(("BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nSUMMARY:Team lunch\r\n"
                    + "DTSTART:20261215T120000Z\r\nDTEND:20261215T130000Z\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
                    .getBytes("UTF-8"));
        }
        // openVCalendarDetail needs an activity to start from. The intent it starts is then fed to
        // the detail activity.
        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        ActivationManager.getInstance().openVCalendarDetail(caller, Uri.fromFile(vcs));
        VCalendarDetailActivity activity = Robolectric.buildActivity(VCalendarDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ListView list = activity.findViewById(R.id.event_list);
        // Events are read asynchronously. This polls up to 250 × 20 ms = 5 s until the adapter is
        // set.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Team lunch", activity.getTitle().toString());
        // The event is read from adapter position 1.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Team lunch", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The expected text comes from the same parse and format helpers, so it follows the test's
        // locale and time zone.
        assertEquals(CalendarShare.formatTimeRange(
                        CalendarEventReader.parseDateTime("20261215T120000Z", "UTC"),
                        CalendarEventReader.parseDateTime("20261215T130000Z", "UTC")),
                ((TextView) row.findViewById(R.id.subTitle)).getText().toString());
    }
}
