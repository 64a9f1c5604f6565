/*
 * A single shared instance whose static init and instance refresh methods have empty bodies.
 */
package app.common;

public class DottingService {
    public static DottingService INSTANCE = new DottingService();

    public static void init() {
    }

    public void refresh() {
    }
}
