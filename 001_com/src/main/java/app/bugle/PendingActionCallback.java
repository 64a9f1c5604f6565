/*
 * Page-change callback that asks the host for the preference store of the reported child index,
 * then loads the page index and page size captured at construction.
 */
package app.bugle;

import app.file.AddressBook;

import com.android.mms.BugleApplication;

/**
 * Loads the store for the changed page with the given index and size.
 */
public class PendingActionCallback implements AddressBook.PanelCallback {

    public final AppHolder host;
    public final int pageIndex;
    public final int pageSize;

    public PendingActionCallback(final BugleApplication context, final AppHolder host,
            final int pageIndex, final int pageSize) {
        this.host = host;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onPageChanged(final int childIndex) {
        // Every page change loads with the same page parameters; only the chosen store varies.
        host.getStore(childIndex).load(pageIndex, pageSize);
    }
}
