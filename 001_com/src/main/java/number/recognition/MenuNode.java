/*
 * Marker type for menu tree nodes; it declares no methods, and MenuWrapper implements it.
 */
package number.recognition;

public interface MenuNode {
}
