/*
 * Turns text into context vectors. For every word of each dot-separated sentence, it records the
 * words up to numNeighbours places on either side and their dictionary numbers. The vectors are
 * grouped by word text, so a repeated word gets one vector per occurrence.
 */
package io.evrilor.soip.android.sdk.extraction;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Neighbours {

	public static Map<String, List<WordVector>> generateNeighDataTest(Map<String, Integer> entityDict, String someLongString, int numNeighbours) {

		// if NA is not in the given dictionary - add it
		if(!entityDict.containsKey("NA")) entityDict.put("NA", 0);
		
		String tokens[] = someLongString.split("\\.");
		String words[];
		
		Map<String, List<WordVector>> list = new HashMap<String, List<WordVector>>();
		WordVector wordVector;
		
		for(String token: tokens) {
			token = token.trim();
			if(token == null || token.trim().isEmpty())
				continue;
			
			words = token.split(" ");
			words = removeEmpty(words);
			for(int i=0; i < words.length; i++) {
				wordVector = new WordVector(numNeighbours);
				int j = 0;
				// With three neighbours, otp in your otp is 1234 gets NA, NA, your, is, 1234, NA.
				// Unknown words and padding take the dictionary value of NA, which is added to the
				// caller's map as 0 when missing.
				for(int k = -1*numNeighbours; k<(numNeighbours+1); k++) {
					if(k == 0) continue;
					wordVector.nwords[j] = (i+k >= 0 && i+k < words.length)? words[i+k]: "NA";
					wordVector.vec[j] = (entityDict.containsKey(wordVector.nwords[j]))? entityDict.get(wordVector.nwords[j]): entityDict.get("NA");
					j++;
				}
				if(!list.containsKey(words[i])) {
					list.put(words[i], new LinkedList<WordVector>());
				}
				list.get(words[i]).add(wordVector);
			}
		}
		
		return list;
	}
	
	public static String[] removeEmpty(String[] tokens) {
		List<String> words = new LinkedList<>();
		for(String t: tokens) {
			if(t == null || t.trim().isEmpty()) continue;
			words.add(t);
		}
		return words.toArray(new String[0]);
	}
}
