/*
 * Coordinates playback of audio items through one AudioPlayer, keeps the playing item in
 * currentItem and mirrors play, pause, stop and loading on its button. Downloads run as
 * AudioDownloadTasks on the AsyncTask thread pool and are tracked by item key in a static map
 * shared by every manager instance. Their results are posted to the main-thread handler, where a
 * finished download of the current item starts playback. When the progress flag is on, a
 * main-looper runnable reports the player position to the current item's callback.
 */
package app.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.FeatureFlags;
import app.file.ToastUtils;

import com.ixlalor.mms.R;

import java.util.HashMap;
import java.util.Map;

public class AudioPlaybackManager {

    public AudioPlayer player;
    /**
     * Maps a key to its pending task; an entry is removed only when its download result is handled
     * on the main thread.
     */
    public static final Map<String, AudioDownloadTask> downloadTasks = new HashMap<>();

    public AudioItem currentItem = null;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 10 ms after reporting the position; removing before reposting keeps
     * at most one pending copy on the handler.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player.mediaPlayer != null) {
                AudioItem item = currentItem;
                int position = player.mediaPlayer.getCurrentPosition();
                item.callback.onProgress(position);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10L);

        }
    };

    public AudioPlaybackManager(Context context) {
        // AudioPlayer sends state 1 when a track completes, so the manager clears currentItem and
        // resets its button.
        AudioPlayer.PlayerCallback callback = state -> {
            if (state == 1) {
                stop();
            }
        };

        player = new AudioPlayer(context, callback);
    }

    /**
     * This base version does not set currentItem; callers or the subclass override must do that.
     */
    public void startPlayback(String uri, AudioItem item) {
        player.load(uri);
        player.control(0);

        if (item.button != null) {
            item.button.setPlayPauseStatus(1);
        }

        if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
            handler.postDelayed(progressUpdater, 100L);
        }

    }

    public void stop() {
        if (currentItem != null) {
            if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
                handler.removeCallbacks(progressUpdater);
            }
            player.control(1);
            if (currentItem.button != null) {
                currentItem.button.setPlayPauseStatus(0);
            }
            // Unlike pause, dropping the current item means a later play of it starts over instead
            // of resuming.
            currentItem = null;
        }
    }

    public final void showLoading(AudioItem item) {
        if (item.button != null) {
            item.button.setPlayPauseStatus(2);
        }
    }

    public void pause() {
        if (currentItem != null) {
            if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
                handler.removeCallbacks(progressUpdater);
            }
            player.control(2);
            if (currentItem.button != null) {
                currentItem.button.setPlayPauseStatus(0);
            }

        }
    }

    /**
     * Moves the button from loading (2) back to idle only while its tag still equals this item's
     * key, so a button since bound to another item is left alone.
     */
    public void refreshButton(AudioItem item) {
        boolean b = item.button != null ? TextUtils.equals((CharSequence) item.button.getTag(R.id.play_pause_button), item.key) : false;
        if (b && item.button != null && item.button.getStatus() == 2) {
            if (item.button != null) {
                item.button.setPlayPauseStatus(0);
            }
        }
    }

    /**
     * A task whose status has moved to 2 counts as not downloading, as does a key with no task.
     */
    public boolean isDownloading(String key) {
        AudioDownloadTask audioDownloadTask = downloadTasks.get(key);
        if (audioDownloadTask != null && audioDownloadTask.status == 1) {
            return true;
        }
        return false;
    }

    public void showIdle(AudioItem item) {
        if (item.button != null) {
            item.button.setPlayPauseStatus(0);
        }
    }

    public void download(final String key, String uri, final String filePath, String sign,
                         final Runnable callback) {
        // The listener runs on the download thread and only posts work to the main handler, where
        // the map and currentItem are touched.
        AudioDownloadTask task = new AudioDownloadTask(((AppContext) AppHolder.instance).context, uri, key, filePath, sign);

        task.setListener((status, key1, path, startTime) -> {
            long delay = 0;
            // A success that returns fast, for example 300 ms after start, is held until a full
            // 1000 ms delay; failures and slower successes post with no delay.
            if (status == 1 && System.currentTimeMillis() - startTime < 1000L) {
                delay = 1000L;
            }

            handler.postDelayed(() -> {
                downloadTasks.remove(key);

                // A result for an item that is no longer current only clears the map entry and
                // runs the callback.
                boolean isCurrent = currentItem != null && currentItem.key.equals(key1);
                if (isCurrent) {

                    if (status == 1) {
                        currentItem.setPrepared(true);
                        startPlayback(path, currentItem);
                    } else {
                        if (currentItem.button != null) {
                            currentItem.button.setPlayPauseStatus(0);
                        }
                        if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
                            handler.postDelayed(progressUpdater, 50L);
                        }
                        ToastUtils.show(R.string.hey_download_audio_failure, Toast.LENGTH_LONG);

                    }
                }
                if (callback != null) {
                    callback.run();
                }
            }, delay);
        });

        downloadTasks.put(key, task);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);

    }

    /**
     * Builds the same result handler as the inline listener in download, for attaching to a task
     * already in the map.
     */
    public final AudioDownloadTask.DownloadListener createDownloadCallback(final String key, final Runnable callback) {
        return (status, key1, path, startTime) -> {
            long delay = 0;
            if (status == 1 && System.currentTimeMillis() - startTime < 1000L) {
                delay = 1000L;
            }

            handler.postDelayed(() -> {
                downloadTasks.remove(key);

                boolean isCurrent = currentItem != null && currentItem.key.equals(key1);
                if (isCurrent) {

                    if (status == 1) {
                        currentItem.setPrepared(true);
                        startPlayback(path, currentItem);
                    } else {
                        if (currentItem.button != null) {
                            currentItem.button.setPlayPauseStatus(0);
                        }
                        if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
                            handler.postDelayed(progressUpdater, 50L);
                        }
                        ToastUtils.show(R.string.hey_download_audio_failure, Toast.LENGTH_LONG);

                    }
                }
                if (callback != null) {
                    callback.run();
                }
            }, delay);
        };
    }

}
