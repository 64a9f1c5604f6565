/*
 * Loads messages whose parsed_source is 14 through the MessageAction base, under the type
 * "verification" and the id Long.MAX_VALUE. enqueue wraps the listener in a LoadMonitor and uses
 * the monitor's key as the requester id; unlike TicketAction, it sets no keep_importance
 * parameter.
 */
package app.messaging.action;

import android.os.Parcel;
import android.os.Parcelable;

public class VerificationAction extends MessageAction {
    @Override
    public String getSelection() {
        // The concatenation yields the selection "parsed_source = 14".
        return "parsed_source = " + 14;
    }

    public static void enqueue(CategoryLoader.Listener config) {
        ActionMonitor request = new CategoryLoader.LoadMonitor(null, config);
        new VerificationAction(request.getActionKey()).start(request);
    }

    @Override
    public String getActionType() {
        return "verification";
    }

    @Override
    public String getActionId() {
        return String.valueOf(Long.MAX_VALUE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeActionToParcel(parcel, flags);
    }

    public VerificationAction(String requesterId) {
        super(requesterId);
    }

    /**
     * Rebuilds the action through the private parcel constructor; newArray returns a MessageAction
     * array, matching the Creator's declared type.
     */
    public static final Parcelable.Creator<MessageAction> CREATOR = new Parcelable.Creator() {
        @Override
        public VerificationAction createFromParcel(Parcel parcel) {
            return new VerificationAction(parcel);
        }

        @Override
        public MessageAction[] newArray(int i) {
            return new MessageAction[i];
        }
    };

    private VerificationAction(Parcel parcel) {
        super(parcel);
    }
}
