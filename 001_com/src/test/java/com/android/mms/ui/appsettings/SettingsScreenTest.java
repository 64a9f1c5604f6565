package com.android.mms.ui.appsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import androidx.preference.SwitchPreference;

import app.file.PreferenceStore;

import com.android.mms.ui.ConversationList;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.ConversationFragment;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephony;

/** Settings open from the launcher's menu, and the switches the user flips are what MMS download and the conversation screen read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void autoRetrieveSwitchIsStoredWhereMmsDownloadReadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // A single active SIM, with this app as default SMS app and telephony present, before the
        // launcher starts.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());

        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        shadowOf(launcher).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Posted fragment work must run before the fragment is looked up, or findFragmentById can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        AllInOneSettingFragment fragment = (AllInOneSettingFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_content);

        String key = app.getString(R.string.app_auto_retrieve_mms_pref_key);
        SwitchPreference autoRetrieve = fragment.findPreference(key);
        // The current state is read rather than a default assumed, so the check holds whichever
        // default the resources give.
        boolean before = autoRetrieve.isChecked();
        autoRetrieve.performClick();

        // ReceiveMmsAction reads the switch this way before it downloads an MMS.
        assertEquals(!before, PreferenceStore.getInstance().getBoolean(key,
                app.getResources().getBoolean(R.bool.auto_retrieve_mms_pref_default)));

        // The group-MMS switch is what the conversation screen reads when a group reply goes out.
        SwitchPreference groupMms = fragment.findPreference(app.getString(R.string.group_mms_pref_key));
        boolean groupBefore = groupMms.isChecked();
        groupMms.performClick();
        // The conversation screen is built after the click, so it reads the value that was just
        // stored. It is opened without extras.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        ConversationFragment thread = (ConversationFragment)
                conversation.getSupportFragmentManager().findFragmentByTag("conversation");
        // The description state is expected to follow the group-MMS switch's new value.
        assertEquals(!groupBefore, thread.getDescriptionState());
    }
}
