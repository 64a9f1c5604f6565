/*
 * The two kinds a store reports through getType, which defaults to None.
 */
package app.cache.store;

public enum PropertyKind {

    Property,
    None,
}
