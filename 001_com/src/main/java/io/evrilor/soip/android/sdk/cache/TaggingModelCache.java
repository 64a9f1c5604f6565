/*
 * Loads WordTaggingModels for each category on demand and keeps each one in memory. init(ctx) must
 * run first, because it sets the FileDAO passed to each model's init. destroy empties the cache
 * and drops the singleton.
 */
package io.evrilor.soip.android.sdk.cache;

import android.content.Context;

import io.evrilor.soip.android.sdk.SdkResource;
import io.evrilor.soip.android.sdk.database.FileDAO;
import io.evrilor.soip.android.sdk.tagging.WordTaggingModels;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.HashMap;
import java.util.Map;

public class TaggingModelCache implements SdkResource {
	public static TaggingModelCache instance;
	public FileDAO fileDao;

	public Map<String, WordTaggingModels> models = new HashMap<>();

	public static TaggingModelCache getInstance() {
		if (instance == null) {
			instance = new TaggingModelCache();
		}
		return instance;
	}

	@Override
	public void destroy() {
		if (models != null) {
			models.clear();
		}
		instance = null;
	}

	public WordTaggingModels getModelForCategory(String category) {
		if (!models.containsKey(category)) {
			// Models are loaded on a separate thread; the caller waits for it to finish
			Thread thread = new Thread(() -> {
				WordTaggingModels model = new WordTaggingModels();
				// Example: category "travel" reads from "/tagging-models/models_java_travel/".
				model.init("/tagging-models/models_java_" + category + "/", fileDao);
				TaggingModelCache.this.models.put(category, model);
			});
			thread.start();
			try {
				// join makes the worker's put visible here before the lookup below. If the wait is
				// interrupted, the lookup may return null.
				thread.join();
			} catch (InterruptedException e) {
				LogUtility.printStackTrace(e);
			}
		}
		return models.get(category);
	}

	@Override
	public void init(Context ctx) {
		this.fileDao = FileDAO.getInstance();
	}
}
