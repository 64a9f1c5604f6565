/*
 * Handles a message whose delivery timed out. It reloads the message by uri, stamps it with the
 * current time, sets its status to 10001 and sends it again through SendMessageAction.
 * MessageNotifier is told only when that send returns true. A message that no longer exists is
 * just logged.
 */
package app.messaging.action;

import app.log.Logger;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.conversation.list.DraftData;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;

public class DeliveryTimeoutAction extends BaseAction implements Parcelable {
    public DeliveryTimeoutAction(@NonNull final Uri messageUri) {
        actionParameters.putParcelable("message_uri", messageUri);
    }

    @Override
    public Object executeAction() {
        final Uri messageUri = actionParameters.getParcelable("message_uri");
        final Database database = ComponentFactory.current().getSession();
        final DraftData message = MessageDao.getMessageByUri(
                database, messageUri, false);
        if (message == null) {
            Logger.warn("NMS", "ProcessHeyMessageDeliveryTimeout message:"
                    + messageUri + " is missing. Might be deleted?");
        } else {
            message.setTimestamp(System.currentTimeMillis());
            message.status = 10001;
            if (SendMessageAction.send(11,
                    message, null, true, 0)) {
                MessageNotifier.notifyStatus(false, 2);
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        writeActionToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel constructor used by CREATOR, paired with writeActionToParcel in writeToParcel.
     */
    public DeliveryTimeoutAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DeliveryTimeoutAction> CREATOR
            = new Parcelable.Creator<DeliveryTimeoutAction>() {
        public DeliveryTimeoutAction createFromParcel(Parcel in) {
            return new DeliveryTimeoutAction(in);
        }

        public DeliveryTimeoutAction[] newArray(int size) {
            return new DeliveryTimeoutAction[size];
        }
    };
}
