package app.messaging.action;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.Logger;

/**
 * Runs actions one after the other on its own thread: first executeAction, then, when the action
 * asked for background work, the response or failure that BackgroundWorkerService sends back.
 */
public class ActionServiceImpl extends IntentService {
    private static final String TAG = "MessagingAppDataModel";

    static final String EXTRA_OP = "op";
    static final String EXTRA_ACTION = "bundle_action";
    static final String EXTRA_RESPONSE = "worker_response";

    static final int OP_START_ACTION = 200;
    static final int OP_RECEIVE_BACKGROUND_RESPONSE = 201;
    static final int OP_RECEIVE_BACKGROUND_FAILURE = 202;

    /** Hands background work to BackgroundWorkerService (it keeps no state). */
    private static final WorkerDispatcher DISPATCHER = new WorkerDispatcher();

    public ActionServiceImpl() {
        super("ActionService");
    }

    static Context appContext() {
        return ((AppContext) AppHolder.instance).context;
    }

    public static void startAction(BaseAction action) {
        Context context = appContext();
        context.startService(makeIntent(context, OP_START_ACTION, action));
    }

    /** A PendingIntent that starts the action when it fires (from a notification). */
    public static PendingIntent makeStartActionPendingIntent(Context context, BaseAction action, int requestCode,
            boolean launchesAnActivity) {
        Intent intent = makeIntent(context, OP_START_ACTION, action);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void handleResponseFromBackgroundWorker(BaseAction action, Bundle response) {
        Context context = appContext();
        Intent intent = makeIntent(context, OP_RECEIVE_BACKGROUND_RESPONSE, action);
        intent.putExtra(EXTRA_RESPONSE, response);
        context.startService(intent);
    }

    public static void handleFailureFromBackgroundWorker(BaseAction action) {
        Context context = appContext();
        context.startService(makeIntent(context, OP_RECEIVE_BACKGROUND_FAILURE, action));
    }

    private static Intent makeIntent(Context context, int op, BaseAction action) {
        Intent intent = new Intent(context, ActionServiceImpl.class);
        intent.putExtra(EXTRA_OP, op);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.setExtrasClassLoader(getClassLoader());
        BaseAction action = intent.getParcelableExtra(EXTRA_ACTION);
        if (action == null) {
            Logger.w(TAG, "ActionService: intent without action");
            return;
        }
        switch (intent.getIntExtra(EXTRA_OP, 0)) {
            case OP_START_ACTION:
                execute(action);
                break;
            case OP_RECEIVE_BACKGROUND_RESPONSE: {
                Bundle response = intent.getBundleExtra(EXTRA_RESPONSE);
                Object result;
                try {
                    result = action.processBackgroundResponse(response);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "ActionService: response of " + action.actionKey + " failed", e);
                    ActionRequest.complete(action, null, false);
                    break;
                }
                ActionRequest.complete(action, result, true);
                break;
            }
            case OP_RECEIVE_BACKGROUND_FAILURE:
                ActionRequest.complete(action, action.processBackgroundFailure(), false);
                break;
            default:
                Logger.w(TAG, "ActionService: unknown operation");
        }
    }

    /** Executes the action and queues the background work it asked for. */
    static void execute(BaseAction action) {
        Object result;
        try {
            result = action.executeAction();
        } catch (RuntimeException e) {
            Logger.e(TAG, "ActionService: " + action.actionKey + " failed", e);
            ActionRequest.complete(action, null, false);
            return;
        }
        boolean waitsForBackground = action.backgroundActions.contains(action);
        if (!action.backgroundActions.isEmpty()) {
            DISPATCHER.dispatch(action.backgroundActions);
        }
        if (!waitsForBackground) {
            ActionRequest.complete(action, result, true);
        }
    }
}
