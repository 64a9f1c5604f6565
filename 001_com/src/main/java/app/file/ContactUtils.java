package app.file;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard handling for the contact and search screens: shows it for a search field, hides
 * it on scroll or when leaving, and remembers how tall it was last seen.
 */
public class ContactUtils {
    /**
     * One shared instance holds the single keyboard listener, so a new search replaces the
     * previous one.
     */
    private static final ContactUtils INSTANCE = new ContactUtils();

    /** The height of the soft keyboard when last seen open, in pixels; 0 before that. */
    public static int keyboardHeight;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private View observedRoot;

    public static ContactUtils getInstance() {
        return INSTANCE;
    }

    private static InputMethodManager ime(final Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideSoftInput(final Context context, final View view) {
        if (view != null) {
            ime(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(final Context context, final View view) {
        hideSoftInput(context, view);
    }

    public static void dismissKeyboard(final Context context, final View view) {
        hideSoftInput(context, view);
    }

    public static void hideKeyboard(final Context context, final View view) {
        hideSoftInput(context, view);
    }

    /** Scrolling a list puts the keyboard away. */
    public void dismissOnScroll(final Context context, final View view) {
        hideSoftInput(context, view);
    }

    /** Focuses the search field, shows the keyboard for it and starts measuring the keyboard. */
    public void setupSearchText(final Context context, final View searchText) {
        searchText.requestFocus();
        ime(context).showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
        final View root = searchText.getRootView();
        // Removes the listener of an earlier search first, so at most one root is observed at a
        // time.
        stopMeasuring();
        keyboardListener = () -> {
            final Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // The keyboard covers the window below the visible frame; e.g. a root 2000 px tall
            // whose visible bottom is 1200 gives 800.
            final int height = root.getHeight() - visible.bottom;
            // A closed keyboard gives 0 or less, which keeps the last height seen instead of
            // resetting it.
            if (height > 0) {
                keyboardHeight = height;
            }
        };
        // Kept so the listener is removed from the same tree observer it was added to.
        observedRoot = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /** Hides the keyboard when the search ends and stops measuring it. */
    public void releaseSearchText(final Context context, final View rootView) {
        hideSoftInput(context, rootView);
        stopMeasuring();
    }

    private void stopMeasuring() {
        if (observedRoot != null && keyboardListener != null) {
            observedRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        observedRoot = null;
        keyboardListener = null;
    }
}
