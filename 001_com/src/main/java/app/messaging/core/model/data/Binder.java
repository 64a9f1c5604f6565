package app.messaging.core.model.data;

/**
 * Ties a data object to the one listener (screen) that shows it; unbinding stops the updates.
 */
public class Binder {
    /**
     * An empty marker; any screen type can implement it.
     */
    public interface Listener {
    }

    public final Listener listener;

    public Binder(Listener listener) {
        this.listener = listener;
    }
}
