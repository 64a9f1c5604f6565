package app.ui;

import android.content.Context;

/**
 * A page that supplies its own tab title.
 */
public interface TabTitled extends PageContent {
    CharSequence getTitle(Context context);
}
