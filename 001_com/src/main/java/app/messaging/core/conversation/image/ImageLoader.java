package app.messaging.core.conversation.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs picture requests on a small pool of loader threads. */
public class ImageLoader {
    /** Told on the main thread how a request ended. */
    public interface LoadListener {
        void onLoadSuccess(LoadRequest loadRequest, MediaResource result, boolean isInCache);

        void onLoadFailed(LoadRequest loadRequest, Exception exception);
    }

    /**
     * One loader is shared by the whole process, and its threads are never shut down here.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * At most two pictures decode at once. Other requests wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(AsyncMediaRequest<?> request) {
        // The request runs on a pool thread and reports back through the main handler.
        executor.execute(request::run);
    }
}
