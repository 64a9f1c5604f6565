/*
 * Reads app facts from the Android package manager and system services: manifest meta-data strings
 * and ints, a digest of the first signing certificate, the version code and name, the current
 * process name, and whether Wi-Fi or mobile data is connected. Every method is static and takes a
 * Context. Lookup failures are caught and turned into fallback values ("default", -1, "1.0.0",
 * null or the caller's default) instead of being thrown. The version code is kept between calls in
 * a shared static field.
 */
package com.calrorix.android.contacts.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.text.TextUtils;

import com.calrorix.KeyDeriver;

import java.util.List;

/**
 * 用来获取一些app的信息
 * 
 */
public class AppUtil {
	public static final String TAG = "AppUtil";

	/**
	 * Shared cache for getAppVersionCode. The starting value 100 also serves as the mark for "not
	 * yet cached".
	 */
	public static int cachedVersionCode = 100;

	/**
	 * 从androidmainfest.xml里获得一些meta属性。只能获取到application节点的meta属性
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String readMetaData(Context context, String key) {
		String pkgName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		String res = "";
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				res = info.metaData.getString(key);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A missing key, an absent meta-data block or a lookup exception all end here, so callers
		// get "default" instead of null or an empty string.
		if (TextUtils.isEmpty(res))
			res = "default";

		return res;
	}

	/**
	 * 获取AppKey
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		return readMetaData(context, "com.calrorix.sdk.appkey");
	}

	public static String getAppSignMd5(Context context) {
		String res = "default";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			// Only the first signature is hashed, through KeyDeriver.md5. With no signatures, or
			// on any exception, the result stays "default".
			if (signatures != null && signatures.length > 0)
				res = KeyDeriver.md5(signatures[0].toByteArray());
		} catch (Exception ex) {
		}
		if (TextUtils.isEmpty(res))
			res = "default";
		return res;
	}

	public static int getAppVersionCode(Context context) {
		int versionCode = cachedVersionCode;

		// Only values above 100 count as cached. An app whose version code is, say, 57 stores 57,
		// fails this test next time and asks the package manager again on every call. The field is
		// written only when a lookup returns package info.
		if (versionCode > 100) {
			return versionCode;
		}
		String pName = context.getPackageName();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
			if (packageInfo != null) {
				cachedVersionCode = packageInfo.versionCode;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cachedVersionCode;
	}

	public static String getAppVersionName(Context context) {
		if (context == null) {
			return null;
		}
		String pName = context.getPackageName();
		// Returned when the package lookup throws.
		String name = "1.0.0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
			if (packageInfo != null) {
				name = packageInfo.versionName;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static Integer getChannelId(Context context) {
		String pkgName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		Integer res = -1;
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				// Bundle.getInt gives 0 when the key is absent, so -1 comes back only when the
				// lookup threw or there was no meta-data block.
				res = info.metaData.getInt("TD_CHANNEL");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}

	/**
	 * 返回当前的进程名字，主线程的进程半路一般是和包名字一样的，但是service的进程名字会不一样
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> procs = null;
		try {
			// Any exception is swallowed here. The method then returns null, as it also does when
			// no listed process has this pid.
			procs = am.getRunningAppProcesses();
		} catch (Exception e) {
		}
		if (procs != null) {
			for (RunningAppProcessInfo procInfo : procs) {
				if (procInfo.pid == pid) {
					return procInfo.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 获取MD5 Key
	 * 
	 * @param context
	 * @return
	 */
	public static String getMd5Key(Context context) {
		return readMetaData(context, "com.calrorix.sdk.md5key");
	}

	/**
	 * 获取网络的连接状态
	 * 
	 * @param context
	 * @return 1 wifi已连接，0 移动网络已连接，否则返回def
	 */
	public static int getNetworkConnectivity(Context context, int def) {
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State state = netWorkInfo != null ? netWorkInfo.getState() : null;
		// Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is 1.
		if (state == State.CONNECTED) {
			return 1;
		}
		netWorkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		state = netWorkInfo != null ? netWorkInfo.getState() : null;
		if (state == State.CONNECTED) {
			return 0;
		}
		return def;
	}

}
