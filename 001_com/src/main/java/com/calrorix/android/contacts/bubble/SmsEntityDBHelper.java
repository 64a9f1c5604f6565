/*
 * Caches SmsEntity objects as JSON text in one SQLite table keyed by message id, reached through
 * the getInstance singleton. Writes go through toContentValues, which stamps each row with data
 * version 12 and the message date. Reads go through fromCursor, which rebuilds the entity from the
 * JSON column. getAllCachedSmsEnitiy and getSmsEntityFromDBCache delete rows whose version is
 * below 12 instead of returning them, while queryAllData returns rows of any version. Upgrading to
 * a newer schema version drops and recreates the table, discarding the cache.
 */
package com.calrorix.android.contacts.bubble;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrorix.android.data.SmsEntity;
import com.calrorix.DebugConfig;

import java.util.ArrayList;
import java.util.List;

public class SmsEntityDBHelper extends SQLiteOpenHelper {

    public static final String TAG = SmsEntityDBHelper.class.getSimpleName();

    /**
     * 数据库缓存SqlEntity的表
     */
    public static final String T_BUBBLE_CACHE = "sms_entity_cache";

    /**
     * Type fragments concatenated into CREATE_TABLE_SQL; each begins with a space so it can follow
     * a column name directly.
     */
    private static final String V_CMD_INTEGER = " INTEGER";
    private static final String V_CMD_VARCHAR = " VARCHAR";
    private static final String V_CMD_LONG = " LONG";
    private static final String V_CMD_BIGINT = " BIGINT";

    private static final String V_CMD_PRIMARY_KEY = " PRIMARY KEY";
    private static final String V_CMD_UNIQUE = " UNIQUE";
    private static final String V_CMD_COMMA = ", ";


    private static final String C_MSG_ID = "msg_index";

    private static final String C_ID = "_id";

    /**
     * SmsEntity的JSONObject的字段
     */
    private static final String C_JSON_STRING = "json_string";

    /**
     * 数据版本
     */
    private static final String C_VERSION = "version";

    /**
     * 短信的时间
     */
    private static final String C_DATE = "date";

    /**
     * 所有的数据列
     */
    public static final String[] COLUMNS = new String[]{C_MSG_ID, C_ID, C_JSON_STRING, C_VERSION};

    /**
     * msg_index is UNIQUE, so a second insert for the same message id fails rather than adding a
     * duplicate. The date column is written on insert but is not in COLUMNS, so the query methods
     * do not return it.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + T_BUBBLE_CACHE + " ("
                    + C_MSG_ID + V_CMD_LONG + V_CMD_UNIQUE + V_CMD_COMMA
                    + C_ID + V_CMD_INTEGER + V_CMD_PRIMARY_KEY + V_CMD_COMMA
                    + C_JSON_STRING + V_CMD_VARCHAR + "(" + 1024 + ")" + ","
                    + C_VERSION + V_CMD_INTEGER + ","
                    + C_DATE + V_CMD_LONG + " );";

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + T_BUBBLE_CACHE;


    public Context context;

    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so separate
     * instances can still be made.
     */
    public static SmsEntityDBHelper instance = null;

    public SmsEntityDBHelper(Context context) {
        // Database file sms_entity_cache.db at schema version 3; raising this number triggers
        // onUpgrade.
        super(context, "sms_entity_cache.db", null, 3);
        this.context = context;
    }


