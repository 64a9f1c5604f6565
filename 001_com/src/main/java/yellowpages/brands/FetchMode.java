/*
 * Two fetch modes, DEFAULT and CIRCULAR; the enum carries no behavior of its own.
 */
package yellowpages.brands;

public enum FetchMode {
    DEFAULT,
    CIRCULAR;
}
