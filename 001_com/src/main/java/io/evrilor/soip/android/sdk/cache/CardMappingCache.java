/*
 * Loads card_mapping.txt from the SDK file directory into an in-memory string map and serves
 * lookups from it. getInstance only creates the object, so init must run before get, because the
 * map is created there. Each init call replaces the map with a fresh one. When no data is read the
 * map stays empty, and a read or parse error is logged while the entries read so far are kept.
 */
package io.evrilor.soip.android.sdk.cache;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.util.FileUtil;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.HashMap;
import java.util.Map;

public class CardMappingCache {

    public static CardMappingCache cardMappingCache = null;

    /**
     * Filled by init and null until init runs.
     */
    public Map<String, String> cardCahe;

    public static CardMappingCache getInstance() {
        if (cardMappingCache == null) {
            synchronized (CardMappingCache.class) {
                if (cardMappingCache == null) {
                    cardMappingCache = new CardMappingCache();
                }
            }
        }
        return cardMappingCache;
    }

    public String get(String key) {
        return cardCahe.get(key);
    }

    public void init() {
        cardCahe = new HashMap<String, String>();
        try {
            byte[] data = FileUtil.readFileData(Global.fileDir + "card_mapping.txt");
            if (data != null) {
                String[] strings = new String(data).split("\n");
                if (strings != null && strings.length > 0) {
                    for (String item : strings) {
                        // Last column is the mapped value, the preceding columns form the key
                        String[] itemValue = item.split(",");
                        // Example: the line "a,b,c" stores the value "c" under a key built from
                        // "a" and "b". A line with no comma stores its whole text under an empty
                        // key.
                        String itemTypeValue = itemValue[itemValue.length - 1];
                        String complexType = "";
                        for (int i = 0; i < itemValue.length - 1; i++) {
                            complexType += itemValue[i];
                            if (i > itemValue.length) {
                                complexType += "_";
                            }
                        }
                        // A later line with the same key overwrites the earlier value.
                        cardCahe.put(complexType, itemTypeValue);
                    }
                }
            }

        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }
    }
}
