/*
 * Runs tasks on single-thread executors shared by name: the named constructor reuses the executor
 * stored in the static map under that name, or creates one whose thread names are built from the
 * name plus "Thread". Every SafeExecutor built with the same name therefore queues onto the same
 * thread. asyncExecute returns without waiting, while syncExecute blocks up to a timeout and
 * returns null on failure.
 */
package com.calrorix.sdk.safety;

import app.messaging.common.text.TextBuilder;

import com.calrorix.ErrorReporter;
import executor.NamedThreadFactory;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SafeExecutor {

    /**
     * Entries are only ever added, so a name keeps mapping to the same executor for every later
     * constructor call.
     */
    public static HashMap<String, ExecutorService> executorsByName = new HashMap<String, ExecutorService>();
    /**
     * Stays null after the no-argument constructor, so it must be assigned before either execute
     * method is used.
     */
    public ExecutorService executor;

    public SafeExecutor() {
    }

    public void asyncExecute(Runnable runnable) {
        // 提交runnable至线程池
        executor.execute(runnable);
    }

    /**
     * Waits at most timeout milliseconds; interruption, an exception thrown by the callable, or a
     * timeout is printed, reported and turned into null. A timed-out task is not cancelled and
     * keeps occupying the single thread.
     */
    public <Result> Result syncExecute(final Callable<Result> callable, long timeout) {
        Future<Result> future = executor.submit(callable);
        Result result = null;
        try {
            result = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }

        return result;
    }

    public SafeExecutor(String executorName) {
        if (executorsByName.containsKey(executorName)) {
            executor = executorsByName.get(executorName);
        } else {
            // 通过自定义的ThreadFactory为线程池中的线程设置合理的名称
            ThreadFactory threadFactory = new NamedThreadFactory(TextBuilder.build(executorName, "Thread"));
            // With one thread per name, tasks sent through any SafeExecutor of this name run one
            // at a time in submission order.
            executor = Executors.newSingleThreadExecutor(threadFactory);
            executorsByName.put(executorName, executor);
        }
    }
}
