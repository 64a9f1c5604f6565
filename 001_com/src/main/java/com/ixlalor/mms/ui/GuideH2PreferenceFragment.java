/*
 * Guide page with identify, interception and NMS switches, hosted by GuideActivity. onCreateView
 * finds the rows and switches, picks the NMS subtitle for the supported NMS version, and hides the
 * NMS row when no NMS version is supported. Each switch change reports to the listener whether any
 * switch is on. applySettings writes the three choices to MessageUtils, InterceptSettings,
 * NmsHelper and the preference store, and row clicks arrive through itemClick to toggle the
 * matching switch.
 */
package com.ixlalor.mms.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.file.Features;
import app.file.MainHandler;
import app.file.FeatureFlags;
import app.file.PreferenceStore;
import app.lib.common.contacts.picker.text.PickerMovementMethod;
import app.autodelete.InterceptSettings;
import app.nms.NmsHelper;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;

public class GuideH2PreferenceFragment extends GuidePreferenceFragment implements CompoundButton.OnCheckedChangeListener {
    public RelativeLayout mIdentifyLayout;
    public SwitchCompat mIdentifySwitch;
    public SwitchCompat mInterceptionSwitch;
    public RelativeLayout mNmsLayout;
    public SwitchCompat mNmsSwitch;
    public TextView mNmssubTitle;

    /**
     * Toggles the identify switch by clicking its row, the same path a user tap takes.
     */
    @Override
    public void onDisableSelected() {
        itemClick(this.mIdentifyLayout);
    }

    /**
     * Both values are true when at least one switch is on and false when all three are off. With
     * only NMS on, the label becomes agree_and_start and the flag is true; with all off, the label
     * is start and the flag is false.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean canStartNext;
        boolean isChecked2 = this.mIdentifySwitch.isChecked() || this.mNmsSwitch.isChecked() || this.mInterceptionSwitch.isChecked();
        if (!this.mIdentifySwitch.isChecked() && !this.mNmsSwitch.isChecked() && !this.mInterceptionSwitch.isChecked()) {
            canStartNext = false;
        } else {
            canStartNext = true;
        }
        if (this.listener != null) {
            this.listener.updateStartButton(isChecked2, canStartNext);
        }
    }

    /**
     * Re-registers this fragment as the change listener of all three switches and asks the
     * activity to disable its start button; the next switch change sends a fresh
     * updateStartButton.
     */
    @Override
    public void attachCheckListeners() {
        this.mIdentifySwitch.setOnCheckedChangeListener(this);
        this.mInterceptionSwitch.setOnCheckedChangeListener(this);
        this.mNmsSwitch.setOnCheckedChangeListener(this);
        if (this.listener != null) {
            this.listener.disableStartButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.guide_content_h2, container, false);
        this.mNmssubTitle = (TextView) contentView.findViewById(R.id.sub_title_nms);
        this.mNmssubTitle.setMovementMethod(PickerMovementMethod.getInstance());
        this.mIdentifySwitch = (SwitchCompat) contentView.findViewById(R.id.switch_identify);
        this.mIdentifyLayout = (RelativeLayout) contentView.findViewById(R.id.layout_identify);
        this.mInterceptionSwitch = (SwitchCompat) contentView.findViewById(R.id.switch_interception);
        RelativeLayout interception = (RelativeLayout) contentView.findViewById(R.id.layout_interception);
        this.mNmsSwitch = (SwitchCompat) contentView.findViewById(R.id.switch_nms);
        this.mNmsLayout = (RelativeLayout) contentView.findViewById(R.id.layout_nms);
        // NMSv2 support decides the subtitle text; the row stays visible if either NMS version is
        // supported.
        if (FeatureFlags.supports(FeatureFlags.Capability.NMSv2)) {
            this.mNmssubTitle.setText(R.string.guide_sub_title_nmsv2);
        } else {
            this.mNmssubTitle.setText(R.string.guide_sub_title_nms);
        }
        this.mNmssubTitle.setLinkTextColor(getActivity().getColor(R.color.op_control_system_color_tips_default));
        this.mIdentifySwitch.setOnCheckedChangeListener(this);
        this.mInterceptionSwitch.setOnCheckedChangeListener(this);
        this.mNmsSwitch.setOnCheckedChangeListener(this);
        // With no NMS support the row is hidden and its switch forced off, so applySettings stores
        // false for NMS.
        if (!FeatureFlags.supports(FeatureFlags.Capability.NMSv2) && !FeatureFlags.supports(FeatureFlags.Capability.NMS)) {
            this.mNmsLayout.setVisibility(View.GONE);
            this.mNmsSwitch.setChecked(false);
        }
        return contentView;
    }

