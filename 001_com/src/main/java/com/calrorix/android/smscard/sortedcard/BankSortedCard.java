/*
 * Splits card fields the reverse way from the base sort: keys in the list are marked as extra, and
 * all other keys as main.
 */
package com.calrorix.android.smscard.sortedcard;

import java.util.Iterator;
import java.util.Map;

public class BankSortedCard extends SortedCard{

	
	@Override
	public void sort() {
        // Nothing is split when there are no keys or no data.
        if (keyList.size()<=0 || cardData == null) {  
            return;  
        }        
        
        Iterator<String> it = cardData.keySet().iterator();
        while(it.hasNext()){
        	String key = it.next();
        	if (keyList.contains(key)) {
        		//附加信息
				extraData.put(key, cardData.get(key));
			}else {
				//主要信息
				mainData.put(key, cardData.get(key));
			}
        }

    }
}
