package app.mms.tms;

import com.ixlalor.mms.tms.UpdateTMSInterceptService;

import pelmelix.common.module.update.CheckResult;
import pelmelix.common.module.update.ICheckListener;

/**
 * Takes the security SDK's update check result into the service: remembers it, tells the
 * listeners and broadcasts the status (3: nothing to update, 4: updates found).
 */
public class UpdateCheckCallback implements ICheckListener {
    private final UpdateTMSInterceptService service;

    public UpdateCheckCallback(UpdateTMSInterceptService service) {
        this.service = service;
    }

    @Override
    public void onCheckFinished(CheckResult result) {
        // A null result, or one whose update list is empty, counts as nothing to update (3).
        boolean needUpdate = result != null && !result.mUpdateInfoList.isEmpty();
        // Stored on the service before any listener runs, so a listener reading checkResult or
        // isChecked already sees this result.
        service.checkResult = result;
        service.isChecked = true;
        int rst = needUpdate ? 4 : 3;
        for (UpdateTMSInterceptService.UpdateListener listener : UpdateTMSInterceptService.listeners) {
            listener.onUpdateResult(rst, true, needUpdate);
        }
        // Broadcast only after every listener has been told.
        service.sendUpdateStatus(rst);
    }
}
