/*
 * Routes double taps on a view to a callback, first clearing one pending handler message if any of
 * several message codes is queued. attach builds one GestureDetector and installs a touch listener
 * that feeds every touch event to it. The detector's listener reads the shared locked flag and
 * writes doubleTapped, which tells callers whether a pending message was dropped.
 */
package app.contacts.picker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.log.Logger;

public class DoubleTapHandler {
    /**
     * Created only on the first successful attach, so later attach calls keep the detector along
     * with the first call's handler and callback.
     */
    public GestureDetector gestureDetector;
    public boolean doubleTapped = false;
    /**
     * While true, each double tap is consumed and the callback is not run.
     */
    public boolean locked = false;

    public void attach(Context context, View layout, Handler handler, DoubleTapCallback callback) {
        if (context == null || layout == null || handler == null || callback == null) {
            Logger.println(Log.ERROR, "Mms", "Can't set the listener for open sms detail.");
            return;
        }
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
                public boolean onDoubleTap(MotionEvent e) {
                    if (DoubleTapHandler.this.locked) {
                        return true;
                    }
                    DoubleTapHandler.this.doubleTapped = true;
                    // Drop the first pending message before triggering
                    if (handler.hasMessages(5)) {
                        handler.removeMessages(5);
                        callback.onTrigger();
                    } else if (handler.hasMessages(6)) {
                        handler.removeMessages(6);
                        callback.onTrigger();
                    } else if (handler.hasMessages(8)) {
                        handler.removeMessages(8);
                        callback.onTrigger();
                    } else if (handler.hasMessages(7)) {
                        handler.removeMessages(7);
                        callback.onTrigger();
                    } else {
                        // No code was pending, so the flag is reset and the callback still runs;
                        // with locked false, every double tap reaches onTrigger.
                        DoubleTapHandler.this.doubleTapped = false;
                        callback.onTrigger();
                    }
                    return super.onDoubleTap(e);
                }
            });
        }
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent me) {
                return DoubleTapHandler.this.gestureDetector.onTouchEvent(me);
            }
        });
    }

    public interface DoubleTapCallback {
        void onTrigger();
    }
}
