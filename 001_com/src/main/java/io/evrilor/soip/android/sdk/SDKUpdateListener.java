package io.evrilor.soip.android.sdk;

/**
 * A listener interface for listening to SDK updates
 * @see SDKBuilder#setUpdateListener(SDKUpdateListener)
 */
public interface SDKUpdateListener {
	/**
	 * This method is invoked whenever a successful SDK resource update operation is performed 
	 * asynchronously<br>
	 * @param dataType
	 * 		the kind of data that was updated
	 * @param dataVersion
	 * 		the version of the updated data
	 */
	public void sdkDataUpdated(String dataType, String dataVersion);

}
