package app.file;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Puts drawables behind views. */
public final class BackgroundUtils {
    private BackgroundUtils() {}

    /** Sets (or with null clears) the view's background. */
    public static void setBackground(View view, Drawable drawable) {
        // A null drawable removes the background instead of keeping the old one.
        view.setBackground(drawable);
    }
}
