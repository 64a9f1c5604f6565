package app.file;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Copies of shared drawables that callers may tint or change without touching the original. */
public final class DrawableUtils {
    private DrawableUtils() {}

    /** A copy of drawable, made for context's resources; null stays null. */
    public static Drawable tintDrawable(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        final Drawable.ConstantState state = drawable.getConstantState();
        // Without a constant state no copy can be made, so the drawable itself is mutated.
        final Drawable copy = state != null ? state.newDrawable(context.getResources()) : drawable;
        // mutate keeps later tint changes from reaching other drawables that share the same state.
        return copy.mutate();
    }

    /** A copy of drawable tinted with color. */
    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        final Drawable copy = tintDrawable(context, drawable);
        if (copy != null) {
            copy.setTint(color);
        }
        return copy;
    }
}
