/*
 * Builds threads that carry the given name and a LogExceptionHandler, so an exception escaping a
 * task is logged under that handler's tag.
 */
package executor;

import java.util.concurrent.ThreadFactory;

/**
 * 线程异常捕获，需要传入线程名
 */
public class NamedThreadFactory implements ThreadFactory {
    public String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, name);
        t.setUncaughtExceptionHandler(new LogExceptionHandler());

        return t;
    }
}
