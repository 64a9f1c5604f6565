package app.core.util;

import android.content.pm.PackageManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;

/**
 * Whether the device's vendor framework (the shared library "com.ixlalor.inner", whose wrappers
 * the compat classes call) is installed.
 */
public class CompatChecker {
    private static final String INNER_LIBRARY = "com.ixlalor.inner";
    private static Boolean supported;

    /**
     * The library list is read once and kept for the process's life. synchronized so concurrent
     * first calls do one lookup and never see the interim false.
     */
    public static synchronized boolean isSupported() {
        if (supported == null) {
            supported = false;
            PackageManager pm = ((AppContext) AppHolder.instance).context.getPackageManager();
            // getSystemSharedLibraryNames can return null, which counts as not supported.
            String[] libraries = pm.getSystemSharedLibraryNames();
            if (libraries != null) {
                for (String library : libraries) {
                    if (INNER_LIBRARY.equals(library)) {
                        supported = true;
                        break;
                    }
                }
            }
        }
        return supported;
    }
}
