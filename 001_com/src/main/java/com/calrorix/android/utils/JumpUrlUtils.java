/*
 * Recognizes links on two fixed hosts and rewrites query strings with tracking, location, city and
 * timestamp parameters. addCommonParams appends parameters to any non-empty URL, while jumpServer
 * edits only links that isTeddyURL accepts, working through URLStudio. The parameter-name
 * constants are shared by both paths. convertGaodeLatLng2Baidu turns a Gaode coordinate into a
 * Baidu one, returned as "lat,lng" text.
 */
package com.calrorix.android.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import com.ixlalor.nms.servicenumber.utils.URLStudio;

public class JumpUrlUtils {
    /**
     * Both hosts are matched exactly or as subdomains by isTeddyURL, and as plain substrings by
     * the two other checks.
     */
    public static final String HOST_J_TDBEAR_CN = "j.shortlink.example";
    public static final String HOST_TEDDYMOBILE_CN = "mobile-vendor.example";

	public static final String TD_BEAR_ID = "tdbear_id";
	public static final String TD_BEAR_CH = "tdbear_ch";
	public static final String REP_LNG_BD = "rep_lng_bd";
	public static final String REP_LAT_BD = "rep_lat_bd";
	public static final String REP_LNG_GD = "rep_lng_gd";
	public static final String REP_LAT_GD = "rep_lat_gd";
	public static final String REP_CITYHZ = "rep_cityhz"; //所在城市名
	public static final String REP_CITYPY = "rep_citypy";
	public static final String REP_TIMESTAMP = "rep_timestamp";
	public static final String REP_DEV_ID = "rep_dev_id";
	public static final String REP_PHONE = "rep_phone";

	public static final String TAG = "JumpUrlUtils";
	
	/**
	 * Returns null for null or empty src. The separator is ? or & depending on whether src already
	 * has one, and tdbear_id=-1 is then always appended, even when src already has it. Each
	 * remaining key is added only when its name appears nowhere in src, by plain substring test,
	 * and the location and city keys also need a non-empty value.
	 */
	public static String addCommonParams(String src, String latGD, String lngGD, String latBD, String lngBD, String cityhz, String citypy) {
		if (TextUtils.isEmpty(src)) {
			return null;
		}
		StringBuffer sb = new StringBuffer(src);
		if (!src.contains("?")) {
			sb.append("?");
		} else {
			sb.append("&");
		}
		sb.append(TD_BEAR_ID).append("=").append("-1");
		if (!src.contains(REP_LNG_GD)) {
			if (!TextUtils.isEmpty(lngGD)) {
				// Each coordinate argument is written under its own axis key, for GD and BD alike.
				sb.append("&").append(REP_LNG_GD).append("=").append(lngGD);
			}
		}
		if (!src.contains(REP_LAT_GD)) {
			if (!TextUtils.isEmpty(latGD)) {
				sb.append("&").append(REP_LAT_GD).append("=").append(latGD);
			}
		}
		if (!src.contains(REP_LNG_BD)) {
			if (!TextUtils.isEmpty(lngBD)) {
				sb.append("&").append(REP_LNG_BD).append("=").append(lngBD);
			}
		}
		if (!src.contains(REP_LAT_BD)) {
			if (!TextUtils.isEmpty(latBD)) {
				sb.append("&").append(REP_LAT_BD).append("=").append(latBD);
			}
		}
		if (!src.contains(REP_CITYHZ)) {
			if (!TextUtils.isEmpty(cityhz)) {
				sb.append("&").append(REP_CITYHZ).append("=").append(cityhz);
			}
		}
		if (!src.contains(REP_CITYPY)) {
			if (!TextUtils.isEmpty(citypy)) {
				sb.append("&").append(REP_CITYPY).append("=").append(citypy);
			}
		}
		if(!src.contains(TD_BEAR_CH)){
			sb.append("&").append(TD_BEAR_CH).append("=").append(String.valueOf(1));
		}
		// Milliseconds since the epoch at call time, so two calls give different URLs.
		if (!src.contains(REP_TIMESTAMP)) {
			sb.append("&").append(REP_TIMESTAMP).append("=").append(String.valueOf(System.currentTimeMillis()));
		}
		return sb.toString();
	}

    /**
     * Matches when the URL's host is one of the known hosts or a subdomain of one.
     */
    public static Boolean isTeddyURL(String url){
    	if(TextUtils.isEmpty(url)){
    		return false;
    	}
    	String host = Uri.parse(url).getHost();
    	if (host == null) {
    		return false;
    	}
    	// Lowercased with Locale.US so the comparison does not depend on the device locale.
    	host = host.toLowerCase(Locale.US);
		// Requiring a leading dot means a.j.shortlink.example matches while xj.shortlink.example
		// does not.
		boolean isTdbearHost = host.equals(HOST_J_TDBEAR_CN) || host.endsWith("." + HOST_J_TDBEAR_CN);
    	boolean isTeddyMobileHost = host.equals(HOST_TEDDYMOBILE_CN) || host.endsWith("." + HOST_TEDDYMOBILE_CN);
    	return isTdbearHost || isTeddyMobileHost;
    }
    
    public static boolean isTeddyLongURL(String url) {
    	if (TextUtils.isEmpty(url)) {
    		return false;
    	} 
    	// Searches the whole URL text, not only the host, so the domain inside a path or query
    	// also counts.
    	return url.indexOf(HOST_TEDDYMOBILE_CN) > -1;
    }
    
    public static boolean isTeddyJumpURL(String url) {
    	if (TextUtils.isEmpty(url)) {
    		return false;
    	}
    	return url.indexOf(HOST_J_TDBEAR_CN) > -1;
    }
    
	/**
	 * Lat and lng are replaced with the BD values when either is missing or empty; tdbear_id and
	 * tdbear_ch are always set to 1. If URLStudio throws, the trace is printed and the input comes
	 * back unchanged, since src is reassigned only after toUrlString succeeds.
	 */
	public static String jumpServer(String src, String latBD, String lngBD) {
		if (JumpUrlUtils.isTeddyURL(src)) {
			try {
				URLStudio url = new URLStudio(src);
				boolean latlng = false;
				if (!url.hasParam("lat") || !url.hasParam("lng")) {
					latlng = true;
				} else if (!url.hasValue("lat") || !url.hasValue("lng")) {
					latlng = true;
				}
				if (latlng) {
					url.setParamValue("lat", latBD);
					url.setParamValue("lng", lngBD);
				}
			
				url.setParamValue("tdbear_id", "1");
				url.setParamValue("tdbear_ch", String.valueOf(1));
				src = url.toUrlString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return src;
	}
	
	/**
	 * Applies the common Gaode-to-Baidu offset: it takes the point in polar form with small sine
	 * and cosine corrections scaled by x_pi, then shifts longitude by 0.0065 and latitude by
	 * 0.006.
	 */
	public final static String convertGaodeLatLng2Baidu(double lat, double lon) {
			double x_pi = Math.PI * 3000.0 / 180.0;

			double z = Math.sqrt(lat * lat + lon * lon) + 0.00002 * Math.sin(lat * x_pi);
			double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);

			double baidu_gg_lng = z * Math.cos(theta) + 0.0065;
			double baidu_gg_lat = z * Math.sin(theta) + 0.006;
			// Plain double concatenation, latitude first, at full double precision.
			return baidu_gg_lat + "," + baidu_gg_lng;
	}
}
