package app.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logLineShowsOnlyTheLastFourDigitsOfANumber() {
        // ShadowLog collects every log call, so clearing it first means the count of 1 refers to
        // this call only.
        ShadowLog.clear();
        // mask replaces each digit except the last four with "*" and keeps "+", spaces and dashes,
        // so "+86 138-1234-5678" becomes "+** ***-****-5678".
        Logger.log(Log.DEBUG, "MessagingApp", "addStrangerToBlacklist number: " + Logger.mask("+86 138-1234-5678"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MessagingApp");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("addStrangerToBlacklist number: +** ***-****-5678", logs.get(0).msg);
    }
}
