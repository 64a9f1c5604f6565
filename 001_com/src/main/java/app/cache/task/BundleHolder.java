/*
 * A Callbacks listener that keeps the given Bundle as its arguments.
 */
package app.cache.task;

import android.os.Bundle;

public class BundleHolder implements Callbacks.Listener {

    public final Bundle args;

    public BundleHolder(final ArgsSource argsSource, final Bundle bundle) {
        this.args = bundle;
    }
}
