/*
 * Hands out one single-thread ExecutorService per name, kept in a static map so every
 * NamedExecutor built with the same name submits to the same thread.
 */
package executor;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NamedExecutor {

    public ExecutorService executor;

    public static HashMap<String,ExecutorService> executors = new HashMap<>();

    public NamedExecutor(String name) {
        if (executors.containsKey(name)) {
            executor = executors.get(name);
        } else {
//       实现自动捕获异常并记录日志的单线程池
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name + "Thread"));
            executors.put(name,executor);
        }
    }
}
