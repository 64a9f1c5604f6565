package app.compat.error;

/**
 * Unchecked exception that the compat helpers throw when no branch fits the running platform.
 */
public class NotSupportedException extends RuntimeException {
    public static final long serialVersionUID = 556655665566556656L;

    public NotSupportedException(String method) {
        super(method);
    }
}
