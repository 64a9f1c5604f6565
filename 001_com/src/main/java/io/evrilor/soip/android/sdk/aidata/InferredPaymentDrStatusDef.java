/*
 * Singleton model definition for the inferred debit payment status. Its name makes getMaxIntent
 * use inferred thresholds.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPaymentDrStatusDef extends BaseModelDef{

    public static InferredPaymentDrStatusDef instance;

    public InferredPaymentDrStatusDef(Integer[] matrixs) {
        super(InferredIntentNames.PAYMENT_DR_STATUS,matrixs);
    }

    public static InferredPaymentDrStatusDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPaymentDrStatusDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
