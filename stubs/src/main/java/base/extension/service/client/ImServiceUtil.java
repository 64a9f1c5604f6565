// Stand-in for the client of the Hey IM service (the vendor's instant-messaging service app), which
// can't be had here: no IM service is ever bound, so getService answers null.
package base.extension.service.client;

public final class ImServiceUtil {
    private ImServiceUtil() {
    }

    /** The bound IM service, or null while none is bound. */
    public static Object getService() {
        return null;
    }
}
