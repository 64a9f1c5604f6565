/*
 * Runs a Runnable on an AsyncTask worker, then calls an optional completion callback on the main
 * thread. A progress dialog appears only if the work is still running 500 ms after it starts. Each
 * ProgressTask sets its message on one dialog, which the runner shares and creates on first use.
 */
package app.contacts;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.ProgressDialog;

public class ProgressTaskRunner {
    public class ProgressTask extends AsyncTask<Runnable, Integer, Void> {
        public final Runnable onFinish;

        /**
         * The dialog cannot be cancelled by touch or by back, so it stays until onPostExecute
         * dismisses it.
         */
        public ProgressTask(int messageId, Runnable runnable) {
            this.onFinish = runnable;
            if (ProgressTaskRunner.this.progressDialog == null) {
                ProgressDialog progressDialog = new ProgressDialog(ProgressTaskRunner.this.activity);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(0);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                ProgressTaskRunner.this.progressDialog = progressDialog;
            }
            ProgressTaskRunner.this.progressDialog.setMessage(ProgressTaskRunner.this.activity.getText(messageId));
        }

        @Override
        public Void doInBackground(Runnable... tasks) {
            if (tasks != null) {
                try {
                    for (int i = 0; i < tasks.length; i++) {
                        tasks[i].run();
                    }
                } finally {
                    // Removing the pending show once the work ends keeps quick tasks from flashing
                    // the dialog; because it sits in finally, it also runs if a task throws.
                    ProgressTaskRunner.this.handler.removeCallbacks(ProgressTaskRunner.this.showDialogRunnable);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // If the activity is finishing, neither the dismiss nor onFinish runs.
            if (!ProgressTaskRunner.this.activity.isFinishing()) {
                if (ProgressTaskRunner.this.progressDialog != null && ProgressTaskRunner.this.progressDialog.isShowing()) {
                    ProgressTaskRunner.this.progressDialog.dismiss();
                }
                Runnable runnable = this.onFinish;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        @Override
        public void onPreExecute() {
            // show the progress dialog only if the work takes longer than 500 ms
            ProgressTaskRunner.this.handler.postDelayed(ProgressTaskRunner.this.showDialogRunnable, 500);
        }
    }

    public final Activity activity;
    public final Handler handler;
    public ProgressDialog progressDialog;
    public Runnable showDialogRunnable = new Runnable() {
        @Override
        public void run() {
            ProgressDialog progressDialog = ProgressTaskRunner.this.progressDialog;
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    };

    public ProgressTaskRunner(Activity activity) {
        this.activity = activity;
        // new Handler() binds to the calling thread's looper, so the runner must be built on a
        // thread that has one, and showDialogRunnable then runs on that thread.
        this.handler = new Handler();
    }

    public void runInBackground(Runnable task, Runnable onFinish, int messageId) {
        // Example: a 200 ms task finishes before the 500 ms show, so no dialog appears; a 2 s task
        // shows the dialog at 500 ms, and onPostExecute dismisses it.
        new ProgressTask(messageId, onFinish).execute(new Runnable[]{task});
    }
}
