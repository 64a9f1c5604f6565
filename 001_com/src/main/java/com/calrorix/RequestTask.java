package com.calrorix;

/**
 * A lookup queued on the engine's worker thread; a cancelled task delivers nothing.
 */
public abstract class RequestTask implements Runnable {
    public final String filesDir;
    public final Object request;
    public volatile boolean cancelled;

    protected RequestTask(String filesDir, Object request) {
        this.filesDir = filesDir;
        this.request = request;
        // Registration happens in the constructor, before any subclass fields are assigned.
        RequestRegistry.register(request, this);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        try {
            if (!cancelled) {
                execute();
            }
        } finally {
            // Unregisters even when cancelled or when execute() throws.
            RequestRegistry.unregister(request, this);
        }
    }

    protected abstract void execute();
}
