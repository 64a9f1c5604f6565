package io.evrilor.soip.android.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for the database operations
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;
    public static String DB_NAME = "aisdklib.db";
    public static volatile DatabaseHelper mInstance;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Builds the helper once with the first Context passed; later contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Each DAO supplies its own CREATE statement; tables are created only when the database file
     * is first made.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Card/Action Data DAO query.
        db.execSQL(CADDAO.getInstance().getCreateQuery());
        //Dex Data DAO query.
        db.execSQL(DexDataDAO.getInstance().getCreateQuery());
        //Dictionary DAO query.
        db.execSQL(DictionaryDAO.getInstance().getCreateQuery());
        //File DAO query.
        db.execSQL(FileDAO.getInstance().getCreateQuery());
        //Matrixes DAO query.
        db.execSQL(MatrixesDAO.getInstance().getCreateQuery());
        //Regex DAO query.
        db.execSQL(RegexDAO.getInstance().getCreateQuery());
        //Version DAO query.
        db.execSQL(VersionDAO.getInstance().getCreateQuery());
        //Mask DAO query.
        db.execSQL(MaskDAO.getInstance().getCreateQuery());
        //MSS DAO query.
        db.execSQL(MSSCacheDAO.getInstance().getCreateQuery());

        // Runs inside onCreate, so any table added here never reaches an existing install without
        // a DB_VERSION bump and upgrade steps.
        db.execSQL(AIModelDAO.getInstance().getCreateQuery());
        db.execSQL(AIDependencyDAO.getInstance().getCreateQuery());

    }

    /**
     * With no steps here, raising DB_VERSION leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade steps.
    }
}
