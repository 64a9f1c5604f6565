package app.sync;

import com.google.gson.JsonObject;

/** One message as the cloud keeps it: its text, other party, times and state. */
public class MsgData {
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_GLOBAL_ID = "globalId";

    /** Local messages._id; 0 for a record that is not in the database (yet). */
    public long id;
    /** The cloud's id of the record, once backed up or when restored. */
    public String globalId;
    public String address;
    public String body;
    public long date;
    public long dateSent;
    public int protocol;
    public int status;
    public boolean read;
    public boolean seen;
    public int subId = -1;
    /** A backed-up message that is gone from the database: the cloud is to delete it too. */
    public boolean deleted;

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // The local id as text, so a record not in the database sends "0".
        json.addProperty(KEY_ITEM_ID, String.valueOf(id));
        // Left out until the cloud has assigned an id.
        if (globalId != null) {
            json.addProperty(KEY_GLOBAL_ID, globalId);
        }
        // Gson stores a null string as JSON null, which string() reads back as null.
        json.addProperty("address", address);
        json.addProperty("body", body);
        json.addProperty("date", date);
        json.addProperty("dateSent", dateSent);
        json.addProperty("protocol", protocol);
        json.addProperty("status", status);
        json.addProperty("read", read);
        json.addProperty("seen", seen);
        json.addProperty("subId", subId);
        return json;
    }

    public static MsgData fromJson(JsonObject json) {
        MsgData data = new MsgData();
        // itemId and deleted are not read, so a restored record has id 0 until insertMessage gives
        // it one.
        data.globalId = string(json, KEY_GLOBAL_ID);
        data.address = string(json, "address");
        data.body = string(json, "body");
        // Missing numbers default to 0, subId to -1 and flags to false. A JSON null in these
        // fields throws, unlike in the string fields.
        data.date = json.has("date") ? json.get("date").getAsLong() : 0;
        data.dateSent = json.has("dateSent") ? json.get("dateSent").getAsLong() : 0;
        data.protocol = json.has("protocol") ? json.get("protocol").getAsInt() : 0;
        data.status = json.has("status") ? json.get("status").getAsInt() : 0;
        data.read = json.has("read") && json.get("read").getAsBoolean();
        data.seen = json.has("seen") && json.get("seen").getAsBoolean();
        data.subId = json.has("subId") ? json.get("subId").getAsInt() : -1;
        return data;
    }

    static String string(JsonObject json, String key) {
        // A missing key and a JSON null both give null.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
