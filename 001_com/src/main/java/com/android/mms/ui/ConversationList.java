/*
 * Runs the conversation list screen: it hosts the list fragment, builds the overflow menu, routes
 * menu picks to other screens, and keeps the app bar title and unread subtitle current. The
 * fragment reference is set in onAttachFragment; every other use of it checks for null first. The
 * RCS listener and the local receiver are registered in onCreate and removed in onDestroy, and
 * both push the RCS register state into the fragment and refresh the title. Unread count lives in
 * a static field that the menu and subtitle read, and refreshState applies it by invalidating the
 * menu and rewriting the subtitle.
 */
package com.android.mms.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mms.spam.SpamFeatureFlags;
import app.autodelete.Analytics;
import app.autodelete.DebugMode;
import app.autodelete.DeviceInfo;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.ConversationInfo;
import app.cache.task.PhoneNumbers;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;
import app.ui.ConversationLoadTask;
import app.file.AddressBook;
import app.file.DebugServerConfig;
import app.mms.core.util.DialogHelper;
import app.file.FeatureFlags;
import app.file.Features;
import app.file.Preconditions;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.log.Logger;
import com.garvivan.services.rcs.framework.RcsFramework;

import com.android.mms.datamodel.data.ConversationListData;
import com.android.mms.ui.conversationlist.AbstractConversationListActivity;
import com.android.mms.ui.conversationlist.ConversationListFragment;
import com.google.android.material.appbar.Appbar;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.service.SDKUpdateService;
import com.ixlalor.hijacker.ui.InterceptHistoryActivity;
import com.ixlalor.mms.R;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * This activity provides a list view of existing conversations.
 */
