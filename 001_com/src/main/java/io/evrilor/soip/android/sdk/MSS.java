package io.evrilor.soip.android.sdk;

/**
 * The Message Specification Sheet<br>
 *<b>Note</b>: This interface represents one sub-part of the result of the SDK's Message
 * classification process as explained in {@link StructuredMessage}
 * @see StructuredMessage
 */
public interface MSS {
	/**
	 * Returns the raw (unprocessed) MSS json for this message if available
	 * @return the MSS, returns null if no MSS is associated
	 */
	public abstract String raw();
	
}
