package app.messaging.action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.SyncException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work on the message data. executeAction runs in ActionServiceImpl, away from the main
 * thread; work that may block (network, radio) is asked for with requestBackgroundWork and runs
 * afterwards in BackgroundWorkerService (doBackgroundWork), whose result comes back to
 * processBackgroundResponse or processBackgroundFailure. The outcome reaches the ActionRequest
 * that started the action, under the action's key. Actions travel between the services parceled,
 * so everything they carry sits in actionParameters.
 */
public abstract class BaseAction implements Parcelable {
    /**
     * The counter is seeded from the clock so keys made by a restarted process are unlikely to
     * repeat earlier ones. With prefix "SmsMessageAction" and counter n, the key is
     * "SmsMessageAction:" followed by n+1.
     */
    private static final AtomicLong sNextKey = new AtomicLong(System.currentTimeMillis());

    public final String actionKey;
    public final Bundle actionParameters;
    /** Actions whose background work this action has asked for while it executed. */
    public final List<BaseAction> backgroundActions = new ArrayList<>();

    protected BaseAction() {
        this((String) null);
    }

    protected BaseAction(String key) {
        // A null key gets a generated one from the class's simple name.
        this.actionKey = key != null ? key : generateUniqueActionKey(getClass().getSimpleName());
        this.actionParameters = new Bundle();
    }

    protected BaseAction(Parcel in) {
        this.actionKey = in.readString();
        // This class's loader is needed to read app-class values (ContentValues, DraftData) out of
        // the bundle.
        this.actionParameters = in.readBundle(getClass().getClassLoader());
    }

    public static String generateUniqueActionKey(String prefix) {
        return (prefix == null ? "Action" : prefix) + ":" + sNextKey.incrementAndGet();
    }

    public String getKey() {
        return actionKey;
    }

    /** The work on the database; the result goes to the request's listener. */
    public Object executeAction() {
        return null;
    }

    /** Blocking work, run by BackgroundWorkerService after requestBackgroundWork. */
    public Bundle doBackgroundWork() throws SyncException {
        return null;
    }

    /** Runs back in the action service with what doBackgroundWork returned. */
    public Object processBackgroundResponse(Bundle response) {
        return null;
    }

    /** Runs back in the action service when doBackgroundWork threw. */
    public Object processBackgroundFailure() {
        return null;
    }

    /** The worker (thread) of BackgroundWorkerService that runs this action's background work. */
    public int getBackgroundWorker() {
        // Worker 0 unless a subclass picks another.
        return 0;
    }

    public void start() {
        ActionServiceImpl.startAction(this);
    }

    /** Starts the action; its outcome goes to the request's listener. */
    public void start(ActionRequest request) {
        // The request is registered before the start, so the outcome cannot arrive before the
        // request can be found.
        ActionRequest.register(actionKey, request);
        start();
    }

    public void requestBackgroundWork() {
        requestBackgroundWork(this);
    }

    /** Queues the background work of the given action once this action has executed. */
    public void requestBackgroundWork(BaseAction action) {
        // Duplicates are kept. ActionServiceImpl dispatches the list only after executeAction has
        // returned normally.
        backgroundActions.add(action);
    }

    /** Hands the background work asked for so far to the dispatcher, without running executeAction. */
    public void sendBackgroundActions(WorkerDispatcher dispatcher) {
        dispatcher.dispatch(backgroundActions);
    }

    /**
     * Only the key and the parameters are written. Anything kept in other fields is lost when the
     * action moves between services.
     */
    public void writeActionToParcel(Parcel dest, int flags) {
        dest.writeString(actionKey);
        dest.writeBundle(actionParameters);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
