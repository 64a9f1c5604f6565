package com.calrorix;

import java.util.ArrayList;
import java.util.List;

/** Work that must wait for the updater: run at once when it is initialized, else when it gets there. */
public class TaskDispatcher {
    private static final List<Runnable> pending = new ArrayList<Runnable>();

    public static void runAfterInit(Runnable task) {
        synchronized (pending) {
            if (!UpdaterManager.isInitialized()) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }

    /** Called by the updater once it is initialized. */
    static void runPending() {
        List<Runnable> tasks;
        synchronized (pending) {
            tasks = new ArrayList<Runnable>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
