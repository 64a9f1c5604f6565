/*
 * Singleton model definition for the inferred courier status type. Its name contains "inferred",
 * so getMaxIntent takes the inferred threshold path.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredCourierStatusTypeDef extends BaseModelDef{

    public static InferredCourierStatusTypeDef instance;

    public InferredCourierStatusTypeDef(Integer[] matrixs) {
        super(InferredIntentNames.COURIER_STATUS_TYPE,matrixs);
    }

    public static InferredCourierStatusTypeDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredCourierStatusTypeDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
