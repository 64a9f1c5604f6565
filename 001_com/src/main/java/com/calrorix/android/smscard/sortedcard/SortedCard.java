/*
 * Holds one card's field map and splits it into main and extra maps using a key list. Callers set
 * the data and keys first and then call sort. The getters return the same maps that sort fills.
 */
package com.calrorix.android.smscard.sortedcard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SortedCard {
	public Map<String, String> mainData = new HashMap<String, String>();
	public Map<String, String> extraData = new HashMap<String, String>();
	public Map<String, String> cardData;
	public String formattedType;
	public List<String> keyList;
	
	public Map<String, String> getMainData() {
		return mainData;
	}

	public Map<String, String> getExtraData() {
		return extraData;
	}
	
	public void setData(Map<String, String> data){
		cardData = data;
	}

	public void setKeys(List<String> keys){
		keyList = keys;
	}
	
	public void setType(String type){
		formattedType = type;
	}

    /**
     * Keys in the list go to mainData and all others to extraData. Repeated calls add to the same
     * maps without clearing them.
     */
    public void sort() {
        if (keyList == null || keyList.size()<=0 || cardData == null) {
            return;
        }        
        
        Iterator<String> it = cardData.keySet().iterator();
        while(it.hasNext()){
        	String key = it.next();
        	if (keyList.contains(key)) {
        		//主要信息
				mainData.put(key, cardData.get(key));
			}else {
				//附加信息
				extraData.put(key, cardData.get(key));
			}
        }
        
    }
}
