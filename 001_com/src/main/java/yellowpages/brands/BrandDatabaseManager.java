package yellowpages.brands;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The brand details database (BusinessDao's table): each getDatabase is matched by a release, and
 * the database is closed when the last user has released it.
 */
public class BrandDatabaseManager extends SQLiteOpenHelper {
    public static BrandDatabaseManager instance;

    public int openCounter;
    public SQLiteDatabase database;

    public BrandDatabaseManager(Context context) {
        super(context, "brand_details.db", null, 1);
    }

    public static synchronized BrandDatabaseManager getInstance() {
        if (instance == null) {
            instance = new BrandDatabaseManager(BrandDetailsManager.getInstance().context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BusinessDao.getInstance().getCreateTableQuery());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized SQLiteDatabase getDatabase() {
        openCounter++;
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void release() {
        if (openCounter > 0) {
            openCounter--;
        }
        if (openCounter == 0 && database != null) {
            database.close();
        }
    }
}
