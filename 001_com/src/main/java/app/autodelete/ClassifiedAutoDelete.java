/*
 * Auto-delete rule that selects messages received at or before a cutoff set by a day-count
 * resource. It takes only messages in conversations with a style from 0x10 up to but not including
 * 0x20 and with top = 0. Any message that has a part whose parsed_source is one of the listed
 * codes is skipped.
 */
package app.autodelete;

import android.content.Context;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.R;

/**
 * This class is the main auto delete rule for classified messages.
 * If classified message exceed the max aging time, delete it from db.
 */
public class ClassifiedAutoDelete extends AutoDeleteRule {

    public ClassifiedAutoDelete() {
        tag = "Mms_Classify";
        Context context = ((AppContext) AppHolder.instance).context;
        int defDelDay = context.getResources().getInteger(R.integer.auto_delete_classified_days);
        // Multiplying by 1000L makes the result a long, so 30 days gives 2,592,000,000 ms, which
        // is beyond the int range.
        autoDeleteAgeMs = defDelDay * 24 * 60 * 60 * 1000L;
    }

    @Override
    public String buildSelection() {

        StringBuilder queryBuilder = TextBuilder.newBuilder("received_timestamp<=");
        queryBuilder.append(getCutoffTimestamp()).append(" AND ");

        queryBuilder.append("_id").append(" NOT IN ");
        TextBuilder.appendAll(queryBuilder, "(SELECT ", "message_id", " FROM ", "parts");
        // parsed_source codes excluded from this rule
        queryBuilder.append(" WHERE ").append("parsed_source").append(" IN (");
        queryBuilder.append(14).append(",")
                .append(10).append(",")
                .append(7).append(",")
                .append(6).append(",")
                .append(3);
        TextBuilder.appendAll(queryBuilder, "))", " AND ", "conversation_id", " IN ");
        TextBuilder.appendAll(queryBuilder, "(SELECT ", "_id", " FROM ", "conversations");
        // The style bounds and the top check belong to the conversations subquery, which the final
        // parenthesis closes.
        queryBuilder.append(" WHERE ").append("style").append(" >= ").append(0x10);
        queryBuilder.append(" AND ").append("style").append(" < ").append(0x20);

        return TextBuilder.appendToString(queryBuilder, " AND ", "top", " = 0 )");
    }
}
