package app.autodelete;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.request.RequestOptions;

import yellowpages.brands.BitmapLoadTask;
import yellowpages.brands.BrandDetailsManager;
import yellowpages.brands.MaskDetails2;

/** The steps of a brand logo's load (BitmapFetchTask, BitmapLoadListener) that hand it on. */
public class BrandLogoLoader {

    /** The logo is not in Glide's cache: it is loaded from its address. */
    public static void loadFromUrl(Context context, MaskDetails2 business, RequestOptions options) {
        new BitmapLoadTask(context, business, options).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The logo is loaded: the details, with it, are held for the next lookup of the mask. */
    public static void cacheDetails(MaskDetails2 business) {
        BrandDetailsManager.getInstance().cache.put(business.mask.toUpperCase(), business);
    }
}
