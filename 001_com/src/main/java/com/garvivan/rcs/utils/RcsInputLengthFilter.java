/*
 * Caps an edit field's text at a number of bytes in the platform default charset rather than at
 * characters. When an edit would exceed the cap, it shows the given string resource as a toast and
 * keeps only the longest prefix of the new text that fits.
 */
package com.garvivan.rcs.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import app.file.ToastUtils;

import java.nio.charset.Charset;

public class RcsInputLengthFilter implements InputFilter {

	public Charset mCharset;

	public int mMax;

	public int mResId;

	public RcsInputLengthFilter(int max, int resId) {
		mCharset = Charset.defaultCharset();
		mMax = max;
		mResId = resId;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Bytes still free: the limit minus the current text's bytes, not counting the span being
		// replaced. For example, max 10 with dest "abcdef" and "ef" replaced gives 10 - (6 - 2) =
		// 6.
		int keep = this.mMax - (dest.toString().getBytes(this.mCharset).length - dest.subSequence(dstart, dend).toString().getBytes(this.mCharset).length);
		CharSequence filterSource = source.subSequence(start, end);
		if (filterSource.toString().getBytes(this.mCharset).length > keep) {
			ToastUtils.showToast(this.mResId, Toast.LENGTH_LONG);
			return keep <= 0 ? "" : getMaxByteSequence(filterSource, keep);
		}
		return null;
	}

	public CharSequence getMaxByteSequence(CharSequence source, int max) {
		CharSequence dst = null;
		float ratio = 1.0F;
		String dstStr = source.toString();
		int sourceMaxByte = dstStr.getBytes(this.mCharset).length;
		if (sourceMaxByte <= max) {
			return source;
		}
		int dstLen = dstStr.length();
		if ((sourceMaxByte > max) && (max > 0)) {
			ratio = (float) sourceMaxByte / max;
		}
		// Estimate a cut position from the byte ratio before trimming char by char
		if ((ratio > 1.0F) && (dstLen > 0)) {
			dstLen = dstStr.length();
			// The byte ratio gives a first guess before trimming char by char. For example, 10
			// chars of 3 bytes each (30 bytes) with max 10 gives ratio 3, a guess of round(3.33) +
			// 1 = 4 chars (12 bytes), and the loop trims that to 3 chars (9 bytes).
			int estSubLen = (int) Math.round(dstLen / ratio) + 1;
			if (estSubLen >= dstLen) {
				estSubLen = dstLen - 1;
			}
			dstStr = dstStr.substring(0, estSubLen);
			dstLen = dstStr.length();
		}
		while ((dstLen > 0) && (dstStr.getBytes(this.mCharset).length > max)) {
			dstStr = dstStr.substring(0, dstStr.length() - 1);
			dstLen--;
		}
		dst = dstStr;
		return dst;
	}

}
