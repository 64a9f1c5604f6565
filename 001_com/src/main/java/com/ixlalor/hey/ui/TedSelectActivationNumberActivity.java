/*
 * Shows a settings-style screen where the user picks which SIM slot to activate for the messaging
 * service. The activity only places the fragment in its content view and, when HeyUtil reports V2
 * enabled, sends one expose analytics event. The fragment inflates one radio-button preference per
 * slot. onResume registers it as a SIM state listener and rebuilds both preferences, and onPause
 * removes the listener, so the two calls stay paired. Each refresh checks a slot's button when its
 * account is registered, and keeps a preference in the category only while a SIM sits in that
 * slot; with no SIM at all the screen closes.
 */
package com.ixlalor.hey.ui;

import app.log.Logger;

import android.os.Bundle;
import android.renderscript.Int2;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.RadioButtonPreference;

import app.nms.hey.HeyUtil;
import nms.engine.Account;
import app.hey.nms.account.SimAccounts.SimAccountImpl;
import app.hey.dotting.DottingSender;
import app.msg.dotting.item.BizClickExposeDotItem;
import app.autodelete.Analytics;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.ui.ActivationManager;
import app.file.AddressBook;

import com.android.mms.receiver.SubscriptionStatusReceiver;
import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringPreferenceFragment;

