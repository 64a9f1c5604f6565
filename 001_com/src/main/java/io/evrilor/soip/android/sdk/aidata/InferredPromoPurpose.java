/*
 * Singleton model definition for the inferred promo purpose. Its name makes getMaxIntent use
 * inferred thresholds.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPromoPurpose extends BaseModelDef{

    public static InferredPromoPurpose instance;

    public InferredPromoPurpose(Integer[] matrixs) {
        super(InferredIntentNames.PROMO_PURPOSE,matrixs);
    }

    public static InferredPromoPurpose getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPromoPurpose(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
