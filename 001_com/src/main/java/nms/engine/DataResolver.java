package nms.engine;

/**
 * Marker type; the query overloads in DefaultNmsEngine are not declared here.
 */
public interface DataResolver {
    /** Fetches a service number's menu (menu id, menu version). */
    android.os.Bundle query(String key, long projection);

    /** Fetches a service number's home page data. */
    android.os.Bundle query(String key);

    /** Fetches the shops near a place (menu id, latitude, longitude). */
    android.os.Bundle query(String key, double first, double second);

    /** Fetches a page of a shop list (page, shop id, list type). */
    android.os.Bundle query(int type, String key, int subId);
}
