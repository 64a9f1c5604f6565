package app.file;

import android.os.AsyncTask;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;

/**
 * AsyncTask that runs on the thread pool and warns when its background work takes longer than
 * its time limit; with cancelOnTimeout the task is also cancelled then.
 */
public abstract class TimedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final long DEFAULT_MAX_EXECUTION_TIME_MILLIS = 10 * 1000;
    private static final String TAG = "TimedAsyncTask";

    public final long maxExecutionTimeMillis;
    public final boolean cancelOnTimeout;
    public long startTime;
    public boolean finished;

    public TimedAsyncTask() {
        this(DEFAULT_MAX_EXECUTION_TIME_MILLIS);
    }

    public TimedAsyncTask(final long maxTimeMillis) {
        this(maxTimeMillis, false);
    }

    public TimedAsyncTask(final long maxTimeMillis, final boolean cancelOnTimeout) {
        this.maxExecutionTimeMillis = maxTimeMillis;
        this.cancelOnTimeout = cancelOnTimeout;
    }

    /** Starts the task on the thread pool, from the main thread. */
    @SafeVarargs
    public final TimedAsyncTask<Params, Progress, Result> executeOnThreadPool(final Params... params) {
        // Checked here so a start from a wrong thread fails at once.
        Preconditions.checkMainThread();
        return start(params);
    }

    @SafeVarargs
    private final TimedAsyncTask<Params, Progress, Result> start(final Params... params) {
        // Taken before executing, so the elapsed time includes waiting in the pool's queue.
        startTime = SystemClock.elapsedRealtime();
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // The watchdog runs on the main thread once the limit has passed and acts only if the work
        // hasn't finished. With a debugger attached, pauses are expected, so it stays quiet.
        MainHandler.mainHandler.postDelayed(() -> {
            if (!finished && !Debug.isDebuggerConnected()) {
                Log.w(TAG, getClass().getName() + " took over " + maxExecutionTimeMillis + " ms");
                if (cancelOnTimeout) {
                    // Interrupts the worker thread, but the work stops only if it reacts to
                    // interruption. onCancelled then runs instead of onPostExecute.
                    cancel(true);
                }
            }
        }, maxExecutionTimeMillis);
        return this;
    }

    public abstract Result doInBackgroundTimed(Params... params);

    @Override
    protected final Result doInBackground(final Params... params) {
        try {
            return doInBackgroundTimed(params);
        } finally {
            // Set in finally, so a task that throws still counts as finished and the watchdog
            // stays silent.
            finished = true;
            final long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed > maxExecutionTimeMillis) {
                Log.w(TAG, getClass().getName() + " ran for " + elapsed + " ms");
            }
        }
    }

    /** Runs a Runnable on the thread pool, with the default time limit. */
    public static void executeOnThreadPool(final Runnable runnable) {
        executeOnThreadPool(runnable, true);
    }

    /** Runs a Runnable on the thread pool; without a time limit when withTimeout is false. */
    public static void executeOnThreadPool(final Runnable runnable, final boolean withTimeout) {
        if (withTimeout) {
            final TimedAsyncTask<Void, Void, Void> task = new TimedAsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackgroundTimed(final Void... params) {
                    runnable.run();
                    return null;
                }
            };
            // Goes through start, not executeOnThreadPool, so it skips the main-thread check.
            task.start();
        } else {
            // Without a limit, no watchdog is posted and no run time is logged.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        }
    }
}
