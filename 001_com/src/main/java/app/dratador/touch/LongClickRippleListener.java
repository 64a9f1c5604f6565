/*
 * A single shared long-click listener that passes the view to
 * TouchRippleCompactLayout.isRippleEnabled and returns false, so the long click is not consumed.
 */
package app.dratador.touch;

import android.view.View;

import com.ixlalor.hey.ui.message.view.TouchRippleCompactLayout;

/** Shared long-click listener that forwards the view to TouchRippleCompactLayout. */
public final class LongClickRippleListener implements View.OnLongClickListener {

    public static final LongClickRippleListener instance = new LongClickRippleListener();

    private LongClickRippleListener() {}

    @Override
    public final boolean onLongClick(View view) {
        TouchRippleCompactLayout.isRippleEnabled(view);
        return false;
    }
}
