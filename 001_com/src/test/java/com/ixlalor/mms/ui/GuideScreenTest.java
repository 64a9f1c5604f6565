package com.ixlalor.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.file.PreferenceStore;
import app.lib.common.dialog.AlertParamsBuilder;

import com.android.mms.ui.ConversationList;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The first-run guide: Start unlocks at the end of its content, stores the choices, opens the list. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreenTest {

    @Test
    public void startStoresTheSwitchesAndOpensTheConversationList() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button start = activity.findViewById(R.id.button_start);
        assertTrue(start.isEnabled());

        ((SwitchCompat) activity.findViewById(R.id.switch_identify)).setChecked(false);
        boolean nms = ((SwitchCompat) activity.findViewById(R.id.switch_nms)).isChecked();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(nms, PreferenceStore.getInstance().getBoolean(
                activity.getString(R.string.network_message_switch_key), !nms));
        assertEquals(ConversationList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShowWithoutParamsLetsTheNextDialogShow() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AlertParamsBuilder.params = null;
        assertNull(OPAlertDialogFragment.showDialog(activity.getSupportFragmentManager()));

        // The identify function could not be turned on: the guide says so in a dialog.
        activity.onActivityResult(200, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        OPAlertDialogFragment dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OPAlertDialogFragment) {
                dialog = (OPAlertDialogFragment) fragment;
            }
        }
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDialogRestoredAfterTheProcessWasKilledClosesWithoutCrashing() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        controller.get().onActivityResult(200, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // The process is killed while the dialog is shown: the new one starts without its params.
        AlertParamsBuilder.params = null;

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();

        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof OPAlertDialogFragment);
        }
    }

    @Test
    public void aDialogKeptAcrossARotationStillLetsNoSecondDialogShow() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        controller.get().onActivityResult(200, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The identify function fails again while the dialog is still shown.
        GuideActivity activity = controller.get();
        activity.onActivityResult(200, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        int dialogs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OPAlertDialogFragment) {
                dialogs++;
                ((OPAlertDialogFragment) fragment).dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dialogs);
    }
}
