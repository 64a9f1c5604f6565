package com.calrorix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrorix.sdk.libdotting.DotItem;

import java.util.HashMap;

/**
 * The dotting records waiting for upload, one row per event (key, count, time, type), and the
 * upload parameters made of them: each key with its item and all its events.
 */
public class CommonParamsProvider extends SQLiteOpenHelper {
    public static final String TABLE = "dot_item";
    private static CommonParamsProvider sInstance;

    private CommonParamsProvider(Context context) {
        super(context, "ted_dotting.db", null, 1);
    }

    public static synchronized CommonParamsProvider getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context when there is one, so the singleton does not hold an
            // activity.
            sInstance = new CommonParamsProvider(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key, so repeated keys are stored as separate rows.
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT, count INTEGER, time TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void add(DotItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // Writes one row per event, each with count 1. An item with no events adds nothing.
        for (DotItem.EventTime event : item.getEventTimeList()) {
            ContentValues values = new ContentValues();
            values.put("key", item.getGeneratedKey());
            values.put("count", 1);
            values.put("time", event.getTime());
            values.put("type", event.getType());
            db.insert(TABLE, null, values);
        }
    }

    public synchronized HashMap<String, DotItem> getParams() {
        HashMap<String, DotItem> params = new HashMap<String, DotItem>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"key", "count", "time", "type"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                DotItem row = DotItem.from(cursor);
                DotItem item = params.get(row.getGeneratedKey());
                if (item == null) {
                    params.put(row.getGeneratedKey(), row);
                } else {
                    // Later rows of a key fold into the first row's item. Their counts add up and
                    // their events are appended.
                    item.count += row.count;
                    item.getEventTimeList().addAll(row.getEventTimeList());
                }
            }
        }
        return params;
    }

    /**
     * Removes every row of each given key, including rows added after getParams read them.
     */
    public synchronized void delete(String[] keys) {
        SQLiteDatabase db = getWritableDatabase();
        for (String key : keys) {
            db.delete(TABLE, "key = ?", new String[]{key});
        }
    }
}
