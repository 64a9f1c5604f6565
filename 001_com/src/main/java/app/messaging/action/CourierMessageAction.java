/*
 * Registers a message action that works on the messages matched by the selection "parsed_source =
 * 10", under the source name "courier". A request built from the caller's listener supplies the
 * message id. The listener's keep-importance choice is stored in actionParameters, and
 * writeActionToParcel is all that writeToParcel adds to the parcel.
 */
package app.messaging.action;

import android.os.Parcel;
import android.os.Parcelable;

public class CourierMessageAction extends MessageAction {
    public static final Parcelable.Creator<MessageAction> CREATOR
            = new Parcelable.Creator<MessageAction>() {
        @Override
        public MessageAction createFromParcel(Parcel in) {
            return new CourierMessageAction(in);
        }

        @Override
        public MessageAction[] newArray(int size) {
            return new MessageAction[size];
        }
    };

    public CourierMessageAction(String messageId, boolean keepImportance) {
        super(messageId);
        actionParameters.putBoolean("keep_importance", keepImportance);
    }

    public static void enqueue(ThreadUtil.ActionListener actionListener) {
        // The request's id is read before start so that the action is built with the same id as
        // the request it is started with.
        ActionRequest request = new ThreadUtil.ActionRequestImpl(null, actionListener);
        CourierMessageAction action = new CourierMessageAction(request.getRequestId(),
                actionListener.keepImportance());
        action.start(request);
    }

    @Override
    public String getRequestId() {
        // The id is a fixed constant, so every instance reports the same request id, whatever
        // message id was passed to the constructor.
        return String.valueOf(9223372036854775801L);
    }

    @Override
    public String getSourceName() {
        return "courier";
    }

    @Override
    public String getSelection() {
        return "parsed_source = 10";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    public CourierMessageAction(Parcel in) {
        super(in);
    }
}
