package yellowpages.brands;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.autodelete.k0;

/**
 * The Image Load Listener linked with an ImageLoad call.
 */
public class BitmapLoadListener implements b.b.a.t.g_2 {

    public final BitmapLoadTask task;

    public BitmapLoadListener(BitmapLoadTask task) {
        this.task = task;
    }


    @Override
    public boolean onLoadFailed(@Nullable b.b.a.p.m.r e, Object model, b.b.a.t.l.i_2 target, boolean isFirstResource) {

        String failureString = "Loading failed...with exception :" + (e != null ? e.getMessage() : null);
        return false;
    }

    /**
     * The bitmap is kept only when it has more than one byte. BitmapFetchTask accepts one byte.
     */
    @Override
    public boolean onResourceReady(Object result, Object model, b.b.a.t.l.i_2 target, b.b.a.p.a_2 dataSource, boolean isFirstResource) {
        Bitmap resource = (Bitmap) result;

        String dataSrcStr = "Data Source is :" + dataSource.name();

        if (resource != null && resource.getByteCount() > 1) {
            task.business.bitmap = resource;
            k0.a(task.business);

            String text1 = "bitmap set for: " + task.business.mask;
            String text2 = "bitmap byte coutis :" + resource.getByteCount();

        } else {

            String test = "bitmap is null with byte count " + resource.getByteCount();
        }

        // Only a REMOTE source refreshes lastUpdated, and only in memory, so cached results keep
        // the earlier time. The names are compared ignoring case.
        if(dataSource.name().equalsIgnoreCase(b.b.a.p.a_2.REMOTE.name())){
            task.business.lastUpdated = System.currentTimeMillis();
            String message = "Data obtained from server " + dataSource.name() + "  for mask : " +
                    task.business.mask;
        } else {
            String message = "Data obtained from cache " + dataSource.name();
        }

        return false;
    }
}
