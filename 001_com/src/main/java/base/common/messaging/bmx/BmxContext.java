package base.common.messaging.bmx;

import android.content.Context;

import app.bugle.AppContext;

/** The application context of the service-number IM channel. */
public final class BmxContext {
    private BmxContext() {
    }

    /**
     * The same context as AppContext.getContext(); none is kept here.
     */
    public static Context getContext() {
        return AppContext.getContext();
    }
}
