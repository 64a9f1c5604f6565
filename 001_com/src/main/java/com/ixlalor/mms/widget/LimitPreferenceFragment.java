/*
 * A preference screen that consumes every real touch on its list and replays only short vertical
 * taps as synthetic down/up pairs. A down records the Y position. A move farther than the touch
 * slop marks the gesture as a scroll, and an up still within the slop counts as a tap. While a
 * replay runs, mClickMotion lets the synthetic events through to the list's own handling. The up
 * event clears mClickMotion.
 */
package com.ixlalor.mms.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.preference.PreferenceFragmentCompat;

public class LimitPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Y of the last real down; set to -100 once a gesture passes the slop.
     */
    public float mY = 0;
    public Handler mHandler = new Handler();
    public boolean mClickMotion = false;
    public boolean mOverScroll = false;
    public int mTouchSlop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        mTouchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    private void checkOverScroll(MotionEvent ev) {
        // With a slop of 16 and a down at 200, a move to 220 (distance 20) marks a scroll. Moving
        // mY to -100 keeps later moves far from it, so the flag stays set.
        mOverScroll = Math.abs(ev.getY() - mY) > mTouchSlop;
        if (mOverScroll) {
            mY = -100;
        }
    }

    private boolean isClickEvent(MotionEvent ev) {
        return Math.abs(ev.getY() - mY) <= mTouchSlop && !mOverScroll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A synthetic down returns false so the list handles it normally.
                    if (mClickMotion) {
                        return false;
                    }
                    mY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkOverScroll(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    // drop current motion event
                    if (mClickMotion) {
                        mClickMotion = false;
                        return false;
                    }
                    if (isClickEvent(ev)) {
                        onClick(view, ev);
                    }
                    mOverScroll = false;
                    break;
            }
            // Real events are always consumed, so the list never sees them directly.
            return true;
        });
    }

    private void onClick(View view, MotionEvent ev) {
        try {
            // Set before dispatching so this listener lets the synthetic down pass instead of
            // treating it as a new gesture.
            mClickMotion = true;
            long downTime = SystemClock.uptimeMillis();
            long eventTime = downTime;
            float x = ev.getX();
            float y = mY;

            // Placed at the up's X and the recorded down's Y, with equal down and event times.
            MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
            view.dispatchTouchEvent(downEvent);

            // The up is posted so it arrives on a later message-loop turn, after the down has been
            // handled; it reads mY when it runs.
            mHandler.post(() -> {
                MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, mY, 0);
                view.dispatchTouchEvent(upEvent);
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
