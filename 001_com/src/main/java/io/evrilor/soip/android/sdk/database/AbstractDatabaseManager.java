/*
 * Base class for the table DAOs. Subclasses map an object to ContentValues and a cursor row back
 * to an object. The helpers here get the database from DatabaseManager, run the query or write,
 * and close it through DatabaseManager before returning; rawQuery is the exception and leaves it
 * open. loadRecord also handles large rows, either by widening the cursor window or, for the
 * ModelFile table, by reading the data column in chunks joined with UNION ALL.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractDatabaseManager<T> {


    public SQLiteDatabase database;

    public AbstractDatabaseManager() {

    }

    public AbstractDatabaseManager(SQLiteDatabase db) {
        this.database = db;
    }

    public abstract ContentValues generateContentValuesFromObject(T object);

    public abstract T generateObjectFromCursor(Cursor cursor);

    public void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns the length of the data column for the row whose name equals key, or 0 when no such
     * row exists. The table must have name and data columns.
     */
    private int getDataLength(String tableName, String key) {
        int dataLength = 0;
        try (Cursor cursor1 = database.rawQuery("select length(data) from "
                + tableName + " WHERE name = " + DatabaseUtils.sqlEscapeString(String.valueOf(key)), null)) {
            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    dataLength = cursor1.getInt(0);
                }
            }
            return dataLength;
        }
    }

    /**
     * 2^20 = 1,048,576 per chunk.
     */
    private static final Integer CHUNK_SIZE = (int) Math.pow(2, 20);

    /**
     * Generate a UNION ALL query of all the chunks of data.
     *
     * @param tableName tableName
     * @param key       key
     * @return Raw SQL Query
     */
    private String getQuery(String tableName, String key, int dataLength, int chunkSize) {
        final StringBuilder query = new StringBuilder();
        // SQLite substr counts from 1, so i starts at 1. For dataLength 2,621,440 and chunkSize
        // 1,048,576, i takes the values 1, 1,048,577 and 2,097,153, which gives three SELECTs
        // joined by UNION ALL.
        for (int i = 1; i < dataLength + 1; i += chunkSize) {
            // The builder is empty on the first pass, so the separator goes only between SELECTs.
            if (query.length() > 1) {
                query.append(" UNION ALL ");
            }
            query.append("SELECT name,substr(data,").append(i).append(",").append(chunkSize).append(") FROM ")
                    .append(tableName).append(" WHERE name=").append(DatabaseUtils.sqlEscapeString(String.valueOf(key)));
        }
        query.append(";");
        return query.toString();
    }

    /**
     * Maps every row of the result through dao and returns the objects in row order. An empty
     * result gives an empty list.
     */
    public List<Object> loadAll(AbstractDatabaseManager dao, String query) {
        database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = database.rawQuery(query, null);
        List<Object> list = new LinkedList<Object>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                T t = (T) dao.generateObjectFromCursor(cursor);
                list.add(t);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeDatabase();
        return list;
    }

    public T loadRecord(AbstractDatabaseManager dao, String query) {
        return loadRecord(dao, query, null, null);
    }

    /**
     * table and key are used only for chunked reading of the ModelFile table. The two-argument
     * overload passes null for both.
     */
    public T loadRecord(AbstractDatabaseManager dao, String query, String table, String key) {
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance().openDatabase();
            cursor = database.rawQuery(query, null);
            if (cursor instanceof SQLiteCursor) {
                int version = Build.VERSION.SDK_INT;
                SQLiteCursor sqLiteCursor = (SQLiteCursor) cursor;
                // A 10 MB cursor window lets a single large row be read through a SQLiteCursor.
                sqLiteCursor.setWindow(new CursorWindow(null, 1024 * 1024 * 10));
            } else if ("ModelFile".equalsIgnoreCase(table)) {
                int dataLength = getDataLength(table, key);
                if (dataLength >= CHUNK_SIZE) {
                    query = getQuery(table, key, dataLength, CHUNK_SIZE);
                    cursor.close();
                    cursor = database.rawQuery(query, null);
                }
            }
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is mapped, and any further rows are ignored.
                T t = (T) dao.generateObjectFromCursor(cursor);
                // The cursor is closed before the database is closed on this return path.
                cursor.close();
                closeDatabase();
                return t;

            }
        } catch (Exception e) {
            // Any failure is printed, and the method falls through to return null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        closeDatabase();
        return null;
    }

    /**
     * The caller owns the returned cursor and must close it. The database is left open here, and a
     * query that throws returns null.
     */
    public Cursor rawQuery(String query) {
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance().openDatabase();
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {

        }
        return cursor;
    }

    public boolean save(AbstractDatabaseManager dao, String tableName, T object) {
        database = DatabaseManager.getInstance().openDatabase();
        if (object == null) {
            return false;
        }
        if (!database.isOpen()) {
            database = DatabaseManager.getInstance().openDatabase();
        }
        // True when SQLite returns a positive row id. insertOrThrow throws on failure instead of
        // returning -1.
        long row = database.insertOrThrow(tableName, null, dao.generateContentValuesFromObject(object));
        closeDatabase();
        return row > 0;
    }

    public boolean saveAll(AbstractDatabaseManager dao, String tableName, List<T> objects) {
        database = DatabaseManager.getInstance().openDatabase();
        if (objects == null) {
            return false;
        }
        long row = 0;
        // All inserts share one transaction. A row that throws is printed and skipped, so the rest
        // still commit.
        database.beginTransaction();
        for (int i = 0; i < objects.size(); i++) {
            try {
                row = database.insertWithOnConflict(tableName, null, dao.generateContentValuesFromObject(objects.get(i)), SQLiteDatabase.CONFLICT_IGNORE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
        // row holds the result of the last insert only. An empty list keeps 0 and returns true,
        // and -1 from that last insert returns false.
        return row != -1;
    }

    public boolean update(AbstractDatabaseManager dao, String tableName, T object, String where, String[] whereArgs) {
        database = DatabaseManager.getInstance().openDatabase();
        if (object == null) {
            return false;
        }
        long row = 0;
        try {
            row = database.update(tableName, dao.generateContentValuesFromObject(object), where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
        // True when at least one row matched. An exception leaves row at 0 and returns false.
        return row != 0;
    }

    public boolean delete(String tableName, String where, String[] whereArgs) {
        database = DatabaseManager.getInstance().openDatabase();
        long row = database.delete(tableName, where, whereArgs);
        closeDatabase();
        // True only when at least one row was removed.
        return row > 0;
    }

}
