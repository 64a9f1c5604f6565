/*
 * Linear layout that, once a ripple view is set, mirrors its own touches onto that view. It shows
 * the pressed state after the tap timeout, tracks the hotspot while the finger moves, performs a
 * long click after the long-press timeout, and releases after the pressed-state duration.
 * onTouchEvent schedules three runnables that share the down position and the moved, released,
 * pressed and pendingPress flags. Every event still goes to the LinearLayout handling, whose
 * result is returned. With no ripple view set, only that superclass handling runs.
 */
package com.ixlalor.hey.ui.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.dratador.touch.LongClickRippleListener;

import app.messaging.common.text.TextBuilder;
import app.log.Logger;

public class TouchRippleCompactLayout extends LinearLayout {

    /**
     * While null, no touch mirroring is done and no runnable is scheduled.
     */
    public View correspondRippleView;

    public int downX;
    public int downY;
    public boolean moved;
    public boolean released;
    public boolean pressed;
    public boolean pendingPress;

    /**
     * Returns false for any view.
     */
    public static boolean isRippleEnabled(View view) {
        return false;
    }

    public TouchRippleCompactLayout(Context context) {
        super(context);
    }

    public TouchRippleCompactLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRippleCompactLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Long clicks on the layout itself go to the shared LongClickRippleListener instance.
        setOnLongClickListener(LongClickRippleListener.instance);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (correspondRippleView != null) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    moved = false;
                    released = false;
                    // pendingPress marks a touch whose pressed state has not been shown yet;
                    // pressRunnable clears it.
                    pendingPress = true;
                    // Execute pressed state delayed.
                    postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
                    // Long press check.
                    postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Assuming a down at (10,10), a move to (12,10) keeps the press, while (13,10)
                    // gives a difference of 3, which is over 2, so the press and the long-click
                    // check are cancelled. moved then stays true until the next down.
                    correspondRippleView.drawableHotspotChanged(x, y);
                    // Be lenient about moving outside of buttons
                    if (Math.abs(downX - x) > 2 || Math.abs(downY - y) > 2) {
                        // Cancel press state.
                        setPressState(false, x, y);
                        moved = true;
                        removeCallbacks(pressRunnable);
                        Logger.log(Log.DEBUG, "MMS", "TOUCH", "removeCallbacks(mCheckForLongClick)");
                        removeCallbacks(longClickRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Apply a still pending press before releasing it.
                    if (pendingPress) {
                        setPressState(true, event.getX(), event.getY());
                    }
                    // Release the pressed state.
                    if (pendingPress) {
                        postDelayed(releaseRunnable, ViewConfiguration.getPressedStateDuration());
                    } else if (!post(releaseRunnable)) {
                        releaseRunnable.run();
                    }
                    // The flags are set and both pending runnables are removed, so neither a press
                    // nor a long click follows the lift.
                    released = true;
                    removeCallbacks(pressRunnable);
                    removeCallbacks(longClickRunnable);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel press state.
                    setPressState(false, x, y);
                    removeCallbacks(pressRunnable);
                    Logger.log(Log.DEBUG, "MMS", "TOUCH", "removeCallbacks(mCheckForLongClick)");
                    removeCallbacks(longClickRunnable);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCorrespondRippleView(View view) {
        correspondRippleView = view;
    }

    /**
     * pressed and pendingPress always take the same value here, and the hotspot only moves on a
     * press.
     */
    public final void setPressState(boolean press, float x, float y) {
        pressed = press;
        pendingPress = press;
        if (press) {
            correspondRippleView.drawableHotspotChanged(x, y);
        }
        correspondRippleView.setPressed(press);
    }

    public PressRunnable pressRunnable = new PressRunnable();
    public final class PressRunnable implements Runnable {
        @Override
        public void run() {
            pressed = true;
            // Clearing pendingPress means ACTION_UP releases directly instead of pressing first.
            pendingPress = false;
            correspondRippleView.setPressed(true);
        }
    }

    public LongClickRunnable longClickRunnable = new LongClickRunnable();
    public final class LongClickRunnable implements Runnable {
        @Override
        public void run() {
            Logger.log(Log.DEBUG, "MMS", "TOUCH", TextBuilder
                    .of("CheckForLongClick ")
                    .append(pressed).append(",")
                    .append(released).append(",")
                    .append(moved).append(",").toString());
            // A long click fires only if pressRunnable has shown the press and the finger has
            // neither lifted nor moved more than 2 pixels.
            if (pressed && !released && !moved) {
                Logger.log(Log.DEBUG, "MMS", "TOUCH", "performLongClick");
                // Perform long click.
                correspondRippleView.performLongClick();
            }
        }
    }

    public ReleaseRunnable releaseRunnable = new ReleaseRunnable();
    public final class ReleaseRunnable implements Runnable {
        @Override
        public void run() {
            // The coordinates are ignored when releasing, since the hotspot is only moved on a
            // press.
            setPressState(false, 0, 0);
        }
    }

}
