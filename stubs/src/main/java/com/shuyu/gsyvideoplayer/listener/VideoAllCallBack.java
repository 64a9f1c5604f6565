// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java), which can't be had here: player
// events; objects[0] is the video title, objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /**
     * The library interface declares many more events than these three.
     */
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
