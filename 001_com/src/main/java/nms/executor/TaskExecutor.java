/*
 * Shared thread pool created lazily: the nested Holder class builds the single TaskExecutor the
 * first time Holder.INSTANCE is read.
 */
package nms.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
public class TaskExecutor {


    public static class Holder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    private TaskExecutor() {
        // Idle threads end after 60 seconds, so an unused pool keeps no threads; submitted tasks
        // wait in an unbounded queue.
        executor = new ThreadPoolExecutor(
                0,
                5,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
        executor.allowCoreThreadTimeOut(true);
    }

    public ThreadPoolExecutor executor;
}
