/*
 * Movement method that turns touches on ActionSpan text into clicks and long presses. On touch
 * down it selects the span's text and schedules a LongPressTask after the system long-press
 * timeout. On touch up it either clicks the span and cancels that task, or, if the task already
 * ran, only clears the selection. In both cases it then resets longPressed, the flag the task
 * sets. Touches outside any link clear the selection and fall through to scrolling.
 */
package text.clicklink;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.ixlalor.hey.ui.message.view.TouchTraversalTextView;

public class ClickMovementMethod extends ScrollingMovementMethod {

    public static ClickMovementMethod instance;
    public Handler handler = new Handler();
    public boolean longPressed;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are made relative to the text layout by removing padding and
            // adding scroll. For example, x 100 with left padding 16 and no scroll gives 84.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ActionSpan[] link = buffer.getSpans(off, off, ActionSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // a long press already fired, so the click is skipped
                    if (!longPressed) {
                        // Dropping every pending callback cancels the scheduled long-press task,
                        // so a tap shorter than the timeout only clicks.
                        handler.removeCallbacksAndMessages(null);
                        link[0].onClick(widget);
                    }
                    Selection.removeSelection(buffer);
                    longPressed = false;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    handler.postDelayed(
                            new LongPressTask(this, link[0], widget),
                            ViewConfiguration.getLongPressTimeout());
                }

                if (widget instanceof TouchTraversalTextView) {
                    ((TouchTraversalTextView) widget).setLinkHint(true);
                }

                return true;
            } else {
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);
                // The event still reaches the scrolling behaviour but is reported as not consumed.
                return false;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
