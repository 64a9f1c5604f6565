package com.heytap.cloud.sdk.stream;

import android.content.ComponentName;
import android.os.IBinder;

/** Told by StreamSyncManager when its binding to the cloud service comes up or goes down. */
public interface IConnectionCallback {
    /**
     * Gets the binder of the cloud service once it is bound, and is told when that binding goes
     * away.
     */
    void onServiceConnected(ComponentName name, IBinder service);

    void onServiceDisconnected(ComponentName name);
}
