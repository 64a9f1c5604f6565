/*
 * Adds the play flow behind an audio button on top of the base manager. Network URLs play from a
 * local cached copy found by key when its MD5 matches the item's sign, and otherwise are
 * downloaded first while the button shows loading. Other URIs play directly: a tap on the current
 * item pauses it, and a tap on a paused current item resumes it. The overrides call the item
 * callback's onStart, onPause and onStop around the base behaviour.
 */
package app.audio;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.FeatureFlags;
import app.file.FileUtil2;

import com.ixlalor.nms.NmsFileProvider;

import java.io.File;

public class NetworkAudioPlaybackManager extends AudioPlaybackManager {
    public NetworkAudioPlaybackManager(Context context) {
        super(context);
    }

    public void play(AudioItem audioItem) {

        if (URLUtil.isNetworkUrl(audioItem.uri)) {
            // This is 0 when no task is tracked for the key, so only an in-flight task (status 1)
            // prevents a new download.
            int status = AudioDownloadTask.defaultState;
            if (downloadTasks.containsKey(audioItem.key)) {
                status = downloadTasks.get(audioItem.key).status;
            }
            // A tap on the item already playing pauses it; any other tap stops what is current and
            // makes this item current.
            if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
                if (audioItem.isSameItem(currentItem)) {
                    pause();
                    return;
                } else {
                    stop();
                    currentItem = audioItem;
                }
            } else {
                stop();
                currentItem = audioItem;
            }

            if (status == 1) {
                showLoading(audioItem);
            } else {

                currentItem = audioItem;

                Context context = ((AppContext) AppHolder.instance).context;
                File file = NmsFileProvider.getAudioFile(audioItem.key, null);
                String path = file.getPath();

                // A null sign never matches, so an item without one is downloaded again.
                if (audioItem.sign != null && audioItem.sign.equals(FileUtil2.computeFileMd5Hex(file))) {
                    startPlayback(path, currentItem);
                } else {
                    showLoading(audioItem);
                    // When the download result is handled, refreshButton takes the button out of
                    // loading if it still shows this key.
                    download(audioItem.key, audioItem.uri, path, audioItem.sign, () -> refreshButton(audioItem));
                }
            }

        } else {
            if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
                if (audioItem.isSameItem(currentItem)) {
                    pause();
                    return;
                } else {
                    stop();
                    startPlayback(audioItem.uri, audioItem);
                }
            } else {
                // The same item while not playing means it was paused: command 3 seeks to the
                // saved position and restarts, and the ticker resumes.
                if (audioItem.isSameItem(currentItem)) {
                    if (currentItem != null) {
                        currentItem.callback.onResume();
                    }

                    if (currentItem != null && currentItem.key.equals(audioItem.key)) {
                        player.control(3);
                        if (audioItem.button != null) {
                            audioItem.button.setPlayPauseStatus(1);
                        }
                        if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
                            handler.postDelayed(progressUpdater, 100L);
                        }
                    }
                } else {
                    stop();
                    startPlayback(audioItem.uri, audioItem);
                }
            }
        }

    }

    @Override
    public void startPlayback(String uri, AudioItem item) {
        // The base call does not set currentItem, so it is set here afterwards, before the
        // callback's onStart.
        super.startPlayback(uri, item);

        currentItem = item;
        if (currentItem.button != null) {
            currentItem.button.setPlayPauseStatus(1);
        }

        currentItem.callback.onStart();
    }

    public boolean isPlayingItem(AudioItem original) {
        return player != null && player.mediaPlayer != null && player.mediaPlayer.isPlaying()
                && currentItem != null && currentItem.isSameItem(original);
    }

    @Override
    public void stop() {
        // onStop must fire before the base stop clears currentItem.
        if (currentItem != null) {
            if (currentItem.button != null) {
                currentItem.button.setPlayPauseStatus(0);
            }
            currentItem.callback.onStop();
        }
        super.stop();
    }

    /**
     * Brings this item's button in line with the current state: an in-flight download gets its
     * listener replaced so the button returns to idle once the result is handled, the playing
     * current item is re-pointed at this item and shown playing, and anything else shows idle.
     */
    public void togglePlay(AudioItem audioItem) {

        int status = AudioDownloadTask.defaultState;
        AudioDownloadTask t = downloadTasks.get(audioItem.key);
        if (t != null) {
            status = t.status;
        }
        if (status == 1) {
            showLoading(audioItem);
            t.setListener(createDownloadCallback(audioItem.key, () -> showIdle(audioItem)));
        } else {
            if (currentItem != null && currentItem.key.equals(audioItem.key)) {
                currentItem = audioItem;

                if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {

                    if (audioItem.button != null) {
                        audioItem.button.setPlayPauseStatus(1);
                    }
                    if (FeatureFlags.PROGRESS_TICKER_ENABLED) {
                        handler.postDelayed(progressUpdater, 50L);
                    }
                    return;
                }
            }

            if (audioItem.button != null) {
                audioItem.button.setPlayPauseStatus(0);
            }
        }
    }

    public void stopIfPlaying(String key) {
        // This also stops a paused item, since pause leaves it current; a null or empty key does
        // nothing.
        if (!TextUtils.isEmpty(key) && currentItem != null && key.equals(currentItem.key)) {
            stop();
        }
    }

    @Override
    public void pause() {
        if (currentItem != null) {
            currentItem.callback.onPause();
        }
        super.pause();
    }
}
