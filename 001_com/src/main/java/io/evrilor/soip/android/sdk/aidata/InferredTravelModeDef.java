/*
 * Singleton model definition for the inferred outstation transport mode. Its name makes
 * getMaxIntent use inferred thresholds.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredTravelModeDef extends BaseModelDef{

    public static InferredTravelModeDef instance;

    public InferredTravelModeDef(Integer[] matrixs) {
        super(InferredIntentNames.OUTSTATION_TRANSPORT_MODE,matrixs);
    }

    public static InferredTravelModeDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredTravelModeDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
