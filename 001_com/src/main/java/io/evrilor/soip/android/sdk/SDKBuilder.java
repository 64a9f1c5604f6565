package io.evrilor.soip.android.sdk;

import android.content.Context;

import io.evrilor.soip.android.sdk.impl.DefaultSDKBuilder;

/**
 * A builder interface for creating a SDK instance
 * 
 * @see SDK
 */
public interface SDKBuilder {
	/**
	 * The main entry point to create a SDKBuilder object<br>
	 * <b>Note</b>: This object is not a singleton,</br>
	 * every call creates a new instance. 
	 * @return SDKBuilder 
	 */
	public static SDKBuilder instance() {
		// A fresh builder on every call, so configuration never leaks between separate builders.
		return new DefaultSDKBuilder();
	}
	/**
	 * mandatory field
	 * @param initFilePath 
	 * 				path of the init file
	 */
	public SDKBuilder setInitFilePath(String initFilePath);

	/**
	 * Optional field
	 * @param initFileName : init file name
	 */
	public SDKBuilder setInitFileName(String initFileName);

	/**
	 * Optional field
	 * @param referFileName : refer file name
	 */
	public SDKBuilder setReferenceFileName(String referFileName);

	/**
	 * mandatory field
	 * @param fileName db file name
	 */
	public SDKBuilder setDBName(String fileName);

	/**
	 * @param sdkUpdateListener the listener to be invoked when SDK update is performed 
	 */
	public SDKBuilder setUpdateListener(SDKUpdateListener sdkUpdateListener);

	/**
	 * @param listener message visualization policy controller 
	 */
	public SDKBuilder setPolicyController(PolicyController listener);

	
	/**
	 * @param enableUpdates if false the SDK doesn't update itself even if an update is available
	 */
	public SDKBuilder enableUpdates(boolean enableUpdates);
	
	/**
	 * @param initializationListener the listener to notify the sdk builder of any status updates on the initialization process
	 */
	public SDKBuilder setInitializationListener(InitializationListener initializationListener);
	
	/**
	 * Context used by the SDK for initialising its resources.
	 */
	public SDKBuilder setContext(Context context);
	
	/**
	 * @return the SDK configured by this builder
	 */
	public SDK sdk();
}
