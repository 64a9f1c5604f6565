/*
 * A background action that runs four auto-delete rules in turn and adds up how many messages each
 * removed. executeAction requests background work before the base handling runs. The deletion
 * itself happens in doBackgroundWork. If the action was started with show_toast set and the total
 * is above zero, a toast reports the count. Parceling goes through the base class helpers.
 */
package app.messaging.action2;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import app.autodelete.ClassifiedAutoDelete;
import app.autodelete.CourierAutoDelete;
import app.autodelete.TicketAutoDeleteRule;
import app.autodelete.VerifyAutoDeleteRule;
import app.file.ToastUtils;
import app.log.Logger;
import app.messaging.action.BaseAction;
import app.messaging.model.SyncException;

import com.ixlalor.mms.R;

public class AutoDeleteAction extends BaseAction implements Parcelable {
    public static final Creator<AutoDeleteAction> CREATOR = new Creator() {
        public AutoDeleteAction createFromParcel(android.os.Parcel p) {
            return new AutoDeleteAction(p);
        }

        public AutoDeleteAction[] newArray(int size) {
            return new AutoDeleteAction[size];
        }
    };

    public static void startAutoDelete(boolean autoDeleteOn) {
        Logger.log(Log.INFO, "Mms", "Execute an auto delete action.");
        BaseAction action = new AutoDeleteAction();
        // The flag passed in decides only whether a toast may appear; deletion runs either way.
        action.actionParameters.putBoolean("show_toast", autoDeleteOn);
        action.start();
    }

    @Override
    public Bundle doBackgroundWork() throws SyncException {
        int count = new ClassifiedAutoDelete().deleteOldMessages();
        count += new VerifyAutoDeleteRule().deleteOldMessages();
        count += new CourierAutoDelete().deleteOldMessages();
        count += new TicketAutoDeleteRule().deleteOldMessages();
        // Counts of 2, 0, 1 and 0 give a toast saying 3; a total of 0 shows nothing even when the
        // flag is set.
        if (this.actionParameters.getBoolean("show_toast", false) && count > 0) {
            ToastUtils.show(ToastUtils.getContext().getString(R.string.toast_auto_delete_turned_on, new Object[]{Integer.valueOf(count)}));
        }
        // No result bundle is returned to the caller.
        return null;
    }

    @Override
    public Object executeAction() {
        requestBackgroundWork();
        return super.executeAction();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    public AutoDeleteAction() {
        super();
    }

    /**
     * Used by CREATOR to rebuild the action from a parcel.
     */
    private AutoDeleteAction(android.os.Parcel in) {
        super(in);
    }
}
