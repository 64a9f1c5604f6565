package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void debugServerIsKeptInTheSettingsFileUntilReset() {
        DebugServerConfig.setServer("https://rcs.test/generic_devices");
        final Context context = RuntimeEnvironment.getApplication();
        // The settings screens bind to this file, so they see what the code stored.
        assertEquals("https://rcs.test/generic_devices", context.getSharedPreferences("bugle_prefs", Context.MODE_PRIVATE)
                .getString(DebugServerConfig.KEY_SERVER, null));
        assertEquals("https://rcs.test/generic_devices", DebugServerConfig.getServer());
        DebugServerConfig.resetServer();
        assertNull(DebugServerConfig.getServer());
    }

    @Test
    public void eachSubscriptionKeepsItsOwnValues() {
        PreferenceStore.forSubscription(1).putString("mms_phone_number", "+4930123456");
        assertEquals("+4930123456", PreferenceStore.forSubscription(1).getString("mms_phone_number", null));
        assertNull(PreferenceStore.forSubscription(2).getString("mms_phone_number", null));
        assertNull(PreferenceStore.getInstance().getString("mms_phone_number", null));
    }
}
