/*
 * Builds a SortedCard from a formatted type code and gives it the key list for that kind of card.
 * The key lists are static and are filled once by init from the cardkeys.txt asset. The Context
 * overload calls init before building, while the other overload uses whatever lists are already
 * loaded.
 */
package com.calrorix.android.smscard.sortedcard;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortedCardFactory {
	
	public final static String fileName = "cardkeys.txt";
	/**
	 * Set only after the whole asset has been read, so a failed read is tried again on the next
	 * init call.
	 */
	public static boolean isInited = false;
	
    public static List<String> bankKeys = new ArrayList<String>();
    public static List<String> trainKeys = new ArrayList<String>();
    public static List<String> planeKeys = new ArrayList<String>();
    public static List<String> hotelKeys = new ArrayList<String>();
    public static List<String> movieKeys = new ArrayList<String>();
    public static List<String> gpurchaseKeys = new ArrayList<String>();
	
	public static SortedCard createSortedCard(String formattedType, Map<String, String> data){
		
		// A missing type or empty data gives null instead of a card.
		if (formattedType == null || data == null || data.size()<=0){
			return null;
		}
		SortedCard sortedCard = null;
		// Codes starting with 0F get the bank subclass and all others get the base class. A code
		// matching none of the prefixes below gets no key list, so its sort leaves both maps
		// empty.
		if (formattedType.startsWith("0F")) {
			sortedCard = new BankSortedCard();
			sortedCard.setKeys(bankKeys);
		}else {
			sortedCard = new SortedCard();
		}
		if (formattedType.startsWith("06")) {
			sortedCard.setKeys(trainKeys);
		}else if(formattedType.startsWith("07")){
			sortedCard.setKeys(planeKeys);
		}else if(formattedType.startsWith("09")){
			sortedCard.setKeys(hotelKeys);
		}else if(formattedType.startsWith("03")){
			sortedCard.setKeys(movieKeys);
		}else if(formattedType.startsWith("0B")){
			sortedCard.setKeys(gpurchaseKeys);
		}
		sortedCard.setData(data);
		return sortedCard;
	}
	
	public static SortedCard createSortedCard(Context context,String formattedType, Map<String, String> data){
		init(context);
		return createSortedCard(formattedType,data);
	}

	public static void init(Context context) {
		if (isInited) {
			return;
		}
		InputStreamReader reader = null;
		BufferedReader bufReader = null;
		try {
			reader =  new InputStreamReader(context.getResources().getAssets().  
		             open(fileName));
			bufReader = new BufferedReader(reader);
			String line = "";
			String klass = null;
			// A line starting with # names a section, so "#train" sends the lines after it to
			// trainKeys. Lines before any header, or under an unknown section name, are dropped.
			while((line = bufReader.readLine()) != null){
				if (line.startsWith("#")) {
					klass = line.replace("#", "");
				}else {
					if ("bank".equals(klass)) {
						bankKeys.add(line);
					}else if ("train".equals(klass)) {
						trainKeys.add(line);
					}else if ("plane".equals(klass)) {
						planeKeys.add(line);
					}else if ("movie".equals(klass)) {
						movieKeys.add(line);
					}else if ("hotel".equals(klass)) {
						hotelKeys.add(line);
					}else if ("gpurchase".equals(klass)) {
						gpurchaseKeys.add(line);
					}
				}
				
			}
			isInited = true;
		} catch (Exception e){ 
			e.printStackTrace();
		} finally{
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
