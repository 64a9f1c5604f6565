package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mms.ui.appsettings.AboutActivity;
import com.android.mms.ui.conversationlist.AboutSmsActivity;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The pages the screens load are in the app's assets; the about screen shows the app's icon and version. */
@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {

    /**
     * Walks the view tree depth first, in child order, and records the url each web view last
     * loaded. Views that are neither a web view nor a group add nothing, so the list follows
     * layout order.
     */
    private static void loadedUrls(View view, List<String> urls) {
        if (view instanceof WebView) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadedUrls(((ViewGroup) view).getChildAt(i), urls);
            }
        }
    }

    /** The asset page that the url names, as the web view gets it. */
    private static String page(Activity activity, String url) throws Exception {
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pagesAreShippedAndTheAboutScreenShowsIconAndVersion() throws Exception {
        SOIPAgreementActivity terms = Robolectric.buildActivity(SOIPAgreementActivity.class).setup().get();
        // Its own bar only: the window has none.
        assertNull(terms.getSupportActionBar());
        List<String> urls = new ArrayList<>();
        loadedUrls(terms.getWindow().getDecorView(), urls);
        // Exactly two web views: the terms page first and the privacy page second, in layout
        // order.
        assertEquals(2, urls.size());
        assertTrue(page(terms, urls.get(0)).contains("<title>Terms of use</title>"));
        assertTrue(page(terms, urls.get(1)).contains("<title>Privacy policy</title>"));

        for (String name : new String[] {"privacy", "terms"}) {
            // "$auto" is resolved to the current locale's asset folder. Only the title tag is
            // checked, so any page that loads passes.
            Intent intent = new Intent().setData(Uri.parse("oneplus-mms://about/$auto/" + name + ".html"));
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
            String url = shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(page(about, url).contains("<title>"));
        }

        AboutSmsActivity about = Robolectric.buildActivity(AboutSmsActivity.class).setup().get();
        // The version text the test build gives.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.app_icon)).getDrawable());
    }
}
