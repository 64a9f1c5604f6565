/*
 * Collects a snapshot of device, app, SIM and locale details and turns it into either a parameter
 * map or a pipe-separated string. One shared instance is built through getInstance, whose
 * constructor fills the display resolution and the cached device ID and MAC, then optionally reads
 * SIM data through readPhoneState. Later getInstance calls do not rebuild the object; they only
 * refresh openId, channelId and netId on the existing one. The SIM fields set by readPhoneState
 * feed getCountryCode, which toParamMap and toString both use.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import app.file.AddressBook;
import app.autodelete.Analytics;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so separate
     * instances can still be made directly.
     */
    public static DeviceInfo instance;

    /**
     * tspsdk的版本号
     */
    public String sdkVersion;
    //运营商标识（IMSI前5位）
    @Deprecated
    public String carrier;
    //卡槽0的IMSI
    public String imsiOne;
    //卡槽1的IMSI
    public String imsiTwo;
    //当前使用的卡槽
    public int simSlot;
    //平台
    public String platform = "android";
    //设备ID
    public String openId = DataBus.DID;
    //手机应用版本号
    public String appVersion = DataBus.APP_VERSION;
    //操作系统版本
    public int osVersion = android.os.Build.VERSION.SDK_INT;
    //手机型号:
    public String model = android.os.Build.MODEL;
    //设备制造商:
    public String manufacturer = android.os.Build.MANUFACTURER;
    //品牌
    public String brand = android.os.Build.BRAND;
    //rom版本
    public String romVersion = android.os.Build.ID;
    //国家码：
    public String countryCode = Locale.getDefault().getCountry().toUpperCase();
    //卡槽0的国家码
    public String countryCodeSim0;
    //卡槽1的国家码
    public String countryCodeSim1 = countryCodeSim0 = countryCode;
    //系统语言:
    public String language = Locale.getDefault().getDisplayLanguage();
    //手机应用渠道ID
    public int channelId = DataBus.CID;
    //经度:
    public float longitude = 0;
    //纬度:
    public float latitude = 0;
    //地图类型:
    public int mapType = -1;
    //true表示当前应用拥有读取手机状态的权限
    public boolean hasPhoneStatePermission = false;
    //resolution
    public String resolution;

    /**
     * Left at 0 unless getInstance or the constructor fetches it from Analytics.getNetId.
     */
    public int netId;

    /**
     * Field initializers run before this body, so openId already holds DataBus.DID here and is
     * only replaced when that value is empty.
     */
    public DeviceInfo(Context ctx, boolean requestPhoneState) {
        if (ctx == null) {
            throw new RuntimeException("Parameter ctx is null");
        }
        if (TextUtils.isEmpty(openId)) {
            if (TextUtils.isEmpty(DataBus.DID)) {
                DataBus.DID = SysInfoUtil.getDeviceId(ctx, requestPhoneState);
            }
            openId = DataBus.DID;
        }
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Height comes first, so a 2340-high, 1080-wide screen gives "2340x1080".
        resolution = new StringBuilder(String.valueOf(dm.heightPixels)).append("x").append(dm.widthPixels).toString();
        // The MAC is cached globally in DataBus, not on this object, and is looked up only once
        // per process while it stays non-empty.
        if (TextUtils.isEmpty(DataBus.MAC)) {
            DataBus.MAC = SysInfoUtil.getMacAddress(ctx);
        }
        // Without phone-state access, hasPhoneStatePermission stays false, so getCountryCode later
        // falls back to AddressBook instead of the SIM fields.
        if (!requestPhoneState) {
            return;
        }
        try {
            readPhoneState(ctx);
            // hasPermission returns true when the permission is denied, so the net ID is fetched
            // only when ACCESS_NETWORK_STATE is granted.
            if (!DeviceInfo.hasPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
                netId = Analytics.getNetId(ctx);
            }
        } catch (Throwable e) {
            Log.e("a", "Read phone state failed:" + e);
        }
    }

    /**
     * The requestPhoneState flag only matters on the first call, which constructs the instance;
     * later calls ignore it.
     */
    public static DeviceInfo getInstance(Context ctx, boolean requestPhoneState) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(ctx, requestPhoneState);
                }
            }
        } else {
            //每次调用此方法重新检查openId
            if (TextUtils.isEmpty(instance.openId) || SysInfoUtil.isGenerated(instance.openId)) {
                instance.openId = DataBus.DID;
            } else {
                String did = instance.openId;
                boolean memDid = TextUtils.isEmpty(did) || !did.startsWith("2_");
                if (memDid) {
                    instance.openId = DataBus.DID;
                }
            }
            //每次调用此方法检查渠道号，未设置时重新赋值
            if (instance.channelId == -1) {
                instance.channelId = DataBus.CID;
            }

            if (!DeviceInfo.hasPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
                instance.netId = Analytics.getNetId(ctx);
            }
        }
        return instance;
    }

    /**
     * 返回T-Sdk的版本号
     */
    public String getTsVersion() {
        // An empty result is cached as "", which still counts as empty, so the reflective lookup
        // is retried on the next call until it returns a non-empty version.
        if (TextUtils.isEmpty(sdkVersion)) {
            String v = "";
            try {
                Class<?> clsAnalytics;
                try {
                    clsAnalytics = Class.forName("com.calrorix.sdk.TedSdk");
                } catch (Exception e) {
                    // Wraps the lookup failure so it reaches the outer catch and leaves v as "".
                    throw new Exception(e);
                }
                v = (String) new MethodCaller(clsAnalytics).findMethod("getVersion").invoke();
            } catch (Exception e) {
                // 取不到版本号时使用空字符串
            }
            sdkVersion = v;
        }
        return sdkVersion;
    }

    /**
     * HashMap accepts null values, so keys such as numOne, numTwo and mac are present with null
     * values rather than absent.
     */
    public HashMap<String, String> toParamMap() {

        HashMap<String, String> map = new HashMap<>();

        try {
            map.put("openId", openId);
            map.put("appVersion", appVersion);
            map.put("osVersion", "" + osVersion);
            map.put("source", model);
            map.put("manufacturer", manufacturer);
            map.put("numOne", null);

            if (channelId == -1) {
                map.put("chnId", "21200100");
            } else {
                map.put("chnId", "" + channelId);
            }

            JSONArray ary = new JSONArray();
            // Longitude comes before latitude; with both at 0 the location value is the JSON text
            // ["0.0","0.0"].
            ary.put(Float.toString(longitude));
            ary.put(Float.toString(latitude));
            map.put("location", "" + ary);

            map.put("mapType", mapType < 0 ? null : "" + mapType);
            map.put("res", resolution);

            map.put("carrier", carrier);
            map.put("numTwo", null);
            map.put("imsiOne", TextUtils.isEmpty(imsiOne) ? null : imsiOne);
            map.put("imsiTwo", TextUtils.isEmpty(imsiTwo) ? null : imsiTwo);
            map.put("acode", TextUtils.isEmpty(DataBus.USER_CITY_CODE) ? null : DataBus.USER_CITY_CODE);
            map.put("tsVersion", getTsVersion());
            // getCountryCode is called twice here; without phone-state access each call queries
            // AddressBook again.
            map.put("ccode", TextUtils.isEmpty(getCountryCode()) ? null : getCountryCode());
            map.put("lang", TextUtils.isEmpty(language) ? null : language);
            map.put("brand", brand);
            map.put("romVersion", romVersion);
            map.put("mac", null);
            map.put("netId", String.valueOf(netId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 返回结构化字符串，key 为 p1到p22。
     */
    @Override
    public String toString() {
        // Produces text such as "p1=android|p2=...|p9=lat:lon|..."; p9 puts latitude first, the
        // reverse of the location order in toParamMap.
        return new StringBuilder("p1").append("=").append(platform).append("|")
                .append("p2").append("=").append(openId).append("|")
                .append("p3").append("=").append(appVersion).append("|")
                .append("p4").append("=").append(osVersion).append("|")
                .append("p5").append("=").append(model).append("|")
                .append("p6").append("=").append(manufacturer).append("|")
                .append("p7").append("=").append("").append("|")
                .append("p8").append("=").append(channelId).append("|")
                .append("p9").append("=").append(latitude).append(":").append(longitude).append("|")
                .append("p10").append("=").append(mapType).append("|")
                .append("p11").append("=").append(resolution).append("|")
                .append("p12").append("=").append(carrier).append("|")
                .append("p13").append("=").append("").append("|")
                .append("p14").append("=").append(imsiOne).append("|")
                .append("p15").append("=").append(imsiTwo).append("|")
                .append("p16").append("=").append(DataBus.USER_CITY_CODE).append("|")
                .append("p17").append("=").append(sdkVersion).append("|")
                .append("p18").append("=").append(getCountryCode()).append("|")
                .append("p19").append("=").append(language).append("|")
                .append("p20").append("=").append(brand).append("|")
                .append("p21").append("=").append(romVersion).append("|")
                .append("p22").append("=").append("")
                .toString();

    }

    /**
     * 检查是否有指定的权限。
     *
     * @param context
     * @param permission 是{@link Manifest.permission }中的某一项。
     * @return true表示无此权限，false表示有此权限，调用者按照分析代码逻辑取反更易读。
     */
    public static boolean hasPermission(Context context, String permission) {
        // Returns true when the permission is denied and false when it is granted, the opposite of
        // what the name suggests.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;// -1
    }

    public final void readPhoneState(Context ctx) throws Exception {
        // True only when READ_PHONE_STATE is not denied; the early return then leaves every SIM
        // field untouched.
        hasPhoneStatePermission = hasPermission(ctx, Manifest.permission.READ_PHONE_STATE) ? false : true;
        if (!hasPhoneStatePermission) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            throw new RuntimeException("TelephonyManager is null");
        }
        if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A count of zero takes the single-subscriber path on the default TelephonyManager; any
        // other count enumerates active subscriptions per slot.
        int count = AddressBook.getDefault().getSimCount();

        if (count == 0) {

            this.imsiOne = tm.getSubscriberId();
            // 网络国家码，取不到时使用系统地区的国家码
            String simCountryIso = null;
            try {
                simCountryIso = tm.getNetworkCountryIso();
                // A two-letter network ISO is upper-cased and used; otherwise the system locale's
                // country is used instead.
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    simCountryIso = simCountryIso.toUpperCase();
                } else {
                    simCountryIso = Locale.getDefault().getCountry();
                    if (simCountryIso != null) {
                        simCountryIso = simCountryIso.toUpperCase();
                    }
                }
            } catch (Exception e1) {
            }
            // countryCode keeps its locale-based initial value when both sources yield nothing.
            if (!TextUtils.isEmpty(simCountryIso)) {
                this.countryCode = simCountryIso;
            }

            // 取IMSI前5位作为运营商标识
            if (!TextUtils.isEmpty(this.imsiOne) && this.imsiOne.length() >= 5) {
                this.carrier = this.imsiOne.substring(0, 5);
            }
        } else {
            // Casts the helper to MultiSimHelper; if the helper is another type, the exception
            // propagates to the caller, which the constructor logs.
            for (SubscriptionInfo subInfo : ((AddressBook.MultiSimHelper) AddressBook.getDefault()
                    .getHelper()).getActiveSubscriptions()) {
                int slotId = subInfo.getSimSlotIndex();

                AddressBook book = AddressBook.forSubscriptionId(subInfo.getSubscriptionId());

                // Only slots 0 and 1 are recorded; subscriptions in any other slot are skipped.
                switch (slotId) {
                    case 0: {
                        String ssCountryCode;
                        if (!TextUtils.isEmpty(ssCountryCode = book.getCountryIso())) {
                            this.countryCodeSim0 = ssCountryCode.toUpperCase();
                        }
                        // A TelephonyManager scoped to this subscription is created so the IMSI
                        // belongs to this slot rather than to the default SIM.
                        this.imsiOne = tm.createForSubscriptionId(subInfo.getSubscriptionId()).getSubscriberId();
                        subInfo.getIccId();
                        // 取IMSI前5位作为运营商标识
                        if (!TextUtils.isEmpty(this.imsiOne) && this.imsiOne.length() >= 5) {
                            this.carrier = this.imsiOne.substring(0, 5);
                        }
                        break;
                    }
                    // Slot 1 fills imsiTwo and countryCodeSim1 but never sets carrier, so carrier
                    // in the multi-SIM path always comes from slot 0.
                    case 1: {
                        String ssCountryCode;
                        if (!TextUtils.isEmpty(ssCountryCode = book.getCountryIso())) {
                            this.countryCodeSim1 = ssCountryCode.toUpperCase();
                        }
                        this.imsiTwo = tm.createForSubscriptionId(subInfo.getSubscriptionId())
                                .getSubscriberId();
                        subInfo.getIccId();
                        break;
                    }
                }
            }
        }
    }

    public final String getCountryCode() {
        String code;
        if (hasPhoneStatePermission) {
            // simSlot is never assigned in this class, so it stays at its default of 0, and
            // countryCodeSim0 is chosen unless a caller sets the public field.
            switch (this.simSlot) {
                case 0:
                    code = this.countryCodeSim0;
                    break;
                case 1:
                    code = this.countryCodeSim1;
                    break;
                default:
                    code = this.countryCode;
                    break;
            }
        } else {
            // Without phone-state access, the country comes from AddressBook's default instance
            // instead of any SIM field.
            code = AddressBook.getDefault().getCountryIso();
        }
        return code;
    }
}