public class TedSelectActivationNumberActivity extends BugleActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TedSelectActivationNumberFragment activationNumberFragment = new TedSelectActivationNumberFragment();
        // commitAllowingStateLoss lets the replace run even after state was saved, at the price of
        // the transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,activationNumberFragment).commitAllowingStateLoss();

        // The event goes out only under the V2 flag; the builder fields are fixed codes passed
        // through unchanged.
        if(HeyUtil.isNmsV2Enabled()){
            BizClickExposeDotItem.Builder builder = new BizClickExposeDotItem.Builder();
            builder.pageType = "7";
            builder.funcId = "3";
            builder.module = "2";
            builder.dataType = "sms-biz-expose";
            BizClickExposeDotItem dotItem = (BizClickExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "SettingBizClickDotting", "showDotting(" + "3" + ")");
            DottingSender.Holder.instance.send(dotItem.toMap());
        }
    }

    public static class TedSelectActivationNumberFragment extends SpringPreferenceFragment
            implements SubscriptionStatusReceiver.SimStateListener {
        public PreferenceCategory simCategory;
        public RadioButtonPreference slotOnePreference;
        public RadioButtonPreference slotTwoPreference;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Both keys looked up below must exist in this XML, since the results are cast and
            // given listeners without a null check.
            addPreferencesFromResource(R.xml.ted_select_activation_number_preference);

            simCategory = (PreferenceCategory) findPreference("ted_select_sim");

            slotOnePreference =
                    (RadioButtonPreference) findPreference("pref_key_select_activation_number_service");
            slotTwoPreference =
                    (RadioButtonPreference) findPreference("pref_key_select_activation_number_service2");

            // Click handler for the first slot; its listener is set only on this preference, so
            // the key check below matches whenever it runs.
            slotOnePreference.setOnPreferenceClickListener((Preference preference) -> {
                Analytics.trackEnter("3", "切卡激活");
                Analytics.trackClick("3", "切卡激活");

                if ("pref_key_select_activation_number_service".equals(preference.getKey())) {
                    // isChecked is read before the pair is forced below. When it is checked, each
                    // subscription is visited and the one at slot index 0 is passed to
                    // ActivationManager.openActivate with mode 1.
                    if (slotOnePreference.isChecked()) {
                        AddressBook.forEachSlot(sub -> {
                            AddressBook info = AddressBook.forSlot(sub);
                            if (info.getSlotIndex() == 0) {
                                ((AppContext) AppHolder.instance).nmsManager.getAccount(sub)
                                        .isRegistered();
                                ActivationManager.getInstance().openActivate(getContext(), sub, 1);
                            }
                        });
                    }
                    // The two buttons are set to opposite states whether or not activation was
                    // opened, so exactly one stays selected.
                    slotOnePreference.setChecked(true);
                    slotTwoPreference.setChecked(false);
                }
                // Returning false means the click is not consumed, so the preference's default
                // click handling still runs.
                return false;
            });

            // Mirror of the first slot's handler for slot index 1; it records only the enter
            // event, not a click event.
            slotTwoPreference.setOnPreferenceClickListener((Preference preference) -> {

                Analytics.trackEnter("3", "切卡激活");

                if ("pref_key_select_activation_number_service2".equals(preference.getKey())) {
                    if (slotTwoPreference.isChecked()) {
                        AddressBook.forEachSlot(sub -> {
                            AddressBook info = AddressBook.forSlot(sub);
                            if (info.getSlotIndex() == 1) {
                                ((AppContext) AppHolder.instance).nmsManager.getAccount(sub)
                                        .isRegistered();
                                ActivationManager.getInstance().openActivate(getContext(), sub, 1);
                            }
                        });
                    }
                    slotOnePreference.setChecked(false);
                    slotTwoPreference.setChecked(true);
                }
                return false;
            });

        }

        @Override
        public void onPause() {
            super.onPause();
            // Matches the addListener in onResume, so SIM broadcasts only reach the fragment while
            // it is resumed.
            SubscriptionStatusReceiver.removeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            SubscriptionStatusReceiver.addListener(this);
            // Refreshes on each resume, so SIM changes made while paused show up.
            refreshActivationNumbers();
        }

        public final void refreshActivationNumbers() {
            AddressBook addressBook = AddressBook.getInstance();
            // With no SIM inserted there is nothing to pick, so the hosting activity is finished
            // and the preferences are left as they are.
            if(addressBook.getSimCount() == 0){
                getActivity().finish();
                return;
            }
            // x and y mark whether slot 0 and slot 1 hold a SIM
            Int2 status = new Int2();

            // Any subscription whose slot index is not 0 is bound to the second preference; for
            // example, a SIM at index 1 sets y to 1 and binds slotTwoPreference.
            AddressBook.forEachSlot(sub -> {
                AddressBook info = AddressBook.forSlot(sub);
                Account account = ((AppContext) AppHolder.instance).nmsManager.getAccount(sub);
                if (info.getSlotIndex() == 0) {
                    status.x = 1;
                    bindAccountState(slotOnePreference, info, account);
                } else {
                    status.y = 1;
                    bindAccountState(slotTwoPreference, info, account);
                }
            });

            // Only slots filled in this pass stay shown; for example, a lone SIM in slot 0 gives
            // x=1 and y=0, so the second preference is removed from the category.
            setPreferenceShown("pref_key_select_activation_number_service",
                    slotOnePreference, status.x == 1);
            setPreferenceShown("pref_key_select_activation_number_service2",
                    slotTwoPreference, status.y == 1);
        }

        /**
         * Each refresh checks the preference and sets its "not activated" summary according to
         * whether the account is registered.
         */
        public final void bindAccountState(RadioButtonPreference preference, AddressBook info,
                                      Account account) {
            boolean registered = account.isRegistered();
            SimAccountImpl simAccount = (SimAccountImpl) account;
            preference.setChecked(registered);
            preference.setTitle(info.getCarrierName());
            preference.setSummary(registered ? null : getString(R.string.not_activated));
        }

        /**
         * Checks the category for the key before adding or removing, so repeated refreshes in the
         * same state change nothing and never add a preference twice.
         */
        public final void setPreferenceShown(String key, RadioButtonPreference preference, boolean shown) {
            if (shown) {
                if (simCategory.findPreference(key) == null) {
                    simCategory.addPreference(preference);
                }
            } else {
                if (simCategory.findPreference(key) != null) {
                    simCategory.removePreference(preference);
                }
            }
        }

        @Override
        public void onSimStateChanged(String phoneNumber) {
            // A SIM state broadcast runs the same full refresh as onResume; the phone number
            // argument plays no part in it.
            refreshActivationNumbers();
        }
    }
}
