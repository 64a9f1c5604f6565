/*
 * Loads a business logo synchronously on a background thread. It tries Glide's cache first, and if
 * that fails it hands the business and options to BrandLogoLoader.loadFromUrl. A bitmap with at
 * least one byte is stored on the business and passed to BrandLogoLoader.cacheDetails, and the
 * business is returned either way.
 */
package yellowpages.brands;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.autodelete.BrandLogoLoader;

import java.util.concurrent.ExecutionException;

/**
 * Asynchronous task for fetching an instance of {@link Bitmap} for a business logo.
 * Uses a synchronous call on the glide bitmap loader.
 */
public final class BitmapFetchTask extends AsyncTask<Void, Void, MaskDetails2> {

    public final RequestOptions target;
    public final Context context;
    public final MaskDetails2 business;

    public BitmapFetchTask(RequestOptions target, Context context, MaskDetails2 business) {
        this.target = target;
        this.context = context;
        this.business = business;
    }

    @Override
    public MaskDetails2 doInBackground(Void... voids) {
        // This mutates the caller's RequestOptions, so anything sharing that instance sees
        // cache-only mode until a failure path resets it.
        target.onlyRetrieveFromCache(true);

        Bitmap bitmap = null;

        try {
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL);
            request = request.load(business.logoUrl);
            // submit().get() blocks this worker thread until Glide finishes, at the logo size held
            // by BrandDetailsManager.
            bitmap = request.apply(target)
                    .submit(BrandDetailsManager.getInstance().logoWidth, BrandDetailsManager.getInstance().logoHeight)
                    .get();

        } catch (ExecutionException exeEx) {
            String errStr = "ConcurrentException in getBitmapFromGlideWithTransformationSync: "
                    + exeEx.getMessage();
            // Cache-only is cleared before delegating, because while it is set Glide fails any
            // load that is not already cached.
            target.onlyRetrieveFromCache(false);
            BrandLogoLoader.loadFromUrl(context, business, target);
        } catch (InterruptedException e) {
            String errStr = "Interrupted in getBitmapFromGlideWithTransformationSync: "
                    + e.getMessage();
            target.onlyRetrieveFromCache(false);
            BrandLogoLoader.loadFromUrl(context, business, target);
        }

        if(bitmap != null && bitmap.getByteCount() >= 1){
            business.bitmap = bitmap;
            BrandLogoLoader.cacheDetails(business);
        }

        return business;
    }
}
