package io.evrilor.soip.android.sdk.aidata;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.cache.DictionaryCache;

/**
 * Lazily created singleton model definition for the promoOther intent; like the coupon model, it
 * runs on the common dictionary.
 */
public class PromoOthersModelDef extends BaseModelDef{

    public static PromoOthersModelDef instance;

    public PromoOthersModelDef(Integer[] matrixs){
        super(IntentNames.PROMO_OTHER,matrixs);
    }
    public static PromoOthersModelDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new PromoOthersModelDef(matrixs);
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
        // Set before super.init so the base keeps this shared dictionary instead of looking one up
        // by name.
        this.dictionary = DictionaryCache.getInstance().getCommonDictionary();
        super.init(context);
    }
}
