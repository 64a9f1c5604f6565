/*
 * Loads prediction-tree classes for named entities from dex bytes stored in the database and
 * caches one instance per entity. init must run before getPredictTree: it creates the cache and,
 * on Android 8.0 and later, builds an in-memory class loader over the bytes, while older versions
 * first write the bytes to a private file. loadTree chooses its loader by the same version test.
 * destroy empties the cache and drops the shared instance, so getInstance next returns a fresh
 * provider that needs init.
 */
package io.evrilor.soip.android.sdk.extraction;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import dalvik.system.DexClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import io.evrilor.soip.android.sdk.SdkResource;
import io.evrilor.soip.android.sdk.database.DexDataDAO;
import io.evrilor.soip.android.sdk.extraction.trees.PredictTree;
import io.evrilor.soip.android.sdk.models.DexData;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class TreeClassProvider implements SdkResource {
    public Map<String, PredictTree> entityTreeMap;
    public DexDataDAO dexDataDao;

    public static final String SECONDARY_DEX_NAME = "secondary_dex.jar";

    public DexClassLoader cl;

    /**
     * Set by getInMemoryClassLoader on 8.0 and later, while cl is set by copyDexFile below that;
     * loadTree reads the one that matches the running version.
     */
    public InMemoryDexClassLoader classLoader;

    public static TreeClassProvider instance;

    public static TreeClassProvider getInstance() {
        if (instance == null) {
            instance = new TreeClassProvider();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        entityTreeMap = new HashMap<>();
        dexDataDao = DexDataDAO.getInstance();
        DexData dexZipData = dexDataDao.getDexData(DexDataDAO.PREDICTION_TREES_DEX);

        // Without stored dex data neither loader is set, so later tree loads fail inside loadTree
        // and give null.
        if (dexZipData == null) {
            LogUtility.e("treeclass", "No dex data found");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getInMemoryClassLoader(dexZipData);
            } else {
                copyDexFile(context, dexZipData);
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void getInMemoryClassLoader(@NonNull DexData dexZipData) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(dexZipData.getData().length).put(dexZipData.getData());
        // put leaves the position at the end of the buffer; rewinding to 0 lets the loader read
        // the whole payload instead of seeing no remaining bytes.
        byteBuffer.position(0);
        // Using this class's loader as the parent lets the PredictTree cast in loadTree match the
        // SDK's own interface.
        this.classLoader = new InMemoryDexClassLoader(byteBuffer, TreeClassProvider.class.getClassLoader());
    }

    private void copyDexFile(@NonNull Context context, DexData dexZipData) {
        File dexInternalStoragePath = new File(context.getDir("dex", Context.MODE_PRIVATE),
                SECONDARY_DEX_NAME);
        // An existing file is replaced so the stored data always reaches disk.
        if (!dexInternalStoragePath.exists() || dexInternalStoragePath.delete()) {
            BufferedOutputStream bos = null;
            try {
                // Write file
                bos = new BufferedOutputStream(new FileOutputStream(dexInternalStoragePath));
                bos.write(dexZipData.getData());
                bos.close();

            } catch (IOException e) {
                // On a write failure the stream is closed if it was opened, and the partial file
                // is removed.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e1) {
                        LogUtility.printStackTrace(e1);
                    }
                }
                dexInternalStoragePath.delete();
                LogUtility.printStackTrace(e);
            }
        }

        File optDex = context.getDir("outdex", Context.MODE_PRIVATE);
        // The app's class loader is the parent, so the tree classes resolve PredictTree from the
        // app.
        cl = new DexClassLoader(dexInternalStoragePath.getAbsolutePath(), optDex.getAbsolutePath(), null, context.getClassLoader());
    }

    /**
     * Get predict tree for the given entity
     *
     * @param entity Entity for which the predict tree is needed
     * @return the cached or newly loaded tree, or null if not initialised
     */
    public PredictTree getPredictTree(String entity) {
        if (entityTreeMap != null) {
            // A failed load stores null, so the next request for that entity tries loading again.
            if (entityTreeMap.get(entity) == null) {
                PredictTree p = loadTree(entity);
                entityTreeMap.put(entity, p);
            }

            return entityTreeMap.get(entity);

        } else
            return null;
    }

    /**
     * Create the predict tree for the given entity
     *
     * @param entity Entity whose tree class is loaded
     * @return the new tree, or null if loading fails
     */
    private PredictTree loadTree(String entity) {
        try {

            Class<?> classObject;
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.O) {
                classObject = classLoader.loadClass(getClassNameForEntity(entity));
            } else {
                classObject = cl.loadClass(getClassNameForEntity(entity));
            }

            // Needs a public no-argument constructor; "OTP" loads
            // io.evrilor.soip.android.sdk.extraction.trees.OTP.
            PredictTree predictTree = (PredictTree) classObject.newInstance();
            LogUtility.d("treeclass", "new Instance of Predict Tree = > " + predictTree);
            return predictTree;
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }

        return null;

    }

    @Override
    public void destroy() {
        if (entityTreeMap != null) {
            entityTreeMap.clear();
        }
        // Clearing the static reference makes getInstance build a new provider.
        instance = null;
    }

    private String getClassNameForEntity(String entity) {
        // The entity is appended verbatim, so it must exactly match a class name in the trees
        // package.
        return "io.evrilor.soip.android.sdk.extraction.trees." + entity;
    }
}
