/*
 * Stores model files as a name with a byte blob, keyed by name, and turns query results back into
 * ModelFile objects. When a result has several rows, generateObjectFromCursor joins their blobs in
 * cursor order into one byte array under the first row's name. Single writes, bulk writes, lookup
 * by name and deletes all go through the inherited helpers using this shared instance.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import io.evrilor.soip.android.sdk.models.ModelFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * File DAO which holds model files
 *
 */
public class FileDAO extends AbstractDatabaseManager<ModelFile> {

    public static FileDAO fileDAO;
    public final String name = "name";
    public final String data = "data";
    public final String TABLE_NAME = ModelFile.class.getSimpleName();

    public FileDAO() {
        super();
    }

    public static synchronized FileDAO getInstance() {
        if (fileDAO == null) {
            fileDAO = new FileDAO();
        }
        return fileDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(ModelFile object) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(name, object.getName());
        contentValues.put(data, object.getData());

        return contentValues;
    }

    @Override
    public ModelFile generateObjectFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        ModelFile modelFile = new ModelFile();

        // Exactly one row is copied as it is; any other row count takes the joining path below.
        if (cursor.getCount() == 1) {
            modelFile.setData(cursor.getBlob(cursor.getColumnIndex(data)));
            modelFile.setName(cursor.getString(cursor.getColumnIndex(name)));
        } else {

            //create an object to hold the blob
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            //read name from corresponding column.
            modelFile.setName(cursor.getString(cursor.getColumnIndex(name)));

            // The loop starts from the cursor's current position and advances once per row. With
            // three rows of 4, 4 and 2 bytes, the result is a 10-byte array in row order.
            for (int i = 0; i < cursor.getCount(); i++) {
                //write bytes to object
                try {
                    // Column 1 is data, because SELECT * returns the columns in getCreateQuery's
                    // order, name then data.
                    baos.write(cursor.getBlob(1));
                } catch (IOException e) {
                    // OutputStream declares IOException on write(byte[]), so this catch is needed
                    // to compile; a ByteArrayOutputStream does not throw it.
                    e.printStackTrace();
                }

                //move to next object.
                cursor.moveToNext();
            }
            //set it to modelfile.
            modelFile.setData(baos.toByteArray());
        }
        return modelFile;
    }

    public void insert(ModelFile modelFile) {
        save(this, TABLE_NAME, modelFile);
    }
    public void saveAll(List<ModelFile> modelFileList) {
        saveAll(this, TABLE_NAME, modelFileList);
    }

    public ModelFile getModelFile(String name) {
        // Uses the loadRecord overload that also receives the table name and the raw name besides
        // the escaped query.
        return loadRecord(this, "SELECT * FROM " + TABLE_NAME
                + " WHERE name = " + DatabaseUtils.sqlEscapeString(name), TABLE_NAME, name);
    }
    public void delete(ModelFile modelFile) {
        delete(TABLE_NAME,
                "name" + " = ?",
                new String[]{modelFile.name});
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
