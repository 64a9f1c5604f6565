/*
 * Keeps named binary blobs in a table keyed by name and maps them to and from DexData objects
 * through one lazily created shared instance. Writes go through the inherited save and saveAll,
 * reads look up one row by name, and deleteAll empties the table.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import io.evrilor.soip.android.sdk.models.DexData;

import java.util.List;

/**
 * Dex Prediction Data DAO
 *
 */
public class DexDataDAO extends AbstractDatabaseManager<DexData> {

    public static String PREDICTION_TREES_DEX = "prediction_trees";
    public final String name = "name";
    public final String data = "data";
    public final String TABLE_NAME = DexData.class.getSimpleName();
    public static DexDataDAO dexDataDAO;

    public DexDataDAO() {
        super();
    }

    public static synchronized DexDataDAO getInstance() {
        if (dexDataDAO == null) {
            dexDataDAO = new DexDataDAO();
        }
        return dexDataDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(DexData object) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(name, object.getName());
        contentValues.put(data, object.getData());

        return contentValues;
    }

    @Override
    public DexData generateObjectFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        DexData dictionary = new DexData();
        dictionary.setData(cursor.getBlob(cursor.getColumnIndex(data)));
        dictionary.setName(cursor.getString(cursor.getColumnIndex(name)));

        return dictionary;
    }

    public void insert(DexData dicData) {
        save(this, TABLE_NAME, dicData);
    }

    public void saveAll(List<DexData> dexDataList) {
        saveAll(this, TABLE_NAME, dexDataList);
    }

    public DexData getDexData(String name) {
        // sqlEscapeString quotes the name and doubles any single quote inside it, so a name like
        // ab'c becomes 'ab''c' in the SQL text and cannot end the literal early.
        return loadRecord(this, "SELECT * FROM " + TABLE_NAME +
                " where name = " + DatabaseUtils.sqlEscapeString(name));
    }

    /**
     * name is the PRIMARY KEY, so a second insert with the same name conflicts with the stored row
     * instead of adding another one.
     */
    public String getCreateQuery() {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + name + " VARCHAR PRIMARY KEY,"
                + data + " BLOB)";
        return CREATE_TABLE;
    }

    public void deleteAll() {
        delete(TABLE_NAME, null, null);
    }
}
