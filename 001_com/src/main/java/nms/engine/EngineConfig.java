/*
 * Empty configuration type passed to each engine's initialize; it declares no members.
 */
package nms.engine;

public interface EngineConfig {
}
