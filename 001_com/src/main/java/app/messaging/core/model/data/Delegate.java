package app.messaging.core.model.data;

/**
 * Handles the item clicks of a picker grid on behalf of its host; the host sets the target.
 */
public class Delegate {
}
