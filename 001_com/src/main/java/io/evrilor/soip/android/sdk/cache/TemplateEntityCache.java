/*
 * Parses card_info.json into card records and indexes each card's entities two ways: by
 * lower-cased group name and by lower-cased name. init reads the file and hands the bytes to
 * reload; lookups then use the card id from getCard as the outer key. The entity maps are rebuilt
 * on every reload, but cardsBases is only added to, so a card missing from a later file stays
 * listed. destroy clears cardEntities and cardsBases and drops the singleton.
 */
package io.evrilor.soip.android.sdk.cache;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.CardBaseData;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.util.FileUtil;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateEntityCache {

	public static TemplateEntityCache instance;

	public Map<String, CardBaseData> cardsBases = new HashMap<>();
	/**
	 * Maps a card id to its entities keyed by lower-cased group name. It is null until a reload
	 * gets far enough to create it.
	 */
	public Map<String, Map<String, EntityData>> cardEntities;
	/**
	 * Maps a card id to its entities keyed by lower-cased name.
	 */
	public Map<String, Map<String, EntityData>> cardNameEntities;

	public static TemplateEntityCache getInstance() {
		if (instance == null) {
			instance = new TemplateEntityCache();
		}
		return instance;
	}

	private void reload(byte[] data) {
		// Null or empty input leaves every map as it was.
		if (data == null || data.length == 0) {
			return;
		}

		try {
			List<CardBaseData> cards = Global.mapper.readValue(data,
							new TypeReference<List<CardBaseData>>() { });
			cardEntities = new HashMap<>();
			cardNameEntities = new HashMap<>();
			for (CardBaseData card : cards) {
				cardsBases.put(card.getCard(), card);
				List<EntityData> entities = card.getEntities();
				HashMap<String, EntityData> entityByGroupNames = new HashMap<>();
				HashMap<String, EntityData> entityByNames = new HashMap<>();
				for (EntityData entity : entities) {
					// Entities without their own threshold inherit the card's threshold
					if (entity.getThreshold() == 0) {
						// Example: with a card threshold of 3 and an entity threshold of 0, the
						// entity gets 3. A nonzero entity threshold is kept.
						entity.setThreshold(card.getThreshold());
					}
					// If two entities share a lower-cased group name, only the later one stays in
					// this map.
					entityByGroupNames.put(entity.getGroupName().toLowerCase(),
							entity);
					entityByNames.put(entity.getName().toLowerCase(),
							entity);
				}
				cardEntities.put(card.getCard(), entityByGroupNames);
				cardNameEntities.put(card.getCard(), entityByNames);
			}
		} catch (Exception e) {
			// A parse error is printed and leaves the maps filled up to the point of failure.
			e.printStackTrace();
		}
	}

	public void destroy() {
		if (cardEntities != null) {
			cardEntities.clear();
		}
		if (cardsBases != null) {
			cardsBases.clear();
		}
		instance = null;
	}

	public Collection<CardBaseData> getAllCardBases() {
		return cardsBases.values();
	}

	public CardBaseData getCardBaseById(String cardId) {
		return cardsBases.get(cardId);
	}

	public EntityData getEntityInfoByGrName(String entityGroupName, String card) {
		// Group-name lookup ignores case, so "City" and "city" find the same entity.
		return cardEntities.get(card).get(entityGroupName.toLowerCase());
	}

	public EntityData getEntityInfoByName(String entityName, String card) {
		return cardNameEntities.get(card).get(entityName.toLowerCase());
	}

	public Collection<EntityData> getEntityInfos(String card) {
		// Returns an empty collection when nothing is loaded yet or the card is unknown.
		Map<String, EntityData> data = cardEntities != null ? cardEntities.get(card) : null;
		return data != null ? data.values() : Collections.emptyList();
	}

	public void init() {
		try {
			byte[] data = FileUtil.readFileData(Global.fileDir + "card_info.json");
			if (data != null) {
				reload(data);
			}
		} catch (Exception e) {
			LogUtility.printStackTrace(e);
		}
	}
}
