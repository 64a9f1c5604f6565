package io.evrilor.soip.android.sdk.visualization;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a card action needs (for example CALL_PHONE for a call button): those
 * not yet granted are requested from the activity with the given request code, and the hint is
 * shown when the user has refused before or no activity is at hand.
 */
public class PermissionUtils {

    public Context context;

    public PermissionUtils(Context context) {
        this.context = context;
    }

    public void checkPermission(ArrayList<String> permissions, String hint, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        if (!(context instanceof Activity)) {
            Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = (Activity) context;
        for (String permission : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }
}
