/*
 * Glide callback for BitmapLoadTask requests. It writes a delivered bitmap onto the task's
 * business, caches it, and stamps lastUpdated when the image came from the network. Both callbacks
 * return false, so Glide still carries out its normal handling of the target.
 */
package yellowpages.brands;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.autodelete.BrandLogoLoader;

/**
 * The Image Load Listener linked with an ImageLoad call.
 */
public class BitmapLoadListener implements RequestListener {

    public final BitmapLoadTask task;

    public BitmapLoadListener(BitmapLoadTask task) {
        this.task = task;
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {

        String failureString = "Loading failed...with exception :" + (e != null ? e.getMessage() : null);
        return false;
    }

    @Override
    public boolean onResourceReady(Object result, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The listener is raw, so the result arrives as Object and is cast; the request was built
        // with asBitmap.
        Bitmap resource = (Bitmap) result;

        String dataSrcStr = "Data Source is :" + dataSource.name();

        // A bitmap must report more than one byte to be stored, so a one-byte bitmap is skipped.
        if (resource != null && resource.getByteCount() > 1) {
            task.business.bitmap = resource;
            BrandLogoLoader.cacheDetails(task.business);

            String text1 = "bitmap set for: " + task.business.mask;
            String text2 = "bitmap byte coutis :" + resource.getByteCount();

        } else {

            String test = "bitmap is null with byte count " + resource.getByteCount();
        }

        // Only a REMOTE source sets lastUpdated to the current epoch milliseconds; cache hits keep
        // the old timestamp.
        if(dataSource.name().equalsIgnoreCase(DataSource.REMOTE.name())){
            task.business.lastUpdated = System.currentTimeMillis();
            String message = "Data obtained from server " + dataSource.name() + "  for mask : " +
                    task.business.mask;
        } else {
            String message = "Data obtained from cache " + dataSource.name();
        }

        return false;
    }
}
