/*
 * Displays a bundled HTML page from the app's assets in a WebView, picking a locale folder when
 * the requested path asks for one. The page path comes from the data URI of the launching intent.
 * The app bar title follows the loaded page's title. Every link the page follows opens as a new
 * activity instead of loading in place. ColorBridge lets the page's JavaScript read theme colours
 * as CSS hex strings.
 */
package com.android.mms.ui.appsettings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.google.android.material.edgeeffect.SpringRelativeLayout;
import com.google.android.material.edgeeffect.SpringWebView;
import com.ixlalor.mms.R;

import java.util.Locale;

public class AboutActivity extends BugleActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // The launching intent must carry a data URI, because its path is used as is.
        String path = uri.getPath();
        // Replace the "$auto" placeholder with an asset folder matching the current locale.
        if (path.contains("$auto/")) {
            LocaleList locales = getResources().getConfiguration().getLocales();
            Locale locale = locales.get(0);
            String parseLocale;
            String s = "zh-TW";
            // Chinese locales tagged CN or Hans map to zh-CN, tags with HK map to zh-HK, and other
            // Chinese tags map to zh-TW; every other language falls back to en-US. For example,
            // zh-Hant-HK gives zh-HK and zh-Hans-SG gives zh-CN.
            if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
                if (!locale.toLanguageTag().contains("CN")
                    && !locale.toLanguageTag().contains("Hans")) {
                    if (locale.toLanguageTag().contains("HK")) {
                        s = "zh-HK";
                    }
                    parseLocale = s;
                } else {
                    parseLocale = "zh-CN";
                }
            } else {
                parseLocale = "en-US";
            }
            path = path.replace("$auto", parseLocale);
        }
        String url = "file:///android_asset" + path;
        SpringWebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getAppbar(AboutActivity.this).setTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Links using the app's own scheme open another instance of this screen with that
                // URI as its data. Any other link goes to whichever app handles ACTION_VIEW.
                if ("oneplus-mms".equals(webResourceRequest.getUrl().getScheme())) {
                    Intent intent = new Intent(AboutActivity.this, AboutActivity.class);
                    intent.setData(webResourceRequest.getUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(webResourceRequest.getUrl());
                    startActivity(intent);
                }
                // Returning true means the WebView itself never navigates away from the loaded
                // page.
                return true;
            }
        });
        webView.addJavascriptInterface(new ColorBridge(), "AndroidInterface");
        webView.getSettings().setBuiltInZoomControls(false);
        // A colour of 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        webView.loadUrl(url);
        SpringRelativeLayout springLayout = findViewById(R.id.spring_layout);
        springLayout.addSpringView(R.id.web_view);
        webView.setEdgeEffectFactory(springLayout.createViewEdgeEffectFactory());
    }

    @Override
    public boolean needToCheckPermission() {
        return false;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.copy_right;
    }

    public static Appbar getAppbar(AboutActivity activity) {
        return activity.mAppbar;
    }

    public class ColorBridge {
        @JavascriptInterface
        public String getBackgroundColor() {
            // toHexString of an ARGB colour gives eight digits, and dropping the first two removes
            // alpha: 0xFF336699 becomes "ff336699", then "#336699".
            String hexString = Integer.toHexString(getResources().getColor(R.color.op_control_bg_color_default));
            return "#" + hexString.substring(2);
        }

        @JavascriptInterface
        public String getLinkColor() {
            String hexString = Integer.toHexString(getResources().getColor(R.color.oos11_link));
            return "#" + hexString.substring(2);
        }

        @JavascriptInterface
        public String getTextColor() {
            String hexString = Integer.toHexString(getResources().getColor(R.color.oos_common_primary_text));
            return "#" + hexString.substring(2);
        }
    }
}
