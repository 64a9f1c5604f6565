package com.calrorix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The yellow-page SDK's tables: server and dictionary data ("num"), the user's marks ("marker"),
 * the user's own mark classifies ("m_mark"), name and mark corrections ("corrector") and USSD
 * marks ("ussd"). A helper that was not set leaves its part out.
 */
public class NumDatabase {
    private static NumDatabase sInstance;

    private DbOpenHelper numHelper;
    private DbOpenHelper markerHelper;
    private DbOpenHelper manualMarkHelper;
    private DbOpenHelper correctorHelper;
    private DbOpenHelper ussdHelper;

    /**
     * ctx is not used. The tables come only from the setters, so a helper not yet set reads as
     * empty and its writes are dropped.
     */
    public static synchronized NumDatabase getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new NumDatabase();
        }
        return sInstance;
    }

    public void setNumHelper(DbOpenHelper helper) {
        numHelper = helper;
    }

    public void setMarkerHelper(DbOpenHelper helper) {
        markerHelper = helper;
    }

    public void setManualMarkHelper(DbOpenHelper helper) {
        manualMarkHelper = helper;
    }

    public void setCorrectorHelper(DbOpenHelper helper) {
        correctorHelper = helper;
    }

    public void setUssdHelper(DbOpenHelper helper) {
        ussdHelper = helper;
    }

    /**
     * Packs the varargs into the bind-argument array, so values are bound rather than pasted into
     * the SQL.
     */
    private static String[] args(String... a) {
        return a;
    }

    private static void put(DbOpenHelper helper, String table, ContentValues cv) {
        if (helper != null) {
            // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the table
            // replaces the old row instead of failing.
            helper.getWritableDatabase().insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Returns the first column of the first row. It is null when there is no row or no helper.
     */
    private static String queryString(DbOpenHelper helper, String sql, String number) {
        if (helper == null) {
            return null;
        }
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args(number));
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * One row in the column order NumItem.fromCursor reads: data, srv_ts, local_ts, number, mark,
     * corrected_name, msg, is_manual. Null when no table knows the number.
     */
    public Cursor queryNumber(String number) {
        // These are the defaults: no data, -1 for both timestamps, and is_manual 0. A table that
        // lacks the number leaves its columns at these values.
        Object[] row = {null, -1, -1, number, null, null, null, 0};
        boolean found = false;
        if (numHelper != null) {
            Cursor c = numHelper.getReadableDatabase().rawQuery(
                    "SELECT data, srv_ts, local_ts FROM num WHERE number = ?", args(number));
            try {
                if (c.moveToFirst()) {
                    row[0] = c.getString(0);
                    row[1] = c.getInt(1);
                    row[2] = c.getInt(2);
                    found = true;
                }
            } finally {
                c.close();
            }
        }
        if (markerHelper != null) {
            Cursor c = markerHelper.getReadableDatabase().rawQuery(
                    "SELECT mark, is_manual FROM marker WHERE number = ?", args(number));
            try {
                if (c.moveToFirst()) {
                    row[4] = c.getString(0);
                    row[7] = c.getInt(1);
                    found = true;
                }
            } finally {
                c.close();
            }
        }
        String name = queryString(correctorHelper, "SELECT name FROM corrector WHERE number = ?", number);
        if (name != null) {
            row[5] = name;
            found = true;
        }
        String msg = queryString(ussdHelper, "SELECT msg FROM ussd WHERE number = ?", number);
        if (msg != null) {
            row[6] = msg;
            found = true;
        }
        // Null only when none of the four tables has the number.
        if (!found) {
            return null;
        }
        // The names must keep the index order of row, which is the order NumItem.fromCursor reads.
        MatrixCursor cursor = new MatrixCursor(new String[] {"data", "srv_ts", "local_ts", "number",
                "mark", "corrected_name", "msg", "is_manual"});
        cursor.addRow(row);
        return cursor;
    }

    public void saveNum(String number, String encodedData, int srvTs, int localTs) {
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        cv.put("data", encodedData);
        cv.put("srv_ts", srvTs);
        cv.put("local_ts", localTs);
        put(numHelper, "num", cv);
    }

    public boolean deleteNumber(String number) {
        // False when the helper is not set or no row was deleted.
        return numHelper != null
                && numHelper.getWritableDatabase().delete("num", "number = ?", args(number)) > 0;
    }

    public void saveMark(String number, String discription, int markType, int ver) {
        // A slot of -1 is stored when none is given.
        saveMarkWithSlot(number, discription, markType, ver, -1);
    }

    public void saveMarkWithSlot(String number, String discription, int markType, int ver, int slotId) {
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        cv.put("mark", discription);
        cv.put("type", markType);
        cv.put("ver", ver);
        cv.put("slot", slotId);
        // Every mark saved here counts as manual and not yet uploaded, so rows("marker") picks it
        // up.
        cv.put("is_manual", 1);
        cv.put("uploaded", 0);
        put(markerHelper, "marker", cv);
        // A text that is neither a system type nor the "no mark" literal is the user's own classify.
        if (discription != null && !"\u65e0\u6807\u8bb0".equals(discription)
                && !java.util.Arrays.asList(StringHash.typeNames).contains(discription)) {
            // The classify is stored even when markerHelper is not set.
            addManualClassify(discription);
        }
    }

    /**
     * type and is_manual keep their values. uploaded goes back to 0, so the change is sent again.
     */
    public void updateMark(String number, String discription, int ver, int slotId) {
        if (markerHelper == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("mark", discription);
        cv.put("ver", ver);
        cv.put("slot", slotId);
        cv.put("uploaded", 0);
        // A number without a marker row stays without one, because update inserts nothing.
        markerHelper.getWritableDatabase().update("marker", cv, "number = ?", args(number));
    }

    public void deleteMark(String number) {
        if (markerHelper != null) {
            markerHelper.getWritableDatabase().delete("marker", "number = ?", args(number));
        }
    }

    /**
     * The flag is set to 1 on every row of the number. If there is no row, nothing changes.
     */
    private void setFlag(DbOpenHelper helper, String table, String column, String number) {
        if (helper == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(column, 1);
        helper.getWritableDatabase().update(table, cv, "number = ?", args(number));
    }

    public void setMarkUploaded(String number) {
        setFlag(markerHelper, "marker", "uploaded", number);
    }

    public void setCorrectNameUploaded(String number) {
        setFlag(correctorHelper, "corrector", "name_uploaded", number);
    }

    public void setCorrectMarkUploaded(String number) {
        setFlag(correctorHelper, "corrector", "mark_uploaded", number);
    }

    public void setUssdUploaded(String number) {
        setFlag(ussdHelper, "ussd", "uploaded", number);
    }

    public void saveCorrectName(String number, String name, String optNetName, String cityCode, String city) {
        if (correctorHelper == null) {
            return;
        }
        SQLiteDatabase db = correctorHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("opt_net_name", optNetName);
        cv.put("city_code", cityCode);
        cv.put("city", city);
        cv.put("name_uploaded", 0);
        // Updating first keeps the mark columns of an existing row. Only a number with no row is
        // inserted, so a name correction after a mark correction leaves the mark and mark_uploaded
        // as they were.
        if (db.update("corrector", cv, "number = ?", args(number)) == 0) {
            cv.put("number", number);
            db.insert("corrector", null, cv);
        }
    }

    public void saveCorrectMark(String number, String discription, String classInfo, String slotId) {
        if (correctorHelper == null) {
            return;
        }
        SQLiteDatabase db = correctorHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mark", discription);
        cv.put("class_info", classInfo);
        cv.put("slot", slotId);
        cv.put("mark_uploaded", 0);
        // As in saveCorrectName: an existing row keeps its name columns, and only a new number is
        // inserted.
        if (db.update("corrector", cv, "number = ?", args(number)) == 0) {
            cv.put("number", number);
            db.insert("corrector", null, cv);
        }
    }

    public void saveUssd(String number, String msg, String rule) {
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        cv.put("msg", msg);
        cv.put("rule", rule);
        cv.put("uploaded", 0);
        put(ussdHelper, "ussd", cv);
    }

    public void addManualClassify(String classify) {
        ContentValues cv = new ContentValues();
        cv.put("classify", classify);
        put(manualMarkHelper, "m_mark", cv);
    }

    public void deleteManualClassify(String classify) {
        if (manualMarkHelper != null) {
            manualMarkHelper.getWritableDatabase().delete("m_mark", "classify = ?", args(classify));
        }
    }

    public List<String> getManualClassifies() {
        // There is no ORDER BY, so the order of the classifies is not fixed.
        return column(manualMarkHelper, "SELECT classify FROM m_mark", new String[0]);
    }

    /** Rows not yet accepted by the server, each as {number, fields...} of the given query. */
    public List<String[]> rows(String which) {
        // which is "marker", "name", "mark" or "ussd_all". Any other value falls to the USSD
        // query.
        List<String[]> out = new ArrayList<String[]>();
        DbOpenHelper helper;
        String sql;
        if ("marker".equals(which)) {
            helper = markerHelper;
            sql = "SELECT number, mark, type, ver FROM marker WHERE uploaded = 0";
        } else if ("name".equals(which)) {
            helper = correctorHelper;
            // Rows without a name are left out. A number with only a mark correction has name
            // NULL.
            sql = "SELECT number, name, opt_net_name, city_code, city FROM corrector WHERE name_uploaded = 0 AND name IS NOT NULL";
        } else if ("mark".equals(which)) {
            helper = correctorHelper;
            sql = "SELECT number, mark, class_info, slot FROM corrector WHERE mark_uploaded = 0 AND mark IS NOT NULL";
        } else {
            helper = ussdHelper;
            // "ussd_all" makes the condition "uploaded = uploaded". That holds for every row whose
            // uploaded is not NULL, so uploaded rows come too. Any other value gives only unsent
            // USSD rows.
            sql = "SELECT number, msg, rule FROM ussd WHERE uploaded = " + ("ussd_all".equals(which) ? "uploaded" : "0");
        }
        if (helper == null) {
            return out;
        }
        Cursor c = helper.getReadableDatabase().rawQuery(sql, new String[0]);
        try {
            while (c.moveToNext()) {
                // The elements follow the SELECT order, so r[0] is always the number.
                String[] r = new String[c.getColumnCount()];
                for (int i = 0; i < r.length; i++) {
                    // getString gives numeric columns as text, so a type of 3 comes out as "3".
                    r[i] = c.getString(i);
                }
                out.add(r);
            }
        } finally {
            c.close();
        }
        return out;
    }

    private static List<String> column(DbOpenHelper helper, String sql, String[] a) {
        List<String> out = new ArrayList<String>();
        if (helper == null) {
            return out;
        }
        Cursor c = helper.getReadableDatabase().rawQuery(sql, a);
        try {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return out;
    }
}
