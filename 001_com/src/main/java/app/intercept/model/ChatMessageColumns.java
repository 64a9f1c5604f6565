/*
 * Lists the column names of a chat message table and records the Java type of each, so rows can be
 * read or written by name and type. The array fixes an order, and the map, filled at class load,
 * gives the type for a name. Both cover the same thirty-five names.
 */
package app.intercept.model;

import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseColumns adds the _ID and _COUNT constants, which are not part of the columns array.
 */
public class ChatMessageColumns implements BaseColumns {
    /**
     * Ordered list; a cursor queried with it as the projection puts chat_id at index 0 and
     * fileicon_size at index 34.
     */
    public static final String[] columns = {
        "chat_id", 
        "contact", 
        "msg_id", 
        "conversation_id", 
        "mime_type", 
        "direction", 
        "reason_code", 
        "read_status", 
        "timestamp", 
        "timestamp_sent", 
        "timestamp_delivered", 
        "timestamp_displayed", 
        "delivery_expiration", 
        "expired_delivery", 
        "contribution_id", 
        "mode", 
        "content", 
        "status", 
        "ft_id", 
        "file", 
        "filename", 
        "protocol", 
        "state", 
        "disposition", 
        "transferred", 
        "filesize", 
        "fileicon", 
        "upload_tid", 
        "download_uri", 
        "file_expiration", 
        "remote_sip_id", 
        "fileicon_download_uri", 
        "fileicon_expiration", 
        "fileicon_mime_type", 
        "fileicon_size"
    };

    /**
     * HashMap iteration order is unspecified, so iterate over columns rather than this map when
     * order matters. Every value is a boxed class: String, Integer or Long.
     */
    public static final Map<String, Class> columnTypes = new HashMap<String, Class>();

    static {
        // Each name in columns gets exactly one entry here; a new column needs both an array
        // element and a put, or lookups for it return null.
        ChatMessageColumns.columnTypes.put("chat_id", String.class);
        ChatMessageColumns.columnTypes.put("contact", String.class);
        ChatMessageColumns.columnTypes.put("msg_id", String.class);
        ChatMessageColumns.columnTypes.put("conversation_id", String.class);
        ChatMessageColumns.columnTypes.put("mime_type", String.class);
        ChatMessageColumns.columnTypes.put("direction", Integer.class);
        ChatMessageColumns.columnTypes.put("reason_code", Integer.class);
        ChatMessageColumns.columnTypes.put("read_status", Integer.class);
        ChatMessageColumns.columnTypes.put("timestamp", Long.class);
        ChatMessageColumns.columnTypes.put("timestamp_sent", Long.class);
        ChatMessageColumns.columnTypes.put("timestamp_delivered", Long.class);
        ChatMessageColumns.columnTypes.put("timestamp_displayed", Long.class);
        ChatMessageColumns.columnTypes.put("delivery_expiration", Long.class);
        ChatMessageColumns.columnTypes.put("expired_delivery", Integer.class);
        ChatMessageColumns.columnTypes.put("contribution_id", String.class);
        ChatMessageColumns.columnTypes.put("mode", String.class);
        ChatMessageColumns.columnTypes.put("content", String.class);
        ChatMessageColumns.columnTypes.put("status", Integer.class);
        ChatMessageColumns.columnTypes.put("ft_id", String.class);
        ChatMessageColumns.columnTypes.put("file", String.class);
        ChatMessageColumns.columnTypes.put("filename", String.class);
        ChatMessageColumns.columnTypes.put("protocol", String.class);
        ChatMessageColumns.columnTypes.put("state", Integer.class);
        // disposition is typed Long, unlike the Integer status and state columns around it.
        ChatMessageColumns.columnTypes.put("disposition", Long.class);
        ChatMessageColumns.columnTypes.put("transferred", Integer.class);
        ChatMessageColumns.columnTypes.put("filesize", Long.class);
        ChatMessageColumns.columnTypes.put("fileicon", String.class);
        ChatMessageColumns.columnTypes.put("upload_tid", String.class);
        ChatMessageColumns.columnTypes.put("download_uri", String.class);
        ChatMessageColumns.columnTypes.put("file_expiration", Long.class);
        ChatMessageColumns.columnTypes.put("remote_sip_id", String.class);
        ChatMessageColumns.columnTypes.put("fileicon_download_uri", String.class);
        ChatMessageColumns.columnTypes.put("fileicon_expiration", Long.class);
        ChatMessageColumns.columnTypes.put("fileicon_mime_type", String.class);
        // fileicon_size is Integer while filesize is Long, so the two sizes are read with
        // different types.
        ChatMessageColumns.columnTypes.put("fileicon_size", Integer.class);
    }
}
