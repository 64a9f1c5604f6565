/*
 * Singleton model definition for the OTP intent. init defers wholly to the base, so it loads the
 * dictionary stored under its own name.
 */
package io.evrilor.soip.android.sdk.aidata;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationException;

public class OTPModelDef extends BaseModelDef{
    public static OTPModelDef instance;
    public OTPModelDef(Integer[] matrixs){
        super(IntentNames.OTP,matrixs);
    }

    /**
     * Later calls ignore the argument and return the existing instance.
     */
    public static  OTPModelDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new OTPModelDef(matrixs);
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }

    @Override
    public void init(Context context) throws InitializationException {
        super.init(context);
    }
}
