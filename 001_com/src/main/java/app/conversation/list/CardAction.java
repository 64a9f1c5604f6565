package app.conversation.list;

import android.view.View;

/** One button of a message card: its label and what a tap does (CardBuilder fills both). */
public class CardAction {
    /**
     * The text shown on the button.
     */
    public String title;
    /**
     * Runs on a tap and receives the tapped button as its view.
     */
    public View.OnClickListener listener;
}
