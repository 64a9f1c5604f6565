/*
 * Declares an empty interface with no members.
 */
package app.duo;

public interface AvatarPainter {
}
