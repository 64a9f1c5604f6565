/*
 * Writes each message at FINE level to a java.util.logging logger looked up by name, so default
 * INFO settings drop it.
 */
package app.logging;

import java.util.logging.Level;

public class JavaUtilLogger extends Logger2 {

    public java.util.logging.Logger logger;

    public JavaUtilLogger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    @Override
    public void write(String s) {
        logger.log(Level.FINE, s);
    }
}
