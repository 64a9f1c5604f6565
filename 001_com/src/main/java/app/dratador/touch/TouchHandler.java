/*
 * Gives a child view a touch listener that tells taps from long presses and shows the pressed
 * state on another view, such as the card root. attach makes one handler per child. Its fields
 * hold the gesture state shared between the listener and three runnables posted on the child.
 * PressRunnable shows the press 200 ms after touch down, LongClickRunnable performs the press
 * view's long click after the system long-press timeout, and UnpressRunnable clears the press. A
 * release before the press shows counts as a click on the child; a later release only clears the
 * press.
 */
package app.dratador.touch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.log.Logger;

/**
 * Handles touch events for the card
 */
public class TouchHandler {

    /**
     * clickView receives the events and performs the click; pressView draws the press and performs
     * the long click.
     */
    public View clickView;
    public View pressView;
    /**
     * The touch-down point in clickView's coordinates, used for the move threshold and the ripple
     * hotspot.
     */
    public int downX;
    public int downY;

    /**
     * pressed means the delayed press has shown; clickPending means the tap window is still open,
     * and it is cleared once the press shows or is undone.
     */
    public boolean pressed;
    /**
     * Set on release so that a long-press check still queued does nothing.
     */
    public boolean longPressHandled;
    public boolean moved;
    public boolean clickPending;

    /**
     * One instance of each runnable per handler, so removeCallbacks cancels exactly what was
     * posted.
     */
    public PressRunnable pressRunnable = new PressRunnable();
    public LongClickRunnable longClickRunnable = new LongClickRunnable();
    public UnpressRunnable resetRunnable = new UnpressRunnable();

