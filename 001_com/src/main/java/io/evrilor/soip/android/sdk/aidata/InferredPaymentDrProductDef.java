/*
 * Singleton model definition for the inferred debit payment product type. Its name sends
 * getMaxIntent down the inferred threshold path.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPaymentDrProductDef extends BaseModelDef{

    public static InferredPaymentDrProductDef instance;

    public InferredPaymentDrProductDef(Integer[] matrixs) {
        super(InferredIntentNames.PAYMENT_DR_PRODUCT,matrixs);
    }

    public static InferredPaymentDrProductDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPaymentDrProductDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
