/*
 * Shows the first-run guide screen and decides where the app goes after it. onCreate wires the
 * start button, the spring scroll view and a GuidePreferenceFragment; it reuses one the fragment
 * manager kept under this class's local name, or else adds a GuideH2PreferenceFragment. The
 * fragment reports switch changes back through updateStartButton and disableStartButton, while the
 * scroll position decides when the button first becomes usable. Pressing start runs launchNext,
 * which asks the fragment to store the settings, then opens either the compose screen for the
 * launching intent or the conversation list, and finishes; if storing fails, the SIM and network
 * settings open instead.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;
import app.file.Features;
import app.file.MainHandler;
import app.lib.common.dialog.AlertParamsBuilder;
import app.lib.common.dialog.vcalendar.DialogParams;
import app.contacts.GuideScrollListener;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.MessageUtils;
import com.google.android.material.edgeeffect.SpringRelativeLayout;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringScrollView;

public class GuideActivity extends BugleActionBarActivity implements GuidePreferenceFragment.GuideListener {
    /**
     * The intent that started the activity or was last delivered to it; launchNext reads its
     * "component" extra and sets the field to null after building a compose intent from it.
     */
    public Intent mIntent;
    public GuidePreferenceFragment mPreferenceFragment;
    public Button mStartButton;
    public SpringScrollView mScrollView;
    /**
     * Becomes true once the content has been scrolled to the end; it is saved in the instance
     * state so a recreated activity keeps the button enabled.
     */
    public boolean mScrolledToBottom;
    /**
     * Start label the fragment chose before the user reached the bottom; 0 means none was chosen,
     * and onScrolledToBottom then uses agree_and_start.
     */
    public int mStartTextRes = 0;

    /**
     * Stores the guide settings through the fragment and, on success, moves on after a delay.
     * checkPermission is true only when called from onActivityResult; in that case it waits 500 ms
     * and first calls attachCheckListeners, which also disables the start button for the wait.
     */
    public final void launchNext(boolean checkPermission) {
        if (this.mPreferenceFragment.applySettings()) {
            MessageUtils.saveNetworkGuideVersion();
            long delay = 0;
            if (checkPermission) {
                delay = 500;
                this.mPreferenceFragment.attachCheckListeners();
            }
            MainHandler.mainHandler.postDelayed(() -> {
                // The compose screen opens only when the launching intent names the compose
                // activity in its "component" extra and carries no EXTRA_STREAM; every other case,
                // including a null intent, goes to the conversation list.
                if (this.mIntent != null && ComposeIntentFactory.composeActivityName.equals(this.mIntent.getStringExtra("component"))) {
                    if (this.mIntent.getParcelableExtra(Intent.EXTRA_STREAM) == null) {
                        Intent buildIntent = ActivationManager.getInstance().composeIntent(this, this.mIntent);
                        // Cleared after use, so the same launch intent is not turned into a
                        // compose screen twice.
                        this.mIntent = null;
                        startActivity(buildIntent);
                    } else {
                        startActivity(((ComposeIntentFactory) ActivationManager.getInstance()).conversationListIntent((Context) this));
                    }
                } else {
                    startActivity(((ComposeIntentFactory) ActivationManager.getInstance()).conversationListIntent((Context) this));
                }
                // The guide closes after whichever screen was started.
                finish();
            }, delay);
            return;
        }
        // Reached when applySettings returns false, which the H2 fragment does when identify was
        // switched on but Features.isIdentifyAvailable() is false.
        ActivationManager.getInstance().openSimAndNetworkSettings(this);
    }

    /**
     * Enables the start button once the scroll view can no longer scroll downward, for example
     * when all content fits on screen or the user reached the end. After the first success it sets
     * mScrolledToBottom and removes the scroll listener, so later calls return at once.
     */
    public final void onScrolledToBottom() {
        if (this.mScrollView.canScrollVertically(1) || this.mScrolledToBottom) {
            return;
        }
        // Applies the label the fragment chose while the button was still locked, or
        // agree_and_start if none was chosen.
        this.mStartButton.setText(this.mStartTextRes == 0 ? R.string.agree_and_start : this.mStartTextRes);
        this.mStartButton.setEnabled(true);
        this.mScrollView.setOnScrollChangeListener(null);
        this.mScrolledToBottom = true;
    }

    @Override
    public void disableStartButton() {
        this.mStartButton.setEnabled(false);
    }

    /**
     * Called by the fragment when its switches change. Before the bottom is reached, the label is
     * only remembered in mStartTextRes, so the locked button keeps its text. The enabled flag is
     * not applied to the button; it is stored in the button's tag, which the click handler reads.
     */
    @Override
    public void updateStartButton(boolean agreeStart, boolean enabled) {
        int start = agreeStart ? R.string.agree_and_start : R.string.start;
        if (this.mScrolledToBottom) {
            this.mStartButton.setText(start);
        } else {
            this.mStartTextRes = start;
        }
        this.mStartButton.setTag(Boolean.valueOf(enabled));
    }

    @Override
    public boolean needToCheckPermission() {
        return false;
    }

    /**
     * Forwards a row click to the fragment, which maps the row's id to the switch it toggles.
     */
    public void itemClick(View view) {
        this.mPreferenceFragment.itemClick(view);
    }

    /**
     * Handles only request code 200. If identify has become available, launchNext(true) retries
     * storing the settings; otherwise a dialog offers to turn identify off or to open the SIM and
     * network settings again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 200) {
            return;
        }
        if (Features.isIdentifyAvailable()) {
            launchNext(true);
            return;
        }
        AlertParamsBuilder builder = new AlertParamsBuilder();
        // The dialog fields are set on the static AlertParamsBuilder.params, which
        // OPAlertDialogFragment reads when it builds the dialog; showDialog does nothing if that
        // is null or if another such dialog is still alive.
        DialogParams params = AlertParamsBuilder.params;
        params.titleRes = R.string.title_failure_in_enabling_identify_function;
        params.messageRes = R.string.description_failure_in_enabling_identify_function;
        builder.setPositiveButton(R.string.option_disable, (dialogInterface, i) -> {
            // The fragment toggles the identify switch through a simulated row click.
            this.mPreferenceFragment.onDisableSelected();
        });
        builder.setNegativeButton(R.string.option_go_to_setting, (dialogInterface2, i2) -> {
            ActivationManager.getInstance().openSimAndNetworkSettings(this);
        });
        OPAlertDialogFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mIntent = getIntent();
        this.mStartButton = (Button) findViewById(R.id.button_start);
        // The tag starts as true, so a click before any switch change counts as enabled.
        this.mStartButton.setTag(true);
        this.mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // launchNext runs first; the network-permission flag is then written only if the
                // tag, last set by updateStartButton, is true. The write uses apply(), so it does
                // not finish synchronously.
                GuideActivity.this.launchNext(false);
                if (((Boolean) GuideActivity.this.mStartButton.getTag()).booleanValue()) {
                    Context context = GuideActivity.this;
                    Resources resources = context.getResources();
                    String configName = resources.getString(R.string.network_config);
                    String keyNetConfigEnabled = resources.getString(R.string.network_permission_enabled);
                    context.getSharedPreferences(configName, Context.MODE_PRIVATE).edit().putBoolean(keyNetConfigEnabled, true).apply();
                }
            }
        });
        SpringRelativeLayout scrollContainer = (com.ixlalor.mms.widget.SpringRelativeLayout) findViewById(R.id.spring_layout);
        scrollContainer.addSpringView(R.id.scrollview);
        this.mScrollView = (SpringScrollView) findViewById(R.id.scrollview);
        this.mScrollView.setEdgeEffectFactory(scrollContainer.createViewEdgeEffectFactory());
        this.mScrollView.removeEdgeEffect();
        this.mScrollView.setOnScrollChangeListener(new GuideScrollListener(this));
        // After recreation the fragment manager already holds the fragment under this tag, and it
        // is reused instead of being replaced by a new one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getLocalClassName());
        if (fragment != null && (fragment instanceof GuidePreferenceFragment)) {
            this.mPreferenceFragment = (GuidePreferenceFragment) fragment;
        }
        if (this.mPreferenceFragment == null) {
            this.mPreferenceFragment = new GuideH2PreferenceFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, this.mPreferenceFragment, getLocalClassName());
            transaction.commit();
        }
        // Set on both the reused and the new fragment so their callbacks reach this activity
        // instance.
        this.mPreferenceFragment.setListener(this);
        // On restore, the button is enabled exactly when the bottom had already been reached.
        if (savedInstanceState != null) {
            this.mScrolledToBottom = savedInstanceState.getBoolean("scrolledToBottom");
            this.mStartButton.setEnabled(this.mScrolledToBottom);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so the next launchNext decides by the newest intent.
        this.mIntent = intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the check runs after the scroll view has been laid out; content short enough
        // to fit enables the button without any scrolling.
        this.mScrollView.post(this::onScrolledToBottom);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("scrolledToBottom", this.mScrolledToBottom);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.guide_activity;
    }
}
