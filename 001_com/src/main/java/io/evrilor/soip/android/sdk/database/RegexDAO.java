/*
 * Stores Regex records in an SQLite table named after the model's simple class name, with four
 * text columns keyed by name. Callers take the shared instance from getInstance. insert and
 * saveAll pass this object and the table name to the inherited save helpers. The two generate
 * methods convert between a Regex and a row using the same column-name fields that getCreateQuery
 * writes, so all three must change together.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

import io.evrilor.soip.android.sdk.models.Regex;

import java.util.List;

public class RegexDAO extends AbstractDatabaseManager<Regex> {

    public static RegexDAO regexDAO;
    public final String TABLE_NAME = Regex.class.getSimpleName();
    public final String name = "name";
    public final String data = "data";
    public final String category = "category";
    public final String subCategory = "subCategory";


    public RegexDAO() {
    }

    /**
     * Synchronized so that concurrent first calls create one instance; later calls return the
     * cached one.
     */
    public synchronized static RegexDAO getInstance() {

        if (regexDAO == null) {
            regexDAO = new RegexDAO();
        }
        return regexDAO;
    }


    public void deleteAll() {
        delete(TABLE_NAME, null, null);
    }

    /**
     * Produces CREATE TABLE Regex(name VARCHAR PRIMARY KEY,data VARCHAR, category VARCHAR,
     * subCategory VARCHAR ); because name is the primary key, two rows cannot share a name.
     */
    public String getCreateQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");


        sb.append(name);
        sb.append(" VARCHAR");
        sb.append(" PRIMARY KEY");
        sb.append(",");

        sb.append(data);
        sb.append(" VARCHAR");
        sb.append(", ");

        sb.append(category);
        sb.append(" VARCHAR");
        sb.append(", ");

        sb.append(subCategory);
        sb.append(" VARCHAR");
        sb.append(" )");
        return sb.toString();
    }

    public void insert(Regex version) {
        save(this, TABLE_NAME, version);
    }


    public void saveAll(List<Regex> alregex) {
        saveAll(this, TABLE_NAME, alregex);
    }


    @Override
    public ContentValues generateContentValuesFromObject(Regex regex) {
        ContentValues values = new ContentValues();

        values.put(name, regex.getName());
        values.put(data, regex.getData());
        values.put(category, regex.getCategory());
        values.put(subCategory, regex.getSubCategory());

        return values;
    }


    @Override
    public Regex generateObjectFromCursor(Cursor cursor) {
        // A null cursor yields null; otherwise the cursor must already be positioned on a row.
        if (cursor == null) {
            return null;
        }
        Regex regex = new Regex();
        regex.setName(cursor.getString(cursor.getColumnIndex(name)));
        regex.setData(cursor.getString(cursor.getColumnIndex(data)));
        regex.setCategory(cursor.getString(cursor.getColumnIndex(category)));
        regex.setSubCategory(cursor.getString(cursor.getColumnIndex(subCategory)));

        return regex;

    }
}
