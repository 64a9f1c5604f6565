/*
 * Describes one update file and converts it to and from JSONObject. fromJSON fills a fresh item
 * through the setters, so setPath also derives fileName, and it reads path and md5 before exp
 * because a string exp is keyed by both. toJSON writes the reverse, leaving out empty strings and
 * a zero size. copy and clone return a shallow copy that gets its own ExpInfo but shares the
 * JobConstraints object.
 */
package com.calrorix.android.common.update.model;

import android.text.TextUtils;

import com.calrorix.ExpInfo;
import com.calrorix.JobConstraints;
import com.calrorix.JobStatus;
import com.calrorix.StringUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新文件数据<br/>
 */

public class UpdateFileItem implements Cloneable {

    public String url;// 下载url
    public String path;// 文件路径

    public String absolutePath;// 本地绝对路径
    /**
     * Starts empty, so toJSON leaves out md5 until it is set.
     */
    public String md5 = "";// 文件md5
    /**
     * prompt and force are stored and serialized as int values, and toJSON writes them even when
     * zero.
     */
    public int prompt;// 是否需要提示更新
    public int force;// 是否强制更新
    public String desc;// 版本描述

    public String version; //下载item的version属性
    public String fileName;//文件名称
    public String localExp;//本地exp
    /**
     * Defaults to an empty string and is replaced in fromJSON only by a non-empty type argument;
     * toJSON omits it while empty.
     */
    public String type = "";
    /**
     * toJSON skips a size of 0, so a zero size is not written as an explicit key.
     */
    public long size;
    /**
     * 该任务的exp
     */
    public ExpInfo exp;

    /**
     * Starts as a fresh JobConstraints, so toJSON has a jobState to write unless setJobState(null)
     * is called.
     */
    public JobConstraints jobState = new JobConstraints();

    /**
     * Defaults to SUCCESS; neither toJSON nor fromJSON carries it, so a restored item is SUCCESS
     * again.
     */
    public JobStatus jobStatus = JobStatus.SUCCESS;

    public final String getUrl() {
        return url;
    }

    public final String getPath() {
        return path;
    }

