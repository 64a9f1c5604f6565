/*
 * Stores parsed card data for an SMS message part and, for plain parsed-data updates, pushes the
 * same data to an external card package provider. startWithStationData merges a chosen station
 * into the caller's parsed JSON and starts the four-argument form. updateArrivalStation builds a
 * station-only action from an intent. executeAction writes the part's parsed_data inside one
 * database transaction, then optionally calls the provider, then notifies about the conversation.
 */
package app.messaging.action;

import app.log.Logger;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;

import app.autodelete.ParsedNumberStore;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.file.Preconditions;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;
import com.calrorix.android.data.TrainStationData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageUpdateAction extends BaseAction {
    public CardPackageUpdateAction(
            final String partId, final String parsedData,
            final String conversationId, final Uri message) {
        actionParameters.putString("part_id", partId);
        actionParameters.putString("parsed_data", parsedData);
        actionParameters.putString("conversation_id", conversationId);
        actionParameters.putParcelable("sms_uri", message);
        // message must not be null; the check runs only after the parameters have been stored.
        Preconditions.checkNotNull(message);
    }

    /**
     * Station-only form: executeAction later takes the part id, parsed data and conversation id
     * from the message found at the uri.
     */
    public CardPackageUpdateAction(final JSONObject stationData, final Uri message) {
        actionParameters.putString("station_data", stationData.toString());
        actionParameters.putParcelable("sms_uri", message);
        Preconditions.checkNotNull(message);
    }

    @Override
    public Object executeAction() {
        String partId = actionParameters.getString("part_id");
        String conversationId = actionParameters.getString("conversation_id");
        String parsedData = actionParameters.getString("parsed_data");
        final Uri message = actionParameters.getParcelable("sms_uri");
        String stationData = actionParameters.getString("station_data");

        Database db = app.messaging.model.ComponentFactory.current().getSession();

        db.beginTransaction();
        try {
            // The station JSON is added under selectedStation in the part's stored parsed JSON,
            // replacing any earlier selection.
            if (stationData != null) {
                DraftData messageData = MessageDao.getMessageByUri(db, message, true);
                if (messageData != null) {
                    conversationId = messageData.conversationId;
                    final MessagePart part = messageData.getPart();
                    if (part != null) {
                        partId = part.partId;
                        try {
                            JSONObject parsedDataJson = new JSONObject(part.mParsedData);
                            JSONObject station = new JSONObject(stationData);
                            parsedDataJson.putOpt("selectedStation", station);
                            parsedData = parsedDataJson.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
            ContentValues startValues = new ContentValues();
            startValues.put("parsed_data", parsedData);

            // Updates the parts row whose _id equals partId.
            db.update("parts", startValues, "_id = ?", new String[] {partId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Only the four-argument form reaches the card package; the station path stops after the
        // local write.
        if (stationData == null) {
            if (!ParsedNumberStore.cardPackageInstalled) {
                Logger.log(Log.WARN,
                        "Mms-debug", "CardPackage",
                        "No acme card package installed");
            } else {
                try {
                    Logger.debug("CardPackage", "smsUri=" + message
                            + " parsedDataSize=" + parsedData.length());

                    Preconditions.ensureInitialized();
                    ContentResolver cr = ((AppContext) AppHolder.instance).context
                            .getContentResolver();

                    ContentValues values = new ContentValues();
                    values.put("id",
                            Long.valueOf(ContentUris.parseId(message)));
                    values.put("body", parsedData);

                    cr.update(ParsedNumberStore.cardPackageSmsUri, values, null, null);
                } catch (Exception e) {
                    // A failed provider call is only logged and does not stop the notification
                    // below.
                    Logger.logException("CardPackage", "updateMessageToCardPackage", e);
                }
            }
        }

        // Runs on both paths so that observers of the conversation learn that its part changed.
        MessagingContentProvider.notifyMessagesChanged(conversationId);

        return null;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<CardPackageUpdateAction> CREATOR
            = new Parcelable.Creator<CardPackageUpdateAction>() {
        public CardPackageUpdateAction createFromParcel(Parcel in) {
            return new CardPackageUpdateAction(in);
        }

        public CardPackageUpdateAction[] newArray(int size) {
            return new CardPackageUpdateAction[size];
        }
    };

    public CardPackageUpdateAction(final Parcel in) {
        super(in);
    }

    public static void startWithStationData(String partId, JSONObject parsedDataJson,
            TrainStationData station, String conversationId, Uri message) {
        // Copies six station fields into a map that becomes the selectedStation object, changing
        // the caller's parsedDataJson in place.
        Map<String, Object> stationData = new HashMap<String, Object>();

        stationData.put("stationName", station.stationName);
        stationData.put("stayTime", station.stayTime);
        stationData.put("arrivalTime", station.arrivalTime);
        stationData.put("departureTime", station.departureTime);
        stationData.put("stationNo", station.stationNo);
        stationData.put("trainNo", station.trainNo);

        try {
            parsedDataJson.put("selectedStation", new JSONObject(stationData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new CardPackageUpdateAction(partId, parsedDataJson.toString(),
                conversationId, message).start();
    }

    public static void updateArrivalStation(Intent intent) {
        long id = ParsedNumberStore.getMessageId(intent);
        String body = intent.getStringExtra("body");

        // A negative id or an empty body is logged and dropped.
        if (id < 0 || TextUtils.isEmpty(body)) {
            Logger.error("CardPackage", "updateArrivalStation with invalid data:" + id + "," + body);
            return;
        }
        JSONObject stationData;
        try {
            stationData = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Appending the id to the SMS content uri lets executeAction find the stored message.
        new CardPackageUpdateAction(stationData, ContentUris.withAppendedId(
                Telephony.Sms.CONTENT_URI, id)).start();
    }
}
