/*
 * Logging facade: the one-argument forms use a fixed tag, d goes to Android Log, e to standard
 * error and i to standard output. d and e print null as "null".
 */
package io.evrilor.soip.android.sdk.util;

import android.util.Log;

public class SDKLog {

	public static void d(Object obj) {
		d("AI SDK Lib", obj);
	}

	public static void e(Object obj) {
		e("AI SDK Lib", obj);
	}

	public static void i(Object obj) {
		i("AI SDK Lib", obj);
	}

	public static void d(String tag, Object obj) {
			Log.d(tag, String.valueOf(obj));
	}


	public static void e(String tag, Object obj) {
		System.err.println(tag + " => " + String.valueOf(obj));
	}

	public static void i(String tag, Object obj) {
		System.out.println(tag + "=>" + obj);
	}
}
