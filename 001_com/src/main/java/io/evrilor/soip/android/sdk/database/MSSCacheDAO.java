/*
 * Caches MSS data responses as text keyed by mssId, in a table named after MSSCache, and maps rows
 * to MSSDataResponse objects through one shared instance. Reads fetch one entry by id or every
 * entry. Writes first try an update on the id and insert only the responses whose update reported
 * false. Single deletes bind the id as a query argument.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import io.evrilor.soip.android.sdk.cache.MSSCache;
import io.evrilor.soip.android.sdk.models.MSSDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * MSS Cache DAO
 *
 */
public class MSSCacheDAO extends AbstractDatabaseManager<MSSDataResponse> {

    public static MSSCacheDAO mssCacheDAO;
    public final String mssId = "mssId";
    public final String mssData = "mssData";
    /**
     * The table takes MSSCache's name while the rows map to MSSDataResponse, so only renaming
     * MSSCache changes which table is used.
     */
    public final String TABLE_NAME = MSSCache.class.getSimpleName();

    public MSSCacheDAO() {
        super();
    }

    public static synchronized MSSCacheDAO getInstance() {
        if (mssCacheDAO == null) {
            mssCacheDAO = new MSSCacheDAO();
        }
        return mssCacheDAO;
    }

    @Override
    public ContentValues generateContentValuesFromObject(MSSDataResponse object) {

        // A null response gives null instead of an empty set of values.
        if (object == null) {
            return null;
        }

        ContentValues contentValues = new ContentValues();

        contentValues.put(mssId, object.getMssId());
        contentValues.put(mssData, object.getMssData());

        return contentValues;
    }

    @Override
    public MSSDataResponse generateObjectFromCursor(Cursor cursor) {


        if (cursor == null) {
            return null;
        }

        MSSDataResponse mssDataResponse = new MSSDataResponse();
        mssDataResponse.setMssData(cursor.getString(cursor.getColumnIndex(mssData)));
        mssDataResponse.setMssId(cursor.getString(cursor.getColumnIndex(mssId)));
        return mssDataResponse;
    }

    public void insert(MSSDataResponse mssCacheResponse) {
        save(this, TABLE_NAME, mssCacheResponse);
    }

    public void delete(String mssIdval) {
        StringBuilder whereString = new StringBuilder();
        whereString.append(mssId);
        whereString.append(" = ?");

        // The id is passed as a bound ? argument, so quotes inside it need no escaping.
        delete(TABLE_NAME, whereString.toString(), new String[]{mssIdval});
    }

    public String getCreateQuery() {
        StringBuilder CREATE_TABLE = new StringBuilder();

        CREATE_TABLE.append("CREATE TABLE ");
        CREATE_TABLE.append(TABLE_NAME);
        CREATE_TABLE.append("(");

        CREATE_TABLE.append(mssId);
        CREATE_TABLE.append(" VARCHAR PRIMARY KEY, ");

        CREATE_TABLE.append(mssData);
        CREATE_TABLE.append(" VARCHAR )");

        return CREATE_TABLE.toString();
    }

    /**
     * Get All the MSS Data Response.
     *
     * @return List<MSSDataResponse> - All the MSS Data Response
     */
    public List<MSSDataResponse> getAllMSSData() {
        // This stays null unless at least one row comes back, so callers get null, never an empty
        // list, for an empty table or for a query that throws.
        List<MSSDataResponse> mssDataResponse = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ");
            query.append(TABLE_NAME);
            List<Object> mssDataList = loadAll(this, query.toString());
            if (mssDataList != null && mssDataList.size() > 0) {
                // Raw cast: the List<Object> from loadAll is returned as it is. This relies on
                // each element being an MSSDataResponse built by generateObjectFromCursor.
                mssDataResponse = (List) mssDataList;
            }
        } catch (Exception ex) {
        }
        return mssDataResponse;
    }

    /**
     * Get the mss data for the given mssId.
     *
     * @param mssId - mss id.
     * @return MSS Data Response
     */
    public MSSDataResponse getMSSDataResponseFor(String mssId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" where ");
        // this.mssId is the column name. The mssId parameter shadows it and is the value escaped
        // just below.
        query.append(this.mssId);
        query.append(" = ");
        query.append(DatabaseUtils.sqlEscapeString(mssId));

        return loadRecord(this, query.toString());
    }

    /**
     * Updates the entry if it already exists, else inserts it.
     *
     * @param mssResponse MSS data response
     */
    public void updateOrInsert(MSSDataResponse mssResponse) {
        StringBuilder whereString = new StringBuilder();
        whereString.append(mssId);
        whereString.append(" = ?");
        // When the inherited update returns false, the response is inserted instead. For example,
        // with id a1 absent the update reports false and a1 is inserted.
        boolean isUpdateSuccess = update(this, TABLE_NAME, mssResponse, whereString.toString(),
                new String[]{mssResponse.getMssId()});
        if (!isUpdateSuccess) {
            insert(mssResponse);
        }
    }

    /**
     * Updates the entries that already exist, inserts the rest.
     *
     * @param mssCacheResponse List of MSS data responses
     */
    public void updateOrInsert(List<MSSDataResponse> mssCacheResponse) {
        // this is for bulk.
        List<MSSDataResponse> saveList = new ArrayList<>();
        // Updates run one by one in list order. Responses whose update returned false are
        // collected and written by a single saveAll after the loop. With ids a, b and c where only
        // b updates, a and c are inserted together.
        for (int i = 0; i < mssCacheResponse.size(); i++) {
            MSSDataResponse mssResponse = mssCacheResponse.get(i);
            StringBuilder whereString = new StringBuilder();
            whereString.append(mssId);
            whereString.append(" = ?");
            boolean isUpdateSuccess = update(this, TABLE_NAME, mssResponse, whereString.toString(),
                    new String[]{mssResponse.getMssId()});
            if (!isUpdateSuccess) {
                saveList.add(mssResponse);
            }
        }
        saveAll(this, TABLE_NAME, saveList);
    }
}
