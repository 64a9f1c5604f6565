package app.ui;

import android.os.Parcelable;

/**
 * A view of a media picker tab whose state outlives the view: it is saved when the view goes and
 * restored when it comes back, or reset to its default.
 */
public interface MediaChooser {
    Parcelable saveState();

    /**
     * state is a value that saveState returned earlier.
     */
    void restoreState(Parcelable state);

    void resetToDefaultCamera();
}
