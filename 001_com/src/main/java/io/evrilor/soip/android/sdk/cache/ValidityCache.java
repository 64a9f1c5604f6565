/*
 * Loads validity.json, an object that maps each UI type to an array of strings, and serves those
 * lists by UI type. getInstance creates the instance and runs init under a class lock with a
 * second null check. Because init is private, the file is read once per instance.
 */
package io.evrilor.soip.android.sdk.cache;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.util.FileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidityCache {

	public Map<String, List<String>> validityMap;

	public static ValidityCache validityCache = null;

	public static ValidityCache getInstance() {
		if (validityCache == null) {
			synchronized (ValidityCache.class) {
				if (validityCache == null) {
					validityCache = new ValidityCache();
					validityCache.init();
				}
			}
		}
		return validityCache;
	}

	private void init() {
		validityMap = new HashMap<String, List<String>>();
		try {
			byte[] data = FileUtil.readFileData(Global.fileDir + "validity.json");
			if (data != null) {
				JSONObject jsonObj = new JSONObject(new String(data));
				Iterator<String> keys = jsonObj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					JSONArray jo = jsonObj.getJSONArray(key);
					// Each org.json array is turned back into text and read with Jackson into a
					// List<String>. Example: "card":["a","b"] gives the list [a, b]. A value that
					// is not an array throws, which ends the loop with the earlier keys kept.
					List<String> obj = Global.mapper.readValue(jo.toString(),
							new TypeReference<List<String>>() {
							});
					validityMap.put(key, obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getValidity(String UIType) {
		return validityMap.get(UIType);
	}
}
