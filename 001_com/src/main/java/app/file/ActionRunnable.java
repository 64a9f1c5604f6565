/*
 * Wraps an ActionTask as a Runnable so that each run call passes it to Preconditions.runTask.
 */
package app.file;

public final class ActionRunnable implements Runnable {
    public final ActionTask target;


    public ActionRunnable(ActionTask taskRunner) {
        target = taskRunner;
    }

    @Override
    public void run() {
        Preconditions.runTask(target);
    }
}
