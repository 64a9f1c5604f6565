package com.android.mms.datamodel.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.Logger;
import app.messaging.action.ActionServiceImpl;
import app.messaging.action.BaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the background work of actions (network, radio), one thread per worker key, and hands the
 * result back to the action service.
 */
public class BackgroundWorkerService extends MultipleWorkersService {
    private static final String TAG = "MessagingAppDataModel";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_WORKER = "worker";

    public BackgroundWorkerService() {
        super("BackgroundWorker");
    }

    public static void queueBackgroundWork(final List<BaseAction> actions) {
        Context context = ((AppContext) AppHolder.instance).context;
        // Iterates over a copy, so the caller can change its list meanwhile.
        for (BaseAction action : new ArrayList<>(actions)) {
            Intent intent = new Intent(context, BackgroundWorkerService.class);
            intent.putExtra(EXTRA_ACTION, action);
            // The worker key selects the thread. Actions with the same key run one after another
            // on one thread.
            intent.putExtra(EXTRA_WORKER, action.getBackgroundWorker());
            context.startService(intent);
        }
    }

    @Override
    public int getWorkerKey(Intent intent) {
        // A missing intent or extra gives key 0.
        return intent == null ? 0 : intent.getIntExtra(EXTRA_WORKER, 0);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The action is unparceled from the extras. This needs the app's class loader to find the
        // action's class.
        intent.setExtrasClassLoader(getClassLoader());
        BaseAction action = intent.getParcelableExtra(EXTRA_ACTION);
        if (action == null) {
            return;
        }
        Bundle response;
        try {
            response = action.doBackgroundWork();
        } catch (Exception e) {
            Logger.e(TAG, "BackgroundWorker: background work of " + action.actionKey + " failed", e);
            ActionServiceImpl.handleFailureFromBackgroundWorker(action);
            return;
        }
        ActionServiceImpl.handleResponseFromBackgroundWorker(action, response);
    }
}
