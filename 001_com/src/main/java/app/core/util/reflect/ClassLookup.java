package app.core.util.reflect;

import app.compat.error.NotSupportedException;

/** Looks a class up by name; a class the platform doesn't have is not supported. */
public class ClassLookup {

    /**
     * Turns the checked ClassNotFoundException into an unchecked NotSupportedException, so callers
     * need no try.
     */
    public static Class forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NotSupportedException(name);
        }
    }
}
