/*
 * Mutable holder for one key, value and time record, filled directly.
 */
package app.intercept.model;

public class InterceptEntry {

    public String recordKey;
    public String recordValue;
    public long recordTime;

    public InterceptEntry() {
        // empty
    }

}
