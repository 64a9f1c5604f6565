/*
 * Lifecycle contract: init(Context) sets a resource up and destroy() tears it down.
 */
package io.evrilor.soip.android.sdk;

import android.content.Context;

public interface SdkResource {

    void init(Context context);

    void destroy();
}
