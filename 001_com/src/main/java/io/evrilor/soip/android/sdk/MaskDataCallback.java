/*
 * Receives the MaskDetails once an asynchronous brand-mask lookup completes.
 */
package io.evrilor.soip.android.sdk;

public interface MaskDataCallback {
	public void maskDetailsFetched(MaskDetails maskDetails);
}
