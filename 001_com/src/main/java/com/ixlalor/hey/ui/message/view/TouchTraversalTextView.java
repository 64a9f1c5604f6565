/*
 * Text view that never reports focus, and that lets a touch pass on to its parent unless
 * setLinkHint(true) is called while the superclass handles the event.
 */
package com.ixlalor.hey.ui.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class TouchTraversalTextView extends AppCompatTextView {

    public boolean linkHint;

    public TouchTraversalTextView(Context context) {
        super(context);
    }

    public TouchTraversalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchTraversalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasFocus() {
        // Reporting no focus for any state.
        return false;
    }

    // Consume the touch only when the link hint was set while handling it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hint is reset for each event, so a hint from an earlier event cannot consume this
        // one. A false return on ACTION_DOWN means this view gets no later events of that gesture.
        linkHint = false;
        super.onTouchEvent(event);
        return linkHint;
    }

    public void setLinkHint(boolean newHint) {
        linkHint = newHint;
    }
}
