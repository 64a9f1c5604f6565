package com.calrorix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an update file may be downloaded: network type (JobInfo.NETWORK_TYPE_*), charging, idle,
 * and the download policy. Equal constraints make one download job.
 */
public class JobConstraints {
    public int networkType;
    public boolean charging;
    public boolean deviceIdle;
    public int downloadPolicy;

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setDownloadPolicy(int downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    public boolean requiresCharging() {
        return charging;
    }

    public boolean requiresDeviceIdle() {
        return deviceIdle;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("networkType", networkType);
        json.put("charging", charging);
        json.put("deviceIdle", deviceIdle);
        json.put("downloadPolicy", downloadPolicy);
        return json;
    }

    /**
     * Fields that are missing read as 0 or false.
     */
    public static JobConstraints fromJSON(JSONObject json) {
        JobConstraints constraints = new JobConstraints();
        constraints.networkType = json.optInt("networkType");
        constraints.charging = json.optBoolean("charging");
        constraints.deviceIdle = json.optBoolean("deviceIdle");
        constraints.downloadPolicy = json.optInt("downloadPolicy");
        return constraints;
    }

    /**
     * All four fields count, because equal constraints share one download job. A new field belongs
     * here and also in hashCode, toJSON and fromJSON.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JobConstraints)) {
            return false;
        }
        JobConstraints other = (JobConstraints) o;
        return networkType == other.networkType && charging == other.charging
                && deviceIdle == other.deviceIdle && downloadPolicy == other.downloadPolicy;
    }

    @Override
    public int hashCode() {
        // This uses the same fields as equals, combined with 31. For example, networkType 1,
        // charging true, idle false and policy 0 give ((31+1)*31+0)*31+0 = 30752.
        return ((networkType * 31 + (charging ? 1 : 0)) * 31 + (deviceIdle ? 1 : 0)) * 31 + downloadPolicy;
    }
}
