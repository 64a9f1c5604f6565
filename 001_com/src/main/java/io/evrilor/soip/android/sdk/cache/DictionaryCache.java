/*
 * Lazily loads word-to-index dictionaries from DictionaryDAO and keeps each one in memory after
 * first use. init(ctx) must run before any getter, because it sets the DAO that loadDictionary
 * reads from. Each getter builds a name (for example "entity_" plus an entity name), loads the
 * stored bytes, parses them with createDictionary and caches the result. destroy empties both
 * caches and drops the singleton, so the next getInstance starts fresh.
 */
package io.evrilor.soip.android.sdk.cache;

import android.content.Context;

import io.evrilor.soip.android.sdk.SdkResource;
import io.evrilor.soip.android.sdk.database.DictionaryDAO;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class DictionaryCache implements SdkResource {
	public static DictionaryCache instance;
	public DictionaryDAO dao;

	public Map<String, Integer> commonDictionary;
	public Map<String, Map<String, Integer>> loadedDictionaries = new HashMap<>();

	public static DictionaryCache getInstance() {
		if (instance == null) {
			instance = new DictionaryCache();
		}
		return instance;
	}

	/**
	 * Returns null when parsing the stored bytes throws an IOException.
	 */
	private Map<String, Integer> loadDictionary(String type) {
		try {
			return createDictionary(dao.getDictionary(type).getData());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Map<String, Integer> createDictionary(byte[] data) throws IOException {
		Map<String, Integer> dictionary = new HashMap<String, Integer>();
		InputStream is = new ByteArrayInputStream(data);
		BufferedReader ip = new BufferedReader(new InputStreamReader(is));
		String str = null;
		// Each line holds comma separated "word:index" pairs
		while ((str = ip.readLine()) != null) {
			String[] tokens = str.split(",");
			for (String token : tokens) {
				String[] tokenValues = token.split(":");
				// Example: the line "flight:4, hotel:9" adds flight→4 and hotel→9, with the spaces
				// trimmed. A word that appears again keeps the last index read.
				dictionary.put(tokenValues[0].trim(),
						Integer.parseInt(tokenValues[1].trim()));
			}
		}
		return dictionary;
	}

	@Override
	public void destroy() {
		if (commonDictionary != null) {
			commonDictionary.clear();
		}
		if (loadedDictionaries != null) {
			loadedDictionaries.clear();
		}
		instance = null;
	}

	public Map<String, Integer> getCommonDictionary() {
		if (commonDictionary == null) {
			commonDictionary = loadDictionary("intent_common");
		}
		return commonDictionary;
	}

	public Map<String, Integer> getDictionary(String type) {
		// A null from a failed load is stored too, so the key counts as present and later calls
		// return null without loading again.
		if (!loadedDictionaries.containsKey(type)) {
			loadedDictionaries.put(type, loadDictionary(type));
		}
		return loadedDictionaries.get(type);
	}

	public Map<String, Integer> getEntityDictionary(String entityName) {
		// Example: "city" is looked up as "entity_city" in the same cache that getDictionary uses.
		entityName = "entity_" + entityName;
		if (!loadedDictionaries.containsKey(entityName)) {
			loadedDictionaries.put(entityName, loadDictionary(entityName));
		}
		return loadedDictionaries.get(entityName);
	}

	public Map<String, Integer> getIntentDictionary(String intentName) {
		intentName = "intent_" + intentName;
		if (!loadedDictionaries.containsKey(intentName)) {
			loadedDictionaries.put(intentName, loadDictionary(intentName));
		}
		return loadedDictionaries.get(intentName);
	}

	@Override
	public void init(Context ctx) {
		this.dao = DictionaryDAO.getInstance();
	}
}
