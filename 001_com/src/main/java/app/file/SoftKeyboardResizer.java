/*
 * Registers a global-layout listener that sets a view's height to the bottom edge of the window's
 * visible frame, plus the navigation bar height when that bar is shown. A null view registers
 * nothing.
 */
package app.file;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftKeyboardResizer {

    public View view;
    public ViewGroup.LayoutParams layoutParams;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public int lastHeight;

    public SoftKeyboardResizer(View v) {
        if (v != null) {
            view = v;
            layoutListener = () -> {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom;
                // Include the navigation bar when it is present and shown
                if (ToastUtils.hasNavigationBar() && ToastUtils.isNavigationBarVisible())
                    visibleHeight += ToastUtils.getNavigationBarHeight();
                // lastHeight starts at 0, so the first layout pass applies; after that,
                // requestLayout runs only on a change, so the resize does not keep retriggering
                // itself. Example: a bottom of 1800 with a visible 120 bar gives 1920.
                if (visibleHeight != lastHeight) {
                    layoutParams.height = visibleHeight;
                    view.requestLayout();
                    lastHeight = visibleHeight;
                }
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            layoutParams = view.getLayoutParams();
        }
    }
}
