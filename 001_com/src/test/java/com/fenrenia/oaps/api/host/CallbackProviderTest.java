package com.fenrenia.oaps.api.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.AttributionSource;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Process;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shared.store.oaps.host.callback.api.ProviderCallback;

import java.util.ArrayList;
import java.util.List;

/** The app registers a callback; the market fires it by key; other apps can't. */
@RunWith(RobolectricTestRunner.class)
public class CallbackProviderTest {
    /**
     * Must match the authority the provider is set up under below.
     */
    private static final String AUTHORITY = "com.ixlalor.mms.oaps.host.callback";
    private final List<String> fired = new ArrayList<>();
    /**
     * Records the "ckey" extra each time the provider fires the callback.
     */
    private final ProviderCallback callback = (context, extras) -> fired.add(extras.getString("ckey"));

    /** A call from the caller app, as the platform hands it to the provider. */
    private void call(CallbackProvider provider, String caller, String method) throws Exception {
        // Installs a package under the caller's name with this process's uid, so the provider's
        // caller check can resolve it.
        PackageInfo info = new PackageInfo();
        info.packageName = caller;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = caller;
        info.applicationInfo.uid = Process.myUid();
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
        Bundle extras = new Bundle();
        extras.putString("ckey", "download");
        extras.putSerializable("cb", callback);
        // The AttributionSource names the caller package the provider sees for this call.
        provider.getIContentProvider().call(new AttributionSource(Process.myUid(), caller, null),
                AUTHORITY, method, null, extras);
    }

    @Test
    public void marketInvokesWhatTheAppAdded() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        CallbackProvider provider = Robolectric.setupContentProvider(CallbackProvider.class, AUTHORITY);
        // An add from a package other than the app is not kept, so the market's invoke fires
        // nothing.
        call(provider, "com.nearme.gamecenter", "add");
        call(provider, "com.heytap.market", "invoke");
        assertEquals(0, fired.size());

        call(provider, context.getPackageName(), "add");
        // Only the market may invoke; another package's invoke is ignored.
        call(provider, "com.example.other", "invoke");
        assertEquals(0, fired.size());
        call(provider, "com.heytap.market", "invoke");
        assertEquals(1, fired.size());
        // A delete from this package removes the callback, so the next invoke fires nothing.
        call(provider, "com.oppo.market", "delete");
        call(provider, "com.heytap.market", "invoke");
        assertEquals(1, fired.size());
    }
}
