/*
 * Tracks Google Duo reachability of phone numbers for an Activity. Numbers are looked up in
 * statusMap, and a miss sends them to a bound reachability service. While no service is bound,
 * they are queued in pendingNumbers and a bind is started, and onServiceConnected replays the
 * queue. Results arrive on a binder callback, numbers the service left out are filled in as
 * INVITE, and the map is merged on the UI thread. Install and enabled state are read at
 * construction and again after activity results that may change them.
 */
package app.duo;

import app.file.ToastUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DuoCallManager implements ServiceConnection {

    public interface StatusCallback {
        void onStatusLoaded(Map<String, Bundle> statusMap);
    }

    public Activity activity;

    /**
     * Null until onServiceConnected and reset to null when the binding is lost; while it is null,
     * queries go to the pending queue.
     */
    public IReachabilityService duoService;

    public boolean duoInstalled = false;

    public boolean duoEnabled = true;

    public StatusCallback callback;

    /**
     * Cached result bundles keyed by number, each holding a STATUS string such as CALL, INVITE or
     * SETUP.
     */
    public Map<String, Bundle> statusMap;

    public boolean connecting = false;

    /**
     * Numbers queued while no service is bound; they are replayed and cleared on connect.
     */
    public List<String> pendingNumbers;


    public DuoCallManager(Activity context) {
        this.activity = context;
        statusMap = new HashMap<>();
        // Runs in the constructor, so duoInstalled and duoEnabled are set before first use.
        checkDuoInstalled();
    }

    // Receives a loaded status map; only signals that the status was refreshed.
    public static void refreshStatus(DuoCallManager manager, Map map) {
        manager.onStatusRefreshed();
    }

    /**
     * A cache miss starts a query and returns false, so the answer can only become true on a later
     * call, after the result has been merged.
     */
    public boolean isCallActive(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (statusMap != null && statusMap.containsKey(number)) {
            String status = statusMap.get(number).getString("STATUS");
            return "CALL".equals(status);
        }
        List<String> numbers = new ArrayList<>();
        numbers.add(number);
        queryReachability(numbers);
        return false;
    }

    public final void reloadAll() {
        // The cache is cleared before its keys are re-queried, so lookups miss until new results
        // arrive and a result that comes at once is kept.
        if (!statusMap.isEmpty()) {
            Set<Map.Entry<String, Bundle>> set = statusMap.entrySet();
            Iterator<Map.Entry<String, Bundle>> iter = set.iterator();
            List<String> numbers = new ArrayList<>();
            while (iter.hasNext()) {
                numbers.add(iter.next().getKey());
            }
            statusMap.clear();
            queryReachability(numbers);
        }
    }

    /**
     * Unbinds only while a service is held; once a disconnect callback has cleared duoService,
     * this does nothing.
     */
    public void unbindDuoService() {
        try {
            if (duoService != null) {
                activity.unbindService(this);
                Logger.d("DuoCall_TAG", "unbind Google Duo GmsService");
            }
        } catch (Exception e) {
            Logger.log(Log.ERROR, "DuoCall_TAG", "unbind gms duo service failed!");
            e.printStackTrace();
        }
    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        Logger.d("DuoCall_TAG", "onBindingDied");
        // Clearing the service makes the next query queue its numbers and bind again.
        duoService = null;
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
        Logger.d("DuoCall_TAG", "onNullBinding");
        duoService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.d("DuoCall_TAG", "onServiceConnected");
        duoService = IReachabilityService.Stub.asInterface(service);
        // duoService was set just above, so the replay goes straight to the service rather than
        // back into the queue, which is emptied afterwards.
        if (pendingNumbers != null && !pendingNumbers.isEmpty()) {
            Logger.d("DuoCall_TAG", "Duo service bind again, query cached numbers!");
            queryReachability(pendingNumbers);
            pendingNumbers.clear();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
        Logger.d("DuoCall_TAG", "onServiceDisconnected");
        duoService = null;
    }

    public void bindDuoService() {
        try {
            Intent mIntent = new Intent();
            // createRelative prefixes the class name that starts with a dot with the package,
            // giving the full service class name inside the gms package.
            ComponentName component = ComponentName.createRelative("com.google.android.gms", ".matchstick.contacts.reachability.ReachabilityService");
            mIntent.setComponent(component);
            // BIND_AUTO_CREATE starts the service if needed. The result only says whether binding
            // began; the service itself arrives later through onServiceConnected.
            boolean serviceStarted = activity.bindService(mIntent, this, Context.BIND_AUTO_CREATE);
            Logger.d("DuoCall_TAG", "bindGoogleDuoGmsService service started: " + serviceStarted);
        } catch (SecurityException e) {
            Logger.log(Log.ERROR, "DuoCall_TAG", "bind gms duo service failed!");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkDuoInstalled() {
        // Reset first, so a lookup that throws leaves installed false and enabled true.
        duoInstalled = false;
        duoEnabled = true;
        PackageManager pm = activity.getPackageManager();
        try {
            // Throws IllegalArgumentException when the package is not installed.
            pm.getInstallerPackageName("com.google.android.apps.tachyon");
            Logger.d("DuoCall_TAG", "apk installed");
            duoInstalled = true;
            // MATCH_DISABLED_COMPONENTS still finds a disabled package, so info.enabled can report
            // false instead of the lookup throwing.
            ApplicationInfo info = pm.getApplicationInfo("com.google.android.apps.tachyon",
                                   PackageManager.MATCH_DISABLED_COMPONENTS);
            duoEnabled = info.enabled;
            Logger.d("DuoCall_TAG", "Google duo enabled: " + duoEnabled);
        } catch (IllegalArgumentException e) {
            Logger.d("DuoCall_TAG", "apk did not installed");
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries Duo reachability of the numbers; while the service is not bound
     * the numbers are cached and the service is bound again.
     */
    public void queryReachability(List<String> numbers) {
        // A copy of the requested numbers kept for the callback, which runs later and needs the
        // full list to fill in gaps.
        List<String> newList = new ArrayList<>();
        newList.addAll(numbers);
        if (duoService != null) {
            try {
                IReachabilityCallback.Stub reachabilityCallback = new IReachabilityCallback.Stub() {
                    @Override
                    public void onReachabilityResult(Map<String, Bundle> result) {
                        // Runs before the UI merge, so omitted numbers are stored as INVITE as
                        // well.
                        addInvites(newList, result);
                        // Arrives on a binder thread; the map is read and cleared on the UI thread.
                        activity.runOnUiThread(() -> {
                            statusMap.putAll(result);
                            refreshStatus(DuoCallManager.this, result);
                        });
                    }
                };
                duoService.queryReachability(numbers, reachabilityCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("DuoCall_TAG", "Duo service disconnect, bind again!");
            if (pendingNumbers == null) {
                pendingNumbers = new ArrayList<>();
            }
            // Repeated queries while unbound keep appending, so the same number can be queued more
            // than once.
            pendingNumbers.addAll(numbers);
            bindDuoService();
        }
    }

    // Intentionally empty.
    public final void onStatusRefreshed(){

    }

    /**
     * Codes 428 and 432 re-read install state, and 432 also re-queries all cached numbers. 429 and
     * 431 re-query on RESULT_OK. Otherwise they open the Duo app, or show the enable prompt when
     * it is installed but has no launch intent.
     */
    public void handleActivityResult(int requestCode, int resultCode) {
        Logger.logMessage("DuoCall_TAG", "reloadReachability resultCode: " + resultCode
                 + " requestCode: " + requestCode);
        switch (requestCode) {
            case 428:
                checkDuoInstalled();
                break;
            case 429:
            case 431:
                if (resultCode == Activity.RESULT_OK) {
                    reloadAll();
                } else {
                    try {
                        PackageManager pm = activity.getPackageManager();
                        Intent launchIntent = pm.getLaunchIntentForPackage("com.google.android.apps.tachyon");
                        if (launchIntent != null) {
                            activity.startActivity(launchIntent);
                        } else {
                            if (duoInstalled) {
                                DuoEnablePrompt.show(activity);
                            } else {
                                Logger.d("DuoCall_TAG", "Could not get launch intent for package: com.google.android.apps.tachyon");
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.show(R.string.activity_not_found_message , Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 432:
                checkDuoInstalled();
                reloadAll();
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the first entry the iterator yields, because of the break; true when its STATUS
     * is SETUP or SETUP_AND_CALL, and false for an empty map.
     */
    public final boolean isSetupPending(Map result){
        boolean isSetupPending = false;
        Set<Map.Entry<String, Bundle>> set = result.entrySet();
        Iterator<Map.Entry<String, Bundle>> iter = set.iterator();
        while (iter.hasNext()) {
            Bundle bundle = iter.next().getValue();
            String status = bundle.getString("STATUS");
            isSetupPending = "SETUP".equals(status)
                             || "SETUP_AND_CALL".equals(status);
            break;
        }
        return isSetupPending;
    }

    /**
     * Changes result in place: each requested number missing from it gets a bundle with STATUS
     * INVITE. Example: asking for A and B and getting only A back adds B as INVITE.
     */
    public final void addInvites(List<String> numbers, Map result){
        Iterator<String> iter = numbers.iterator();
        while (iter.hasNext()) {
            String number = iter.next();
            if (!result.containsKey(number)) {
                Bundle bundle = new Bundle();
                bundle.putString("STATUS", "INVITE");
                result.put(number, bundle);
            }
        }
    }

    /**
     * Unlike isCallActive, this never starts a query, and a miss gives false. CALL and INVITE both
     * count as reachable, so a number the service left out is reachable but not call-active.
     */
    public boolean isReachable(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        boolean reachable = false;
        if (statusMap != null && statusMap.containsKey(number)) {
            String status = statusMap.get(number).getString("STATUS");
            reachable = "CALL".equals(status) ||
                        "INVITE".equals(status);
        }
        return reachable;
    }
}
