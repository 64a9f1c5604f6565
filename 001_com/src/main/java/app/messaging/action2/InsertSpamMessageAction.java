package app.messaging.action2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.intercept.SmsContract;
import app.log.Logger;
import app.messaging.action.BaseAction;

/**
 * Keeps an SMS that the spam check intercepted: it goes to the interception store (the intercept
 * history), not to the inbox and not to the app's conversations.
 */
public class InsertSpamMessageAction extends BaseAction implements Parcelable {
    private static final String TAG = "Mms";
    /**
     * Key under which the incoming values ride in actionParameters, so they survive parceling with
     * the action.
     */
    private static final String KEY_VALUES = "spam_message_values";

    /**
     * The values use Telephony.Sms column names. Only the address, body, date, date sent and
     * subscription id are copied into the stored row.
     */
    public InsertSpamMessageAction(ContentValues values) {
        actionParameters.putParcelable(KEY_VALUES, values);
    }

    public InsertSpamMessageAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        ContentValues values = actionParameters.getParcelable(KEY_VALUES);
        // An action restored without values stores nothing and returns null.
        if (values == null) {
            return null;
        }
        Context context = ((AppContext) AppHolder.instance).context;
        Integer subId = values.getAsInteger(Telephony.Sms.SUBSCRIPTION_ID);
        ContentValues row = new ContentValues();
        row.put(SmsContract.COLUMN_ADDRESS, values.getAsString(Telephony.Sms.ADDRESS));
        row.put(SmsContract.COLUMN_BODY, values.getAsString(Telephony.Sms.BODY));
        row.put(SmsContract.COLUMN_DATE, values.getAsLong(Telephony.Sms.DATE));
        row.put(SmsContract.COLUMN_DATE_SENT, values.getAsLong(Telephony.Sms.DATE_SENT));
        row.put(SmsContract.COLUMN_SUB_ID, subId);
        // With no subscription id the slot is stored as -1, and getSlotIndex is not called with a
        // null.
        row.put(SmsContract.COLUMN_SLOT_ID, subId == null ? -1 : SubscriptionManager.getSlotIndex(subId));
        // Returns the uri of the new row in the interception store. The resolver gives null when
        // it stores nothing.
        Uri uri = context.getContentResolver().insert(SmsContract.CONTENT_URI, row);
        Logger.i(TAG, "InsertSpamMessageAction: intercepted SMS stored at " + uri);
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<InsertSpamMessageAction> CREATOR =
            new Parcelable.Creator<InsertSpamMessageAction>() {
                @Override
                public InsertSpamMessageAction createFromParcel(Parcel in) {
                    return new InsertSpamMessageAction(in);
                }

                @Override
                public InsertSpamMessageAction[] newArray(int size) {
                    return new InsertSpamMessageAction[size];
                }
            };
}
