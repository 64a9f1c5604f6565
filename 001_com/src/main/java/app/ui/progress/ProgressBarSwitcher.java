/*
 * Shows one of two progress bars at a time and remembers which, so hiding both and then showing
 * again restores the earlier choice.
 */
package app.ui.progress;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Utility that allows switching between 2 progress bar widgets dynamically.
 */
public class ProgressBarSwitcher {
    public final ProgressBar primaryBar;
    public final ProgressBar secondaryBar;

    public boolean secondaryVisible;

    public ProgressBarSwitcher(final ProgressBar primaryBar,
            final ProgressBar secondaryBar, final boolean secondaryDefaultVisible) {
        this.primaryBar = primaryBar;
        this.secondaryBar = secondaryBar;
        secondaryVisible = secondaryDefaultVisible;
        setSecondaryVisible(secondaryVisible);
    }

    public void setVisibility(final int visibility) {
        // GONE and INVISIBLE apply to both bars; any other value is not passed on, and instead the
        // remembered choice is re-applied.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            secondaryBar.setVisibility(visibility);
            primaryBar.setVisibility(visibility);
        } else {
            setSecondaryVisible(secondaryVisible);
        }
    }

    public final void setSecondaryVisible(final boolean visible) {
        secondaryVisible = visible;
        secondaryBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Example: true makes the secondary bar VISIBLE and the primary GONE; false does the
        // reverse.
        primaryBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
