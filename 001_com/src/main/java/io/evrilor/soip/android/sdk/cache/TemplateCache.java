/*
 * Reads templates.json as a JSON list of TemplateData and exposes it as one list. getInstance only
 * creates the object, so getTemplateDataList returns null until init runs. init sets an empty list
 * first, so when no data is read or parsing fails the list stays empty and the error is logged.
 */
package io.evrilor.soip.android.sdk.cache;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.TemplateData;
import io.evrilor.soip.android.sdk.util.FileUtil;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.List;

public class TemplateCache {

    public static TemplateCache templateCache = null;

    public List<TemplateData> templateDataList;

    public static TemplateCache getInstance() {
        if (templateCache == null) {
            synchronized (TemplateData.class) {
                if (templateCache == null) {
                    templateCache = new TemplateCache();
                }
            }
        }
        return templateCache;
    }

    /**
     * Returns the stored list itself, so callers share it with the cache.
     */
    public List<TemplateData> getTemplateDataList() {
        return templateDataList;
    }

    public void init() {
        try {
            templateDataList = new ArrayList<TemplateData>();
            byte[] data = FileUtil.readFileData(Global.fileDir + "templates" +
                    ".json");
            if (data != null) {
                templateDataList = Global.mapper.readValue(data,
                        new TypeReference<List<TemplateData>>() {
                        });
            }
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }
    }
}
