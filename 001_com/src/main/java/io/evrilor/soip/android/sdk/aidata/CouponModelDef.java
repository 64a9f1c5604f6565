/*
 * Lazily created singleton model definition for the coupon intent, differing from the base only in
 * using the common dictionary.
 */
package io.evrilor.soip.android.sdk.aidata;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.cache.DictionaryCache;

public class CouponModelDef  extends BaseModelDef{

    public static CouponModelDef instance;

    public CouponModelDef (Integer[] matrixs){
        super(IntentNames.COUPON,matrixs);
    }
    public static  CouponModelDef getInstance(Integer[] matrixs){
        if(instance == null){
            instance = new CouponModelDef(matrixs);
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
        // Assigning this before super.init makes the base skip its per-name dictionary lookup,
        // since it loads only when the dictionary is null.
        this.dictionary = DictionaryCache.getInstance().getCommonDictionary();
        super.init(context);
    }
}
