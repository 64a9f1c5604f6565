package app.conversation.card;

/** An input of the compose bar (such as the SIM selector) that can be shown or hidden. */
public abstract class CardSelectionBase {
    /** Told when an input is shown or hidden. */
    public interface Callback {
        void onInputVisibilityChanged(CardSelectionBase input, boolean visible, boolean fromUser);
    }

    public final Callback callback;
    /**
     * This starts from the value given; onSelectorVisibilityChanged keeps it in step with the
     * view.
     */
    public boolean showing;

    public CardSelectionBase(Callback callback, boolean showing) {
        this.callback = callback;
        this.showing = showing;
    }

    public abstract boolean show(boolean isAutoApply);

    public abstract boolean hide(boolean isAutoApply);

    /** The input's view was shown or hidden by the user: the callback hears of it once per change. */
    public void onSelectorVisibilityChanged(boolean visible) {
        if (showing != visible) {
            showing = visible;
            // fromUser is always true on this path.
            callback.onInputVisibilityChanged(this, visible, true);
        }
    }
}
