/*
 * Copies each configuration value unchanged into its matching static DataBus field, with one
 * setter per field and no checks or conversion. Utilities.commit reads FILE_MASK when it derives
 * its encryption key, so setFileMask should be called before any commit.
 */
package com.calrorix.sdk.yellow;

import com.calrorix.android.contacts.common.DataBus;

public class DataBusConfigProxy {
    public static void setUeKey(String ue_key) {
        DataBus.U1_YEK = ue_key;
    }

    public static void setCID(int CID) {
        DataBus.CID = CID;
    }

    public static void setDID(String DID) {
        DataBus.DID = DID;
    }

    public static void setProId(int proId) {
        DataBus.PRO_ID = proId;
    }

    public static void setAppVersion(String appVersion) {
        DataBus.APP_VERSION = appVersion;
    }

    public static void setAppBuild(String appBuild) {
        DataBus.APP_BUILD = appBuild;
    }

    public static void setContact(String contact) {
        DataBus.CONTACT = contact;
    }

    public static void setUserCityCode(String userCityCode) {
        DataBus.USER_CITY_CODE = userCityCode;
    }

    public static void setFileMask(String fileMask) {
        DataBus.FILE_MASK = fileMask;
    }
}
