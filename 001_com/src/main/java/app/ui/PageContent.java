package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a paged or tabbed screen, which makes its view when first asked for it.
 */
public interface PageContent {
    /**
     * May be asked more than once. BasePage answers with the same view each time.
     */
    View getView(ViewGroup container);
}
