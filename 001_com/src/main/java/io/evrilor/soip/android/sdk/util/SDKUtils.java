/*
 * Static text helpers for a message-processing SDK: they tidy sender masks, normalize and filter
 * message text, test for digits and stop words, convert between JSON objects and string maps, and
 * read model files stored under Global.fileDir. cleanSenderMask calls checkIfMaskIsAnException,
 * isNumber and checkSpecialChar in that order. shouldProcess builds on removeUnicode. The only
 * shared state is the static pattern read by checkSpecialChar, and Global.fileDir must be set
 * before resolveAndReadResource is called.
 */
package io.evrilor.soip.android.sdk.util;

import io.evrilor.soip.android.sdk.impl.Global;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {
	/**
	 * Matches a single space or hyphen; it is public and not final, so reassigning it changes what
	 * checkSpecialChar strips.
	 */
	public static Pattern pattern = Pattern.compile("[ \\-]");

	/**
	 * Exact, case-insensitive comparison; a null sender throws, so cleanSenderMask checks for null
	 * before calling it.
	 */
	public static boolean checkIfMaskIsAnException(String sender) {
		if (sender.equalsIgnoreCase("vodafone")) {
			return true;
		}
		return false;
	}

	// check for special characters in input string and trim string accordingly
		public static String checkSpecialChar(String inputString) {
			int len = inputString.length();
			Matcher matcher = pattern.matcher(inputString);
			while (matcher.find()) { // if special char present
				int pos = matcher.start(); // get index of current special char
				// Only a separator at index 0 to 2 counts as a prefix; for "ABCD-1" the hyphen is
				// at 4, so the input comes back unchanged.
				if (pos > 2) { // keep the string as is if the special char
								// is not at the beginning of the string
					return inputString;
				} else { // if special char occurred in the beginning of the
							// string then drop everything up to it
					pos = pos + 1; // to get index of next char after the
									// special char
					if (pos < len) { // keep the rest after the special char
						// For "VK-mybank1" the hyphen is at 2, so this yields "mybank1"; a
						// separator in the last position is left in place.
						inputString = inputString.substring(pos);
						break;
					}
				}
			}
			return inputString;
		}

	public static String cleanSenderMask(String sender) {
		StringBuilder mask = new StringBuilder();
		if (sender != null && sender.length() > 0) {
			// Masks longer than 9 characters, exception masks and all-digit masks skip cleaning
			// and keep their original case.
			if (sender.length() > 9)
				return sender;
			else if (checkIfMaskIsAnException(sender))
				return sender;
			else if (isNumber(sender)) {
				return sender;
			} else {
				try {
					String cleaned = SDKUtils.checkSpecialChar(sender); // check for spl
																		// chars
					if (cleaned.contains(" "))
						return cleaned; // return as is if it contains white space
					else {
						char[] chars = cleaned.toCharArray(); // convert sender
																// mask to char
																// array
						int cnt = 0;
						// Only the last six characters are kept; "mybank1" (7 chars) starts at
						// index 1 and becomes "YBANK1".
						if (cleaned.length() > 6) { // if length of sender is >6
													// then allow last 6 chars
													// only
							cnt = cleaned.length() - 6;
						}
						for (; cnt < cleaned.length(); cnt++) { // trim all spl
																// chars (such
																// as space,
																// hyphen) from
																// sender
							if (chars[cnt] == 32 || chars[cnt] == 45) {
								// Skips spaces (32) and hyphens (45); a space has already caused
								// an early return, so in practice only hyphens reach this check.
								continue;
							} else if (chars[cnt] >= 97 && chars[cnt] <= 122) { // make
																				// all
																				// chars
																				// uppercase
								char ch = (char) (chars[cnt] - 32);
								mask.append(ch);
							} else {
								mask.append(chars[cnt]);
							}
						}
					}
				} catch (Exception e) {

					// On any exception the untouched input is returned instead of a partial mask.
					return sender;
				}

			}
		}

		// A null or empty sender falls through to here and yields an empty string.
		return mask.toString();

	}

	public static String cleanStr(String input) {
		char[] chars = input.toCharArray();
		char[] cleaned = new char[chars.length];
		int j = 0;
		// The loop has no condition and ends only through the return on the next line.
		for (int i = 0;; i++) {
			if (i >= chars.length)
				return new String(cleaned).trim();
			int k = chars[i];
			if ((k >= 65) && (k <= 90))
				k += 32;
			// Each listed punctuation mark becomes a space, so "Hello, World!" becomes "hello"
			// plus a space plus "world", and the collapse and trim below give "hello world".
			if ((k == 46) || (k == 44) || (k == 95) || (k == 58) || (k == 33)
					|| (k == 47) || (k == 38) || (k == 123) || (k == 125)
					|| (k == 37) || (k == 43) || (k == 40) || (k == 41)
					|| (k == 61) || (k == 64) || (k == 63) || (k == 42)
					|| (k == 39) || (k == 36) || (k == 35) || (k == 94)
					|| (k == 59) || (k == 124) || (k == 92) || (k == 91)
					|| (k == 93) || (k == 45))
				k = 32;
			boolean keep = false;
			if (k != 39) {
				keep = true;
				// collapse consecutive spaces
				if (k == 32)
					if ((j > 0) && (cleaned[(j - 1)] == ' '))
						keep = false;
			}
			if (keep) {
				cleaned[j] = ((char) k);
				j++;
			}
		}
	}

	/**
	 * Accepts only ASCII 0 to 9; an empty string has no characters to reject and returns true.
	 */
	public static boolean isNumber(String input) {
		char[] arr = input.toCharArray();
		for (char c : arr) {
			if (c < 48 || c > 57) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Convert json to map
	 * 
	 * @param json
	 *            the json object
	 * @return the map
	 */
	public static Map<String, String> jsonToMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		String key = "";
		Iterator<String> iter = json.keys();
		while (iter.hasNext()) {
			key = (String) iter.next();
			String keyvalue;
			try {
				// A key whose value cannot be read is logged and left out of the map rather than
				// aborting the conversion.
				keyvalue = json.getString(key);
				map.put(key, keyvalue);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return map;

	}

	/**
	 * Convert map to json
	 * 
	 * @param map
	 *            the map object
	 * @return the json object
	 */
	public static JSONObject mapToJSON(Map<String, String> map) {

		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : map.entrySet()) {

			try {
				// An entry that put rejects is logged and skipped; the remaining entries are still
				// added.
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;

	}

	public static String normalizeString(String input) {
		// Lone \r and \n are replaced first, so "a\r\nb" becomes "a  b" with two spaces; the later
		// "\r\n" replacement finds nothing to match.
		return input.replaceAll("\n", " ").replaceAll("\r", " ")
				.replaceAll("\r\n", " ").replaceAll("\t", " ");
	}

	public static String removeUnicode(String str) {

		StringBuilder onlyAscii = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// Keeps only U+0000 to U+007F, testing each char on its own, so both halves of a
			// surrogate pair are dropped.
			if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.BASIC_LATIN)
				onlyAscii.append(ch);
		}
		return onlyAscii.toString();
	}

	public static String replaceNumbersWithZero(String str) {
		StringBuilder builder = new StringBuilder();
		char[] arr = str.toCharArray();
		for (char c : arr) {
			// Character.isDigit also matches non-ASCII digits, and each of those becomes '0' as
			// well.
			if (Character.isDigit(c)) {
				builder.append("0");
			} else {
				builder.append(c);
			}
		}
		return builder.toString();

	}

	public static byte[] resolveAndReadResource(String type, String lang,
			String name) throws IOException {
		// A "global" prefix wins over type and ignores lang; "global:vectors.bin" reads
		// fileDir/models/global/vectors.bin, and a name with no colon throws on the [1] index.
		if (name.startsWith("global")) {
			String folder = name.split("\\:")[0];
			String word2vec = name.split("\\:")[1];
			StringBuilder filename = new StringBuilder();
			filename.append(Global.fileDir).append("/models/").append(folder)
					.append("/").append(word2vec);
			return FileUtil.readFileData(filename.toString());
		} else if (type.equals("classify")) {
			StringBuilder filename = new StringBuilder();
			filename.append(Global.fileDir).append("/models/classify/")
					.append(lang).append("/").append(name);
			return FileUtil.readFileData(filename.toString());
		} else if (type.equals("entities")) {
			StringBuilder filename = new StringBuilder();
			filename.append(Global.fileDir).append("/models/entities/")
					.append(lang).append("/").append(name);
			return FileUtil.readFileData(filename.toString());
		} else {
			// Any other type gives null rather than an exception.
			return null;
		}
	}

	public static boolean shouldProcess(String input) {
		double total = input.length();
		double nonEnglish = total - removeUnicode(input).length();
		// Rejects input only when more than 40% of its chars are outside Basic Latin: 5 of 10
		// gives 0.5 and false, 4 of 10 gives true, and an empty string gives NaN, which compares
		// false and so returns true.
		return !(nonEnglish / total > 0.4);
	}

	public static boolean stopWord(String word) {
		String stopwordString = "all, just, being, over, both, through, yourselves, its, before, o, hadn, herself, ll, had, should, to, only, won, under, ours, has, "
				+ "do, them, his, very, they, not, during, now, him, nor, d, did, didn, this, she, each, further, where, few, because, doing, some, hasn, are, dear, our, ourselves, "
				+ "out, what, for, while, re, does, above, between, mustn, t, be, we, who, were, here, shouldn, hers, by, on, about, couldn, of, against, s, isn, or, own, into, yourself, down,"
				+ " mightn, wasn, your, from, her, their, aren, there, been, whom, too, wouldn, themselves, weren, was, until, more, himself, that, but, don, with, than, those, he, me, myself, "
				+ "ma, these, up, will, below, ain, can, theirs, my, and, ve, then, is, am, it, doesn, an, as, itself, at, have, in, any, if, again, no, when, same, how, other, which, yo, shan, "
				+ "hello, needn, haven, after, most, such, why, a, off, i, m, yours, so, y, the, having, once";
		// Every ", " becomes a single space, so each entry splits out as one word; the array is
		// rebuilt on every call, and the match is exact and case-sensitive, so "The" is not a stop
		// word.
		String[] stopwords = stopwordString.replaceAll(", ", " ").split(" ");
		for (String w : stopwords) {
			if (w.equals(word)) {
				return true;
			}
		}
		return false;
	}

}
