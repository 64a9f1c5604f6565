/*
 * Writes each message at debug level under tag isoparser, prefixed with this logger's tag.
 */
package app.logging;

import android.util.Log;

public class AndroidLogger extends Logger2 {

    public String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void write(String s) {
        Log.d("isoparser", tag + ":" + s);
    }
}
