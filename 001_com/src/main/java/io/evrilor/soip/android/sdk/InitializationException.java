package io.evrilor.soip.android.sdk;

/**
 * An exception thrown upon SDK init() invocation failure.<br>
 *
 */
public class InitializationException extends RuntimeException{
	/**
	 * Unchecked, carrying only a message; callers of init need not catch it.
	 */
	public InitializationException(String detailMessage) {
		super(detailMessage);
	}
	public static final long serialVersionUID = 1L;
}
