package app.autodelete;

import android.content.Context;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.R;

/**
 * This class is the main auto delete rule for courier messages.
 * If courier message exceed the max aging time, delete it from db.
 */
public class CourierAutoDelete extends AutoDeleteRule {

    public CourierAutoDelete() {
        tag = "Mms_Courier";
        Context context = ((AppContext) AppHolder.instance).context;
        int defDelDay = context.getResources().getInteger(R.integer.auto_delete_courier_days);
        // Days to milliseconds, like the classified rule. For 7 days this gives 604,800,000 ms.
        autoDeleteAgeMs = defDelDay * 24 * 60 * 60 * 1000L;
    }

    @Override
    public String buildSelection() {
        StringBuilder queryBuilder = TextBuilder.newBuilder("received_timestamp<=");
        queryBuilder.append(getCutoffTimestamp()).append(" AND ");

        queryBuilder.append("importance = 0").append(" AND ");

        // Matches old messages that aren't marked important and have at least one part with
        // parsed_source 10.
        TextBuilder.appendAll(queryBuilder, "_id", " IN ", "(SELECT ", "message_id");
        TextBuilder.appendAll(queryBuilder, " FROM ", "parts", " WHERE ", "parsed_source");
        queryBuilder.append(" = ").append(10).append(")");

        return queryBuilder.toString();
    }
}
