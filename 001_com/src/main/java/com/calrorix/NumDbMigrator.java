package com.calrorix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The "num" table for an engine started without the number dictionary: it imports no dictionary,
 * and once prepare() was called it removes dictionary rows left by an earlier start.
 */
public class NumDbMigrator extends DbOpenHelper {
    /**
     * Volatile, so a prepare() call on another thread is seen by the next onOpen.
     */
    public static volatile boolean sDropDic;
    public final NumDatabase database;

    public NumDbMigrator(Context ctx, NumDatabase database, String table) {
        super(ctx, table);
        this.database = database;
    }

    public static void prepare() {
        sDropDic = true;
    }

    /**
     * This helper never imports the number dictionary.
     */
    @Override
    protected boolean withNumDic() {
        return false;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Read-only handles skip the delete.
        if (sDropDic && !db.isReadOnly()) {
            // Only rows with both srv_ts and local_ts at 0 are removed; any row with a timestamp
            // stays.
            db.delete("num", "srv_ts = ? AND local_ts = ?", new String[] {"0", "0"});
        }
    }
}
