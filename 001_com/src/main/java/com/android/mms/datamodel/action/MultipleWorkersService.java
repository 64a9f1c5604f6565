/*
 * Runs each started intent on a worker thread picked by a subclass-supplied key, so intents with
 * different keys run in parallel while intents with the same key run one after another. onStart
 * records the start id, gets or lazily creates the handler for the intent's key, and posts the
 * intent with its start id. The worker calls onHandleIntent and then drops that id. When no ids
 * remain pending, the service asks to stop using the latest start id. onCreate builds the shared
 * collections and the worker for a null intent, and onDestroy quits every looper created.
 */
package com.android.mms.datamodel.action;

import app.log.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.Vector;

public abstract class MultipleWorkersService extends Service {
    public String workerName;
    /**
     * Stays -1 until the first start; stopSelfResult stops the service only if this is still the
     * newest start id, so a start that arrives meanwhile keeps it alive.
     */
    public volatile int lastStartId = -1;
    public boolean redeliver;
    public Vector<Integer> pendingStartIds;
    public volatile Vector<Looper> loopers;
    public volatile SparseArray<Handler> handlers;

    public final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                onHandleIntent((Intent) msg.obj);
            } finally {
                // Done in finally so the id is dropped even when onHandleIntent throws; otherwise
                // the pending set would never empty and the service would not stop.
                finishStartRequest(MultipleWorkersService.this, msg.arg1);
            }
        }
    }

    public abstract int getWorkerKey(Intent intent);

    public abstract void onHandleIntent(@Nullable Intent intent);

    public MultipleWorkersService(String workerName) {
        this.workerName = workerName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingStartIds = new Vector<Integer>();
        loopers = new Vector<Looper>();
        handlers = new SparseArray<Handler>();
        // Creates the worker for getWorkerKey(null) up front, so a subclass's getWorkerKey must
        // accept null.
        getHandlerFor(null);
        Logger.log(3, "MessagingAppDataModel", "MultipleWorkersService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(3, "MessagingAppDataModel", "MultipleWorkersService onDestroy");
        // time to stop them.
        for (Looper l : loopers) {
            l.quit();
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        addStartId(startId);
        Handler handler = getHandlerFor(intent);
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // redeliver defaults to false, which gives START_NOT_STICKY.
        return redeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Get the handler that will be executing this intent
     */
    public final Handler getHandlerFor(Intent intent) {
        int key = getWorkerKey(intent);
        // Example: intents with keys 1 and 2 get threads named "IntentService[name|1]" and
        // "IntentService[name|2]"; a second key-1 intent reuses the first handler and queues
        // behind it.
        Handler handler = handlers.get(key);
        if (handler == null) {
            HandlerThread thread =
                    new HandlerThread(new StringBuilder("IntentService[").append(workerName)
                            .append("|").append(key).append("]").toString());
            // The thread must be started first, because getLooper waits for the thread to prepare
            // its looper.
            thread.start();
            Looper looper = thread.getLooper();
            handler = new WorkerHandler(looper);
            loopers.add(looper);
            handlers.put(key, handler);
        }
        return handler;
    }

    public final synchronized void addStartId(int startId) {
        pendingStartIds.add(startId);
        lastStartId = startId;
    }

    public final synchronized void removeStartId(int startId) {
        // The cast makes Vector remove the value: for startId 5 it drops the entry 5, not the
        // element at index 5.
        pendingStartIds.remove((Object) startId);
        if (pendingStartIds.isEmpty()) {
            stopSelfResult(lastStartId);
        }
    }

    public static void finishStartRequest(MultipleWorkersService service, int startId) {
        service.removeStartId(startId);
    }

}
