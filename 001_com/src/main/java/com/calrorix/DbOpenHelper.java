package com.calrorix;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrorix.android.contacts.common.util.NovoFileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * One table of the yellow-page SDK, in a database file of its own ("ted_" + name + ".db"). The
 * "num" table is filled on creation from the number dictionary that ships in the assets.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    public static final String NUM_DIC = "num_dic.json";

    public final String table;
    public final Context context;

    public DbOpenHelper(Context ctx, String table) {
        // Each table lives in its own file, so each helper creates and upgrades only its own
        // table.
        super(ctx, "ted_" + table + ".db", null, 1);
        this.context = ctx;
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A table name not listed here gets no table.
        if ("num".equals(table)) {
            db.execSQL("CREATE TABLE num (number TEXT PRIMARY KEY, data TEXT, srv_ts INTEGER, local_ts INTEGER)");
            if (withNumDic()) {
                importNumDic(db);
            }
        } else if ("marker".equals(table)) {
            db.execSQL("CREATE TABLE marker (number TEXT PRIMARY KEY, mark TEXT, type INTEGER, ver INTEGER,"
                    + " slot INTEGER, is_manual INTEGER, uploaded INTEGER)");
        } else if ("m_mark".equals(table)) {
            db.execSQL("CREATE TABLE m_mark (classify TEXT PRIMARY KEY)");
        } else if ("corrector".equals(table)) {
            db.execSQL("CREATE TABLE corrector (number TEXT PRIMARY KEY, name TEXT, opt_net_name TEXT,"
                    + " city_code TEXT, city TEXT, name_uploaded INTEGER, mark TEXT, class_info TEXT,"
                    + " slot TEXT, mark_uploaded INTEGER)");
        } else if ("ussd".equals(table)) {
            db.execSQL("CREATE TABLE ussd (number TEXT PRIMARY KEY, msg TEXT, rule TEXT, uploaded INTEGER)");
        }
    }

    /**
     * A subclass returning false gets an empty num table.
     */
    protected boolean withNumDic() {
        return true;
    }

    /** Dictionary rows carry both times 0, which marks them as coming from the number dictionary. */
    private void importNumDic(SQLiteDatabase db) {
        // Without a dictionary file the table simply stays empty.
        InputStream in = NovoFileUtil.openLatestInputFile(context, NUM_DIC);
        if (in == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole file is buffered and parsed as one JSON array.
            JSONArray arr = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("number", o.getString("number"));
                // Each entry is stored whole, encoded by CryptoUtil and keyed by its "number".
                cv.put("data", CryptoUtil.encrypt(o.toString()));
                cv.put("srv_ts", 0);
                cv.put("local_ts", 0);
                // If a number repeats, the later entry replaces the earlier one.
                db.insertWithOnConflict("num", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            android.util.Log.e("DbOpenHelper", "number dictionary not loaded", e);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and its rows, then rebuilds it. The num table is
        // refilled from the dictionary.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }
}