    /**
     * 附着点击和长按处理
     *
     * @param clickView 接收触摸事件的子view
     * @param pressView 显示按下效果并执行长按的view
     */
    public static void attach(View clickView, View pressView) {
        final TouchHandler touchHandler = new TouchHandler();
        touchHandler.clickView = clickView;
        touchHandler.pressView = pressView;
        touchHandler.clickView.setOnTouchListener((view, motionEvent) -> {

            // 判断是单击还是长按
            if (!touchHandler.clickView.isClickable()) {
                // Do not interfere with the default click handling
                return false;
            }

            if (touchHandler.pressView == null) {
                return false;
            }

            // MotionEvent coordinates are relative to clickView.
            final int x = (int) motionEvent.getX();
            final int y = (int) motionEvent.getY();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: { // The initial finger down event

                    Logger.log(Log.DEBUG, "MMS", "TOUCH", "ACTION_DOWN)");
                    // Each down resets the flags left by the previous gesture before posting the
                    // press and the long-press check.
                    touchHandler.downX = x;
                    touchHandler.downY = y;
                    touchHandler.longPressHandled = false;
                    touchHandler.moved = false;
                    touchHandler.clickPending = true;
                    touchHandler.clickView.postDelayed(touchHandler.pressRunnable, 200);
                    touchHandler.clickView.postDelayed(touchHandler.longClickRunnable, ViewConfiguration.getLongPressTimeout());
                    break;
                }
                case MotionEvent.ACTION_MOVE: { // The finger moves
                    // Moving more than 20 px on either axis, e.g. from (100,100) to (100,125),
                    // ends the gesture. The press is cleared and both pending runnables are
                    // removed, and clickPending becomes false, so the release will not click.
                    if (Math.abs(touchHandler.downX - x) > 20 || Math.abs(touchHandler.downY - y) > 20) {
                        // The finger moved far enough, so cancel
                        touchHandler.setPressedState(false);
                        touchHandler.moved = true;
                        // 取消ACTION_DOWN动作(APP体验上就表感觉点击事件不存在)
                        touchHandler.clickView.removeCallbacks(touchHandler.pressRunnable);
                        Logger.log(Log.DEBUG, "MMS", "TOUCH", "ACTION_MOVE removeCallbacks(mCheckForLongClick)");
                        // 防止手指滑动然后长按
                        touchHandler.clickView.removeCallbacks(touchHandler.longClickRunnable);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Logger.log(Log.DEBUG, "MMS", "TOUCH", "ACTION_UP):" + touchHandler.clickPending + "," + touchHandler.pressed);

                    // 如果ACTION_UP 比ACTION_DOWN快
                    if (touchHandler.clickPending) {
                        // 1.点击事件
                        touchHandler.clickView.performClick();
                        // Clears the press at once; longPressHandled then keeps the queued
                        // long-press check from firing later.
                        touchHandler.resetRunnable.run();
                        touchHandler.longPressHandled = true;
                        touchHandler.clickView.removeCallbacks(touchHandler.pressRunnable);
                        return true;
                    }
                    // 如果ACTION_DOWN 比ACTION_UP快
                    if (touchHandler.pressed) {
                        // 1.取消view的press效果
                        touchHandler.clickView.postDelayed(touchHandler.resetRunnable, 200);
                    }
                    // The long-press runnable is not removed on release, so this flag is what
                    // stops it. Returning true consumes the release, so clickView's own touch
                    // handling does not see it and performClick above is the only click.
                    touchHandler.longPressHandled = true;
                    touchHandler.clickView.removeCallbacks(touchHandler.pressRunnable);
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: { // The click was cancelled without doing any action

                    // A cancel, e.g. when a scrolling parent takes over the gesture, clears the
                    // press and drops both pending runnables.
                    touchHandler.setPressedState(false);
                    touchHandler.clickView.removeCallbacks(touchHandler.pressRunnable);
                    Logger.log(Log.DEBUG, "MMS", "TOUCH", "ACTION_CANCEL removeCallbacks(mCheckForLongClick)");
                    // 防止手指滑动然后长按
                    touchHandler.clickView.removeCallbacks(touchHandler.longClickRunnable);
                    break;
                }
            }
            // Down, move and cancel return false, so clickView still gets its normal handling of
            // them.
            return false;
        });
    }

    // 执行view的按下效果
    public final class PressRunnable implements Runnable {
        @Override
        public void run() {
            // Once the press shows, the tap window closes, so a later release clears the press but
            // does not click.
            pressed = true;
            clickPending = false;

            // set the hotspot, so that the ripple will be properly clipped and started at the touch location
            int x = (int) clickView.getX();
            int y = (int) clickView.getY();
            // getX and getY give clickView's position in its parent, so with pressView as that
            // parent the sum is the touch point in pressView's coordinates; e.g. a child at
            // (0,300) touched at (40,20) puts the hotspot at (40,320).
            pressView.drawableHotspotChanged(downX + x, downY + y);
            //没有执行performClick()  ,执行setPressed()，即可完成view视觉上的点击效果
            pressView.setPressed(true);
        }
    }

    /** 长按事件 */
    public final class LongClickRunnable implements Runnable {

        @Override
        public void run() {
            Logger.log(Log.DEBUG, "MMS", "TOUCH", "CheckForLongClick " + pressed + "," + longPressHandled + "," + moved + ",");
            // A release after the press shows resets pressed only 200 ms later, so
            // longPressHandled is what blocks a long click in that window.
            if (pressed && !longPressHandled && !moved) {
                Logger.log(Log.DEBUG, "MMS", "TOUCH", "performLongClick");
                // 执行长按事件
                pressView.performLongClick();
            }
        }
    }

    /** 取消view的按下效果 */
    public final class UnpressRunnable implements Runnable {
        @Override
        public void run() {
            // Also closes the tap window, so a release after this does not click.
            pressed = false;
            clickPending = false;
            pressView.setPressed(false);
        }
    }

    /**
     * Called with false on move and cancel; clickPending follows the same value as pressed.
     */
    public final void setPressedState(boolean pressedState) {
        pressed = pressedState;
        clickPending = pressedState;
        pressView.setPressed(pressedState);
    }
}
