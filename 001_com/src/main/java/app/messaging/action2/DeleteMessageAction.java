/*
 * Deletes stored messages on the session: one message by id, or, when no id was stored, every
 * expired message, whose ids then go to an optional static callback. The action is Parcelable, and
 * its only state is the id it keeps in actionParameters.
 */
package app.messaging.action2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;
import app.messaging.action.BaseAction;

public class DeleteMessageAction extends BaseAction implements Parcelable {

    /**
     * Static, so it is shared by every instance; it is only read in the expiry branch, and while
     * it is null the deleted ids are dropped.
     */
    public static MessageNotifier.Callback deleteCallback;

    public DeleteMessageAction(String messageId){
        actionParameters.putString("KEY_MESSAGE_ID",messageId);
    }

    /**
     * Stores no id, so executeAction takes the expiry-sweep branch.
     */
    public DeleteMessageAction(){

    }

    @Override
    public Object executeAction() {
        String messageId = actionParameters.getString("KEY_MESSAGE_ID");
        // A null or empty id both select the expiry sweep, because TextUtils.isEmpty treats them
        // alike.
        if (!TextUtils.isEmpty(messageId)){
            MessageDao.deleteById(ComponentFactory.current().getSession(),messageId);
        }else{
            // 48 hours in milliseconds
            ArrayList<String> ids = MessageDao.deleteExpired(ComponentFactory.current().getSession(), Long.valueOf(172800000L));
            // Copying the field to a local means a concurrent reset to null between the check and
            // the call cannot throw.
            MessageNotifier.Callback callback = deleteCallback;
            if (callback != null) {
                callback.onDeleted(ids);
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest,flags);
    }

    public DeleteMessageAction(Parcel in) {
        super(in);
    }

    public static final Creator<DeleteMessageAction> CREATOR = new Creator<DeleteMessageAction>() {
        @Override
        public DeleteMessageAction createFromParcel(Parcel in) {
            return new DeleteMessageAction(in);
        }

        @Override
        public DeleteMessageAction[] newArray(int size) {
            return new DeleteMessageAction[size];
        }
    };
}
