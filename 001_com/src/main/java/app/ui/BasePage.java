package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page that creates its view once, on the first getView, and hands out the same view after.
 */
public abstract class BasePage implements PageContent {
    /**
     * Null until the first getView. After that, later calls ignore their container and return this
     * view.
     */
    public View view;

    @Override
    public View getView(ViewGroup container) {
        if (view == null) {
            view = createView(container);
        }
        return view;
    }

    public abstract View createView(ViewGroup container);
}
