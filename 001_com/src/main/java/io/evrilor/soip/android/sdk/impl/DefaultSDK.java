/*
 * Serves as the single shared entry point of the SMS classification SDK. A lazily created
 * singleton holds the Android context, file names, thresholds, merged model configuration and the
 * classification tree, which are set through setters before init starts work. init checks the
 * context and model file path, hands an asset stream and listener to an InitializationTask, and
 * starts both a background read of the reference JSON asset and that task; isInitialized simply
 * reports whether the task has completed. initialise loads global_model.json, model_info.json,
 * tree.json and process.json from Global.fileDir, in an order where each step reads what the one
 * before it built. classify tries template regex matching first and then the AI processor, while
 * render draws a classified message through its MSS. Update checks compare timestamps kept in
 * preferences with the interval the policy controller supplies.
 */
package io.evrilor.soip.android.sdk.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.WorkerThread;

import io.evrilor.soip.android.sdk.ClassificationResultHandler;
import io.evrilor.soip.android.sdk.IncorrectThreadException;
import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.InitializationListener;
import io.evrilor.soip.android.sdk.MSS;
import io.evrilor.soip.android.sdk.MaskDataCallback;
import io.evrilor.soip.android.sdk.MaskDetails;
import io.evrilor.soip.android.sdk.PolicyController;
import io.evrilor.soip.android.sdk.SDK;
import io.evrilor.soip.android.sdk.SDKUpdateListener;
import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.cache.CardMappingCache;
import io.evrilor.soip.android.sdk.cache.ClassificationModelCache;
import io.evrilor.soip.android.sdk.cache.MSSCache;
import io.evrilor.soip.android.sdk.cache.ModelCache;
import io.evrilor.soip.android.sdk.cache.ModelProcessCache;
import io.evrilor.soip.android.sdk.cache.TemplateCache;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.cache.VisualizationCache;
import io.evrilor.soip.android.sdk.database.AIModelDAO;
import io.evrilor.soip.android.sdk.database.DatabaseHelper;
import io.evrilor.soip.android.sdk.database.DatabaseManager;
import io.evrilor.soip.android.sdk.enums.MessageMetaType;
import io.evrilor.soip.android.sdk.models.AIModelResponse;
import io.evrilor.soip.android.sdk.models.CardInfo;
import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.ontology.Model;
import io.evrilor.soip.android.sdk.ontology.TreeNode;
import io.evrilor.soip.android.sdk.processors.AIProcessor;
import io.evrilor.soip.android.sdk.processors.IndexedRegexProcessor;
import io.evrilor.soip.android.sdk.processors.InferredPredictor;
import io.evrilor.soip.android.sdk.tagging.TaggedEntities;
import io.evrilor.soip.android.sdk.updates.UpdateChecker;
import io.evrilor.soip.android.sdk.util.FileUtil;
import io.evrilor.soip.android.sdk.util.PreferenceManager;
import io.evrilor.soip.android.sdk.util.RegexUtils;
import io.evrilor.soip.android.sdk.util.SDKUtils;
import io.evrilor.soip.android.sdk.util.UpdateUtils;
import io.evrilor.soip.android.sdk.visualization.CoreUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;
import io.evrilor.soip.android.sdk.visualization.VisualizationExecutionImpl;
import io.evrilor.soip.android.sdk.visualization.VisualizationUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSDK implements SDK, SDKConstants {
    /**
     * Shared singleton slot: instance() fills it on first use, and destroy or dispose clear it so
     * the next instance() builds a new object with every field back at its default.
     */
    public static DefaultSDK instance;
    public Context context;
    public Version savedVersion;
    /**
     * Name of the reference asset; when it is null, the background reference read falls back to
     * the name stored in preferences on an earlier successful read.
     */
    public String fileName;
    /**
     * init refuses to start while this is empty.
     */
    public String aiModelFilePath;
    public PolicyController policyController;
    /**
     * Its completion flag is what isInitialized reports; processAIModelUpdate swaps in a fresh
     * task so initialization can run again.
     */
    public InitializationTask initializationTask = new InitializationTask();
    public InitializationListener listener;
    /**
     * Cached copy of the ENABLE_UPDATE preference: isEnableUpdate refreshes it whenever a context
     * is set, but checkForAIUpdatePendingTasks reads the field as it is.
     */
    public boolean enableUpdate = false;
    public boolean shouldLogClassificationIntoFile = false;
    public boolean isLogDebugable = false;
    /**
     * Mirrored into preferences by setUPDATE_URL, and getUPDATE_URL reads it back from there.
     */
    public String UPDATE_URL;
    /**
     * Root of the classification tree built by loadTreeModel.
     */
    public TreeNode ROOT;
    public TreeNode VERTICAL;
    public String initFileName;
    /**
     * Merged configuration keyed by model name, built by loadModelInfo from globalModelConfig plus
     * each model's own overrides.
     */
    public Map<String, JSONObject> modelConfig;
    public Map<String, JSONObject> globalModelConfig;
    /**
     * One map holding action arrays under both the global type names and the model names from
     * model_info.json.
     */
    public Map<String, JSONArray> modelActions;
    public JSONObject process;
    /**
     * Default thresholds of 0.5, 0.5 and 0.99; the setters store any value without range checks.
     */
    public double intentThreshold = 0.5;
    public double inferredThreshold = 0.5;
    public double entityThreshold = 0.99;
    /**
     * Reference JSON filled in after the background read and passed to every rendering call.
     */
    public JSONObject jsonReferenceValues;

    public SDKUpdateListener updateListener;

    /**
     * Same effect as dispose: only the static slot is cleared, and the object itself is left as it
     * was.
     */
    public static void destroy() {
        instance = null;
    }

    /**
     * Acts only when updates are enabled. For example, with a last check at 1000, a current time
     * of 5000 and an interval of 3000, diff is 4000, which is at least 3000, so the update job is
     * rescheduled to run now.
     */
    private void checkForAIUpdatePendingTasks() {
        if (!enableUpdate) {
            return;
        }
        long lastUpdatedTime = PreferenceManager.getInstance(context).getLong("LAST_AI_UPDATED_TIME_CHECK");
        long currentTime = System.currentTimeMillis();
        long updateInterval = PreferenceManager.getInstance(context).getLong("AI_UPDATE_INTERVAL");

        // A stored time that is not positive means no check has been recorded yet, so nothing is
        // rescheduled; init records the current time after this call.
        if (lastUpdatedTime > 0) {
            long diff = (currentTime - lastUpdatedTime);
            if (diff >= updateInterval) {
                LogUtility.d("update", "time expired.....with diff value : " + diff);
                UpdateUtils.rescheduleUpdateJobForRunningImmediately(context);
                return;
            }
        }
        LogUtility.d("update", "checkForAIUpdatePendingTasks - first time start or time left " + (updateInterval - (currentTime - lastUpdatedTime)));
    }

    /**
     * Any failure to open the asset is swallowed and null is returned, and that null is then
     * handed to the initialization task.
     */
    private InputStream getInitInputStreamFromFile() {
        InputStream ins = null;
        try {
            ins = context.getAssets().open(initFileName);
        } catch (Exception e) {
        }

        return ins;
    }

    /**
     * Runs on the AsyncTask background thread and returns the parsed reference JSON, or null after
     * logging if any step throws, a missing context included.
     */
    private JSONObject getReferenceJsonValuesFromFile(final Context context) {
        JSONObject decoded = null;
        try {
            if (context == null) {
                LogUtility.d("update", "context is null");
            } else {
                LogUtility.d("update", "context is NOT null");
            }
            if (DefaultSDK.instance() == null) {
                LogUtility.d("update", "SDK instance is null");
            }
            AssetManager am = context.getAssets();
            String refFileName = DefaultSDK.instance().getReferenceFileName();
            // Falls back to the name saved in preferences when setReferenceFileName was never
            // called in this process.
            if (refFileName == null) {
                refFileName = PreferenceManager.getInstance(context).getString("REFERENCE_FILE_NAME");
            }
            LogUtility.d("update", "Reference file name is: " + DefaultSDK.instance().getReferenceFileName());
            InputStream is = am.open(refFileName);

            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);

            String json = new String(buffer);
            decoded = new JSONObject(json);
            // The URL goes through setUPDATE_URL, so it is persisted as well as stored in the
            // field.
            if (decoded.has("UPDATE_URL")) {
                DefaultSDK.this.setUPDATE_URL(decoded.getString("UPDATE_URL"));
                LogUtility.d("update", "getReferenceJsonValuesFromFile Default sdk: " + DefaultSDK.this.UPDATE_URL);
            }
            // Runs only after a successful parse, so later launches can find the file without the
            // name being set again.
            PreferenceManager.getInstance(context).putString("REFERENCE_FILE_NAME", refFileName);
            return decoded;
        } catch (Exception e) {
            LogUtility.d("update", "Exception in  getRefValues: " + e.getMessage());
            LogUtility.printStackTrace(e);
        }

        return null;
    }

    /**
     * Runs each time context() is called, signalThemeUpdated included, binding DatabaseManager to
     * the helper for the current context.
     */
    private void initDatabase() {
        DatabaseManager.initializeInstance(DatabaseHelper.getInstance(context));
    }

    /**
     * Creates the shared object on the first call or after destroy or dispose cleared it;
     * otherwise it returns the existing one.
     */
    public static DefaultSDK instance() {
        if (instance == null) {
            synchronized (DefaultSDK.class) {
                instance = new DefaultSDK();
            }
        }
        return instance;
    }

    /**
     * Both maps are recreated on each call, so a reload drops earlier entries. Every array element
     * must have a "type" and a process.action array; a JSON error stops the loop and keeps only
     * the entries read so far.
     */
    private void loadGlobalModelInfo() {
        globalModelConfig = new HashMap<>();
        modelActions = new HashMap<>();
        try {

            File file = new File(Global.fileDir + "global_model.json");
            byte[] bytes = FileUtils.readFileToByteArray(file);
            String raw = new String(bytes);
            JSONArray modelArray = new JSONArray(raw);
            for (int i = 0; i < modelArray.length(); i++) {
                JSONObject json = modelArray.getJSONObject(i);
                String type = json.getString("type");
                JSONArray action = json.getJSONObject("process").getJSONArray("action");
                globalModelConfig.put(type, json);
                modelActions.put(type, action);
            }
        } catch (IOException | JSONException e) {
            LogUtility.printStackTrace(e);
        }
    }

    /**
     * Must run after loadGlobalModelInfo, because each model merges over the global entry for its
     * "type"; models whose type has no global entry are skipped and get no config.
     */
    private void loadModelInfo() {
        modelConfig = new HashMap<>();
        try {
            File file = new File(Global.fileDir + "model_info.json");
            byte[] bytes = FileUtils.readFileToByteArray(file);
            String raw = new String(bytes);
            JSONArray modelArray = new JSONArray(raw);
            for (int i = 0; i < modelArray.length(); i++) {
                JSONObject json = modelArray.getJSONObject(i);
                String type = json.getString("type");
                JSONObject globalJson = globalModelConfig.get(type);
                if (globalJson != null) {
                    // Copy of the global config, overridden by the model's own init_config values
                    JSONObject globalObject = new JSONObject(globalJson.toString());
                    if (json.has("init_config")) {
                        JSONObject globalConfig = globalObject.getJSONObject("init_config");
                        JSONObject currentConfig = json.getJSONObject("init_config");

                        Iterator<String> iterator = currentConfig.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // word_model, rev_model, identity and weight arrays replace the global
                            // value outright, while other keys are stored as strings.
                            if (key.equals("word_model")) {
                                globalConfig.put("word_model", currentConfig.getJSONArray(key));
                            } else if (key.equals("char_model")) {
                                JSONObject charConfig = globalConfig.getJSONObject("char_model");
                                JSONObject currentCharConfig = currentConfig.getJSONObject(key);
                                Iterator<String> characterIterator = currentCharConfig.keys();
                                while (characterIterator.hasNext()) {
                                    String charKey = characterIterator.next();
                                    charConfig.put(charKey, currentCharConfig.getString(charKey));
                                }
                            } else if (key.equals("rev_model")) {
                                globalConfig.put("rev_model", currentConfig.getJSONArray(key));
                            } else if (key.equals("identity")) {
                                globalConfig.put("identity", currentConfig.getJSONArray(key));
                            } else if (key.equals("weight")) {
                                globalConfig.put("weight", currentConfig.getJSONArray(key));
                            } else {
                                globalConfig.put(key, currentConfig.getString(key));
                            }
                        }

                        globalObject.put("init_config", globalConfig);
                    }

                    // Model-level actions are stored under the model name, next to the type-keyed
                    // actions loaded from the global file.
                    if (json.has("process")) {
                        JSONObject process = json.getJSONObject("process");
                        modelActions.put(json.getString("name"), process.getJSONArray("action"));

                    }
                    // Stored under the model's name; without init_config the entry is an unchanged
                    // copy of the global config.
                    modelConfig.put(json.getString("name"), globalObject);
                }
            }
        } catch (IOException | JSONException e) {
            LogUtility.printStackTrace(e);
        }
    }


    /**
     * When the file yields null bytes or fails to parse, process keeps whatever value it had
     * before.
     */
    private void loadProcess() {
        try {
            byte[] bytes = FileUtil.readFileData(Global.fileDir + "process.json");
            if (bytes != null) {
                process = new JSONObject(new String(bytes));
            }
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }
    }

    // Builds the classification tree breadth-first from tree.json
    private void loadTreeModel() {
        // Only the first element of the array is used as the root. Each child gets an empty
        // TreeNode registered by name, and that node is filled in when its JSON object leaves the
        // queue, so names must be unique across the tree: a repeated name overwrites the map entry
        // and leaves the earlier child node empty.
        File file = new File(Global.fileDir + "tree.json");
        try {
            byte[] bytes = FileUtils.readFileToByteArray(file);
            String tree = new String(bytes);
            JSONArray treeArray = new JSONArray(tree);
            JSONObject treeObject = treeArray.getJSONObject(0);
            Queue<JSONObject> queue = new LinkedList<>();
            queue.add(treeObject);
            TreeNode root = null;
            Map<String, TreeNode> map = new HashMap<>();
            while (!queue.isEmpty()) {
                JSONObject object = queue.poll();
                String key = object.getString("name");
                TreeNode node;
                if (root == null) {
                    node = new TreeNode();
                    root = node;
                } else {
                    node = map.get(key);
                }
                // isNull is true when "leaf" is missing or JSON null, so any other value, false
                // included, marks the node as a leaf.
                if (!object.isNull("leaf")) {
                    node.setLeaf(true);
                } else {
                    // Inner nodes need a modelConfig entry with the same name; without one, get
                    // returns null and the failure is not caught by the IOException or
                    // JSONException handler. Each built model is also cached by name.
                    node.setModel(new Model(key));
                    node.getModel().init(modelConfig.get(key).getJSONObject("init_config"));
                    ClassificationModelCache.getInstance().put(key, node.getModel());
                    JSONArray nodes = object.getJSONArray("children");
                    if (nodes != null) {
                        Map<String, TreeNode> treeNodeMap = node.getNodes();
                        for (int i = 0; i < nodes.length(); i++) {
                            JSONObject childObject = (JSONObject) nodes.get(i);
                            TreeNode childNode = new TreeNode();
                            map.put(childObject.getString("name"), childNode);
                            treeNodeMap.put(childObject.getString("name"), childNode);
                            queue.add(childObject);
                        }
                    }
                }
            }
            // ROOT is assigned only after the whole tree is built, so a read or parse error leaves
            // the previous tree in place.
            ROOT = root;
        } catch (IOException | JSONException e) {
            LogUtility.printStackTrace(e);
        }
    }

    /**
     * Starts work only when the current task has not completed and is not running. Both jobs go
     * through AsyncTask.execute, which uses the platform's serial executor, so the reference
     * read's background work is queued ahead of the initialization task.
     */
    private void processInitilizationTask(final Context context) {
        if (!isInitialized() && !AsyncTask.Status.RUNNING.equals(initializationTask.getStatus())) {
            LogUtility.d("update", "The init process is called as init is not done..");

            new AsyncTask<Void, Void, JSONObject>() {

                @Override
                public JSONObject doInBackground(Void... voids) {
                    return getReferenceJsonValuesFromFile(context);
                }

                @Override
                public void onPostExecute(JSONObject referenceJson) {
                    DefaultSDK.instance().jsonReferenceValues = referenceJson;
                    try {
                        if (jsonReferenceValues != null) {
                            if (jsonReferenceValues.has("LOG_CLASSIFICATION_FILE")) {
                                shouldLogClassificationIntoFile = jsonReferenceValues.getBoolean("LOG_CLASSIFICATION_FILE");
                            }

                            if (jsonReferenceValues.has("DEBUG_ENABLED")) {
                                isLogDebugable = jsonReferenceValues.getBoolean("DEBUG_ENABLED");
                            }
                        }
                    } catch (Exception e) {
                        shouldLogClassificationIntoFile = false;
                        isLogDebugable = false;
                        throw new InitializationException(e.getMessage());
                    }
                }
            }.execute();

            initializationTask.execute();
        } else {
            LogUtility.d("update", "Initialization is not called as : isInitialized :" + DefaultSDK.this.isInitialized());
        }
    }

    /**
     * Codes starting with "#" are returned as they are, for example "#FF0000". Anything else, null
     * included, is looked up as a theme color name through the policy controller.
     */
    private String resolveColor(String colorCode) {
        String resolved;
        if (colorCode != null && colorCode.startsWith("#")) {
            resolved = colorCode;
        } else {
            resolved = policyController().getThemeColor(colorCode);
        }
        return resolved;
    }


    /**
     * Called by init just before the task starts, so the task gets whatever the init asset
     * yielded, null included.
     */
    private void setUpInitialisationInputStream() {
        InputStream ins = getInitInputStreamFromFile();
        initializationTask.setFileInputStream(ins);
    }

    @Override
    public void asyncClassify(final SMS sms, final ClassificationResultHandler handler) {
        if (sms == null || handler == null) return;
        new Thread() {
            @Override
            public void run() {
                StructuredMessage message = classify(sms);
                handler.handleResult(message);
            }
        }.start();
    }

    @Override
    public void asyncTryUpdate() {
        // Update checks are skipped until initialization has completed.
        if (!isInitialized()) {
            return;
        }
        new UpdateChecker(context, updateListener).execute();
    }

    @Override
    @WorkerThread
    public StructuredMessage classify(SMS sms)
            throws IncorrectThreadException {

        // The P2P sender check comes before the thread check, so P2P messages return null even on
        // the main thread.
        MessageMetaType phoneNumberType = CoreUtils.getMessageMetaTypeBasedOnSenderId(sms.sender());
        if (phoneNumberType.equals(MessageMetaType.P2P)) {
            return null;
        }
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new IncorrectThreadException("Classification cannot happen on main thread. Run it on a worker.");
        }
        String msg = sms.msg();
        if (!SDKUtils.shouldProcess(msg)) {
            return null;
        }
        // Template matching takes priority, and the AI processor is asked only when no template
        // matched; either result is cast to DefaultStructuredMessage and tagged with the SMS and
        // the method that produced it.
        StructuredMessage structuredMessage = IndexedRegexProcessor.getInstance().matchAny(sms.sender(), msg);
        if(structuredMessage != null){
            DefaultStructuredMessage temp = (DefaultStructuredMessage) structuredMessage;
            temp.setSms(sms);
            temp.setClassifyMethod("Template");
        }
        if(structuredMessage == null) {
            structuredMessage = AIProcessor.getInstance().match(sms.sender(), msg);
            if(structuredMessage != null) {
                DefaultStructuredMessage temp = (DefaultStructuredMessage) structuredMessage;
                temp.setSms(sms);
                temp.setClassifyMethod("AI");
            }
        }

        return structuredMessage;
    }

    /**
     * Runs no thread or sender checks. Without an intent it returns the AI processor's matchAny
     * result. With one, the intent is trimmed and lowercased (" Debit " becomes "debit") and a
     * "trans" message is built from the card mapping for that intent. Inferred entities are added
     * after the predicted ones, so they win on any shared key.
     */
    public StructuredMessage classify(SMS sms, boolean doNotMatchWithTemplate, String mIntent) {
        String msg = sms.msg();
        DefaultStructuredMessage structuredMessage = null;
        if (!doNotMatchWithTemplate) {
            structuredMessage = (DefaultStructuredMessage) IndexedRegexProcessor.getInstance().matchAny(sms.sender(), msg);
        }
        if (structuredMessage != null) {
            structuredMessage.setByTemplate(true);
            return structuredMessage;
        }
        if (mIntent == null) {
            return AIProcessor.getInstance().matchAny(sms.sender(), msg);
        }

        mIntent = mIntent.trim().toLowerCase();
        CardInfo cardInfo = CardMappings.getCardInfo(mIntent);
        structuredMessage = new DefaultStructuredMessage()
                .setCategory("trans")
                .setSubcategory(cardInfo.getSubCategory());
        Map<String, String> predictedEntities = TaggedEntities.predictEntities(msg, mIntent);
        Map<String, String> inferredEntities = InferredPredictor.predict(msg, cardInfo);
        predictedEntities.putAll(inferredEntities);
        structuredMessage.setEntities(predictedEntities);
        return structuredMessage;
    }

    /**
     * Returns this for chaining. A task created later by processAIModelUpdate receives its context
     * separately.
     */
    public SDK context(Context context) {
        this.context = context;
        VisualizationUtils.logDir = context.getFilesDir();
        initDatabase();
        this.initializationTask.setContext(context);
        return this;
    }


    public SDK dbName(String dbName) {
        if (dbName != null) {
            // A null name keeps the current static database name.
            DatabaseHelper.DB_NAME = dbName;
        }
        return this;
    }

    @Override
    public void dispose() {
        DefaultSDK.instance = null;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public String getDataVersion() {
        if (savedVersion == null) {
            return null;
        }
        return savedVersion.getVersion();
    }

    @Override
    public double getEntityThreshold() {
        return entityThreshold;
    }

    public Map<String, JSONObject> getGlobalModelConfig() {
        return globalModelConfig;
    }

    @Override
    public double getInferredThreshold() {
        return inferredThreshold;
    }

    @Override
    public double getIntentThreshold() {
        return intentThreshold;
    }

    /**
     * An MSS from the policy controller takes precedence over the cached one, and a null id
     * returns null.
     */
    @Override
    public MSS getMSS(String mssId) {
        LogUtility.d("mssid ", mssId);
        if (mssId == null) {
            return null;
        }

        if (policyController() != null) {
            MSS mss = policyController().overrideMSS(mssId);
            if (mss != null) {
                return mss;
            }
        }
        return MSSCache.getInstance().getByMssId(mssId);
    }


    public Map<String, JSONArray> getModelActions() {
        return modelActions;
    }

    public Map<String, JSONObject> getModelConfig() {
        return modelConfig;
    }

    public JSONObject getProcess() {
        return process;
    }

    public TreeNode getROOT() {
        return ROOT;
    }

    @Override
    public String getReferenceFileName() {
        return this.fileName;
    }

    public Version getSavedVersion() {
        return savedVersion;
    }

    /**
     * With a context set, the persisted preference replaces the field, so a URL saved in an
     * earlier run is returned.
     */
    public String getUPDATE_URL() {

        if (this.context != null) {
            this.UPDATE_URL = PreferenceManager.getInstance(context).getString("UPDATE_URL");
        }
        return this.UPDATE_URL;
    }

    public TreeNode getVERTICAL() {
        return VERTICAL;
    }

    /**
     * Order matters: global config comes before the per-model merge, and the merge comes before
     * the tree, whose nodes read the merged init_config.
     */
    public void initialise() {
        loadGlobalModelInfo();
        loadModelInfo();
        loadTreeModel();
        CardMappingCache.getInstance().init();
        ModelProcessCache.getInstance().init();
        TemplateEntityCache.getInstance().init();
        TemplateCache.getInstance().init();
        ModelCache.getInstance().init();

        RegexUtils.loadEntityRegex();
        loadProcess();
    }

    public boolean isEnableUpdate() {
        if (this.context != null) {
            this.enableUpdate = PreferenceManager.getInstance(context).getBoolean("ENABLE_UPDATE");
        }
        return enableUpdate;
    }

    @Override
    public boolean isInitialized() {
        return initializationTask.isCompleted();
    }

    @Override
    public PolicyController policyController() {
        return policyController;
    }

    /**
     * The view type is mapped to an MSS id through the MSS cache, and the reference views are then
     * built from that id.
     */
    @Override
    public void prepareForVisualization(FrameLayout frameLayout, int viewType) {
        String mssId = MSSCache.getInstance().getMssIdFromViewType(viewType);
        LogUtility.d("recycler", "The mssid obtained for viewType " + viewType + " is : " + mssId);
        CoreUtils.createReferenceViewsFromMSSAndRender(this.context, frameLayout, mssId, policyController(), jsonReferenceValues);
    }

    /**
     * Builds a fresh task because the old one has already run. The new task is not complete, so
     * isInitialized is false until it finishes and processInitilizationTask will start it, along
     * with another reference read; the update flag is saved before starting.
     */
    public void processAIModelUpdate(AIModelResponse aiModelResponse, SDKUpdateListener updateListener, InputStream fileStream, Context context) {
        initializationTask = new InitializationTask();
        initializationTask.setContext(context);
        initializationTask.setInitializationListener(listener);
        initializationTask.setShouldUpdate(true, updateListener);
        initializationTask.setFileInputStream(fileStream);
        initializationTask.setAiModelResponse(aiModelResponse);
        LogUtility.d("update", "Processing init task at update...with context : " + context);
        try {
            PreferenceManager.getInstance(context).putBoolean("NEW_AI_FILE_UPDATE_INITIALIZATION", true);
            LogUtility.d("update", "Update init :" + PreferenceManager.getInstance(context).getBoolean("NEW_AI_FILE_UPDATE_INITIALIZATION"));
            processInitilizationTask(context);
        } catch (Exception e) {
            throw new InitializationException(e.getMessage());
        }
    }

    @Override
    public void render(FrameLayout frameLayout, StructuredMessage structuredMessage) {
        // Messages without an MSS go to renderAsText; all others are drawn from the MSS raw
        // definition.
        MSS mss = getMSS(structuredMessage.mssid());
        if (mss == null) {
            renderAsText(frameLayout, structuredMessage.sms());
        } else {
            VisualizationExecutionImpl execution = new VisualizationExecutionImpl(context, frameLayout, policyController(), jsonReferenceValues, structuredMessage);
            execution.renderSmartMessageViewIntoLayout(mss.raw());
        }
    }

    @Override
    public MaskDetails getBrandValues(String s, long l) {
        return null;
    }

    @Override
    public void getBrandValuesAsync(String s, MaskDataCallback maskDataCallback) {

    }

    public void setEnableUpdate(boolean enableUpdate) {
        // Requires a context to have been set, since the flag is written to preferences first.
        PreferenceManager.getInstance(context).putBoolean("ENABLE_UPDATE", enableUpdate);
        this.enableUpdate = enableUpdate;
    }

    public void setEntityThreshold(double entityThreshold) {
        this.entityThreshold = entityThreshold;
    }

    public void setInferredThreshold(double inferredThreshold) {
        this.inferredThreshold = inferredThreshold;
    }

    /**
     * The name is also recorded as an AIModelResponse row through the DAO.
     */
    public void setInitFileName(String initFileName) {
        this.initFileName = initFileName;
        AIModelResponse aiModelResponse = new AIModelResponse();
        aiModelResponse.setFileName(initFileName);
        AIModelDAO.getInstance().insert(aiModelResponse);
    }

    /**
     * An empty path skips the database insert, but the field is still set to it afterwards, so
     * init then rejects it with "File path is not set".
     */
    public void setInitFilePath(String initFilePath) {
        try {
            if (!TextUtils.isEmpty(initFilePath)) {
                AIModelResponse aiModelResponse = new AIModelResponse();
                aiModelResponse.setFilePath(initFilePath);
                AIModelDAO.getInstance().insert(aiModelResponse);
                this.aiModelFilePath = initFilePath;
            }
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
            throw new InitializationException(e.getMessage());
        }
        this.aiModelFilePath = initFilePath;
    }

    public void setIntentThreshold(double intentThreshold) {
        this.intentThreshold = intentThreshold;
    }

    public void setListener(InitializationListener listener) {
        this.listener = listener;
    }

    public void setPolicyController(PolicyController policyController) {
        this.policyController = policyController;
        if (policyController != null) {
            // The controller's check frequency becomes the interval used by
            // checkForAIUpdatePendingTasks; a null controller leaves the stored interval
            // unchanged.
            PreferenceManager.getInstance(context).putLong("AI_UPDATE_INTERVAL", policyController.getCheckForUpdateFrequency());
        }
    }

    public void setROOT(TreeNode ROOT) {
        this.ROOT = ROOT;
    }

    public void setReferenceFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSavedVersion(Version savedVersion) {
        this.savedVersion = savedVersion;
    }

    public void setUPDATE_URL(String UPDATE_URL) {

        PreferenceManager.getInstance(context).putString("UPDATE_URL", UPDATE_URL);
        this.UPDATE_URL = UPDATE_URL;
    }

    public void setUpdateListener(SDKUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Clears cached visualizations and reruns context(), which also re-initializes the database
     * manager.
     */
    @Override
    public void signalThemeUpdated(Context context) {
        VisualizationCache.getInstance().resetVisualizationCache();
        context(context);
    }

    /**
     * Delegates to UpdateUtils with the stored update listener and the server version passed in.
     */
    public SDK updateSdkDataIfAvailableWithVersion(String serverSdkVersion, Context context) {
        if (initializationTask != null) {
            UpdateUtils.updateAIModel(context, updateListener, serverSdkVersion);
        }
        return this;
    }

    /**
     * Synchronized so concurrent callers pass the checks and start the task one at a time. The
     * pending-update check runs before the first-check time is stored, so on a first launch it
     * only logs; the stored time becomes the baseline for later intervals.
     */
    @Override
    public synchronized DefaultSDK init() throws InitializationException {
        if (context == null) {
            throw new InitializationException("Context object is not set");
        }

        if (TextUtils.isEmpty(aiModelFilePath)) {
            throw new InitializationException("File path is not set");
        }

        setUpInitialisationInputStream();

        initializationTask.setInitializationListener(listener);
        LogUtility.d("initialize", "initializationTask completed => " + initializationTask.isCompleted());
        try {
            processInitilizationTask(context);
        } catch (Exception e) {
            // Failures while starting the work are rethrown as InitializationException; errors
            // inside the background jobs are not.
            throw new InitializationException(e.getMessage());
        }

        checkForAIUpdatePendingTasks();
        long lastUpdatedTime = PreferenceManager.getInstance(context).getLong("LAST_AI_UPDATED_TIME_CHECK");
        if (lastUpdatedTime <= 0) {
            PreferenceManager.getInstance(context).putLong("LAST_AI_UPDATED_TIME_CHECK", System.currentTimeMillis());
        }

        return this;
    }

    private void renderAsText(ViewGroup parent, SMS message) {
    }

    @Override
    public String getVersion() {
        return "6.0.2";
    }
}
