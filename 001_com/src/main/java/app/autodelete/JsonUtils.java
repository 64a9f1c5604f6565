/*
 * Wraps a single shared Gson instance for converting objects to and from JSON strings.
 */
package app.autodelete;

import com.google.gson.Gson;

public class JsonUtils {

    public static Gson jsonConverter = new Gson();
    
    public static String toJson(Object object) {
        return jsonConverter.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfType) {
        return jsonConverter.fromJson(json, classOfType);
    }
}
