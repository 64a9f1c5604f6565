package io.evrilor.soip.android.sdk;

/**
 * A callback listener interface for communicating with the caller about progress of initialization stage
 * @see SDKBuilder#setInitializationListener(InitializationListener)
 */
public interface InitializationListener {
	/**
	 * Invoked when the initialization is completed successfully
	 * @see SDK
	 * @see SDK#init()
	 */
	public void initializationFinished();
	/**
	 * Invoked when the initialization has failed
	 * @see InitializationException
	 * @see SDK
	 * @see SDK#init()
	 */
	public void initializationFailed(InitializationException cause);
}
