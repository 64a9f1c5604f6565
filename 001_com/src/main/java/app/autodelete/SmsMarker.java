/*
 * Marker interface with no members and no methods to implement.
 */
package app.autodelete;

public interface SmsMarker {}
