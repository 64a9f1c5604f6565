/*
 * Singleton model definition for the inferred credit payment status. Its name makes getMaxIntent
 * use inferred thresholds.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPaymentCrStatusDef extends BaseModelDef{

    public static InferredPaymentCrStatusDef instance;

    public InferredPaymentCrStatusDef(Integer[] matrixs) {
        super(InferredIntentNames.PAYMENT_CR_STATUS,matrixs);
    }

    public static InferredPaymentCrStatusDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPaymentCrStatusDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
