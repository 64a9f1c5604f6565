/*
 * Stores card/action records, an integer id with a byte blob, in one SQLite table and maps them to
 * and from CardActionDataWrapper objects through one shared instance. The save, saveAll and load
 * methods pass this DAO and TABLE_NAME to inherited AbstractDatabaseManager helpers.
 * DatabaseHelper.onCreate runs getCreateQuery when the database is first built.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

import io.evrilor.soip.android.sdk.models.CardActionDataWrapper;

import java.util.List;

/**
 * Card/Action Data DAO
 *
 */
public class CADDAO extends AbstractDatabaseManager<CardActionDataWrapper> {

    public static CADDAO cadDAO;
    public final String id = "id";
    public final String data = "data";
    /**
     * The table is named after the model class's simple name. Renaming that class makes this DAO
     * look for a table that DatabaseHelper never creates in an existing database, because it has
     * no upgrade steps.
     */
    public final String TABLE_NAME = CardActionDataWrapper.class.getSimpleName();

    public CADDAO() {
        super();
    }

    public static synchronized CADDAO getInstance() {
        if (cadDAO == null) {
            cadDAO = new CADDAO();
        }
        return cadDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(CardActionDataWrapper object) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(id, object.getId());
        contentValues.put(data, object.getData());

        return contentValues;
    }

    @Override
    public CardActionDataWrapper generateObjectFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        CardActionDataWrapper cardActionDataWrapper = new CardActionDataWrapper();
        cardActionDataWrapper.setId(cursor.getInt(cursor.getColumnIndex(id)));
        cardActionDataWrapper.setData(cursor.getBlob(cursor.getColumnIndex(data)));
        return cardActionDataWrapper;
    }

    public void save(CardActionDataWrapper cardActionDataWrapper) {
        save(this, TABLE_NAME, cardActionDataWrapper);
    }

    public void saveAll(List<CardActionDataWrapper> cardActionDataWrapperList) {
        saveAll(this, TABLE_NAME, cardActionDataWrapperList);
    }

    public CardActionDataWrapper getCardActionDataWrapper() {
        // There is no WHERE clause, so the query selects the whole table and the inherited
        // loadRecord makes the one returned object from it.
        return loadRecord(this, "SELECT * FROM " + TABLE_NAME);
    }

    public String getCreateQuery() {
        return "CREATE TABLE " + TABLE_NAME + "("
                + id + " INTEGER PRIMARY KEY,"
                + data + " BLOB)";
    }

    public void deleteAll() {
        delete(TABLE_NAME, null, null);
    }

}
