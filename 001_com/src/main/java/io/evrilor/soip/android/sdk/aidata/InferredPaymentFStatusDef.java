/*
 * Singleton model definition for the inferred f-payment status. Its name makes getMaxIntent use
 * inferred thresholds.
 */
package io.evrilor.soip.android.sdk.aidata;

public class InferredPaymentFStatusDef extends BaseModelDef{

    public static InferredPaymentFStatusDef instance;

    public InferredPaymentFStatusDef(Integer[] matrixs) {
        super(InferredIntentNames.PAYMENT_F_STATUS,matrixs);
    }

    public static InferredPaymentFStatusDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new InferredPaymentFStatusDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
