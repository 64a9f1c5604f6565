/*
 * Passes the whole worker list to a single queueBackgroundWork call, without filtering it.
 */
package app.messaging.action;

import com.android.mms.datamodel.action.BackgroundWorkerService;

import java.util.List;

/**
 * Hands actions over to BackgroundWorkerService.
 */
public class WorkerDispatcher {
    public void dispatch(final List<BaseAction> workers) {
        BackgroundWorkerService.queueBackgroundWork(workers);
    }
}
