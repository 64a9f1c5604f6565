/*
 * Underlined, clickable link span in message text that carries its label, matched click action,
 * message and payload. A click hands the action and payload to ClickActions.handleClickAction, but
 * only when both the action and the message are non-null, so a link with no matching action does
 * nothing.
 */
package text.clicklink;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.TextMessage;

import app.log.Logger;
import app.nms.hey.ClickActions;

public class ActionSpan extends ClickableSpan {

    public static final String TAG = ActionSpan.class.getSimpleName();

    public final Context context;
    public final String label;
    public final CommonClickAction action;
    public TextMessage message;
    public String payload;

    public ActionSpan(Context context, String label,
                      CommonClickAction action,
                      TextMessage message, String payload) {
        this.context = context;
        this.label = label;
        this.action = action;
        this.message = message;
        this.payload = payload;
    }

    public void onLongClick() {
        Logger.log(Log.DEBUG, TAG, "onLongClick....");
    }

    @Override public void onClick(View widget) {
        Logger.log(Log.DEBUG, TAG, label + " is clicked.");

        if (action != null && message != null) {
            ClickActions.handleClickAction(widget, action, payload);
        }

    }

    @Override public void updateDrawState(TextPaint ds) {
        // The colour is resolved from context on every redraw, so the span needs that context for
        // as long as it is displayed.
        ds.setColor(context.getColor(R.color.oos11_primary_color_dark));
        ds.setUnderlineText(true);
    }

    public void setDisplayText(String res){

    }
}
