/*
 * Runnable that ClickMovementMethod posts on touch down. If it runs before the finger lifts, it
 * sets longPressed so the following touch up skips the click, then calls onLongClick.
 */
package text.clicklink;

import android.view.View;

public class LongPressTask implements Runnable {

    public final ClickMovementMethod movement;
    public final ActionSpan span;
    public final View view;

    public LongPressTask(ClickMovementMethod movement, ActionSpan span,
                         View view) {
        this.movement = movement;
        this.span = span;
        this.view = view;
    }

    @Override
    public void run() {
        movement.longPressed = true;
        span.onLongClick();
    }
}
