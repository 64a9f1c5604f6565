/*
 * Holds version metadata: a required dot-separated version string, a last-updated time as a long,
 * a spec-change flag and two strings describing model and entity changes. compareTo orders two
 * versions part by part.
 */
package io.evrilor.soip.android.sdk.models;

import androidx.annotation.NonNull;

public class Version {

    public enum RegexChanges{
        NONE,ALL
    }

    public long lastUpdated;
    /**
     * NonNull is only a tooling hint; compareTo calls split on this string and throws
     * NullPointerException if it was never set.
     */
    public @NonNull String version;
    public boolean specChanges;
    public String modelsChanges;
    public String entitiesChanges;

    public String getEntitiesChanges() {
        return entitiesChanges;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getModelsChanges() {
        return modelsChanges;
    }

    public @NonNull String getVersion() {
        return version;
    }

    public boolean isSpecChanges() {
        return specChanges;
    }

    public void setEntitiesChanges(String entitiesChanges) {
        this.entitiesChanges = entitiesChanges;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setModelsChanges(String modelsChanges) {
        this.modelsChanges = modelsChanges;
    }

    public void setSpecChanges(boolean specChanges) {
        this.specChanges = specChanges;
    }

    public void setVersion(@NonNull String version) {
        this.version = version;
    }

    // Compares dot-separated parts by length, then as strings; returns -2 when the part counts differ
    public int compareTo(Version v2){
        // split takes a regex, so the dot must be escaped; an unescaped dot would match every
        // character and leave an empty array.
        String[] local = getVersion().split("\\.");
        // v2 and its version string must both be non-null, or this line throws
        // NullPointerException.
        String[] server = v2.getVersion().split("\\.");
        // Different part counts are never compared part by part, so "1.2" against "1.2.0" returns
        // -2 even though the leading parts match. Equal counts such as "1.2" against "1.5" reach
        // the loop, where "2" and "5" give -3.
        if (local.length == server.length){
            for (int i=0;i<local.length;i++){
                // Shorter parts sort first, so "9" sorts before "10"; equal-length parts are compared
                // as text. The result may be the raw String.compareTo difference, not -1, 0 or 1.
                int result = local[i].length() != server[i].length()
                        ? Integer.compare(local[i].length(), server[i].length())
                        : local[i].compareTo(server[i]);
                if (result!=0)
                    return result;
            }
            return 0;
        }

        return -2;

    }
}
