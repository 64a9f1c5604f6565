/*
 * Stores dependency files as rows of file name, model name and JSON text in the AIDependency
 * table, using the open, query and close helpers of AbstractDatabaseManager. A row is identified
 * by its file name plus, when given, its model name. insert updates a matching row first and saves
 * a new one only when that update changed nothing. Lookups return the first matching row mapped
 * through generateObjectFromCursor, or null when none exists.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import io.evrilor.soip.android.sdk.models.AIDependencyModel;

import java.util.List;

public class AIDependencyDAO extends AbstractDatabaseManager<AIDependencyModel> {

    public static AIDependencyDAO aiDependencyDAO;
    public final String TABLE_NAME = "AIDependency";
    public final String fileData = "fileData";
    public final String fileName = "fileName";
    public final String model = "model";

    public AIDependencyDAO() {
    }

    /**
     * Creates one shared instance on first use. The method is synchronized so that concurrent
     * first calls do not create two.
     */
    public synchronized static AIDependencyDAO getInstance() {
        if (aiDependencyDAO == null) {
            aiDependencyDAO = new AIDependencyDAO();
        }
        return aiDependencyDAO;
    }

    public void deleteAll() {
        delete(TABLE_NAME, null, null);
    }

    public AIDependencyModel getAIDependencyByName(String filename) {
        // sqlEscapeString quotes the value and doubles any single quotes inside it. String.valueOf
        // turns a null name into the text "null". A lookup by file name alone matches a row of any
        // model.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + fileName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(filename));
        return loadRecord(this, query);
    }

    public AIDependencyModel getAIDependencyByNameAndModel(String filename, String modelName) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + fileName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(filename)) + " AND " + model + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(modelName));
        return loadRecord(this, query);
    }

    public void insert(AIDependencyModel data) {
        boolean isSuccess = false;
        // Updating first and inserting only when no row matched keeps one row per file name and
        // model, because the table itself declares no key or unique constraint.
        isSuccess = update(data);
        if (!isSuccess) {
            isSuccess = save(this, TABLE_NAME, data);
        }
    }

    public void saveAll(List<AIDependencyModel> aiDependencyModels) {
        saveAll(this, TABLE_NAME, aiDependencyModels);
    }

    public boolean update(AIDependencyModel data) {
        // With an empty model name the where clause matches on file name only, so one call can
        // change the rows of every model stored for that file.
        if (TextUtils.isEmpty(data.getModelName()))
            return update(this, TABLE_NAME, data, fileName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getFileName())), null);
        else
            return update(this, TABLE_NAME, data, fileName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getFileName())) + " AND " + model + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(data.getModelName())), null);
    }

    public String getCreateQuery() {
        return "CREATE TABLE " + TABLE_NAME + "(" + fileName + " VARCHAR, " + model + " VARCHAR, " + fileData + " VARCHAR " + ")";
    }

    @Override
    public ContentValues generateContentValuesFromObject(final AIDependencyModel data) {
        if (data != null) {
            ContentValues values = new ContentValues();
            values.put(fileData, data.getFileJSONData());
            values.put(fileName, data.getFileName());
            values.put(model, data.getModelName());
            return values;
        }
        return null;
    }

    @Override
    public AIDependencyModel generateObjectFromCursor(Cursor cursor) {
        AIDependencyModel aiDependencyModel = new AIDependencyModel();
        // A null cursor yields an empty model with every field unset, not null.
        if (cursor != null) {
            aiDependencyModel.setFileName(cursor.getString(cursor.getColumnIndex(fileName)));
            aiDependencyModel.setFileJSONData(cursor.getString(cursor.getColumnIndex(fileData)));
            aiDependencyModel.setModelName(cursor.getString(cursor.getColumnIndex(model)));
        }
        return aiDependencyModel;
    }
}
