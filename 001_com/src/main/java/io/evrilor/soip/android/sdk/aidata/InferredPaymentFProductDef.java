/*
 * Singleton model definition for the inferred f-payment product type. Its name makes getMaxIntent
 * use inferred thresholds.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPaymentFProductDef extends BaseModelDef{

    public static InferredPaymentFProductDef instance;

    public InferredPaymentFProductDef(Integer[] matrixs) {
        super(InferredIntentNames.PAYMENT_F_PRODUCT,matrixs);
    }

    public static InferredPaymentFProductDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPaymentFProductDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
