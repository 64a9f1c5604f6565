package com.google.android.material.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.PrivacyOnLineActivity;

import com.google.android.material.R;
import com.google.android.material.appbar.Appbar;

import java.util.Calendar;

public class AboutActivity extends AppCompatActivity {
    public static final String TAG = "AboutActivity";
    public static final boolean DEBUG = true;
    public static final String URL_PRIVACY_POLICY = "https://www.vendor.example/global/legal/privacy-policy";

    public ImageView mMinAppIcon;
    public TextView mAppName;
    public TextView mAppVersion;
    public TextView mAppRightReservedText;

    public Button mButton1;
    public Button mButton2;
    public Appbar mAppbar;

    private int getMyUid() {
        return getApplicationInfo().uid;
    }

    private void initView() {
        mAppName = (TextView) findViewById(R.id.app_name);
        mMinAppIcon = (ImageView) findViewById(R.id.app_icon);
        mAppVersion = (TextView) findViewById(R.id.app_version);
        mAppRightReservedText = (TextView) findViewById(R.id.app_right_reserved);

        mButton1 = (Button) findViewById(android.R.id.button1);
        mButton2 = (Button) findViewById(android.R.id.button2);

        // enableButton1 returns false in this class, so button1 and its spacer are both hidden
        // unless a subclass overrides it.
        mButton1.setVisibility(enableButton1() ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_space).setVisibility(
                !enableButton1() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns false when no connectivity service is available or there is no active network, and
     * true only when the active network reports itself available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        } else {
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Reads the package info three times, once each for label, version and icon, so a failure in
     * one lookup leaves the others unaffected. On failure the matching view keeps whatever its
     * layout supplied.
     */
    private void loadAppInfo() {
        String appName = null;
        String appVersion = null;
        int iconId = 0;

        PackageManager manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            ApplicationInfo info = packageInfo.applicationInfo;
            // labelRes is 0 when the label is a literal string rather than a resource; the label
            // is then loaded as it stands.
            int id = info.labelRes;
            appName = id != 0 ? getResources().getString(id)
                    : String.valueOf(info.loadLabel(manager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appName != null) {
            mAppName.setText(appName);
        }

        manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appVersion != null) {
            mAppVersion.setText(getString(R.string.about_app_version_text,
                    getSimpleVersion(appVersion)));
        }


        manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            ApplicationInfo info = packageInfo.applicationInfo;
            iconId = info.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An icon id of 0 means the application declares no icon, so the image from the layout is
        // left in place.
        if (iconId != 0) {
            mMinAppIcon.setImageResource(iconId);
        }
    }

    private void loadRightReserved() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The year is taken from the device clock each time the screen is created and formatted
        // into the string resource.
        mAppRightReservedText.setText(getString(R.string.about_app_right_reserved, "" + year));
    }

    public TextView getAppNameTextView() {
        return mAppName;
    }

    public TextView getAppVersionTextView() {
        return mAppVersion;
    }

    public boolean enableButton1() {
        return false;
    }

    public boolean enableMinAppIcon() {
        return true;
    }

    /**
     * Empty in this class, so the release note panel is left exactly as the layout defines it.
     */
    public void setupReleaseNote(View layout) {

    }

    // Drops trailing version segments longer than three characters
    public String getSimpleVersion(String verion) {
        // Works from the last dot and recurses, so several long tail segments are removed one at a
        // time. For example, "1.2.3.abcdef" has its last dot at index 5 and length 12, and 12 - 5
        // = 7 > 4, so the method recurses on "1.2.3". There the last dot is at index 3 and 5 - 3 =
        // 2, so "1.2.3" is returned.
        StringBuilder builder = new StringBuilder(verion);
        int lastPointPos = builder.lastIndexOf(".");
        // A dot at index 0 or no dot at all (-1) ends the recursion, so a leading-dot string is
        // returned unchanged.
        if (lastPointPos > 0) {
            if (builder.length() - lastPointPos > 4) {
                return getSimpleVersion(builder.substring(0, lastPointPos));
            }
        }
        return verion;
    }

    public void gotoPrivacy(View v) {
        // The in-app page with the fixed policy URL is opened only when a network is available and
        // the app's uid is not 1000. Otherwise the intent from createPrivacyIntent is used, and
        // this class returns null there, so nothing is launched.
        if (isNetworkAvailable(this) && getMyUid() != 1000) {
            Intent intent = new Intent(this, PrivacyOnLineActivity.class);
            intent.putExtra("url", URL_PRIVACY_POLICY);
            startActivity(intent);
        } else {
            try {
                Intent intent = createPrivacyIntent();
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e + "  ");
                e.printStackTrace();
            }
        }
    }

    public Intent createPrivacyIntent() {
        return null;
    }

    public Intent createTermserviceIntent() {
        return null;
    }

    /**
     * Does nothing unless createTermserviceIntent is overridden to return a non-null intent.
     */
    public void gotoTermsService(View v) {
        try {
            Intent intent = createTermserviceIntent();
            if (intent != null) {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e + "  ");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        mAppbar = (Appbar) findViewById(R.id.action_bar);
        mAppbar.setDisplayHomeAsUpEnabled(true);
        mAppbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // initView must run before the loaders below, because they write into the view fields it
        // assigns.
        initView();
        loadAppInfo();
        loadRightReserved();
        setupLottieAnimationIcon(((FrameLayout) findViewById(R.id.lottie_panel)));
        setupReleaseNote(findViewById(R.id.release_note_panel));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home item still goes on to the superclass after onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    public void setupLottieAnimationIcon(FrameLayout layout) {
        // The animation panel and the static icon are shown in opposite states. With the default
        // of true, the panel is gone and the icon is visible.
        layout.setVisibility(enableMinAppIcon() ? View.GONE : View.VISIBLE);
        boolean enableMinAppIcon = enableMinAppIcon();
        mMinAppIcon.setVisibility(enableMinAppIcon ? View.VISIBLE : View.GONE);

        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mAppName.getLayoutParams();
        // The app name is placed below whichever of the two views is visible, so the name never
        // sits under a view that is gone.
        if (enableMinAppIcon) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.app_icon);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lottie_panel);
        }
    }

}
