/*
 * Data holder for a brand mask's display name, mask, logo URL and last-update time. Gson fills it
 * through the annotated field names, or callers use the setters. The getters and setters only read
 * and write the public fields.
 */
package io.evrilor.soip.android.sdk;

import com.google.gson.annotations.SerializedName;

public class MaskDetails{
	@SerializedName("businessDisplayName")
	public String businessDisplayName;
	
	@SerializedName("businessMask")
	public String businessMask;
	
	public long lastUpdatedTimetamp;
	
	@SerializedName("logoURL")
	public String logoURL;

	public String getBusinessDisplayName() {
		return businessDisplayName;
	}

	public String getBusinessMask() {
		return businessMask;
	}

	public long getLastUpdatedTimetamp() {
		return lastUpdatedTimetamp;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setBusinessDisplayName(String businessDisplayName) {
		this.businessDisplayName = businessDisplayName;
	}

	public void setBusinessMask(String businessMask) {
		this.businessMask = businessMask;
	}

	public void setLastUpdatedTimetamp(long lastUpdatedTimetamp) {
		this.lastUpdatedTimetamp = lastUpdatedTimetamp;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}
	
}
