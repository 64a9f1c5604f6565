package io.evrilor.soip.android.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.WorkerThread;

/**
 * A management interface for running the SDK<br>
 * <b>Note</b>: Lifecycle of the SDK
 * <ol>
 *   <li>Obtain {@link SDKBuilder} instance using {@link SDKBuilder#instance()}</li>
 *   <li>Use the fluent SDKBuilder methods to specify the configuration</li>
 *   <li>Obtain the SDK instance by calling {@link SDKBuilder#sdk()}</li>
 *   <li>Invoke {@link SDK#init()} method</li>
 *   <li>Classify your SMS by calling SDK methods - {@link SDK#classify(SMS)} or {@link SDK#asyncClassify(SMS, ClassificationResultHandler)}</li>
 *   <li>Call {@link SDK#dispose()} method to release the SDK resources</li>
 * </ol>
 * <b>In a real-life SDK use case, the SDK may be initialized once at the beginning of the application and used for 
 * classifying user SMSes.</b>
 * 
 * @see SDKBuilder
 *		   
 */
public interface SDK {
	/**
	 * This method runs in background to look for any SDK updates that might be available.</br>
	 * There are two kind of updates that the SDK looks for:
	 * <ol>
	 * 		<li>Data Version update</li>
	 * 		<li>Reference Version update</li>
	 * </ol>
	 */
	public void asyncTryUpdate();
	
	/**
	 * A blocking call - should invoke this from a worker thread
	 * 
	 * <b>Note</b>: Blocking SDK calls must not be called from the main thread.<br>
	 * <b>Note:</b> This method must not be called from UI thread, it can be used only from worker threads
	 * 
	 * @return structured message corresponding to the sms argument - if successfully classified, null otherwise
	 * @param sms
	 * 			the SMS to classify
	 * @see SMS
	 * @see StructuredMessage
	 * @throws IncorrectThreadException
	 * 			if called from main thread
	 */
	@WorkerThread
	public StructuredMessage classify(SMS sms)throws IncorrectThreadException;
	
	/**
	 * A non blocking call for result sub part of the StructuredMessage
	 
	 * @param sms
	 * 			the SMS to classify
	 * @param handler
	 * 			the handler to be invoked once the SMS has been classified
	 * @see ClassificationResultHandler
	 * @see SMS
	 * @see StructuredMessage
	 */
	public void asyncClassify(SMS sms, ClassificationResultHandler handler);
	
	/**
	 * Report visualization to SDK
	 * @param contentView : View in which action buttons are rendered
	 * @param msg : structuredMessage
	 */
	public void render(FrameLayout contentView, StructuredMessage msg);
	
	/**
	 * Once client has populated action buttons to thier UI then notify SDK with hidden actions using action button Index
	 * @param contentView
	 * @param index
	 */
	public void prepareForVisualization(FrameLayout contentView, int index);
	/**
	 * Asynchronously obtains information about the brand persona
	 * @param mask
	 * 		the brand mask for which information is required
	 * @param callback
	 * 		the callback method to be invoked when the brand details is fetched 
	 */
	public void getBrandValuesAsync(String mask, final MaskDataCallback callback);
	/**
	 * A blocking call for obtaining information about the brand persona<br>
	 * 
	 * <b>Note</b>: Blocking SDK calls must not be called from the main thread.<br>
	 * 
	 * @param mask
	 * 		the mask for which information is required
	 * @param timestamp
	 * 		Last updated time of brand details
	 * @return the {@link MaskDetails} if successfully obtained, null otherwise
	 */
	public MaskDetails getBrandValues(String mask, long timestamp);
	
	
	/**
	 * @return the MSS associated with var
	 */
	public MSS getMSS(String var);

	/**
	 * A signal to the SDK that the UI Theme has been updated
	 * <b> Note : Call this method from Main thread only</b>
	 *
  	 * @param context The activity context or application context
	 */
	public void signalThemeUpdated(Context context);

	/**
	 * @return true if initialization has been performed
	 */
	public boolean isInitialized();
	
	/**
	 * 
	 * @return SDK version
	 */
	public String getVersion();
	
	/**
	 *
	 * @return ModelVersion
	 */
	public String getDataVersion();

	/**
	 * Name of the reference file set through the builder, if any.
	 */
	public String getReferenceFileName();

	/**
	 * Must run before classify; failure is reported as an unchecked InitializationException.
	 */
	public SDK init() throws InitializationException;
	/**
	 * @return the PolicyController associated with this SDK
	 */
	public PolicyController policyController();
	
	/**
	 * Dispose the SDK resources - the SDK cannot be used once this method has been called
	 */
	public void dispose();
	
	/**
	 * Get the set threshold for the intent model
	 */
	public double getIntentThreshold();
	
	/**
	 * Get the set threshold for the Entity model
	 */
	public double getEntityThreshold();
	
	/**
	 * Get the set threshold for the inferred model
	 */
	public double getInferredThreshold();	
}