    /**
     * Maps a clicked view's id to the switch it toggles; performClick flips the switch, which
     * fires onCheckedChanged. Other ids are ignored.
     */
    @Override
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.layout_identify:
                this.mIdentifySwitch.performClick();
                return;
            case R.id.layout_interception:
                this.mInterceptionSwitch.performClick();
                return;
            case R.id.layout_nms:
                this.mNmsSwitch.performClick();
                return;
            case R.id.sub_title_nms:
                // Forward the tap on the subtitle to the NMS row as a simulated press and release
                TextView link = (TextView) view;
                // The subtitle's click handling and link movement are removed while the synthetic
                // events run, and both are restored in the posted step.
                link.setOnClickListener(null);
                link.setMovementMethod(null);
                long time = SystemClock.uptimeMillis();
                // Events target the row's centre; the division is done in int, so a 1081-pixel
                // width gives x = 540.
                float x = this.mNmsLayout.getMeasuredWidth() / 2;
                float y = this.mNmsLayout.getMeasuredHeight() / 2;
                // Action 0 is ACTION_DOWN; the matching ACTION_UP (1) is posted to the main
                // handler, so the row receives a full press and release.
                this.mNmsLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, 0, x, y, 0));
                MainHandler.mainHandler.post(() -> {
                    this.mNmsLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, 1, x, y, 0));
                    view.setOnClickListener(this::itemClick);
                    ((TextView) view).setMovementMethod(PickerMovementMethod.getInstance());
                });
                return;
            default:
                return;
        }
    }

    /**
     * Writes all three switch states and returns false only when identify is on but
     * Features.isIdentifyAvailable() is false. The agreement is stored as the switch state, while
     * the identify and network-recognize flags are set only if both are true. For example, switch
     * on with identify unavailable stores agreement true and both flags false, and returns false.
     */
    @Override
    public boolean applySettings() {
        boolean identifyEnabled = this.mIdentifySwitch.isChecked();
        boolean interceptionEnabled = this.mInterceptionSwitch.isChecked();
        boolean nmsEnabled = this.mNmsSwitch.isChecked();
        boolean internetEnabled = Features.isIdentifyAvailable();
        boolean isSuccess = true;
        if (identifyEnabled && !internetEnabled) {
            isSuccess = false;
        }
        MessageUtils.setSmsIdentifyAgreement(identifyEnabled);
        MessageUtils.setIdentifyEnabled(identifyEnabled && internetEnabled);
        MessageUtils.setNetworkRecognizeOn(identifyEnabled && internetEnabled);
        InterceptSettings.setInterceptStatus("TMS_intercept", interceptionEnabled);
        NmsHelper.setAgreement(nmsEnabled);
        // The NMS state is also written to the preference store under the key read from
        // network_message_switch_key, after which NmsHelper.notifyUiSwitch is told of it.
        String keyNetMsg = ((AppContext) AppHolder.instance).context.getResources().getString(R.string.network_message_switch_key);
        PreferenceStore.getInstance().putBoolean(keyNetMsg, nmsEnabled);
        NmsHelper.notifyUiSwitch(nmsEnabled);
        return isSuccess;
    }
}
