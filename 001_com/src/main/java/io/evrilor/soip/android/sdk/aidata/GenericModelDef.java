/*
 * Singleton model definition for the generic intent; its name makes getMaxIntent apply per-index
 * thresholds, falling back to the SDK intent threshold.
 */
package io.evrilor.soip.android.sdk.aidata;

public class GenericModelDef extends BaseModelDef{
    public static GenericModelDef instance;
    public GenericModelDef(Integer[] matrixs) {
        super(IntentNames.GENERIC,matrixs);
    }
    public static  GenericModelDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new GenericModelDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
