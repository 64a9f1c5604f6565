/*
 * Abstract holder for process-wide state, reached through the volatile static instance; it exposes
 * indexed address books and preference stores, a name, and reset and release hooks.
 */
package app.bugle;

import app.file.AddressBook;
import app.file.PreferenceStore;

public abstract class AppHolder {
    public static volatile AppHolder instance;

    public static boolean sInitialized;
    public static boolean sRegistered;

    public abstract AddressBook getProvider(int index);

    public abstract String getName();

    public abstract PreferenceStore getStore(int index);

    public abstract void reset();

    public abstract void release();

}
