/*
 * Checked exception type carrying no message or extra state.
 */
package app.messaging.model;

public class SyncException extends Exception {
    public static final long serialVersionUID = 1L;
}
