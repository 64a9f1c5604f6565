package io.evrilor.soip.android.sdk;

/**
 * An exception thrown when a blocking method is called from unintended threads<br> 
 * For e.g. {@link SDK#classify(SMS)} called from Main/UI thread
 */
public class IncorrectThreadException extends RuntimeException{
	/**
	 * Unchecked, so blocking methods can throw it without declaring it in every caller.
	 */
	public IncorrectThreadException(String detailMessage) {
		super(detailMessage);
	}
	public static final long serialVersionUID = 1L;
}
