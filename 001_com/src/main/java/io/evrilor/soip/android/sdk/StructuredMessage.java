package io.evrilor.soip.android.sdk;

/**
 * The StructuredMessage interface encapsulates the result of the SDK operation <br>
 * It is composed of the following parts -
 * <ol>
 *  <li>{@link MML} - Message Meta Layer</li>
 *  <li>{@link MSS} - Message Specification Sheet</li>
 *  <li>{@link SMS} - SMS</li>
 * </ol>
 * After your call to the SDK's {@link SDK#classify(SMS) classify} or {@link SDK#asyncClassify(SMS, ClassificationResultHandler) asyncClassify} 
 * calls, you can obtain various properties of the structured message
 * <pre>
 * Minimal Example:
 *   StructuredMessage msg = classify(MyConstructedSms);
 *   String json = msg.asJSON();
 *   //find what you need to do...
 * </pre>
 * <br>
 * <b>Note:</b> ALWAYS null check the received argument before using this interface<br>
 */
public interface StructuredMessage {
    /**
     * Meta layer holding the category, sub-category, MSSID and extracted entities.
     */
    public abstract MML mml();

    public abstract SMS sms();

    public abstract String category();

    public abstract String subCategory();

    /**
     * Returns the MSS associated with the category/sub-category if any, returns null otherwise<br>
     * <b>Note</b>: The callee must check for null value
     *
     * @return the JSON MSS string associated with this message
     */
    public abstract String asJSON();

    /**
     * Returns the MSSID associated with the category/sub-category if any, returns null otherwise<br>
     * <b>Note</b>: The callee must check for null value
     *
     * @return the MSSID string associated with this message
     */
    public abstract String mssid();
}
