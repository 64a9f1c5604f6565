/*
 * Keeps business mask details (display name, logo URL and a last-updated time) in a table keyed by
 * businessMask, and maps them to MaskDetails objects. generateContentValuesFromObject stamps each
 * written row with the current time rather than the object's own value. Reads return one entry by
 * mask or the list of all mask strings. updateOrInsert updates existing masks before inserting the
 * rest in one bulk call.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import io.evrilor.soip.android.sdk.MaskDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Mask DAO
 *
 */
public class MaskDAO extends AbstractDatabaseManager<MaskDetails> {

    public static MaskDAO maskDAO;
    public final String businessMask = "businessMask";
    public final String logoURL = "logoURL";
    public final String businessDisplayName = "businessDisplayName";
    public final String lastUpdatedTimetamp = "lastUpdatedTimetamp";
    public final String TABLE_NAME = MaskDetails.class.getSimpleName();

    public MaskDAO() {
        super();
    }

    public static synchronized MaskDAO getInstance() {
        if (maskDAO == null) {
            maskDAO = new MaskDAO();
        }
        return maskDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(MaskDetails object) {

        if (object == null) {
            return null;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(businessDisplayName, object.getBusinessDisplayName());
        contentValues.put(logoURL, object.getLogoURL());
        contentValues.put(businessMask, object.getBusinessMask());
        // The stored time is the moment these values are built, taken from
        // System.currentTimeMillis, so an update through this mapping refreshes it too.
        contentValues.put(lastUpdatedTimetamp, System.currentTimeMillis());

        return contentValues;
    }

    @Override
    public MaskDetails generateObjectFromCursor(Cursor cursor) {


        if (cursor == null) {
            return null;
        }

        MaskDetails sim = new MaskDetails();

        sim.setBusinessDisplayName(cursor.getString(cursor.getColumnIndex(businessDisplayName)));
        sim.setBusinessMask(cursor.getString(cursor.getColumnIndex(businessMask)));
        sim.setLogoURL(cursor.getString(cursor.getColumnIndex(logoURL)));
        // Read back as a long, matching the INTEGER column and the millisecond value written
        // above.
        sim.setLastUpdatedTimetamp(cursor.getLong(cursor.getColumnIndex(lastUpdatedTimetamp)));

        return sim;
    }

    public void insert(List<MaskDetails> list) {
        saveAll(this, TABLE_NAME, list);
    }

    public void delete(String sim) {
        StringBuilder whereString = new StringBuilder();
        whereString.append(businessDisplayName);
        whereString.append(" = ?");

        // Matches on businessDisplayName, not on the businessMask key, so every row sharing that
        // display name is removed.
        delete(TABLE_NAME, whereString.toString(), new String[]{sim});
    }

    /**
     * Create Query for MaskDetails
     *
     * @return create query
     */
    public String getCreateQuery() {
        StringBuilder CREATE_TABLE = new StringBuilder();

        CREATE_TABLE.append("CREATE TABLE ");
        CREATE_TABLE.append(TABLE_NAME);
        CREATE_TABLE.append("(");

        CREATE_TABLE.append(businessMask);
        CREATE_TABLE.append(" VARCHAR PRIMARY KEY, ");

        CREATE_TABLE.append(logoURL);
        CREATE_TABLE.append(" VARCHAR, ");

        CREATE_TABLE.append(lastUpdatedTimetamp);
        CREATE_TABLE.append(" INTEGER, ");

        CREATE_TABLE.append(businessDisplayName);
        CREATE_TABLE.append(" VARCHAR )");

        return CREATE_TABLE.toString();
    }

    /**
     * Reads all business masks from the table.
     *
     * @return masks list
     */
    private List<String> getMasksList() {
        Cursor cursor = null;
        try {
            // Opens the database directly into the inherited database field instead of going
            // through loadAll. For that reason the finally block closes both the cursor and the
            // database on every path, including the returns inside try.
            database = DatabaseManager.getInstance().openDatabase();
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<String> masksList = new ArrayList<>();
            // A null cursor or an empty table yields null, not an empty list.
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    String mask = cursor.getString(cursor.getColumnIndex(businessMask));
                    masksList.add(mask);
                } while (cursor.moveToNext());
                return masksList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            // Any failure is printed and turned into a null result; the finally block still closes
            // everything.
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    /**
     * Get All The masks in the MaskDetails.
     *
     * @return masks.
     */
    public List<String> getAllMasks() {

        // Same rule as getMasksList: null, not an empty list, when there are no masks or the read
        // fails.
        return getMasksList();
    }

    /**
     * Get the mask details for the given mask.
     *
     * @param mask masks.
     * @return MaskDetails for the givens mask.
     */
    public MaskDetails getMaskDetailFor(String mask) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" where ");
        query.append(businessMask);
        query.append(" = ");
        // sqlEscapeString turns the mask into a quoted literal, doubling any single quote inside
        // it.
        query.append(DatabaseUtils.sqlEscapeString(mask));

        return loadRecord(this, query.toString());
    }

    /**
     * Updates the mask details that already exist, inserts the rest.
     *
     * @param masksList Mask details
     */
    public void updateOrInsert(List<MaskDetails> masksList) {
        // this is for bulk.
        List<MaskDetails> saveList = new ArrayList<>();
        // A null list skips the loop and leads to insert being called with an empty list.
        if (masksList != null) {
            for (int i = 0; i < masksList.size(); i++) {
                MaskDetails sim = masksList.get(i);
                StringBuilder whereString = new StringBuilder();
                whereString.append(businessMask);
                whereString.append(" = ?");
                boolean isUpdateSuccess = update(this, TABLE_NAME, sim, whereString.toString(),
                        new String[]{masksList.get(i).getBusinessMask()});
                if (!isUpdateSuccess) {
                    saveList.add(sim);
                }
            }
        }
        // insert calls saveAll once for all masks whose update returned false, after every update
        // has run.
        insert(saveList);
    }
}