    public final String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * Delegates to copy, so clone also gives the new item its own ExpInfo.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public final String getMd5() {
        return md5;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setLocalExp(String localExp) {
        this.localExp = localExp;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final boolean hasValidLocalExp() {
        return StringUtils.isValidExp(localExp);
    }

    public final JobStatus getJobStatus() {
        return jobStatus;
    }

    /**
     * 拷贝一份
     */
    public UpdateFileItem copy() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: strings, primitives and the jobState reference are
        // shared with the original.
        UpdateFileItem updateFileItem = (UpdateFileItem) super.clone();
        // Replaces the shared exp with its own copy so changes to the copy's ExpInfo do not reach
        // the original; a null exp stays null.
        if (this.exp != null) {
            updateFileItem.setExp(this.exp.copy());
        }
        return updateFileItem;
    }

    /**
     * 序列化为json
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        // Each optional key is written only when its field is non-empty, and put failures are
        // ignored so one bad field does not stop the rest.
        if (!TextUtils.isEmpty(this.url)) {
            try {
                json.put("url", getUrl());
            } catch (JSONException e) {
            }
        }

        if (!TextUtils.isEmpty(this.path)) {
            try {
                json.put("path", this.path);
            } catch (JSONException e) {
            }
        }

        if (!TextUtils.isEmpty(this.absolutePath)) {
            try {
                json.put("absolutePath", this.absolutePath);
            } catch (JSONException e) {
            }
        }

        if (!TextUtils.isEmpty(this.fileName)) {
            try {
                json.put("fileName", this.fileName);
            } catch (JSONException e) {
            }
        }

        if (!TextUtils.isEmpty(this.md5)) {
            try {
                json.put("md5", getMd5());
            } catch (JSONException e) {
            }
        }

        try {
            json.put("prompt", this.prompt);
        } catch (JSONException e) {
        }
        try {
            json.put("force", this.force);
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(this.desc)) {
            try {
                json.put("desc", this.desc);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.version)) {
            try {
                json.put("version", this.version);
            } catch (JSONException e) {
            }
        }
        if (this.size != 0l) {
            try {
                json.put("size", this.size);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.localExp)) {
            try {
                json.put("localExp", this.localExp);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.type)) {
            try {
                json.put("type", this.type);
            } catch (JSONException e) {
            }
        }
        // jobState is written as a nested object produced by JobConstraints.toJSON.
        if (this.jobState != null) {
            try {
                json.put("jobState", this.jobState.toJSON());
            } catch (JSONException e) {
            }
        }
        // An exp without an expression is dropped, so fromJSON of this output yields a null exp in
        // that case.
        if (this.exp != null && !TextUtils.isEmpty(this.exp.getExpression())) {
            try {
                json.put("exp", this.exp.toJSON());
            } catch (JSONException e) {
            }
        }


        return json;
    }

    /**
     * @param url the url to set
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param path the path to set
     */
    public final void setPath(String path) {
        // Besides storing path, derives fileName from the part after the last File.separator:
        // "apk/app.apk" gives "app.apk" where the separator is "/", and a path without a separator
        // is used whole. A null path throws NullPointerException at indexOf.
        this.path = path;
        String name = this.path;
        if (path.indexOf(File.separator) >= 0) {
            name = path.substring(path.lastIndexOf(File.separator) + 1);
        }
        this.fileName = name;
    }

    /**
     * @param absolutePath the absolutePath to set
     */
    public final void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * @param md5 the md5 to set
     */
    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final long getSize() {
        return size;
    }

    public final String getLocalExp() {
        return localExp;
    }

    public final String getType() {
        return type;
    }

    public final ExpInfo getExp() {
        return exp;
    }

    public final JobConstraints getJobState() {
        return jobState;
    }

    public final void setPrompt(int prompt) {
        this.prompt = prompt;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setExp(ExpInfo exp) {
        this.exp = exp;
    }

    public final void setJobState(JobConstraints jobState) {
        this.jobState = jobState;
    }

    public final void setJobStatus(JobStatus jobStatus) {
        this.jobStatus = jobStatus;
    }

    public final void setForce(int force) {
        this.force = force;
    }

    /**
     * 把JsonObject数据填充到对象中
     */
    public static UpdateFileItem fromJSON(JSONObject json, String type) {
        // Starts from defaults, so any key that is absent, null or of the wrong type leaves its
        // field unchanged, because each getter's JSONException is swallowed. The keys fileName and
        // type are not read: fileName comes from setPath and type from the argument.
        UpdateFileItem item = new UpdateFileItem();
        if (!TextUtils.isEmpty(type))
            item.setType(type);
        if (!json.isNull("url")) {
            try {
                item.setUrl(json.getString("url"));
            } catch (JSONException e) {
            }
        }
        if (!json.isNull("path")) {
            try {
                // Goes through setPath so fileName is filled in as well.
                item.setPath(json.getString("path"));
            } catch (JSONException e) {
            }
        }
        if (!json.isNull("absolutePath")) {
            try {
                item.setAbsolutePath(json.getString("absolutePath"));
            } catch (JSONException e) {
            }
        }
        if (!json.isNull("md5")) {
            try {
                item.setMd5(json.getString("md5"));
            } catch (JSONException e) {
            }
        }

        if (!json.isNull("prompt")) {
            try {
                item.setPrompt(json.getInt("prompt"));
            } catch (JSONException e) {
            }
        }
        if (!json.isNull("force")) {
            try {
                item.setForce(json.getInt("force"));
            } catch (JSONException e) {
            }
        }

        if (!json.isNull("desc")) {
            try {
                item.setDesc(json.getString("desc"));
            } catch (JSONException e) {
            }
        }

        if (!json.isNull("version")) {
            try {
                item.setVersion(json.getString("version"));
            } catch (JSONException e) {
            }
        }

        if (!json.isNull("exp")) {
            try {
                // exp may arrive as a nested object, parsed by ExpInfo.fromJSON, or as a bare
                // expression string.
                if (json.get("exp") instanceof JSONObject) {
                    item.setExp(ExpInfo.fromJSON(json.getJSONObject("exp")));
                } else if (json.get("exp") instanceof String) {
                    String expStr = json.getString("exp");
                    if (!TextUtils.isEmpty(expStr)) {
                        // A string exp gets the identifier path + "_" + md5, which relies on path
                        // and md5 having been read above. For path "a/b.apk" and md5 "f00" it is
                        // "a/b.apk_f00"; a missing md5 leaves "a/b.apk_", and a missing path
                        // becomes the text "null".
                        item.setExp(new ExpInfo(item.getPath() + "_" + item.getMd5(), expStr));
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (!json.isNull("jobState")) {
            try {
                // jobState must be a JSON object; any other value throws, is ignored, and the
                // default JobConstraints is kept.
                item.setJobState(JobConstraints.fromJSON(json.getJSONObject("jobState")));
            } catch (JSONException e) {
            }
        }
        if (!json.isNull("localExp")) {
            try {
                item.setLocalExp(json.getString("localExp"));
            } catch (JSONException e) {
            }
        }

        if (!json.isNull("size")) {
            try {
                item.setSize(json.getLong("size"));
            } catch (JSONException e) {
            }
        }
        return item;
    }

}
