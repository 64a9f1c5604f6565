/*
 * Holds an Android Context; the default subclass keeps the one given to its constructor.
 */
package nms.engine;

import android.content.Context;

public abstract class ContextHolder {

    public static class DefaultContextHolder extends ContextHolder {
        public Context context;

        public DefaultContextHolder(Context context) {
            this.context = context;
        }
    }
}
