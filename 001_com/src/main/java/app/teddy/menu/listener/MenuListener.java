/*
 * Declares an empty interface with no methods to implement.
 */
package app.teddy.menu.listener;

public interface MenuListener {
}
