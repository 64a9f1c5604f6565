// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java), which can't be had here: the
// player behind the shared video manager.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
    boolean isPlaying();
}
