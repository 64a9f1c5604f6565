/*
 * Reads a JSON list of ModelInfo records from model_info.json and indexes them by name for
 * getModel. getInstance only creates the object, so init must run before getModel. Each init
 * rebuilds the map from the file. Any read or parse error is logged and leaves the map empty or
 * partly filled.
 */
package io.evrilor.soip.android.sdk.cache;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.ModelInfo;
import io.evrilor.soip.android.sdk.util.FileUtil;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelCache {

	public static ModelCache modelCache = null;
	public Map<String, ModelInfo> modelMap;

	public static ModelCache getInstance() {
		if (modelCache == null) {
			synchronized (ModelCache.class) {
				if (modelCache == null) {
					modelCache = new ModelCache();
				}
			}
		}
		return modelCache;
	}

	public ModelInfo getModel(String modelName) {
		return modelMap.get(modelName);
	}

	public void init() {
		modelMap = new HashMap<String, ModelInfo>();
		try {
			byte[] data = FileUtil
					.readFileData(Global.fileDir + "model_info.json");
			if (data != null) {
				List<ModelInfo> value = Global.mapper.readValue(data,
						new TypeReference<List<ModelInfo>>() {
						});
				for (ModelInfo model : value) {
					// When records share a name, the last one in the list is kept.
					modelMap.put(model.getName(), model);
				}
			}
		} catch (Exception e) {
			LogUtility.printStackTrace(e);
		}
	}
}
