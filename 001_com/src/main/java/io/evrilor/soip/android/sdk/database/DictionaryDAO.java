/*
 * Stores dictionaries as a name with a byte blob in a table keyed by name, and converts between
 * Dictionary objects and rows through one shared lazily created instance. Inserts and bulk saves
 * go through inherited helpers. A single dictionary is read or deleted by its name, and deleteAll
 * clears the table.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import io.evrilor.soip.android.sdk.models.Dictionary;

import java.util.List;

/**
 * Dictionary DAO
 *
 */
public class DictionaryDAO extends AbstractDatabaseManager<Dictionary> {

    public static DictionaryDAO dictionaryDAO;
    public final String name = "name";
    public final String data = "data";
    public final String TABLE_NAME = Dictionary.class.getSimpleName();

    public DictionaryDAO() {
        super();
    }

    public static synchronized DictionaryDAO getInstance() {
        if (dictionaryDAO == null) {
            dictionaryDAO = new DictionaryDAO();
        }
        return dictionaryDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(Dictionary object) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(name, object.getName());
        contentValues.put(data, object.getData());

        return contentValues;
    }

    @Override
    public Dictionary generateObjectFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        Dictionary dictionary = new Dictionary();
        // The getters read the cursor's current row, so the caller must have positioned the
        // cursor; a null cursor is the only case checked here.
        dictionary.setData(cursor.getBlob(cursor.getColumnIndex(data)));
        dictionary.setName(cursor.getString(cursor.getColumnIndex(name)));

        return dictionary;
    }

    public void insert(Dictionary dicData) {
        save(this, TABLE_NAME, dicData);
    }
    public void saveAll(List<Dictionary> dictionaryList) {
        saveAll(this, TABLE_NAME, dictionaryList);
    }


    public Dictionary getDictionary(String name) {
        // Here the name is inlined as a quoted SQL literal by sqlEscapeString, while delete below
        // binds it as a ? argument; both forms match the same stored name.
        return loadRecord(this, "SELECT * FROM " + TABLE_NAME
        + " WHERE name = " + DatabaseUtils.sqlEscapeString(name));
    }
    public void delete(Dictionary dicData) {
        // Only the row whose key equals dicData.name is removed; the data field of the argument
        // plays no part.
        delete(TABLE_NAME, "name" + " = ?",
        new String[]{dicData.name});
    }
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
