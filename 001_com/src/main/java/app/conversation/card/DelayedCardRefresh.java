/*
 * Runnable that later reports an input visibility change for a SIM card selector to that
 * selector's callback, passing the notifyChanged and fromUser flags captured at construction.
 */
package app.conversation.card;

public class DelayedCardRefresh implements Runnable {
    public final SimCardSelector selector;
    public final boolean notifyChanged;
    public final boolean fromUser;

    public DelayedCardRefresh(SimCardSelector selector, boolean notifyChanged, boolean fromUser) {
        this.selector = selector;
        this.notifyChanged = notifyChanged;
        this.fromUser = fromUser;
    }

    @Override
    public void run() {
        CardSelectionBase selector = this.selector;
        selector.callback.onInputVisibilityChanged(selector, notifyChanged, fromUser);
    }
}
