/*
 * Runnable that makes sure the shared conversation observer exists and registers it for changes to
 * the conversations URI, taking the context from the global holder.
 */
package app.bugle;

import android.content.Context;

import app.autodelete.ShortcutHelper;

import com.android.mms.BugleApplication;
import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Registers the shortcut observer for database changes.
 */
public class ConversationObserverRegistrar implements Runnable {

    public ConversationObserverRegistrar(final BugleApplication app) {

    }

    @Override
    public void run() {
        // This needs AppHolder.instance to be set to an AppContext; if it is null or of another
        // type, the cast or field read throws.
        final Context context = ((AppContext) AppHolder.instance).context;

        // Create the observer once and run it immediately
        if (ShortcutHelper.observer == null) {
            ShortcutHelper.observer = new ShortcutHelper.ConversationObserver(context);
            ShortcutHelper.observer.onChange(true);
        }

        context.getContentResolver().registerContentObserver(
                MessagingContentProvider.CONVERSATIONS_URI, false,
                ShortcutHelper.observer);
    }
}
