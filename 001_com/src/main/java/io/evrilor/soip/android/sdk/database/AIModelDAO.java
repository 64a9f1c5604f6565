/*
 * Keeps the current AI model file path and file name as a row of the AIData table. insert reads
 * the stored row, deletes it, fills parts of the new response from it and then saves the new row.
 * getAIModel returns the first row of the table, or null when it is empty.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import io.evrilor.soip.android.sdk.models.AIModelResponse;

public class AIModelDAO extends AbstractDatabaseManager<AIModelResponse> {

    public static AIModelDAO aiModelDAO = null;
    public final String TABLE_NAME = "AIData";
    public final String filePath = "filePath";
    public final String fileName = "fileName";


    public AIModelDAO() {
    }


    public synchronized static AIModelDAO getInstance() {
        if (aiModelDAO == null) {
            aiModelDAO = new AIModelDAO();
        }
        return aiModelDAO;
    }

    public void delete() {
        // Deletes only the row whose rowid is 1, not the whole table.
        delete(TABLE_NAME, "rowId = 1", null);
    }

    public AIModelResponse getAIModel() {
        return loadRecord(this, "SELECT * FROM " + TABLE_NAME);
    }

    public void insert(AIModelResponse response) {
        AIModelResponse storedResponse = getAIModel();
        if (storedResponse != null) {
            delete();
            // When the stored path is empty, the stored file name is copied into the new response.
            // When the stored name is empty, the stored path is copied in.
            if (TextUtils.isEmpty(storedResponse.getFilePath())) {
                response.setFilePath(response.getFilePath());
                response.setFileName(storedResponse.getFileName());
            }
            if (TextUtils.isEmpty(storedResponse.getFileName())) {
                response.setFileName(response.getFileName());
                response.setFilePath(storedResponse.getFilePath());
            }
        }
        save(this, TABLE_NAME, response);
    }

    public String getCreateQuery() {
        // filePath is the primary key, so saving a path that is already stored makes insertOrThrow
        // in save throw.
        return "CREATE TABLE " + TABLE_NAME + "(" + filePath + " VARCHAR PRIMARY KEY, " + fileName + " VARCHAR" + ")";
    }

    @Override
    public ContentValues generateContentValuesFromObject(final AIModelResponse response) {
        if (response != null) {
            ContentValues values = new ContentValues();
            values.put(filePath, response.getFilePath());
            values.put(fileName, response.getFileName());
            return values;
        }
        return null;
    }

    @Override
    public AIModelResponse generateObjectFromCursor(Cursor cursor) {
        // A null cursor gives null rather than an empty response.
        if (cursor != null) {
            AIModelResponse response = new AIModelResponse();
            response.setFilePath(cursor.getString(cursor.getColumnIndex(filePath)));
            response.setFileName(cursor.getString(cursor.getColumnIndex(fileName)));
            return response;
        }
        return null;
    }
}
