/*
 * Auto-delete rule for messages received at or before the cutoff that have a part with parsed
 * source 14. The retention age is a resource day count converted to milliseconds.
 */
package app.autodelete;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.R;

public class VerifyAutoDeleteRule extends AutoDeleteRule {

    public VerifyAutoDeleteRule() {
        super();
        tag = "Mms_Verify";
        autoDeleteAgeMs = ((AppContext) AppHolder.instance).context.getResources()
                .getInteger(R.integer.auto_delete_verify_days) * 24 * 60 * 60 * 1000L;
    }

    @Override
    public String buildSelection() {
        StringBuilder builder = TextBuilder.of("received_timestamp<=");
        builder.append(getCutoffTimestamp())
                .append(" AND ")
                .append("_id")
                .append(" IN ");
        TextBuilder.appendAll(builder, "(SELECT ", "message_id", " FROM ", "parts");
        // Unlike the ticket rule, this selection has no importance condition and no protection
        // step.
        return builder.append(" WHERE ").append("parsed_source").append(" = ")
                .append(14)
                .append(")").toString();
    }
}
