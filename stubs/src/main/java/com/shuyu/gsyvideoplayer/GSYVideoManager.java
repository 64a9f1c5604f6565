// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java), which can't be had here: the one
// shared manager that knows which player (and play tag) plays now.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private IPlayerManager mPlayer;
    private String mPlayTag = "";

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public IPlayerManager getPlayer() {
        return mPlayer;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    /** Called by a player when it starts: it becomes the current one. */
    public void setCurrent(IPlayerManager player, String playTag) {
        if (mPlayer != null && mPlayer != player && mPlayer instanceof Releasable) {
            ((Releasable) mPlayer).releaseVideo();
        }
        mPlayer = player;
        mPlayTag = playTag == null ? "" : playTag;
    }

    /** Whether the current player shows in its full-screen window over the activity. */
    public static boolean isFullState(android.app.Activity activity) {
        return INSTANCE.mPlayer instanceof com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
                && ((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) INSTANCE.mPlayer).isIfCurrentIsFullscreen();
    }

    /** Stops the current player; none plays afterwards. */
    public static void releaseAllVideos() {
        if (INSTANCE.mPlayer instanceof Releasable) {
            ((Releasable) INSTANCE.mPlayer).releaseVideo();
        }
        INSTANCE.mPlayer = null;
        INSTANCE.mPlayTag = "";
    }

    /** A player that stops when another one starts. */
    public interface Releasable {
        void releaseVideo();
    }
}
