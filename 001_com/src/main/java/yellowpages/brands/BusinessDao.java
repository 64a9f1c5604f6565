/*
 * Stores MaskDetails2 rows in an SQLite table named after that class and keyed by mask, through a
 * lazily created singleton. Each access takes a handle from BrandDatabaseManager.getDatabase and
 * calls release afterwards. Writes try an update first and then insert the rows that were not
 * updated.
 */
package yellowpages.brands;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BusinessDao {
    public static BusinessDao instance = null;
    public final String tableName = MaskDetails2.class.getSimpleName();

    public SQLiteDatabase database;

    /**
     * The method is synchronized and also locks the class, so concurrent first calls still create
     * a single instance.
     */
    public static synchronized BusinessDao getInstance(){
        if (instance == null){
            synchronized (BusinessDao.class){
                if(instance == null)
                    instance = new BusinessDao();
            }
        }
        return instance;
    }


    /**
     * Maps fields to the column names used in getCreateTableQuery. The bitmap is not stored, and a
     * null business gives null.
     */
    public ContentValues toContentValues(Object object) {

        MaskDetails2 business = (MaskDetails2) object;

        if (business == null)
            return null;
        ContentValues values = new ContentValues();
        values.put("businessDisplayName", business.displayName);

        values.put("logoURL", business.logoUrl);
        values.put("businessMask", business.mask);

        values.put("lastUpdatedTimetamp", business.lastUpdated);


        return values;
    }

    /**
     * businessMask is the primary key, so each mask has at most one row.
     */
    public String getCreateTableQuery() {
        return "CREATE TABLE " + tableName
                + "(" +
                "businessMask" + " VARCHAR PRIMARY KEY, " +
                "logoURL" + " VARCHAR, " +
                "lastUpdatedTimetamp" + " INTEGER, " +
                "businessDisplayName" + " VARCHAR )";
    }

    /**
     * Reads the row the cursor currently points at, so the caller must already have moved it onto
     * a row. A null cursor gives null.
     */
    public Object fromCursor(Cursor cursor) {
        MaskDetails2 business = null;

        if (cursor == null)
            return business;

        business = new MaskDetails2();
        business.setDisplayName(cursor.getString(cursor.getColumnIndex("businessDisplayName")));

        business.setMask(cursor.getString(cursor.getColumnIndex("businessMask")));

        business.logoUrl = cursor.getString(cursor.getColumnIndex("logoURL"));

        business.lastUpdated = cursor.getLong(cursor.getColumnIndex("lastUpdatedTimetamp"));


        return business;
    }

    public MaskDetails2 findByMask(String mask){
        MaskDetails2 resultBusiness = null;

        // COLLATE NOCASE makes the lookup case-insensitive, so "Abc" finds a row stored as "ABC";
        // the mask is bound as a parameter.
        String selectQuery = "SELECT * FROM " + tableName + " where " + "businessMask" + " = ? COLLATE NOCASE";

        Cursor cursor = null;

        try {
            database = BrandDatabaseManager.getInstance().getDatabase();

            cursor = database.rawQuery(selectQuery, new String[]{mask});

            // Only the first matching row is used. With no match, or when an exception is printed,
            // null is returned.
            if(cursor != null && cursor.moveToFirst()){
                resultBusiness = (MaskDetails2) fromCursor(cursor);
                return resultBusiness;
            }

        }
        catch (Exception ex){
            ex.printStackTrace();
        } finally {
            // This runs on every exit from the try, including the early return, so the cursor is
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }

        BrandDatabaseManager.getInstance().release();

        //return the selected business
        return resultBusiness;
    }


    /**
     * Example: for [A, B] where only A already has a row, the update changes one row for A and
     * none for B, so only B goes to the insert pass.
     */
    public void updateOrInsert(List<MaskDetails2> MaskDetailsList) {


        if(MaskDetailsList != null && MaskDetailsList.size() > 0){
            String message = "UpdateInsert : size : " + MaskDetailsList.size() + " called for mask: " + MaskDetailsList.get(0).mask;
        }


        List<MaskDetails2> updateErrorList = new ArrayList<>();

        if(MaskDetailsList != null) {
            for (int i = 0; i < MaskDetailsList.size(); i++) {

                long mUpdateResultCode = 0;

                String table = tableName;
                ContentValues contentValue = toContentValues(MaskDetailsList.get(i));
                String whereClause = "businessMask" + " = ?";
                String[] whereArgs = {MaskDetailsList.get(i).mask};

                database = BrandDatabaseManager.getInstance().getDatabase();

                boolean result = false;

                // A business goes to the insert pass when its values are null, when update throws,
                // or when zero rows change.
                if(contentValue != null) {

                    try {
                        mUpdateResultCode = database.update(table, contentValue, whereClause, whereArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    BrandDatabaseManager.getInstance().release();

                    if (mUpdateResultCode != 0) {
                        result = true;
                    }

                }

                if (!result) {
                    updateErrorList.add(MaskDetailsList.get(i));
                }
            }
        }

        String table = tableName;
        database = BrandDatabaseManager.getInstance().getDatabase();

        // All inserts share one transaction, which is committed by setTransactionSuccessful
        // followed by endTransaction.
        database.beginTransaction();

        for(int i = 0 ; i < updateErrorList.size() ; i ++) {

            try {
                // CONFLICT_IGNORE skips a row whose mask already exists instead of throwing, and
                // leaves the stored row unchanged.
                database.insertWithOnConflict(table, null, toContentValues(updateErrorList.get(i)), SQLiteDatabase.CONFLICT_IGNORE);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }
        try {
            database.setTransactionSuccessful();
            database.endTransaction();
            BrandDatabaseManager.getInstance().release();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