    /**
     * Synchronized so concurrent first calls create one helper; the context from the first call is
     * kept for the helper's lifetime.
     */
    public static synchronized SmsEntityDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SmsEntityDBHelper(context);
        }
        return instance;
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据库表
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A target version of 1 or lower leaves the database untouched.
        if (newVersion <= 1) {
            return;
        }
        // The upgrade drops and recreates the table, so all cached entities are lost rather than
        // migrated.
        if (newVersion > oldVersion) {
            //删除旧版本的表
            db.execSQL(DROP_TABLE_SQL);

            //创建新版本的表
            db.execSQL(CREATE_TABLE_SQL);
        }

    }

    private SmsEntity fromCursor(Cursor cursor) {
        SmsEntity entity = null;
        if (cursor != null) {
            // Column 2 is json_string, following the order of COLUMNS.
            String jsonString = cursor.getString(2);
            entity = SmsEntity.fromJSON(jsonString);
        }
        return entity;
    }

    private ContentValues toContentValues(SmsEntity entity) {
        if (entity != null) {
            // _id is not put, so SQLite assigns the integer primary key itself.
            ContentValues values = new ContentValues(5);

            values.put(C_MSG_ID, entity.getMsgId());
            values.put(C_JSON_STRING, entity.toJSON().toString());
            // Rows are stamped with version 12; readers that check the version delete any row
            // below it.
            values.put(C_VERSION, 12);
            values.put(C_DATE, entity.getDate());

            return values;
        }
        return null;
    }

    /**
     * 清空SmsEntity缓存
     */
    public void cleanCache() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(T_BUBBLE_CACHE, null, null);
    }

    /**
     * 清除date晚于(当前时间 - time)的SmsEntity缓存
     */
    public void clearCacheDataByTime(long time) {

        // For time 3600000 at current time 10000000 the cutoff is 6400000, so rows dated after it,
        // the most recent hour, are removed; failures are only printed in debug builds.
        long date = System.currentTimeMillis() - time;

        String selection = C_DATE + ">?";
        String[] selectionArgs = {String.valueOf(date)};
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(T_BUBBLE_CACHE, selection, selectionArgs);
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public boolean delete(long msgId) {
        String whereClauses = C_MSG_ID + "=? ";
        String[] whereArgs = {String.valueOf(msgId)};
        SQLiteDatabase db = getWritableDatabase();
        int i = db.delete(T_BUBBLE_CACHE, whereClauses, whereArgs);
        // True when at least one row with that message id was removed.
        return (i > 0);
    }

    /**
     * 查询缓存的所有SmsEntity，旧版本的记录会被删除
     */
    public List<SmsEntity> getAllCachedSmsEnitiy() {
        Cursor cursor = null;
        List<SmsEntity> list = new ArrayList<SmsEntity>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(T_BUBBLE_CACHE, COLUMNS, null, null, null, null, null);

            // Column 3 is version and column 0 is msg_index. Stale rows are deleted through
            // delete() and left out of the list, and an SQLiteException ends the scan with the
            // entities gathered so far.
            while (cursor != null && cursor.moveToNext()) {
                int version = cursor.getInt(3);

                if (version < 12) {
                    long msgId = cursor.getLong(0);
                    delete(msgId);
                } else {
                    SmsEntity entity = fromCursor(cursor);
                    list.add(entity);
                }


            }
        } catch (SQLiteException e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    public SmsEntity getSmsEntityFromDBCache(long msgId) {
        // Returns null when no row matches, or when the matching row is below version 12, in which
        // case that row is also deleted.
        String selection = C_MSG_ID + "=? " + " LIMIT 1";
        String[] selectionArgs = {String.valueOf(msgId)};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(T_BUBBLE_CACHE, COLUMNS, selection, selectionArgs, null, null, null);
        SmsEntity result = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int version = cursor.getInt(3);

                if (version < 12) {
                    long msg_id = cursor.getLong(0);
                    delete(msg_id);
                } else {
                    result = fromCursor(cursor);
                }

            }
        } catch (SQLiteException e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }


    public boolean insert(SmsEntity smsEntity) {
        boolean result = false;
        if (smsEntity != null) {

            ContentValues values = toContentValues(smsEntity);
            SQLiteDatabase db = getWritableDatabase();
            // SQLiteDatabase.insert returns -1 on failure, such as a duplicate msg_index, so only
            // a positive row id counts as success.
            long i = db.insert(T_BUBBLE_CACHE, null, values);
            if (i > 0) {
                result = true;
            }
        }


        return result;
    }


    /**
     * 查询缓存的所有数据
     */
    public List<SmsEntity> queryAllData() {
        List<SmsEntity> list = new ArrayList<SmsEntity>();

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(T_BUBBLE_CACHE, COLUMNS, null, null, null, null, null);

        try {
            // Unlike getAllCachedSmsEnitiy, this does no version check. Null entities from
            // fromCursor are skipped, and any exception yields the rows read so far.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SmsEntity entity = fromCursor(cursor);
                        if (null != entity) {
                            list.add(entity);
                        }

                    } while (cursor.moveToNext());


                }
            }

        } catch (Exception e) {
            Log.e(TAG, "queryAllData():读取缓存数据失败！");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;


    }

    public int update(SmsEntity entity) {
        int count = 0;
        if (entity != null) {
            ContentValues values = toContentValues(entity);
            String whereClause = C_MSG_ID + "=? ";
            String[] whereArgs = {String.valueOf(entity.getMsgId())};

            SQLiteDatabase db = getWritableDatabase();
            // Matches by msg_index and returns the number of rows changed, 0 when the message is
            // not cached; the version is stamped to 12 again.
            count = db.update(T_BUBBLE_CACHE, values, whereClause, whereArgs);

        }
        return count;
    }


}
