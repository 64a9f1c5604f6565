/*
 * Checked exception that carries only a message, with a fixed serialVersionUID.
 */
package app.cache.task;

public class MessageException extends Exception {
    public static final long serialVersionUID = 1L;

    public MessageException(String message) {
        super(message);
    }
}
