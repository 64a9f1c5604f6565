/*
 * Lets the user pick a place with PingPlacePicker and hands the result back to messaging as text.
 * onCreate connects a GoogleApiClient for location services and starts the permission step. Once
 * permission is granted, the activity checks location settings and launches the picker; the chosen
 * place becomes a text made of name, address, phone and a maps URL, which is returned either as
 * this activity's result or by opening the compose screen for a thread. Request codes tie the
 * steps together: 1 is permissions, 2 is settings resolution, 3 is the picker and 9000 is the Play
 * services update dialog. A static flag, set by the connection callbacks, decides whether the
 * picker may start, and delayed handler messages close the activity.
 */
package com.ixlalor.mms.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.file.ToastUtils;
import app.messaging.common.text.TextBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.libraries.places.api.model.Place;
import com.ixlalor.mms.R;
import com.ixlalor.pingplacepicker.PingPlacePicker;

import java.util.ArrayList;

public class OPGoogleMapLocationActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * Static, so its value carries over between instances; it starts true so the first launch is not
   * blocked before onConnected runs.
   */
  public static boolean locationServiceConnected = true;
  public GoogleApiClient apiClient;

  /**
   * Message 1 is the only one handled, and it closes the activity; delayFinish sends it.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        finish();
      }
    }
  };

  public final void requestLocationPermission() {

    // Asks only when both fine and coarse location are denied; holding either one goes straight to
    // the picker.
    if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
      Log.d("OPGoogleMapLocationActivity", "Ask for Permission");
      // Both branches make the same request with code 1, which onRequestPermissionsResult handles.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              Manifest.permission.ACCESS_FINE_LOCATION)) {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                1 /* match the result request code in onRequestPermissionsResult */);
      }
      else {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                1 /* match the result request code in onRequestPermissionsResult */);
      }
    }
    else {
      // The settings check is asynchronous and the picker starts without waiting for its answer.
      requestLocationSettings();
      Log.d("OPGoogleMapLocationActivity", "Permission Available");
      startPlacePicker();
    }
  }

  public void requestLocationSettings() {
    LocationRequest locationRequest = new LocationRequest();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    // A 30 s interval and a 500 ms fastest interval at high accuracy; the request is only used to
    // check settings, not to receive locations.
    locationRequest.setInterval(30*1000);
    locationRequest.setFastestInterval(500);
    ArrayList<LocationRequest> requests = new ArrayList<>();
    requests.add(locationRequest);
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
            .addAllLocationRequests(requests)
            .setAlwaysShow(true);
    PendingResult<LocationSettingsResult> result =
            LocationServices.SettingsApi
                    .checkLocationSettings(apiClient,
                            builder.build());
    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
      @Override
      public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        final LocationSettingsStates states = result.getLocationSettingsStates();
        final int statusCode = status.getStatusCode();
        // Any non-success status other than RESOLUTION_REQUIRED is dropped silently; the
        // resolution dialog reports back through request code 2.
        if (statusCode != LocationSettingsStatusCodes.SUCCESS) {
          if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
              status.startResolutionForResult(OPGoogleMapLocationActivity.this, 2);
            } catch (IntentSender.SendIntentException e) {
              // Ignore the error.
            }
          }
        }
      }
    });
  }

  public final void startPlacePicker() {
    // With no location service, the user sees a toast and the activity closes after 3.5 s.
    if(!locationServiceConnected) {
      Log.d("OPGoogleMapLocationActivity", "Not connected to location service");
      ToastUtils.show(R.string.location_no_service_error, Toast.LENGTH_LONG);
      delayFinish(3500);
      return;
    }
    PingPlacePicker.IntentBuilder builder = new PingPlacePicker.IntentBuilder();

    // The same string resource is used for both the Android key and the Maps key.
    builder.setAndroidApiKey(getString(R.string.google_maps_key))
            .setMapsApiKey(getString(R.string.google_maps_key));

    try {
      // If building or starting the picker throws, the error is logged and the activity stays
      // open.
      Intent intent = builder.build(this);
      // Start the intent by requesting a result,
      // identified by a request code.
      startActivityForResult(intent, 3);
    } catch ( Exception e) {
      Log.e("OPGoogleMapLocationActivity", e.getMessage());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent returnData) {
    TextBuilder.logValue("resultCode :", resultCode, "OPGoogleMapLocationActivity");
    if (requestCode == 3) {
      if (resultCode == RESULT_OK) {
        // Stays empty when the picker returns no data, yet an empty text is still delivered below.
        String locationData = "";
        if(returnData != null) {
          Place place = PingPlacePicker.getPlace(returnData);
          String name = place.getName();
          String address = place.getAddress();
          String phone = place.getPhoneNumber();
          String latLongString = place.getLatLng().toString();
          // LatLng.toString gives text like "lat/lng: (12.5,3.25)"; cutting from after "(" to
          // before the last character leaves "12.5,3.25", which the split turns into "12.5" and
          // "3.25".
          latLongString = latLongString.substring(latLongString.indexOf("(") + 1,
                  latLongString.length() -1);
          String [] split = latLongString.split(",");
          String url = "(http://maps.google.com/maps?q=loc:"+split[0] +","+split[1] +")";

          StringBuilder mapString = new StringBuilder();
          mapString.append(name);
          if(!TextUtils.isEmpty(name)) {
            mapString.append("  ");
          }
          mapString.append(address);
          if(!TextUtils.isEmpty(address)) {
            mapString.append("\n");
          }
          if (!TextUtils.isEmpty(phone)) {
            mapString.append("Number:");
            mapString.append(phone);
            mapString.append("\n");
          }
          mapString.append("Url:");
          mapString.append(url);
          locationData = String.format("Place: %s", mapString);
        }

        // 0 is the default when the caller passed no thread id.
        Long threadId = getIntent().getLongExtra("composeMessage_threadIDs", 0);
        Log.d("OPGoogleMapLocationActivity", "Featch location data success, message threadId :" +
                threadId);
        if(threadId == 0) {
          // Thread id 0 returns the text as the activity result; the component on that intent only
          // travels as data to the caller.
          Intent intent = new Intent();
          intent.setComponent(new ComponentName("com.ixlalor.mms",
                  "com.android.mms.ui.conversation.ConversationActivity"));
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("attachment_return", true);
          intent.putExtra("location_data", locationData);
          setResult(RESULT_OK, intent);
        }
        else {
          Intent intent = new Intent();
          intent.setComponent(new ComponentName("com.ixlalor.mms",
                  "com.android.mms.ui.ComposeMessageActivity"));
          if (threadId > 0) {
            intent.setData(ContentUris.withAppendedId(Uri.withAppendedPath(
                    Uri.parse("content://mms-sms/"), "conversations"), threadId));
          }
          // The caller's location bundle is passed through unchanged so the compose screen can
          // restore its state.
          intent.putExtra("location_bundle", getIntent().getBundleExtra("location_bundle"));
          intent.putExtra("come_back_from_location", true);
          intent.putExtra("location_result", locationData);
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        }

        // Both branches close the activity once the place has been delivered.
        finish();
      } else {
        // When the picker was cancelled or failed, holding either permission closes the activity
        // after 50 ms; otherwise the failure is only logged and the activity stays open.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
          delayFinish(50);
        } else {
          TextBuilder.logValue("resultCode:", resultCode, "OPGoogleMapLocationActivity");
        }
      }
    } else if (requestCode == 2) {
      // The picker is already running, so the settings outcome is only logged.
      if (resultCode == RESULT_OK) {
        Log.d("OPGoogleMapLocationActivity", "GPS opened successfully, waiting for user next operation.");
      } else {
        TextBuilder.logValue("GPS can not be opened with a result code:", resultCode, "OPGoogleMapLocationActivity");
      }
    } else if (requestCode == 9000) {
      Log.d("OPGoogleMapLocationActivity", "Back from google play services");
      // After the Play services update dialog, whatever its result, the flag is reset and the
      // whole permission flow runs again.
      locationServiceConnected = true;
      requestLocationPermission();
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setStatusBarColor(Color.TRANSPARENT);

    GoogleApiClient.Builder builder =
            new GoogleApiClient.Builder(this);
    builder.addApi(LocationServices.API);
    builder.addConnectionCallbacks(this);
    builder.addOnConnectionFailedListener(this);
    apiClient = builder.build();
    // connect() is asynchronous, so the permission step below runs before onConnected has been
    // called.
    apiClient.connect();

    requestLocationPermission();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(apiClient != null) {
      apiClient.disconnect();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[],
                                         int[] grantResults) {
    Log.d("OPGoogleMapLocationActivity", "onRequestPermissionsResult");
    switch (requestCode) {
      // Access counts as granted if either entry, fine or coarse, was granted, in the order
      // requested; empty arrays from a cancelled request count as denied.
      case 1: { // match the request code in requestPermissions
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || (grantResults.length > 1
                && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
          Log.d("OPGoogleMapLocationActivity", "Permission Granted");
          requestLocationSettings();
          startPlacePicker();
        }
        else {
          Log.d("OPGoogleMapLocationActivity", "Permission Denied");
          ToastUtils.show(R.string.location_no_permission_error, Toast.LENGTH_LONG);
          // Lets the toast show before the activity closes after 50 ms.
          delayFinish(50);
        }
        return ;
      }
    }
  }

  @Override
  public void onStart() {
    // Together with onStop, this keeps the client connected only while the activity is started.
    if(apiClient != null && !apiClient.isConnected()) {
      apiClient.connect();
    }
    super.onStart();
  }

  @Override
  public void onStop() {
    if(apiClient != null && apiClient.isConnected()) {
      apiClient.disconnect();
    }
    super.onStop();
  }

  @Override
  public void onConnectionSuspended(int i) {
    // A suspended connection blocks the next picker launch until onConnected sets the flag again.
    locationServiceConnected = false;
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    locationServiceConnected = false;
    int error = connectionResult.getErrorCode();
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    // Only an outdated Play services version shows a dialog; any other error leaves the flag false
    // with no message, and cancelling the dialog closes the activity.
    if (error == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
      final Dialog dialog = apiAvailability.getErrorDialog(this, error, 9000, new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          Log.i("OPGoogleMapLocationActivity", "User not agree to update play services.");
          finish();
        }
      });
      dialog.show();
    }
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    Log.d("OPGoogleMapLocationActivity", "Connected to google client success!!");
    locationServiceConnected = true;
  }

  public final void delayFinish(int time) {
    // Dropping any pending message lets the newest delay win: delayFinish(3500) followed by
    // delayFinish(50) closes the activity after 50 ms.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, time);
  }
}