public class ConversationList extends AbstractConversationListActivity
        implements ConversationListFragment.FragmentListener {

    /**
     * Name of the private preferences file where the RCS framework toggle result is saved.
     */
    private static final String RCS_CONFIG_FRAMEWORK= "rcsFramework";
    /**
     * Key in that file that holds the framework's enabled state after a toggle.
     */
    private static final String CONFIG_FRAMEWORK_ENABLE= "enable";

    /**
     * Shared by all instances because it is static; the subtitle and the visibility of the
     * mark-all-read item both read it.
     */
    public static int unreadCount;

    /**
     * Assigned once in the static initializer near the end of the class.
     */
    public static final String EXCLUDED_CONVERSATIONS_CLAUSE;

    /**
     * Created in setupHandler; a message whose what is 1 runs refreshState on this activity.
     */
    public Handler handler2;

    /**
     * Added to SDKUpdateService in onCreate and removed in onDestroy, so callbacks only arrive
     * while the activity exists.
     */
    public SDKUpdateService.IUpdateUIListener rcsUpdateListener = new SDKUpdateService.IUpdateUIListener() {

        @Override
        public void onUpdateUICallBack(Intent intent) {
            Preconditions.ensureInitialized();
            String inteV = intent.getAction();
            // Only a register-status change or a service-up action updates the fragment and title;
            // any other action is ignored.
            if ("com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED".equals(inteV)
                    || "com.garvivan.services.rcs.action.SERVICE_UP".equals(inteV)) {
                ConversationListFragment listFragment = conversationListFragment;
                if (listFragment != null) {
                    listFragment.setRegisterState(RcsApiInitController.getRcsRegisterState());
                }
                updateAppbarTitle();
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager, so it only hears broadcasts sent inside this app.
     */
    public BroadcastReceiver frameworkStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Preconditions.ensureInitialized();
            String action = intent.getAction();
            // Enabled asks the controller for the real register state, while disabled forces the
            // fragment to show not registered without asking.
            if ("com.android.mms.ACTION_RCS_FRAMEWORK_ENABLED".equals(action)) {
                ConversationListFragment fragment = conversationListFragment;
                if (fragment != null) {
                    fragment.setRegisterState(RcsApiInitController.getRcsRegisterState());
                }
            } else if ("com.android.mms.ACTION_RCS_FRAMEWORK_DISABLED".equals(action)) {
                ConversationListFragment fragment = conversationListFragment;
                if (fragment != null) {
                    fragment.setRegisterState(false);
                }
            }
            // Runs for every action received, after the fragment has been updated.
            updateAppbarTitle();
        }
    };

    @SuppressLint("HandlerLeak")
    public void setupHandler() {
        // Assigned before the load task below is started, so handler2 is already set when that
        // task begins.
        this.handler2 = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    refreshState(ConversationList.this);
                }
            }
        };

        // Same load that refreshUnreadCount starts.
        new ConversationLoadTask(this).execute(new Void[0]);
    }

    /**
     * Stores the unread count shown in the app bar subtitle.
     */
    public static int setUnreadCount(int count) {
        // Returns the value it stored. The new count is not shown until refreshState runs or the
        // menu is rebuilt.
        ConversationList.unreadCount = count;
        return count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the app bar is invalidated, so handler2 exists early in the activity's life.
        this.setupHandler();

        invalidateActionBar();
        Logger.log("ConversationListActivity", "onCreate");
        // Paired with removeConFragCallBack in onDestroy; without the removal the service would
        // keep a reference to a dead activity.
        SDKUpdateService.addConFragCallBack(this.rcsUpdateListener);
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.android.mms.ACTION_RCS_FRAMEWORK_ENABLED");
        intent.addAction("com.android.mms.ACTION_RCS_FRAMEWORK_DISABLED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.frameworkStateReceiver,
                intent);
        // Started from the launcher: a user without the messaging permissions goes through their
        // check first (which comes back here), then the app asks to be the default SMS app.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            if (!PermissionCheckActivity.hasPermissions(this)) {
                ActivationManager.getInstance().startPermissionCheck(this, getIntent());
                // The activity closes here, and the permission check is given the launch intent.
                finish();
            } else if (!AddressBook.getInstance().isSmsEnabled()) {
                ActivationManager.getInstance().openDefaultSmsCheck(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in onCreate, before the superclass tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.frameworkStateReceiver);
        SDKUpdateService.removeConFragCallBack(this.rcsUpdateListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.conversation_list_fragment_menu, menu);
        final MenuItem debugItem = menu.findItem(R.id.action_debug_options);
        final MenuItem rcsOption = menu.findItem(R.id.action_rcs_options);
        // Both items must be in the inflated menu; then they and their submenus appear only in
        // debug mode.
        if (debugItem != null && rcsOption != null) {
            final boolean debug = DebugMode.isDebug();
            debugItem.setVisible(debug).setEnabled(debug);
            rcsOption.setVisible(debug).setEnabled(debug);
            // Inflates the RCS debug items into the submenu of the RCS options item, then the
            // server choices into the edit-server submenu.
            inflater.inflate(R.menu.rcs_debug_options_menu, rcsOption.getSubMenu());
            final MenuItem rcsServerAddress = rcsOption.getSubMenu().findItem(R.id.action_edit_rcs_server);
            rcsServerAddress.setVisible(debug).setEnabled(debug);
            inflater.inflate(R.menu.rcs_server_address_options_menu, rcsServerAddress.getSubMenu());
            final MenuItem fwItem = rcsOption.getSubMenu().findItem(R.id.action_enableOrDisable_rcs_framework);
            this.updateFrameworkMenuItem(fwItem);
        }
        final MenuItem searchItem = menu.findItem(R.id.action_search_conversation);
        if (searchItem != null) {
            searchItem.setVisible(true);
        }
        final MenuItem read = menu.findItem(R.id.action_make_all_read);
        if (read != null) {
            // Hidden when unreadCount is 0 or below, so the menu has to be rebuilt after the count
            // changes; refreshState and onResume both do that.
            boolean markReadVisible = ConversationList.unreadCount > 0;
            read.setVisible(markReadVisible);
            // Keeps the item in the overflow list, never on the bar itself.
            read.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        MenuItem interceptOption = menu.findItem(R.id.action_intercept);
        if (null != interceptOption) {
            interceptOption.setVisible(FeatureFlags.isSupported(FeatureFlags.Capability.BLACKLIST));
        }
        final MenuItem archivedOption = menu.findItem(R.id.action_otp_archived);
        if (archivedOption != null) {
            // Needs both RCS support and the OTP archive capability.
            archivedOption.setVisible(FeatureFlags.isRcsSupported() && FeatureFlags.isAvailable(FeatureFlags.Capability.OTP_ARCHIVE));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_make_all_read:
                markAllRead();
                return true;
            case R.id.action_enableOrDisable_rcs_framework:
                // Nothing is toggled or saved when the framework is not available, but the item
                // still counts as handled.
                if (RcsFramework.isAvailable(getApplicationContext())) {
                    SharedPreferences.Editor editor = getSharedPreferences(
                            RCS_CONFIG_FRAMEWORK, Context.MODE_PRIVATE)
                            .edit();
                    // Only the disable path also turns off the controller's RCS flag; enabling
                    // leaves that flag as it is.
                    if (RcsFramework.isEnabled()) {
                        RcsFramework.disable();
                        RcsApiInitController.setRcsEnable(false);
                    } else {
                        RcsFramework.enable();
                    }
                    // Saves whatever isEnabled reports after the toggle, not the requested state.
                    // commit writes synchronously before the toast.
                    editor.putBoolean(CONFIG_FRAMEWORK_ENABLE, RcsFramework.isEnabled());
                    editor.commit();
                    ToastUtils.showToast(R.string.rcs_disable_framework_hint, Toast.LENGTH_LONG);
                    // Relabels the item so it offers the opposite action next time.
                    this.updateFrameworkMenuItem(item);
                }
                return true;
            case R.id.action_check_rcs_framework: {
                final boolean enabled = RcsFramework.isEnabled();
                final String msg = getString(R.string.rcs_check_framework_state) + ":" + enabled;
                ToastUtils.showToast(msg);
                return true;
            }
            case R.id.action_search_conversation:
                openSearch();
                Analytics.trackEvent("5");
                return true;
            case R.id.action_start_new_conversation:
                startNewConversation2();
                return true;
            case R.id.action_show_archived:
                showArchivedConversations();
                return true;
            case R.id.action_show_blocked_contacts:
                showBlockedContacts();
                return true;
            case R.id.action_intercept:
                openInterceptHistory();
                return true;
            case R.id.action_settings:
                openSettings();
                Analytics.trackEvent("6");
                return true;
            case R.id.action_otp_archived:
                final Bundle args = new Bundle();
                args.putBoolean("has_draft", false);
                args.putBoolean("has_archived", true);
                // Opens a category view with Long.MAX_VALUE as the id string and flags for no
                // draft and archived.
                ActivationManager.getInstance().openConversationWithCategory(this, Long.toString(Long.MAX_VALUE), args, null, null, false);
                return true;
            case R.id.action_debug_options:
                openDebugOptions();
                return true;
            case R.id.action_customize_rcs_server:
                DebugServerConfig.showCustomizeDialog(this);
                return true;
            case R.id.action_switch_rcs_server_to_stg:
                // Points the debug server setting at a fixed address and echoes it in a toast.
                DebugServerConfig.setServer("https://rcs-staging.example/generic_devices");
                ToastUtils.showToast(getString(R.string.rcs_debug_address_changed_hint,
                        "https://rcs-staging.example/generic_devices"));
                return true;
            case R.id.action_switch_rcs_server_to_lab_test:
                DebugServerConfig.setServer("https://eas3.cmw500-test.com/generic_devices");
                ToastUtils.showToast(getString(R.string.rcs_debug_address_changed_hint,
                        "https://eas3.cmw500-test.com/generic_devices"));
                return true;
            case R.id.action_switch_rcs_server_to_default:
                this.resetRcsServerAddress();
                return true;
        }
        // Ids not matched above fall to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the debug server override; onResume stops showing the debug-server toast once
     * getServer returns an empty value.
     */
    public final void resetRcsServerAddress() {
        DebugServerConfig.resetServer();
        ToastUtils.showToast(getString(R.string.rcs_debug_address_reset_hint));
    }

    /**
     * Standard CMD TO SHOW HISTORY SCREEN
     */
    public void openInterceptHistory() {
        try {
            Intent intent = new Intent();
            // When the telephony table is available, the in-app history activity opens by class
            // name. Otherwise an implicit action goes to an external screen, with the bar colour
            // and calling package as extras.
            if (SpamFeatureFlags.telephonyTableAvailable) {
                intent.setClassName(this, InterceptHistoryActivity.class.getName());
            } else {
                intent.putExtra("from_app_actionbar_color", getResources().getColor(R.color.oos11_primary_color));
                intent.putExtra("from_app_package", "com.ixlalor.mms");
                intent.setAction("com.ixlalor.security.action.INTERCEPT_MAIN_MMS");
            }
            // Request code -1 asks for no result back.
            startActivityIfNeeded(intent, -1);
        } catch (ActivityNotFoundException e) {
            // A missing target activity is printed and ignored, so the menu tap does nothing.
            e.printStackTrace();
        }
    }

    public void openSettings() {
        ActivationManager.getInstance().openSettings(this);
    }

    public void openSearch() {
        ActivationManager.getInstance().openSearch(this);
    }

    public void markAllRead() {
        // Without a loaded address book the permission dialog is shown and nothing is marked read.
        if (!AddressBook.getInstance().isLoaded()) {
            DialogHelper.showPermissionDialog(this);
            return;
        }
        // The list key passed to the task depends on whether the classify capability is available.
        if (FeatureFlags.isAvailable(FeatureFlags.Capability.CLASSIFY)) {
            new PhoneNumbers.ConversationIdsTask().execute(new String[]{"CLASSIFIED_MASTER_CONVERSATION_LIST"});
        } else {
            new PhoneNumbers.ConversationIdsTask().execute(new String[]{"NORAML_CONVERSATION_LIST"});
        }
    }

    public void startNewConversation2() {
        // Casts the activation manager to ComposeIntentFactory; a ClassCastException is thrown if
        // the instance is not one. Null recipients start an empty compose screen.
        startActivity(((ComposeIntentFactory) ActivationManager.getInstance()).buildConversationIntent(this, null, null, false));
    }

    public void showBlockedContacts() {
        ActivationManager.getInstance().openBlockedParticipants(this);
    }

    public void showArchivedConversations() {
        ActivationManager.getInstance().openArchivedConversations(this);
    }

    public final void updateAppbarTitle() {
        // Outside debug mode the title is left as updateAppbar set it.
        if (DebugMode.isDebug()) {
            if (RcsApiInitController.getRcsEnableState()) {
                this.mAppbar.setTitle(RcsApiInitController.getRcsRegisterState() ? "RCS---ONLINE" :
                        "RCS---OFFLINE");
            } else {
                this.mAppbar.setTitle(getResources().getString(R.string.app_name));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 200 is ignored.
        if (resultCode == 200) {
            if (Features.isEnabled()) {
                MessageUtils.setIdentifyEnabled(true);
            }
            ConversationListData.refresh();
        }
    }


    @Override
    public void onAppPermissionGrantResult(boolean granted) {
        super.onAppPermissionGrantResult(granted);
        // A denied grant changes nothing here beyond the superclass handling.
        if (granted) {
            final ConversationListFragment listFragment = this.conversationListFragment;
            if (listFragment != null) {
                listFragment.reload();
                // Runs after reload, on the same fragment.
                this.conversationListFragment.refreshAfterPermission();
            }
        }
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        if (fragment instanceof ConversationListFragment) {
            // The only place conversationListFragment is set here; until a list fragment attaches,
            // the receivers and focus handling skip the fragment.
            conversationListFragment = (ConversationListFragment) fragment;
            conversationListFragment.setActivityCallbacks(this);
            conversationListFragment.setListener(this);
        }
    }

    /**
     * Static and given its instance, so it can be called from the handler without holding a field.
     */
    public static void refreshState(ConversationList instance) {
        ActionBar actionBar = instance.getSupportActionBar();
        // Menu and action bar refresh only when a support action bar exists; the subtitle and
        // fragment update below run either way.
        if(actionBar != null) {
            instance.invalidateOptionsMenu();
            instance.invalidateActionBar();
            instance.updateAppbarTitle();
        }

        final Appbar toolBar = instance.mAppbar;
        // Reads the static unreadCount, so it shows the last value stored by setUnreadCount.
        toolBar.setSubtitle(ToastUtils.formatUnreadCount(unreadCount));
        ConversationListFragment listFragment = instance.conversationListFragment;
        if (listFragment != null) {
            listFragment.setRegisterState(RcsApiInitController.getRcsRegisterState());
        }
    }

    @Override
    public boolean shouldHandleListEvents() {
        // List events go elsewhere while action mode is active.
        return !this.isActionModeActive();
    }

    @Override
    public void refreshUnreadCount() {
        // Starts a new task on each call; earlier ones are not cancelled here.
        new ConversationLoadTask(this).execute(new Void[0]);
    }

    @Override
    public boolean allowsMultiSelect() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        final ConversationListFragment fragment = conversationListFragment;
        if (fragment != null) {
            fragment.handleNewIntent();
        }
    }

    @Override
    public void updateActionBar(@NonNull ActionBar actionBar) {
        // Turns off the up arrow and the bar's own title before the superclass applies its
        // settings.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        super.updateActionBar(actionBar);
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(getTitle());
        appbar.setDisplayHomeAsUpEnabled(false);
        // Navigation clicks act like the back key.
        appbar.setNavigationOnClickListener((v) -> onBackPressed());
        // Same subtitle formatting that refreshState uses, taken from the static unread count.
        appbar.setSubtitle(ToastUtils.formatUnreadCount(unreadCount));
    }

    @Override
    public int getContentViewRes() {
        return R.layout.conversation_list_activity;
    }

    static {
        String unreadQuery = "read" + " = ?" + " AND " + "message_status" + " >= " +
                100 + " AND " +
                "conversation_id" + " IN " + "(SELECT " +
                "_id" + " from ";
        // Called partway through building the strings, so ConversationInfo is loaded while this
        // class initialises.
        ConversationInfo.ensureLoaded();
        unreadQuery += "conversation_list_view" + " WHERE " + "message_id" + " IS " +
                "NOT NULL" + " AND " + "read" + " = 0" + " ) ";

        StringBuilder phone = new StringBuilder("( ");
        phone.append("conversation_id").append( " NOT IN ( SELECT _id FROM ").append("conversation_list_view").append
                (" WHERE ");
        phone.append(" (style = 16) ");
        phone.append(" )").append(")");
        // The clause built from phone filters out conversations whose style is 16.
        String phoneVal = phone.toString();
        StringBuilder email = new StringBuilder("( ");
        email.append("conversation_id").append(" NOT IN ( SELECT _id FROM ").append("conversation_list_view").append
                (" WHERE ");
        email.append("style = 127");
        email.append(" )").append(")");
        // Result: ( conversation_id NOT IN ( SELECT _id FROM conversation_list_view WHERE style =
        // 127 )), which excludes conversations whose list row has style 127.
        String emailVal = email.toString();
        EXCLUDED_CONVERSATIONS_CLAUSE = emailVal;
    }

    /**
     * Shows whether the menu action will enable or disable the RCS framework.
     */
    public final void updateFrameworkMenuItem(MenuItem menuItem) {
        // A null item, or a framework that is not available, leaves the title as it is.
        if (menuItem == null || !RcsFramework.isAvailable(getApplicationContext()))
            return;
        String title = String.format(getResources().getString(R.string.rcs_enableOrDisable_framework), RcsFramework
                .isEnabled() ? "Disable" : "Enable");
        menuItem.setTitle(title);
    }

    @Override
    public void onWindowFocusChanged(boolean windowFocus) {
        super.onWindowFocusChanged(windowFocus);
        if (windowFocus) {
            // Only gaining focus is passed on; losing focus reaches just the superclass.
            ConversationListFragment fragment = this.conversationListFragment;
            if (fragment != null) {
                fragment.onWindowFocus();
            }
        }
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView) {
        // Forwards the fragment's scroll to the base activity's onScroll.
        super.onScroll(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu so the unread and debug items reflect state changed while the screen
        // was away.
        invalidateOptionsMenu();
        updateAppbarTitle();
        String debugServer = DebugServerConfig.getServer();
        // A toast appears on every resume while a debug server override is set.
        if (! TextUtils.isEmpty(debugServer)) {
            ToastUtils.showToast("Using debug rcs sever:" + debugServer);
        }

        if (DeviceInfo.isDebugPanic) {
            // Runs on a pool thread; it only reads settings and fields and writes a log line.
            TimedAsyncTask.executeOnThreadPool(() -> {
                try {
                    ContentResolver resolver = getContentResolver();
                    // Get black mode status: 0 -- Light theme, 1 -- Black theme on, 2 -- Android traditional dark theme
                    int blackModeState = Settings.System.getInt(resolver, "oem_black_mode", 0);
                    // Any value other than 0, 1 or 2 is logged as unknown.
                    String blackMode = "unknown";
                    switch (blackModeState) {
                        case 0:
                            blackMode = "white";
                            break;
                        case 1:
                            blackMode = "black";
                            break;
                        case 2:
                            blackMode = "android";
                            break;
                    }

                    ApplicationInfo activityInfo = getApplicationInfo();
                    // Compares this activity's ApplicationInfo with the one from the app-wide
                    // context held by AppHolder.
                    ApplicationInfo applicationInfo = ((AppContext) AppHolder.instance).context.getApplicationInfo();
                    // Reads the non-public resourceDirs field by reflection; if it is absent the
                    // NoSuchFieldException handler below prints the trace and no log line is
                    // written.
                    Field activityResDirFiled =
                            activityInfo.getClass().getDeclaredField("resourceDirs");
                    activityResDirFiled.setAccessible(true);
                    Object object = activityResDirFiled.get(activityInfo);
                    String[] activityResourceDirs = null;
                    // A null field value is logged as NULL instead of going through the cast.
                    if (object != null) {
                        activityResourceDirs = (String[]) object;
                    }
                    Field appResDirFiled =
                            applicationInfo.getClass().getDeclaredField("resourceDirs");
                    appResDirFiled.setAccessible(true);
                    object = appResDirFiled.get(applicationInfo);
                    String[] appResourceDirs = null;
                    if (object != null) {
                        appResourceDirs = (String[]) object;
                    }
                    Logger.log(4, "ISTRACKING-48812",
                            "Current theme is " + blackMode + ", ActivityContext.resourcesDir is " +
                                    (activityResourceDirs == null ? "NULL" :
                                            Arrays.toString(activityResourceDirs)) + ", " +
                                    "ApplicationContext.resourcesDir is " +
                                    (appResourceDirs == null ? "NULL" :
                                            Arrays.toString(appResourceDirs)));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            });
        }

        // Logged on every resume, after the menu and title refresh.
        Analytics.trackPageView("1");
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        // Logged each time a menu panel opens, before the superclass handles it.
        Analytics.trackEvent("6");
        return super.onMenuOpened(featureId, menu);
    }
}
