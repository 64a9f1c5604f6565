/*
 * Stores weight and index matrices for named intents as any number of rows per name, in a table
 * with no key. Each row holds a w index with its blob and an i index with its blob. getMatrixes
 * gathers all rows of one name and puts each blob into a list at the position its stored index
 * gives, returning the w and i lists as a Pair. Inserts, bulk saves and deletes go through the
 * inherited helpers using one shared instance.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Pair;

import io.evrilor.soip.android.sdk.models.IntentMatrixes;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matrixes DAO
 *
 */
public class MatrixesDAO extends AbstractDatabaseManager<IntentMatrixes> {
    public static MatrixesDAO matrixesDAO;
    /**
     * Unlike the other DAOs, the table name is a fixed string, not taken from the model class.
     */
    public final String TABLE_NAME = "Matrixes";
    public final String name = "name";
    public final String w = "w";
    public final String wValue = "wValue";
    public final String i = "i";
    public final String iValue = "iValue";

    public MatrixesDAO() {
        super();
    }

    public static synchronized MatrixesDAO getInstance() {
        if (matrixesDAO == null) {
            matrixesDAO = new MatrixesDAO();
        }
        return matrixesDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(IntentMatrixes object) {
        ContentValues contentValues = new ContentValues();

        if (object == null) {
            return null;
        }

        contentValues.put(name, object.getName());
        contentValues.put(w, object.getW());
        // w and i are ints written into VARCHAR columns. SQLite stores them as text under that
        // affinity, and getInt converts them back when they are read.
        contentValues.put(i, object.getI());
        contentValues.put(wValue, object.getwData());
        contentValues.put(iValue, object.getiData());
        return contentValues;
    }

    @Override
    public IntentMatrixes generateObjectFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        IntentMatrixes matrixes = new IntentMatrixes();
        matrixes.setName(cursor.getString(cursor.getColumnIndex(name)));
        matrixes.setW(cursor.getInt(cursor.getColumnIndex(w)));
        matrixes.setwData(cursor.getBlob(cursor.getColumnIndex(wValue)));
        matrixes.setI(cursor.getInt(cursor.getColumnIndex(i)));
        matrixes.setiData(cursor.getBlob(cursor.getColumnIndex(iValue)));

        return matrixes;
    }


    public void insert(IntentMatrixes matrixes) {
        save(this, TABLE_NAME, matrixes);
    }

    public void saveAll(List<IntentMatrixes> intentMatrixesList) {
        saveAll(this, TABLE_NAME, intentMatrixesList);
    }

    public Pair<List<byte[]>, List<byte[]>> getMatrixes(String name) {
        List<Object> matrixes = loadAll(this, "SELECT * FROM " + TABLE_NAME +
                " WHERE name = " + DatabaseUtils.sqlEscapeString(name));
        IntentMatrixes intentMatrixes = new IntentMatrixes();
        if (matrixes != null && matrixes.size() > 0) {
            // Sized to half the row count to start; a list grows when a stored w or i index
            // falls beyond its current size.
            List<byte[]> wList = new ArrayList<>(Collections.nCopies(matrixes.size() / 2, (byte[]) null));
            List<byte[]> iList = new ArrayList<>(Collections.nCopies(matrixes.size() / 2, (byte[]) null));
            intentMatrixes.setName(((IntentMatrixes) matrixes.get(0)).getName());

            // Records the w index seen at each position for the debug log only; it shapes no
            // returned value.
            List<Integer> examplelist = new ArrayList<>(Collections.nCopies(matrixes.size() / 2, (Integer) null));

            for (int i = 0; i < matrixes.size(); i++) {
                // A row may carry only a w blob or only an i blob. A null blob leaves its list
                // untouched at that index.
                if (((IntentMatrixes) matrixes.get(i)).getwData() != null) {
                    LogUtility.d("matrix", " name: " + name + " Wlist: " + ((IntentMatrixes) matrixes.get(i)).getW());
                    // Rows may come in any order, since placement goes by the stored index and not
                    // by row position.
                    setAt(wList, ((IntentMatrixes) matrixes.get(i)).getW(), ((IntentMatrixes) matrixes.get(i)).getwData());
                    setAt(examplelist, ((IntentMatrixes) matrixes.get(i)).getW(), ((IntentMatrixes) matrixes.get(i)).getW());

                }
                if (((IntentMatrixes) matrixes.get(i)).getiData() != null) {
                    LogUtility.d("matrix", " name: " + name + " Ilist: " + ((IntentMatrixes) matrixes.get(i)).getI());
                    setAt(iList, ((IntentMatrixes) matrixes.get(i)).getI(), ((IntentMatrixes) matrixes.get(i)).getiData());
                }
            }
            LogUtility.d("matrix", "example: " + examplelist.toString());
            // Rows w=0, w=1, i=0 and i=1 give two lists of two blobs each. An index never stored
            // stays null in its list.
            return new Pair<>(wList, iList);
        }
        // When no rows exist for the name, the result is null, not an empty Pair.
        return null;
    }


    /**
     * Pads with nulls until index is valid, then overwrites that slot. With size 2 and index 4,
     * the list grows to 5 and only slot 4 is set. A later row with the same index replaces the
     * earlier blob.
     */
    private static <T> void setAt(List<T> list, int index, T value) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    public void delete(IntentMatrixes matrixes) {
        // Removes every row with this name, since the table has no key to narrow the match.
        delete(TABLE_NAME, "name = ?", new String[]{matrixes.getName()});
    }

    public String getCreateQuery() {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + name + " VARCHAR,"
                + w + " VARCHAR, "
                + wValue + " BLOB, "
                + i + " VARCHAR, "
                + iValue + " BLOB )";
        return CREATE_TABLE;
    }

    public void deleteAll() {
        delete(TABLE_NAME, null, null);
    }
}
