/*
 * Base card view that runs the shared cursor binding, hands the message to the subclass's
 * bindMessage, and then builds a row of at most five action buttons from the message's button
 * list. Each button reports its click through ClickDotting with a one-based position against the
 * card's current message. It then runs the action with the conversation id captured at bind time.
 * With no actions the button frame is hidden; otherwise a posted task sets up the scroll view's
 * left and right cover images.
 */
package app.dratador.card;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.conversation.card.BaseCardView;
import app.hey.dotting.ClickDotting;
import app.nms.hey.ClickActions;

import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.calrorix.android.smscard.CardBase;

import java.util.List;
import java.util.TreeSet;

/** Abstract class for all cards with message actions linear layout. */
public abstract class ActionCardView extends BaseCardView {

    public ActionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * These cards bind through bind(Cursor, ...), so the CardBase path does nothing here.
     */
    @Override
    public void bindCard(CardBase data) {
    }

    public abstract void bindMessage(HeyMessage message, String channelId);

    @Override
    public void bind(Cursor cursor, boolean inSelectionMode, TreeSet<Long> selectedShowSubItems) {
        super.bind(cursor, inSelectionMode, selectedShowSubItems);

        // Messages of other kinds get only the base binding, and the action frame's visibility is
        // left as it was.
        if (!data.isHeyMessage()) {
            return;
        }
        HeyMessage message = data.getMessage();
        // The card's key is passed as the channel id.
        bindMessage(message, data.key);

        List<CommonClickAction> actions = message.getButtonList();
        final String siteId = data.conversationId;
        final ViewGroup container = findViewById(R.id.actions_container);
        // Clearing before the empty check means a rebind never keeps buttons from an earlier
        // message, even when this message has none.
        container.removeAllViews();

        // 截断并显示多个action button，最多5个
        FrameLayout message_action_button_framelayout = findViewById(R.id.message_action_button_framelayout);
        if (actions == null || actions.size() == 0) {
            message_action_button_framelayout.setVisibility(View.GONE);
            return;
        } else {
            message_action_button_framelayout.setVisibility(View.VISIBLE);
        }
        // E.g. seven actions show only the first five.
        int mMessageActionCount = actions.size() > 5 ? 5 : actions.size();
        for (int i = 0; i < mMessageActionCount; i++) {
            // Inflated without a parent, so the item root's own layout params are not applied and
            // addView uses the container's defaults.
            View actionButton = inflate(getContext(), R.layout.ted_push_item_single_button, null);
            final CommonClickAction action = actions.get(i);
            final int position = i;
            Button button = (Button) actionButton.findViewById(R.id.content);
            button.setText(action.getTitle());
            // The click re-reads data.getMessage(), so it reports against whatever message the
            // card holds at that moment, while action, position and siteId are fixed at bind time.
            // The flag passed is true for incoming messages.
            button.setOnClickListener(v -> {
                HeyMessage latesMessage = data.getMessage();
                if (latesMessage != null) {
                    ClickDotting.nextStepClick(action,latesMessage, latesMessage.isOutgoing() ? false : true, position + 1);
                }
                ClickActions.handleClickAction(v, action, siteId);
            });
            button.setVisibility(View.VISIBLE);
            container.addView(actionButton);
        }
        // Looks up the same frame again, then the scroll view, the button container and the two
        // cover images inside it.
        FrameLayout message_action_button_framelayout_callbakc = findViewById(R.id.message_action_button_framelayout);
        ColumnHorizontalScrollView message_button_columnhorizontalscrollview = (ColumnHorizontalScrollView) message_action_button_framelayout_callbakc.findViewById(R.id.message_button_columnhorizontalscrollview);
        LinearLayout actions_container = (LinearLayout)message_button_columnhorizontalscrollview.findViewById(R.id.actions_container);
        ImageView left_cover = (ImageView)message_action_button_framelayout_callbakc.findViewById(R.id.scrollview_left_cover);
        ImageView right_cover = (ImageView)message_action_button_framelayout_callbakc.findViewById(R.id.scrollview_right_cover);
        // Posted rather than called directly, so setupArrows runs after bind returns and the new
        // buttons have had a chance to be laid out.
        message_button_columnhorizontalscrollview.post(new Runnable() {
            @Override
            public void run() {
                message_button_columnhorizontalscrollview.setupArrows(message_action_button_framelayout_callbakc, actions_container, left_cover, right_cover);
            }
        });
    }

    /**
     * Returns the selection-mode flag inherited from the base card view.
     */
    public boolean isInSelectionMode() {
        return inSelectionMode;
    }
}
