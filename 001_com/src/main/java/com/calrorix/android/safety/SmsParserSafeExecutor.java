package com.calrorix.android.safety;

import com.calrorix.MessageHolder;
import com.calrorix.android.utils.TedSDKLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs parser work on its own threads, so that a slow or failing parse costs the caller at most
 * its time-out: a failure or time-out gives null and is logged with the message being parsed.
 */
public class SmsParserSafeExecutor {
    public final String name;
    public final MessageHolder holder;
    public final ExecutorService executor;

    public SmsParserSafeExecutor(final String name, MessageHolder holder) {
        this.name = name;
        this.holder = holder;
        // A cached pool starts a thread for each task that finds no idle one; all threads share
        // the given name.
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                // Daemon threads, so a hung parse does not keep the JVM alive.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public <T> T syncExecute(Callable<T> task, long timeoutMillis, MessageHolder message) {
        Future<T> future = executor.submit(task);
        try {
            // A time-out of 0 or less fails unless the task is already done. A task that returns
            // null looks the same as a failure.
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Interrupts the worker, so a timed-out parse stops if it reacts to interrupts.
            future.cancel(true);
            TedSDKLog.e(name, "task failed: " + e + " message: "
                    + (message == null ? null : message.getMessage()));
            return null;
        } finally {
            // Runs after the log line, which still reads the message, and in every outcome.
            if (message != null) {
                message.clearMessage();
            }
        }
    }

    public void asyncExecute(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    TedSDKLog.e(name, "task failed: " + e);
                }
            }
        });
    }
}
