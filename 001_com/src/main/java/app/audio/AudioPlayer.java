/*
 * Wraps one lazily created MediaPlayer plus audio focus, driven by integer commands through
 * control. load records the URI and prepares the player synchronously; control(0) then requests
 * transient focus and loads again, while stop, completion and focus loss reset the player, give up
 * focus and clear currentUri. State changes go out through PlayerCallback: 1 on completion, 2 on a
 * listed media error, 3 on focus loss.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import app.messaging.common.text.TextBuilder;

import java.io.IOException;

public class AudioPlayer {
    public MediaPlayer mediaPlayer = null;
    public PlayerCallback playerCallback;
    public Context context;
    /**
     * Set by pause and used by command 3 to seek back before restarting.
     */
    public int pausedPosition = 0;
    public AudioManager audioManager = null;
    /**
     * Non-null while a track is loaded; control ignores every command while it is null.
     */
    public String currentUri = null;

    public AudioPlayer(Context context, PlayerCallback callback) {
        this.context = context;
        this.playerCallback = callback;

    }

    // 0 = start, 1 = stop, 2 = pause, 3 = resume from the paused position
    public void control(int state) {
        // So after a stop or completion, even pause and resume do nothing until load is called
        // again.
        if (currentUri == null) {
            return;
        }

        switch (state) {
            case 0:
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                }
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                load(currentUri);
                Log.d("AudioPlay", "play: AUDIO_START");
                break;
            case 2:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    Log.d("AudioPlay", "play: AUDIO_PAUSE");
                    mediaPlayer.pause();
                    pausedPosition = mediaPlayer.getCurrentPosition();
                }
                break;
            case 1:
                // Stop acts only on a playing player; a paused one keeps its URI and focus.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    Log.d("AudioPlay", "play: AUDIO_STOP");
                    mediaPlayer.reset();
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(focusListener);
                    }
                    currentUri = null;
                }
                break;
            case 3:
                if (mediaPlayer != null) {
                    Log.d("AudioPlay", "play: AUDIO_RESTART");
                    mediaPlayer.seekTo(pausedPosition);
                    mediaPlayer.start();
                }
                break;
            default:
                break;
        }
    }

    public void load(String uri) {
        currentUri = uri;
        // Listeners are attached once, when the player is first created, and reused for every
        // later load.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("AudioPlay", "setPlayer: onCompletion");
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }

                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(focusListener);
                    }
                    currentUri = null;
                    playerCallback.onStateChanged(1);
                }
            });

            // The listed cases fall through, so one error logs its own name and every name below
            // it before reporting state 2; unlisted codes do nothing. Returning false lets
            // MediaPlayer go on to call the completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e("AudioPlay", "setPlayer: onError what:" + what + ",extar:" + extra);
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Log.d("AudioPlay", "MEDIA_ERROR_IO");
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Log.d("AudioPlay", "MEDIA_ERROR_MALFORMED");
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.d("AudioPlay", "MEDIA_ERROR_SERVER_DIED");
                    case -110://MEDIA_ERROR_TIMED_OUT
                        Log.d("AudioPlay", "MEDIA_ERROR_TIMED_OUT");
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Log.d("AudioPlay", "MEDIA_ERROR_UNKNOWN");
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Log.d("AudioPlay", "MEDIA_ERROR_UNSUPPORTED");
                        playerCallback.onStateChanged(2);
                    default:
                        break;
                }
                return false;
            });
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
        }

        try {
            // Reset first so that a player left in any earlier state can take a new data source.
            mediaPlayer.reset();
            Uri parsedUri = Uri.parse(uri);
            // A string with a scheme, such as content: or file:, is opened through the Context; a
            // bare path like /sdcard/a.amr has no scheme and is passed as a path.
            if (parsedUri.getScheme() != null) {
                mediaPlayer.setDataSource(context, parsedUri);
            } else {
                mediaPlayer.setDataSource(uri);
            }
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("MediaPlayer IOException", "IOException", e);
        } catch (IllegalArgumentException e) {
            Log.e("MediaPlayer", "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            Log.e("MediaPlayer", "IllegalStateException", e);
        }
    }

    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            TextBuilder.log("mAudioFocusListener: focusChange =  ", focusChange, "AudioPlay");
            switch (focusChange) {
                // Every loss, including a duckable one, stops playback and reports state 3;
                // regaining focus does not resume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    control(1);
                    playerCallback.onStateChanged(3);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:
                    break;
            }
        }
    };

    public interface PlayerCallback {
        void onStateChanged(int state);
    }

}
