/*
 * Finds amounts, percentages, dates and URLs in a message with ten case-insensitive patterns and
 * swaps each match for a mask label. The static block fills the parallel regexes and regexMask
 * arrays before any call. getMaskedMessage walks them in index order and returns an array whose
 * index 0 maps each mask label to its trimmed matched tokens and whose index 1 is the masked text.
 */
package io.evrilor.soip.android.sdk.extraction;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaskedMessages {
	public static String regexes[];
	public static String regexMask[];

	static {
		init();
	}
	
	public static Object[] getMaskedMessage(String message) {
		Map<String, List<String>> extracted = new HashMap<>();
				
		Matcher m;
		String t_msg = message, token;
		int count = 0;
		
		for(String p : regexes) {
			// Patterns run against the original message, not the partly masked copy, so an earlier
			// replacement never hides text from a later pattern; count keeps regexMask aligned
			// with regexes.
			m = Pattern.compile(p, Pattern.CASE_INSENSITIVE).matcher(message);
			while(m.find()) {
				
				token = m.group();
				
				// for url verification
				if("mask_url".equals(regexMask[count])) {
					// Rejected URL candidates are skipped entirely, with no map entry and no
					// replacement.
					if(!isValidUrl(token)) continue;
				}
				
				
				if(!extracted.containsKey(regexMask[count])) {
					extracted.put(regexMask[count], new LinkedList<>());
				}
				extracted.get(regexMask[count]).add(token.trim());
				
				t_msg = t_msg.replace(token.trim(), regexMask[count]);
			}
			
			count++;
		}
		
		return new Object[] {extracted, t_msg};	
	}
	
	public static boolean isValidUrl(String tok) {
		String token = tok.trim();
		int l = token.length();
		
		// For example, a.b/c passes every test, while abc.de fails for having no slash.
		if(l < 4) return false;
		if(!token.contains("/")) return false;
		if(token.charAt(l-1)=='.') return false;
		if(token.contains(" ")) return false;
		
		return true;
	}
	
	public static void init() {
		regexes = new String[10];
		regexMask = new String[10];
		
		regexes[0] = "(rs\\.?\\s*([0-9]+\\.?[0-9]+)\\s?)"; // matches only whole dot as decimal
		regexMask[0] = "mask_amount";
		
		regexes[1] = "(\\s+([0-9]+\\.?[0-9]+)\\s+rs)"; // matches only whole dot as decimal
		regexMask[1] = "mask_amount";
		
		regexes[2] = "(\\s+[0-9]+\\.+[0-9]+\\s+)"; // matches only whole dot as decimal
		regexMask[2] = "mask_amount"; 

		regexes[3] = "(\\s+[0-9]+\\.+[0-9]+\\s+)"; // matches only whole dot as decimal
		regexMask[3] = "mask_amount";  
		
		regexes[4] = "(inr\\s*([0-9]+))";
		regexMask[4] = "mask_amount";
		
		regexes[5] = "\\s*([0-9]+)%";
		regexMask[5] = "mask_perc";

		regexes[6] = "([0-9]{2}(?:\\/|\\.)[0-9]{2}(?:\\/|\\.)[0-9]{4})";
		regexMask[6] = "mask_date";
		
		regexes[7] = "([0-9]{2}-[a-z]{3}(?:-[0-9]{4})?)";
		regexMask[7] = "mask_date";
		
		regexes[8] = "([0-9]{1,2}(?:th|st)\\s*[a-z]{3}\\s*(?:[0-9]{4})?)";
		regexMask[8] = "mask_date";

		regexes[9] = "(?:(?:https?|ftp):\\/\\/|\\b(?:[a-z\\d]+\\.))(?:(?:[^\\s()<>]+|\\((?:[^\\s()<>]+|(?:\\([^\\s()<>]+\\)))?\\))+(?:\\((?:[^\\s()<>]+|(?:\\(?:[^\\s()<>]+\\)))?\\)|[^\\s`!()\\[\\]{};:'\\\".,<>?\u00ab\u00bb\u201c\u201d\u2018\u2019]))?";
		regexMask[9] = "mask_url";
	}

}
