package nms.engine;

/**
 * Result type of the CapacityResolver lookups.
 */
public abstract class ResolvedEntry {

}
