package yellowpages.brands;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Asynchronous task which requests the logo bitmap of a business through Glide.
 */
public final class BitmapLoadTask extends AsyncTask<Void, Void, MaskDetails2> {

    public final Context context;
    public final MaskDetails2 business;
    public final b.b.a.t.h_2 target;

    public BitmapLoadTask(Context context, MaskDetails2 business, b.b.a.t.h_2 target) {
        this.context = context;
        this.business = business;
        this.target = target;
    }

    /**
     * This method only configures the request. The bitmap is assigned later by BitmapLoadListener,
     * not here.
     */
    public MaskDetails2 doInBackground(Void... voids) {

        try {

            b.b.a.k_2 request = b.b.a.c_2.c(context).a();
            // logoUrl must be non-null. Surrounding whitespace is trimmed here, but
            // BitmapFetchTask does not trim.
            request.a(business.logoUrl.trim());
            b.b.a.k_2 optionsRequest = ((b.b.a.k_2) request.a(b.b.a.p.m.k_2.c)).a(target);
            BitmapLoadListener listener = new BitmapLoadListener(this);
            // reset before adding the listener
            optionsRequest.I = null;
            optionsRequest.a(listener);
            optionsRequest.d(BrandDetailsManager.getInstance().pendingCount, BrandDetailsManager.getInstance().maxRetries);

        } catch (Exception exeEx) {
            String failureString = "Exception in getBitmapFromGlideWithTransformationSync : " + exeEx.getMessage();
            return business;
        }

        return business;
    }
}
