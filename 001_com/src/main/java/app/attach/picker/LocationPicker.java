/*
 * Lets the user pick a location on a map screen and turns the result into an attachment or a
 * progress text. launchPicker first needs both fine and coarse location permission, then may show
 * the agreement dialog, and only after that calls requestLocation. requestLocation checks in turn
 * that device location is on (only when useGoogleMap is off), that Wi-Fi or mobile data is
 * connected and that the window is not split, then starts the map activity for result with code
 * 1404. onActivityResult reads that same code back, so the host must forward results to it.
 */
package app.attach.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.MediaPayload;
import app.file.FeatureFlags;
import app.file.ToastUtils;
import app.log.Logger;

import com.android.mms.ui.MessageUtils;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.mediapicker.MediaPicker;
import com.ixlalor.mms.R;
import com.ixlalor.mms.location.OPAMapLocationActivity;
import com.ixlalor.mms.location.OPGoogleMapLocationActivity;

public class LocationPicker extends AttachPicker implements MessageUtils.AgreementMarker {
    /**
     * Registers itself as the agreement marker when hosted by a ConversationActivity; other hosts
     * are left alone.
     */
    public LocationPicker(Fragment fragment, AttachListener listener) {
        mFragment = fragment;
        mListener = listener;
        FragmentActivity activity = fragment.getActivity();
        if ((activity != null) && (activity instanceof ConversationActivity)) {
            ((ConversationActivity) activity).setAgreementMarker(this);
        }
    }

    public void launchPicker() {
        FragmentActivity activity = mFragment.getActivity();
        int fineResult = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseResult = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions must be granted; if either is missing, both are requested with request
        // code 1 and no location is asked for on this call.
        boolean checkPermission = (fineResult == android.content.pm.PackageManager.PERMISSION_GRANTED)
            && (coarseResult == android.content.pm.PackageManager.PERMISSION_GRANTED);
        if (!checkPermission) {
            ActivityCompat.requestPermissions(mFragment.getActivity(),
                    new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
        } else {
            // Callback given to showPermissionDialog: a true value starts requestLocation, and
            // with the TMS capability on the value is posted to agreementEvents whether true or
            // false.
            MessageUtils.PermissionGrantListener listener = granted -> {
                if (granted) {
                    requestLocation(mFragment.getContext());
                }
                if (FeatureFlags.isEnabled(FeatureFlags.Capability.TMS)) {
                    ((AppContext) AppHolder.instance).agreementEvents.post(granted);
                }
            };
            // When showPermissionDialog returns false the location is requested at once; otherwise
            // requestLocation runs only through the listener above.
            if (!MessageUtils.showPermissionDialog(mFragment.getContext(), true, listener)) {
                requestLocation(mFragment.getContext());
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String uriStr;
        // 1404 is the request code requestLocation starts the map with; resultCode -1 is
        // Activity.RESULT_OK.
        if (requestCode == 1404 && resultCode == -1) {
            // A MediaPicker of media type 200 gets a location MediaPayload sent straight away;
            // anything else gets the location_data string shown as progress text, and an empty one
            // is skipped.
            if (mFragment instanceof MediaPicker
                && ((MediaPicker) (mFragment)).getMediaType() == 200) {
                // Missing coordinates default to Double.MIN_VALUE, the smallest positive double,
                // not a negative number.
                double latitude = data.getDoubleExtra(
                        "location_latitude", Double.MIN_VALUE);
                double longitude = data.getDoubleExtra(
                        "location_longitude", Double.MIN_VALUE);
                String name = data.getStringExtra(
                        "location_name");
                String street = data.getStringExtra(
                        "location_address");
                MediaPayload payload = new MediaPayload(latitude, longitude, "application/location+xml",
                    -1, -1, false, street, Uri.EMPTY);
                payload.setName(name);
                payload.attachmentType = 2;
                mListener.sendAttachment(payload);
            } else {
                uriStr = data.getStringExtra("location_data");
                if (!TextUtils.isEmpty(uriStr)) {
                    mListener.showProgressText(uriStr);
                }
            }
        }
    }

    /**
     * context must be an Activity, since it is cast to one for the multi-window check; each failed
     * check returns early after a dialog or toast, so the map activity starts only when all of
     * them pass.
     */
    public final void requestLocation(Context context) {
        if (!FeatureFlags.useGoogleMap) {
            LocationManager locationManager = (LocationManager) ((AppContext) AppHolder.instance)
                .context.getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isLocationEnabled()) {
                // The dialog and the settings launch use the fragment's context, not the context
                // argument.
                Context applicationContext = mFragment.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
                builder.setTitle(R.string.unable_to_obtain_location_dialog_title)
                        .setPositiveButton(R.string.unable_to_obtain_location_dialog_option_solution,
                                (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            applicationContext.startActivity(intent);
                        })
                        .setNegativeButton(android.R.string.cancel,
                            CancelClickListener.INSTANCE)
                        .setOnKeyListener((dialog, keyCode, event) -> {
                            // Back closes the dialog and consumes the key; other keys are left to
                            // the default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        });
                builder.create().show();
                return;
            }
        }

        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        // Connected if either Wi-Fi or mobile is in the CONNECTED state; for example Wi-Fi
        // disconnected and mobile connected gives false | true = true. Other network types are not
        // checked.
        isConnected = wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState();
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        isConnected |= mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState();
        if (!isConnected) {
            ToastUtils.showToast(R.string.unable_to_connect_to_network_to_locate, Toast.LENGTH_LONG);
            return;
        }

        boolean isMultiWindowMode = ((Activity) context).isInMultiWindowMode();
        if (isMultiWindowMode) {
            ToastUtils.showToast(R.string.multi_window_not_surport_text, Toast.LENGTH_LONG);
            return;
        }

        Intent intent;
        if (FeatureFlags.useGoogleMap) {
            intent = new Intent();
            intent.setClass(((AppContext) AppHolder.instance).context,
                    OPGoogleMapLocationActivity.class);
            // setFlags replaces all flags, so it must come before the addFlags below or CLEAR_TOP
            // would be wiped; the Google activity ends up with SINGLE_TOP and CLEAR_TOP, the AMap
            // one with CLEAR_TOP only.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent();
            intent.setClass(((AppContext) AppHolder.instance).context,
                    OPAMapLocationActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("conversation_id", "-1");
        try {
            // Started from the fragment so the result comes to the fragment's onActivityResult;
            // failures are only printed and logged, and the user sees nothing.
            mFragment.startActivityForResult(intent, 1404);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.println(Log.DEBUG, "Mms", "Map Key updated ? If yes, please check this error.");
        }
    }
}
