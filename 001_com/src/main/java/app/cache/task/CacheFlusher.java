/*
 * A single shared Runnable that flushes MmsConfig by calling flush(true) each time it runs.
 */
package app.cache.task;

public final class CacheFlusher implements Runnable {

    public static final CacheFlusher INSTANCE = new CacheFlusher();

    private CacheFlusher() {
    }

    @Override
    public final void run() {
        MmsConfig.flush(true);
    }
}
