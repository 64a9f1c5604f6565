/*
 * Names ten message columns; a cursor queried with this projection lists its columns in this
 * order.
 */
package app.messaging.model;

/**
 * Used for querying message information
 */
public interface MessageColumns {
	String[] projection = new String[] {
		"uri",
		"_display_name",
		"contentUri",
		"thumbnailUri",
		"originUri",
		"originSize",
		"contentType",
		"display_destination",
		"received_timestamp",
		"message_status"
	};
}
