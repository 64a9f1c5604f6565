package com.calrorix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrorix.sdk.yellow.YellowPageEngineImpl;

/**
 * Runs the engine's queued lookup tasks on its worker thread.
 */
public class EngineHandler extends Handler {
    public final YellowPageEngineImpl engine;

    public EngineHandler(YellowPageEngineImpl engine, Looper looper) {
        super(looper);
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message object is ignored. The task runs on this handler's looper thread, not
        // the sender's.
        if (msg.obj instanceof RequestTask) {
            ((RequestTask) msg.obj).run();
        }
    }
}
