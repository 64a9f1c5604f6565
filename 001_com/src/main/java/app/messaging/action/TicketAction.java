/*
 * Loads messages whose parsed_source is 3, 6 or 7 through the MessageAction base, under the type
 * "ticket" and a fixed id. enqueue wraps the listener in a LoadMonitor, uses the monitor's key as
 * the requester id, and stores the listener's keepImportance choice as a parameter.
 */
package app.messaging.action;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketAction extends MessageAction {
    @Override
    public String getSelection() {
        return "parsed_source IN (3,6,7)";
    }

    public static void enqueue(CategoryLoader.Listener config) {
        ActionMonitor request = new CategoryLoader.LoadMonitor(null, config);
        new TicketAction(request.getActionKey(), config.keepImportance()).start(request);
    }

    @Override
    public String getActionType() {
        return "ticket";
    }

    @Override
    public String getActionId() {
        // A fixed id that differs from the Long.MAX_VALUE used by VerificationAction.
        return String.valueOf(9223372036854775802L);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeActionToParcel(parcel, flags);
    }

    public TicketAction(String requesterId, boolean keepImportance) {
        super(requesterId);
        this.actionParameters.putBoolean("keep_importance", keepImportance);
    }

    /**
     * newArray returns a MessageAction array, matching the Creator's declared type.
     */
    public static final Parcelable.Creator<MessageAction> CREATOR = new Parcelable.Creator() {
        @Override
        public TicketAction createFromParcel(Parcel parcel) {
            return new TicketAction(parcel);
        }

        @Override
        public MessageAction[] newArray(int i) {
            return new MessageAction[i];
        }
    };

    private TicketAction(Parcel parcel) {
        super(parcel);
    }
}
