package app.messaging.action;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The caller's side of an action: it waits for the action's outcome under the action's key and
 * hands it to its listener on the main thread.
 */
public class ActionRequest {

    public interface ActionListener {
        void onActionSucceeded(ActionRequest request, BaseAction action, Object data, Object result);

        void onActionFailed(ActionRequest request, BaseAction action, Object data, Object result);
    }

    /**
     * One request per action key; a later register replaces the earlier one, which then hears
     * nothing. Guarded by its own lock since actions complete off the main thread.
     */
    private static final Map<String, ActionRequest> sPending = new HashMap<>();

    public final int type;
    public final String key;
    public final Object data;
    private ActionListener listener;
    private boolean cancelled;

    public ActionRequest(int type, String key, Object data) {
        this.type = type;
        this.key = key;
        this.data = data;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

    /** The listener is no longer called. */
    public void cancel() {
        // Removing it stops later delivery; the flag stops an outcome already posted to the main
        // thread.
        cancelled = true;
        synchronized (sPending) {
            sPending.remove(key);
        }
    }

    static void register(String actionKey, ActionRequest request) {
        synchronized (sPending) {
            sPending.put(actionKey, request);
        }
    }

    /** Delivers the outcome of the action to the request waiting for it, if there is one. */
    static void complete(final BaseAction action, final Object result, final boolean succeeded) {
        final ActionRequest request;
        synchronized (sPending) {
            // Removed on delivery, so each outcome reaches a request at most once.
            request = sPending.remove(action.actionKey);
        }
        if (request == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a cancel made before the post runs still
                // suppresses the call.
                if (request.cancelled || request.listener == null) {
                    return;
                }
                if (succeeded) {
                    request.listener.onActionSucceeded(request, action, request.data, result);
                } else {
                    request.listener.onActionFailed(request, action, request.data, result);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "ActionRequest[" + key + "]";
    }
}
