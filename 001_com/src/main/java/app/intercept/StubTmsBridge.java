/*
 * A TmsBridge whose overrides load and invoke nothing, so the update and check calls report false;
 * loadTmsMethods is final and still inherited, but none of these overrides calls it.
 */
package app.intercept;

import android.content.Context;

import java.util.Map;

/**
 * TmsBridge that does nothing.
 */
public class StubTmsBridge extends TmsBridge {

    @Override
    public void initTms(Context context) {
        // no-op
    }

    @Override
    public boolean updateTmsService() {
        return false;
    }

    @Override
    public boolean checkMessage(Context context, String address, String body, boolean smsOrMms) {
        return false;
    }

    @Override
    public void setAutoConnection(boolean autoConnect) {
        // no-op
    }

    @Override
    public void updateTmsManager(Context context, Map conditions) {
        // no-op
    }
}
