package app.autodelete;

import b.g.d.k_2;

public class JsonUtils {

    /**
     * One shared converter instance serves every toJson and fromJson call.
     */
    public static k_2 jsonConverter = new k_2();
    
    public static String toJson(Object object) {
        return jsonConverter.a(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfType) {
        return jsonConverter.a(json, classOfType);
    }
}
