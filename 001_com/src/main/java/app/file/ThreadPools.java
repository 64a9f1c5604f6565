package app.file;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared thread pools for work off the main thread. */
public final class ThreadPools {
    /** Runs background work on a small pool of daemon threads. */
    public static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(4, runnable -> {
        final Thread thread = new Thread(runnable, "background");
        // At most four tasks run at once and the rest wait in the queue. Daemon threads never keep
        // the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPools() {
    }
}
