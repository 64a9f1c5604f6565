/*
 * Fetches one audio file to a local path and reports back through a DownloadListener. It first
 * waits for connectivity, then reuses an existing file whose MD5 hex matches the expected value,
 * deletes a mismatching copy, and hands the URL and path to the engine's downloader. Playback
 * managers read the status field to tell whether a fetch is still in progress.
 */
package app.audio;

import android.content.Context;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.FileUtil2;
import app.mms.spam.MessageHelper;
import nms.engine.DataResolver;
import app.messaging.nms.engine.EngineManager;

import java.io.File;

public class AudioDownloadTask implements Runnable {
    public String md5;
    public DownloadListener listener;
    public long startTime;
    public String key;
    public String path;
    public String url;
    /**
     * Starts at 1, the value isDownloading treats as in progress; set to 2 when the task ends here
     * without downloading.
     */
    public int status = 1;
    /**
     * Never assigned in the shown code, so it stays 0; callers use it as the status of a key that
     * has no task.
     */
    public static int defaultState;

    public Context context;

    public AudioDownloadTask(Context context, String url, String key, String path, String md5) {
        this.url = url;
        this.key = key;
        this.path = path;
        this.md5 = md5;
        this.context = context;
        startTime = System.currentTimeMillis();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        status = 1;
        int retry = 0;

        // Wait up to five times for a network connection
        while (retry < 5) {
            // Sleeps 1500 ms after each failed check, so with no network the loop gives up after
            // five checks, about 7.5 seconds; an interrupt is only logged and the count still
            // advances.
            if (!MessageHelper.isNetworkConnected(context, 1)
                    && !MessageHelper.isNetworkConnected(context, 0)) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
            retry++;
        }

        // retry reaches 5 only when the loop runs out; a break on connection leaves it between 0
        // and 4.
        if (retry == 5) {
            status = 2;
            if (listener != null) {
                listener.onResult(2, key, path, startTime);
            }
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            // A null md5 never matches, so an existing file without an expected hash is deleted
            // and fetched again.
            if (md5 != null && md5.equals(FileUtil2.computeFileMd5Hex(file))) {
                if (listener != null) {
                    listener.onResult(1, key, path, startTime);
                }
                status = 2;
                return;
            } else {
                file.delete();
            }
        }

        DataResolver dataResolver = ((AppContext) AppHolder.instance).nmsManager.getHtEngine().getDataResolver();
        ((EngineManager.FileDownloader) dataResolver).fetch(url, path);

    }

    public interface DownloadListener {
        void onResult(int status, String key, String path, long startTime);
    }

}
