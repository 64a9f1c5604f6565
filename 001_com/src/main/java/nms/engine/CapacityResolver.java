/*
 * Marker interface with no members, returned by an engine's getCapacityResolver.
 */
package nms.engine;

public interface CapacityResolver {
}
