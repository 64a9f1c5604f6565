/*
 * One shared, stateless listener that hands each view's window insets to
 * ToastUtils.applyWindowInsets and returns them unchanged.
 */
package app.file;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public static final WindowInsetsApplier INSTANCE = new WindowInsetsApplier();

    private WindowInsetsApplier() {
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        ToastUtils.applyWindowInsets(v, insets);
        return insets;
    }
}
