/*
 * Keeps classification Model objects in a process-wide map keyed by classification type, and
 * callers fill it through put. getInstance creates and initialises the single instance under a
 * class lock with a second null check, so the map exists before first use.
 */
package io.evrilor.soip.android.sdk.cache;

import io.evrilor.soip.android.sdk.ontology.Model;

import java.util.HashMap;
import java.util.Map;

public class ClassificationModelCache {

	public static ClassificationModelCache classificationModelCache = null;
	public Map<String, Model> modelMap;

	public static ClassificationModelCache getInstance() {
		if (classificationModelCache == null) {
			synchronized (ClassificationModelCache.class) {
				if (classificationModelCache == null) {
					classificationModelCache = new ClassificationModelCache();
					classificationModelCache.init();
				}
			}
		}
		return classificationModelCache;
	}

	public Model get(String classificationType) {
		return modelMap.get(classificationType);
	}

	/**
	 * Calling init again replaces the map and drops every stored model.
	 */
	public void init() {
		modelMap = new HashMap<String, Model>();
	}

	public void put(String type, Model model) {
		modelMap.put(type, model);
	}
}
