package nms.engine;

/**
 * Marker type; the query overloads in DefaultNmsEngine are not declared here.
 */
public interface DataResolver {
}
