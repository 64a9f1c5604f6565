/*
 * Saves one MaskDetails2 off the main thread by wrapping it in a one-element list for
 * BusinessDao.updateOrInsert, which updates the matching row or inserts a new one.
 */
package yellowpages.brands;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous task for storing a {@link MaskDetails2} into the database.
 */
public final class ServerSyncTask extends AsyncTask<Void, Void, Void> {
    public final MaskDetails2 business;

    public ServerSyncTask(MaskDetails2 business) {
        this.business = business;
    }

    @Override
    public Void doInBackground(Void... voids) {

        List<MaskDetails2> businesses = new ArrayList<>();
        businesses.add(business);

        BusinessDao.getInstance().updateOrInsert(businesses);
        return null;
    }
}
