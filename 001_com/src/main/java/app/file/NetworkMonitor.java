/*
 * Tracks the phone's radio service state, its signal level and its internet-capable network, and
 * passes changes on to StateListener objects stored by key. The telephony listeners and the
 * ConnectivityManager callback are registered only while at least one key is held: addListener
 * registers them for the first key, and removeListener unregisters them when the last key leaves.
 * Service-state changes reach listeners through dispatchState, and network gains and losses
 * through updateNetwork. Both are synchronized on the monitor, like add and remove. signalLevel
 * and radioState are stored for callers to read, while getNetworkType and isConnected query
 * ConnectivityManager afresh on each call.
 */
package app.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkMonitor {
    public final Context context;
    /**
     * Bars from 0 to 4, written by signalStrengthListener. 0 also stands for an unknown GSM
     * reading.
     */
    public int signalLevel;
    /**
     * Holds ServiceState codes; 3 is STATE_POWER_OFF, the value used while nothing is registered.
     * onDataConnectionStateChanged also writes 1 or 0 here without dispatching. The field is
     * volatile because telephony callbacks write it on their own thread.
     */
    public volatile int radioState = 3;

    public final TelephonyManager telephonyManager;
    public final ConnectivityManager connectivityManager;

    public final ConnectivityManager.NetworkCallback networkCallback;

    /**
     * The network last reported as available by the callback, or null after a loss.
     */
    public Network activeNetwork;
    public Network lastNetwork;

    /**
     * Keyed so that each caller can replace or remove its own listener. ConcurrentHashMap lets
     * dispatch iterate while callers add or remove entries.
     */
    public Map<String, StateListener> listeners = new ConcurrentHashMap<>();

    public final PhoneStateListener serviceStateListener = new PhoneStateListener() {
        @Override
        public void onDataConnectionStateChanged(int state) {
            radioState = (state == 0) ? 1 : 0;
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // Listeners hear only real changes; a repeated state is dropped.
            if (radioState != serviceState.getState()) {
                radioState = serviceState.getState();
                dispatchState(radioState);
            }
        }
    };

    public final PhoneStateListener signalStrengthListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // GSM reports an ASU value from 0 to 31. Values above 2 other than 99 map to 1 to 4
            // bars; for example, 10 gives 3 because it is at least 8 but below 12.
            if (signalStrength.isGsm()) {
                int level;
                int gsmSignalStrength = signalStrength.getGsmSignalStrength();
                // 99 marks an unknown GSM signal strength
                if (gsmSignalStrength > 2 && gsmSignalStrength != 99) {
                    if (gsmSignalStrength >= 12) {
                        level = 4;
                    } else if (gsmSignalStrength >= 8) {
                        level = 3;
                    } else if (gsmSignalStrength >= 5) {
                        level = 2;
                    } else {
                        level = 1;
                    }
                } else {
                    level = 0;
                }
                signalLevel = level;
                return;
            }
            // On CDMA phones the CDMA and EVDO levels are combined. If either is 0 the other is
            // used, otherwise the lower one; for example, CDMA 3 and EVDO 2 give 2.
            int cdmaLevel = getCdmaLevel(signalStrength);
            int evdoLevel = getEvdoLevel(signalStrength);
            if (evdoLevel == 0) {
                signalLevel = getCdmaLevel(signalStrength);
            } else if (cdmaLevel == 0) {
                signalLevel = getEvdoLevel(signalStrength);
            } else {
                if (cdmaLevel >= evdoLevel) {
                    cdmaLevel = evdoLevel;
                }
                signalLevel = cdmaLevel;
            }
        }
    };

    /**
     * Maps EVDO dBm and SNR to levels 0 to 4 each. For example, -80 dBm gives 2 and an SNR of 6
     * gives 3, so the result is 2.
     */
    public static int getEvdoLevel(SignalStrength signalStrength) {
        int evdoDbm = signalStrength.getEvdoDbm();
        int evdoSnr = signalStrength.getEvdoSnr();
        int dbmLevel;
        if (evdoDbm >= -65) {
            dbmLevel = 4;
        } else if (evdoDbm >= -75) {
            dbmLevel = 3;
        } else if (evdoDbm >= -90) {
            dbmLevel = 2;
        } else if (evdoDbm >= -105) {
            dbmLevel = 1;
        } else {
            dbmLevel = 0;
        }
        int snrLevel = 0;
        if (evdoSnr >= 7) {
            snrLevel = 4;
        } else if (evdoSnr >= 5) {
            snrLevel = 3;
        } else if (evdoSnr >= 3) {
            snrLevel = 2;
        } else if (evdoSnr >= 1) {
            snrLevel = 1;
        }
        // the weaker of both readings decides
        if (dbmLevel >= snrLevel) {
            dbmLevel = snrLevel;
        }
        return dbmLevel;
    }

    /**
     * Maps CDMA dBm and Ec/Io (in tenths of a dB) to levels 0 to 4 each. For example, -70 dBm
     * gives 4 and an Ec/Io of -120 gives 2, so the result is 2.
     */
    public static int getCdmaLevel(SignalStrength signalStrength) {
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();
        int dbmLevel;
        if (cdmaDbm >= -75) {
            dbmLevel = 4;
        } else if (cdmaDbm >= -85) {
            dbmLevel = 3;
        } else if (cdmaDbm >= -95) {
            dbmLevel = 2;
        } else if (cdmaDbm >= -100) {
            dbmLevel = 1;
        } else {
            dbmLevel = 0;
        }
        // Ec/Io values from -150 to -131 keep this default of 1. Only values below -150 give 0.
        int ecioLevel = 1;
        if (cdmaEcio >= -90) {
            ecioLevel = 4;
        } else if (cdmaEcio >= -110) {
            ecioLevel = 3;
        } else if (cdmaEcio >= -130) {
            ecioLevel = 2;
        } else if (cdmaEcio < -150) {
            ecioLevel = 0;
        }
        // the weaker of both readings decides
        if (dbmLevel >= ecioLevel) {
            dbmLevel = ecioLevel;
        }
        return dbmLevel;
    }

    /**
     * onStateChanged has an empty default, so an implementation only has to supply the two network
     * callbacks.
     */
    public interface StateListener {
        default void onStateChanged(Context context, int radioState) {
        }

        void onNetworkTypeChanged(int networkType);

        void onNetworkLost(int networkType);
    }

    /**
     * Each availability event replaces activeNetwork and notifies listeners, while a loss or
     * unavailability clears it. Capability changes go only to the base class and notify no one.
     */
    public class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
        public NetworkCallbackHandler() {
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            updateNetwork(network);
        }

        @Override
        public void onLost(@NonNull Network network) {
            updateNetwork(null);
        }

        @Override
        public void onUnavailable() {
            updateNetwork(null);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }
    }

    /**
     * Passes the monitor's context and the new state to each listener, on the thread that
     * delivered the telephony callback.
     */
    public final synchronized void dispatchState(int radioState) {
        for (StateListener stateListener : this.listeners.values()) {
            if (stateListener != null) {
                stateListener.onStateChanged(this.context, radioState);
            }
        }
    }

    // 0: offline, 1: Wi-Fi, 2-5: mobile generation, 10: other mobile network
    public int getNetworkType() {
        // Without a connectivity service the answer is 0.
        if (this.connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI. A Wi-Fi link that is connected or still
        // connecting takes precedence over mobile.
        NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(1);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return 1;
            }
        }
        // Type 0 is TYPE_MOBILE. If mobile is neither connected nor connecting, the answer is 0
        // even though some other active network exists.
        NetworkInfo mobileNetworkInfo = this.connectivityManager.getNetworkInfo(0);
        if (mobileNetworkInfo == null) {
            return 0;
        }
        NetworkInfo.State mobileState = mobileNetworkInfo.getState();
        String subtypeName = mobileNetworkInfo.getSubtypeName();
        if (mobileState == null || !(mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
            return 0;
        }
        // The subtype comes from the active network and uses TelephonyManager network-type codes.
        // GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G; UMTS, the EVDO and HSPA variants and eHRPD
        // as 3G; LTE (13) as 4G; NR (20) as 5G.
        switch (activeNetworkInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
                return 4;
            case 16:
            case 17:
            case 18:
            case 19:
            // Codes 16 to 19 and any unlisted code end up here. A subtype named TD-SCDMA, WCDMA or
            // CDMA2000 still counts as 3G, and anything else gives 10.
            default:
                if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                    return 3;
                }
                return 10;
            case 20:
                return 5;
        }
    }

    /**
     * Listeners always receive the fixed value 12, not the real network type. A non-null network
     * means gained and null means lost.
     */
    public final synchronized void updateNetwork(Network network) {
        this.activeNetwork = network;
        for (StateListener stateListener : this.listeners.values()) {
            if (stateListener != null) {
                if (network != null) {
                    stateListener.onNetworkTypeChanged(12);
                } else {
                    stateListener.onNetworkLost(12);
                }
            }
        }
    }

    /**
     * The first key registers the telephony listeners and the network callback, and later keys
     * reuse them. radioState starts at 3 in airplane mode and at 0 otherwise, until the first
     * service-state event arrives. Adding a key that is already present replaces its listener.
     */
    public synchronized void addListener(@NonNull StateListener stateListener, @NonNull String key) {
        if (this.listeners.size() == 0) {
            if (this.telephonyManager != null) {
                this.radioState = AddressBook.getInstance().isAirplaneModeOn() ? 3 : 0;
                this.telephonyManager.listen(this.serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
                this.telephonyManager.listen(this.signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
            if (this.connectivityManager != null) {
                // Only such networks reach the callback, which runs on the main handler.
                this.connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build(), this.networkCallback, MainHandler.mainHandler);
            }
        }
        this.listeners.put(key, stateListener);
        // Listeners that join after the first get a replay posted to the main handler. The first
        // listener learns of networks from the callback it has just registered.
        boolean notifyLast = this.listeners.size() > 1 && this.lastNetwork != null;
        Network network = this.lastNetwork;
        if (notifyLast) {
            MainHandler.mainHandler.post(() -> {
                // Checked again when the post runs, so a network that changed or was lost in the
                // meantime is not reported.
                if (network != null && network == NetworkMonitor.this.lastNetwork) {
                    stateListener.onNetworkTypeChanged(0);
                }
            });
        }
        boolean notifyActive = this.listeners.size() > 1 && this.activeNetwork != null;
        Network currentNetwork = this.activeNetwork;
        if (notifyActive) {
            MainHandler.mainHandler.post(() -> {
                if (currentNetwork != null && currentNetwork == NetworkMonitor.this.activeNetwork) {
                    stateListener.onNetworkTypeChanged(12);
                }
            });
        }
    }

    public synchronized void removeListener(@NonNull String key) {
        // Teardown happens only when the given key is the sole entry. Removing a key that is not
        // present changes nothing.
        if (this.listeners.size() == 1 && this.listeners.containsKey(key)) {
            if (this.telephonyManager != null) {
                this.telephonyManager.listen(this.serviceStateListener, PhoneStateListener.LISTEN_NONE);
                this.telephonyManager.listen(this.signalStrengthListener, PhoneStateListener.LISTEN_NONE);
                this.radioState = 3;
            }
            if (this.connectivityManager != null) {
                // Both fields are cleared here, so a listener added in a later session gets no
                // replay of a network from this one.
                this.lastNetwork = null;
                this.activeNetwork = null;
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            }
        }
        this.listeners.remove(key);
    }

    /** Whether the active network reaches the internet. */
    public boolean isConnected() {
        if (connectivityManager == null) {
            return false;
        }
        final android.net.NetworkCapabilities caps =
                connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // With no active network or no capabilities the answer is false. Unlike the registered
        // callback, this check does not require a validated network.
        return caps != null && caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Either system service may be null, and every method that uses one checks it first. The
     * callback is only created here; addListener registers it.
     */
    public NetworkMonitor(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkCallback = new NetworkCallbackHandler();
    }
}
