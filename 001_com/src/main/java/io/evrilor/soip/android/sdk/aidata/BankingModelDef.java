/*
 * Lazily created, process-wide model definition for the banking intent that keeps every
 * BaseModelDef behaviour.
 */
package io.evrilor.soip.android.sdk.aidata;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationException;

public class BankingModelDef  extends BaseModelDef{

    public static BankingModelDef instance;

    public BankingModelDef (Integer[] matrixs){
        super(IntentNames.BANKING,matrixs);
    }
    /**
     * The argument only matters on the first call; later calls return the existing instance
     * unchanged.
     */
    public static  BankingModelDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new BankingModelDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the static reference lets the next getInstance build a fresh object.
        instance = null;
    }

    @Override
    public void init(Context context) throws InitializationException {

        super.init(context);

    }
}
