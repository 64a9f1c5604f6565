/*
 * Marker type for SP items in a menu; SpItemWrapper implements it.
 */
package number.recognition;

public interface SpNode {
}
