/*
 * Persists the Version model in an SQLite table named after its simple class name: a text version
 * key, a lastUpdated long, two text change fields and a specChanges flag kept as an integer.
 * Callers take the shared instance from getInstance. Writes pass this object and the table name to
 * the inherited save helpers, while getVersion reads through the inherited loadRecord. The two
 * generate methods map between a Version and a row.
 */
package io.evrilor.soip.android.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

import io.evrilor.soip.android.sdk.models.Version;

import java.util.List;

public class VersionDAO extends AbstractDatabaseManager<Version> {

    public static VersionDAO versionDAO;
    public final String TABLE_NAME = Version.class.getSimpleName();
    public final String version = "version";
    public final String lastUpdated = "lastUpdated";
    public final String modelsChanges = "modelsChanges";
    public final String entitiesChanges = "entitiesChanges";
    public final String specChanges = "specChanges";


    public VersionDAO() {
    }

    public synchronized static VersionDAO getInstance() {

        if (versionDAO == null) {
            versionDAO = new VersionDAO();
        }
        return versionDAO;
    }


    public void deleteAll() {
        delete(TABLE_NAME, null, null);
    }

    /**
     * Yields CREATE TABLE Version(version VARCHAR PRIMARY KEY,lastUpdated INTEGER, modelsChanges
     * VARCHAR, entitiesChanges VARCHAR, specChanges INTEGER ); the INTEGER columns hold the long
     * and the boolean written below.
     */
    public String getCreateQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");


        sb.append(version);
        sb.append(" VARCHAR");
        sb.append(" PRIMARY KEY");
        sb.append(",");

        sb.append(lastUpdated);
        sb.append(" INTEGER");
        sb.append(", ");

        sb.append(modelsChanges);
        sb.append(" VARCHAR");
        sb.append(", ");

        sb.append(entitiesChanges);
        sb.append(" VARCHAR");
        sb.append(", ");

        sb.append(specChanges);
        sb.append(" INTEGER");
        sb.append(" )");
        return sb.toString();
    }

    /**
     * Selects every row with no filter or ordering and returns whatever record the inherited
     * loadRecord builds from that result.
     */
    public Version getVersion() {
        String query = "SELECT * FROM " + TABLE_NAME;
        return loadRecord(this, query);
    }

    public void insert(Version version) {
        save(this, TABLE_NAME, version);
    }


    public void saveAll(List<Version> alVersion) {
        saveAll(this, TABLE_NAME, alVersion);
    }


    @Override
    public ContentValues generateContentValuesFromObject(Version versionObj) {
        ContentValues values = new ContentValues();
        values.put(version, versionObj.getVersion());
        values.put(lastUpdated, versionObj.getLastUpdated());
        values.put(modelsChanges, versionObj.getModelsChanges());
        values.put(entitiesChanges, versionObj.getEntitiesChanges());
        // The boolean is stored as 1 for true and 0 for false, matching the == 1 test used when
        // reading it back.
        values.put(specChanges, versionObj.isSpecChanges() ? 1 : 0);

        return values;
    }


    @Override
    public Version generateObjectFromCursor(Cursor cursor) {
        // A null cursor gives null; a non-null one must already sit on a row.
        if (cursor == null) {
            return null;
        }
        Version versionObj = new Version();
        versionObj.setVersion(cursor.getString(cursor.getColumnIndex(version)));
        versionObj.setEntitiesChanges(cursor.getString(cursor.getColumnIndex(entitiesChanges)));
        versionObj.setLastUpdated(cursor.getLong(cursor.getColumnIndex(lastUpdated)));
        versionObj.setModelsChanges(cursor.getString(cursor.getColumnIndex(modelsChanges)));
        // Any stored value other than 1 reads back as false.
        versionObj.setSpecChanges(cursor.getInt(cursor.getColumnIndex(specChanges)) == 1);
        return versionObj;

    }


}
