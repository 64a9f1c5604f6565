/*
 * Decorates outgoing URLs with device, channel, location and timestamp parameters, and recognizes
 * the two configured hosts. addCommonParams appends parameters that are missing,
 * replaceCommonParams substitutes placeholder tokens already in the URL, and jumpServer rewrites
 * query values only for recognized hosts. All three read the device ID and channel through
 * getDeviceId and getChannelId, which cache them in DataBus fields the first time a context is
 * available from JumpUrl. Until that context exists, those two helpers return whatever DataBus
 * currently holds.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import strings.outline.builder.helper.StringConcat;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.url.JumpUrl;
import com.ixlalor.nms.servicenumber.utils.URLStudio;

public class JumpUrlUtils {
	public static final String TAG = "JumpUrlUtils";

	public static final String REP_PHONE = "rep_phone";

	public static final String REP_LNG_GD = "rep_lng_gd";
	public static final String REP_LAT_GD = "rep_lat_gd";
	public static final String REP_LNG_BD = "rep_lng_bd";
	public static final String REP_LAT_BD = "rep_lat_bd";
	public static final String REP_CITYHZ = "rep_cityhz";
	public static final String REP_CITYPY = "rep_citypy";
	public static final String REP_DEV_ID = "rep_dev_id";
	public static final String REP_TIMESTAMP = "rep_timestamp";
	public static final String TD_BEAR_ID = "tdbear_id";
	public static final String TD_BEAR_CH = "tdbear_ch";

	// 启动URL
	public static final String HOST_J_TDBEAR_CN = "j.shortlink.example";
	// 长连接
	public static final String HOST_TEDDYMOBILE_CN = "longlink.example";

	/**
	 * 给Url带上公共参数 <br/>
	 * lng_gd:经度(高德) lat_gd:纬度(高德) lng_bd:百度坐标系的经度 lat_bd:百度坐标系的纬度
	 * cityhz:城市全称一般无后缀 citypy:城市拼音（无后缀） timestamp:时间戳
	 * 
	 * @param url
	 * @return
	 */
	public static String addCommonParams(String url, String lng_gd, String lat_gd, String lng_bd, String lat_bd,
			String cityhz, String citypy) {

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		StringBuffer urlBuffer = new StringBuffer(url);
		if (!url.contains("?")) {
			urlBuffer.append("?");
		} else {
			urlBuffer.append("&");
		}

		// 默认追加
		String appKeyInfo = StringConcat.builder(TD_BEAR_ID + "=").append(getDeviceId())
				.toString();
		// The device ID is appended unconditionally, even if the URL already carries that key,
		// unlike the parameters below.
		urlBuffer.append(appKeyInfo);

		if (!url.contains(REP_LNG_GD) && !TextUtils.isEmpty(lng_gd)) {
			urlBuffer.append("&" + REP_LNG_GD + "=" + lng_gd);
		}
		if (!url.contains(REP_LAT_GD) && !TextUtils.isEmpty(lat_gd)) {
			urlBuffer.append("&" + REP_LAT_GD + "=" + lat_gd);
		}
		if (!url.contains(REP_LNG_BD) && !TextUtils.isEmpty(lng_bd)) {
			urlBuffer.append("&" + REP_LNG_BD + "=" + lng_bd);
		}
		if (!url.contains(REP_LAT_BD) && !TextUtils.isEmpty(lat_bd)) {
			urlBuffer.append("&" + REP_LAT_BD + "=" + lat_bd);
		}
		if (!url.contains(REP_CITYHZ) && !TextUtils.isEmpty(cityhz)) {
			urlBuffer.append("&" + REP_CITYHZ + "=" + cityhz);
		}
		if (!url.contains(REP_CITYPY) && !TextUtils.isEmpty(citypy)) {
			urlBuffer.append("&" + REP_CITYPY + "=" + citypy);
		}

		if (!url.contains(TD_BEAR_CH)) {
			int cid = getChannelId();
			urlBuffer.append(StringConcat.builder("&" + TD_BEAR_CH + "=")
					.append(String.valueOf(cid)).toString());
		}

		if (!url.contains(REP_TIMESTAMP)) {
			long time = System.currentTimeMillis();
			urlBuffer.append(StringConcat.builder("&" + REP_TIMESTAMP + "=")
					.append(String.valueOf(time)).toString());
		}

		return urlBuffer.toString();
	}

	/**
	 * 高德坐标系转换为百度坐标系
	 * 
	 * @param latitude
	 * @param longitude
	 * @return 纬度，经度
	 */
	public static final String convertGaodeLatLng2Baidu(double latitude, double longitude) {
		// x is longitude and y is latitude; the point is shifted in polar form by small sine and
		// cosine terms, then fixed offsets are added.
		double x = longitude, y = latitude;
		double x_pi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		StringBuilder sb = new StringBuilder();

		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		// Returns latitude first, for example "39.9,116.4" style, matching the parameter order
		// rather than the x,y order used above.
		sb.append(bd_lat).append(",").append(bd_lon);
		return sb.toString();
	}

	public static int getChannelId() {
		int res = DataBus.CID;
		// -1 marks a channel not yet resolved; with no context the sentinel -1 is returned and no
		// lookup is cached.
		if (res == -1 && JumpUrl.getInstance().getContext() != null) {
			res = DataBus.CID = AppUtil.getChannelId(JumpUrl.getInstance().getContext());
		}
		return res;
	}

	public static String getDeviceId() {
		String res = DataBus.DID;
		Context ctx = JumpUrl.getInstance().getContext();
		// An empty value means not yet fetched; without a context the empty or null cached value
		// is returned as is.
		if (TextUtils.isEmpty(res) && ctx != null) {
			res = DataBus.DID = SysInfoUtil.getDeviceId(ctx);
		}
		return res;
	}

	/**
	 * 是否是启动URL
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isTeddyJumpURL(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// Matches the host text anywhere in the string, not just in the host, so it is looser than
		// isTeddyURL.
		return url.indexOf(HOST_J_TDBEAR_CN) > -1;
	}

	/**
	 * 是否是长连接
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isTeddyLongURL(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		return url.indexOf(HOST_TEDDYMOBILE_CN) > -1;
	}

	/**
	 * 是否是启动URL或长连接
	 * 
	 * @param url
	 * @return
	 */
	public static Boolean isTeddyURL(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// Lowercasing with Locale.US keeps the comparison stable under any device locale; the host
		// must equal a configured host or be a subdomain of it.
		host = host.toLowerCase(Locale.US);
		boolean isTeddyLongURL = host.equals(HOST_TEDDYMOBILE_CN) || host.endsWith("." + HOST_TEDDYMOBILE_CN);
		boolean isTeddyJumpUrl = host.equals(HOST_J_TDBEAR_CN) || host.endsWith("." + HOST_J_TDBEAR_CN);

		return isTeddyLongURL || isTeddyJumpUrl;

	}

	public static String jumpServer(String url, String lat, String lng) {
		if (isTeddyURL(url)) {
			try {
				URLStudio mUrl = new URLStudio(url);
				// A key that is present but has an empty value counts as missing; if either
				// coordinate is missing, both are overwritten together.
				boolean hasGDLat = mUrl.hasParam("lat") && mUrl.hasValue("lat");
				boolean hasGDLng = mUrl.hasParam("lng") && mUrl.hasValue("lng");
				if (!hasGDLat || !hasGDLng) {
					mUrl.setParamValue("lat", lat);
					mUrl.setParamValue("lng", lng);
				}

				// Device ID and channel are always set, replacing any existing values.
				mUrl.setParamValue(TD_BEAR_ID, getDeviceId());
				mUrl.setParamValue(TD_BEAR_CH, String.valueOf(getChannelId()));
				// url is reassigned only after serialization succeeds, so any exception returns
				// the input unchanged.
				url = mUrl.toUrlString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * 替换URL中的公共参数变量
	 * 
	 * @param context
	 * @param url
	 * @param lng_gd
	 * @param lat_gd
	 * @param lng_bd
	 * @param lat_bd
	 * @param cityhz
	 * @param citypy
	 * @return
	 */
	public static String replaceCommonParams(Context context, String url, String lng_gd, String lat_gd, String lng_bd,
			String lat_bd, String cityhz, String citypy) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		if (url.contains(REP_LNG_GD) && !TextUtils.isEmpty(lng_gd)) {
			// Replaces every occurrence of the token itself with the value, rather than filling in
			// a value after a key.
			url = url.replace(REP_LNG_GD, lng_gd);
		}
		if (url.contains(REP_LAT_GD) && !TextUtils.isEmpty(lat_gd)) {
			url = url.replace(REP_LAT_GD, lat_gd);
		}
		if (url.contains(REP_LNG_BD) && !TextUtils.isEmpty(lng_bd)) {
			url = url.replace(REP_LNG_BD, lng_bd);
		}
		if (url.contains(REP_LAT_BD) && !TextUtils.isEmpty(lat_bd)) {
			url = url.replace(REP_LAT_BD, lat_bd);
		}
		if (url.contains(REP_CITYHZ) && !TextUtils.isEmpty(cityhz)) {
			url = url.replace(REP_CITYHZ, cityhz);
		}
		if (url.contains(REP_CITYPY) && !TextUtils.isEmpty(citypy)) {
			url = url.replace(REP_CITYPY, citypy);
		}
		// Timestamp and device ID are filled whenever their tokens appear, with no caller-supplied
		// value.
		if (url.contains(REP_TIMESTAMP)) {
			url = url.replace(REP_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
		}
		if (url.contains(REP_DEV_ID)) {
			// Reads the device ID directly from the given context instead of the DataBus cache
			// used by getDeviceId.
			String deviceid = SysInfoUtil.getDeviceId(context);
			url = url.replace(REP_DEV_ID, deviceid);
		}
		return url;
	}

}
