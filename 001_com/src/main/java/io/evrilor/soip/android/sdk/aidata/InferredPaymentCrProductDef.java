/*
 * Singleton model definition for the inferred credit payment product type. Its name sends
 * getMaxIntent down the inferred threshold path.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPaymentCrProductDef extends BaseModelDef{

    public static InferredPaymentCrProductDef instance;

    public InferredPaymentCrProductDef(Integer[] matrixs) {
        super(InferredIntentNames.PAYMENT_CR_PRODUCT,matrixs);
    }

    public static InferredPaymentCrProductDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPaymentCrProductDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
