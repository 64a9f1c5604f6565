/*
 * Pausing stores the time elapsed since the base, and resuming moves the base back by that amount,
 * so a count paused at 12 s shows 12 s again. reset sets the base to now and clears the stored
 * time; restart is reset followed by start.
 */
package com.android.mms.ui.mediapicker;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import app.messaging.common.ui.Pausable;

/**
 * A widget that implements Chronometer but has the ability to pause
 * and resume the timer count.
 */
public class PausableChronometer extends Chronometer implements Pausable {

    /**
     * Milliseconds counted before the last pause; 0 after reset.
     */
    public long pausedElapsed = 0;

    // ---------- PUBLIC METHODS --------- //

    /**
     * Constructor.
     */
    public PausableChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pause() {
        stop();
        pausedElapsed = SystemClock.elapsedRealtime() - getBase();
    }

    @Override
    public void reset() {
        stop();
        setBase(SystemClock.elapsedRealtime());
        pausedElapsed = 0;
    }

    @Override
    public void restart() {
        reset();
        start();
    }

    @Override
    public void resume() {
        setBase(SystemClock.elapsedRealtime() - pausedElapsed);
        start();
    }
}
