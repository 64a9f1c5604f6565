/*
 * Keeps EntityModel objects in a process-wide map keyed by id name, and callers fill it through
 * put. getInstance builds and initialises the single instance under a class lock with a second
 * null check.
 */
package io.evrilor.soip.android.sdk.cache;

import io.evrilor.soip.android.sdk.ontology.EntityModel;

import java.util.HashMap;
import java.util.Map;

public class EntityModelCache {

	public static EntityModelCache entityModelCache = null;
	public Map<String, EntityModel> entityModelMap;

	public static EntityModelCache getInstance() {
		if (entityModelCache == null) {
			synchronized (EntityModelCache.class) {
				if (entityModelCache == null) {
					entityModelCache = new EntityModelCache();
					entityModelCache.init();
				}
			}
		}
		return entityModelCache;
	}

	/**
	 * Looks up by the same id name used in put and returns null when nothing is stored under it.
	 */
	public EntityModel get(String classificationType) {
		return entityModelMap.get(classificationType);
	}

	/**
	 * A second init call drops every stored model.
	 */
	public void init() {
		entityModelMap = new HashMap<String, EntityModel>();
	}

	public void put(String idName, EntityModel model) {
		entityModelMap.put(idName, model);
	}
}
