// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java), which can't be had here: a video
// view with a cover, a title, a back button, a play/pause button and a full-screen button.
// It plays through the platform VideoView (no cache); the lock, animation and Wi-Fi tip options
// are kept but not acted on.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class StandardGSYVideoPlayer extends FrameLayout
        implements IPlayerManager, GSYVideoManager.Releasable {
    private final VideoView mVideo;
    private final FrameLayout mThumb;
    private final ImageView mStart;
    private final TextView mTitle;
    private final ImageView mBack;
    private final ImageView mFullscreen;
    private String mUrl;
    private String mVideoTitle;
    private String mPlayTag = "";
    private VideoAllCallBack mCallBack;
    private boolean mLockLand;
    private boolean mRotateViewAuto = true;
    private boolean mIsTouchWiget = true;
    private boolean mNeedLockFull;
    private boolean mShowFullAnimation = true;
    private boolean mNeedShowWifiTip = true;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private int mNormalOrientation;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideo = new VideoView(context);
        addView(mVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumb = new FrameLayout(context);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mBack = icon(context, android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mStart = icon(context, android.R.drawable.ic_media_play, Gravity.CENTER);
        mFullscreen = icon(context, android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        mStart.setOnClickListener(v -> togglePlay());
        mVideo.setOnClickListener(v -> {
            if (mIsTouchWiget || isIfCurrentIsFullscreen()) {
                togglePlay();
            }
        });
        mBack.setOnClickListener(v -> quitFullscreen());
        mVideo.setOnPreparedListener(mp -> {
            if (mCallBack != null) {
                mCallBack.onPrepared(mUrl, mVideoTitle, this);
            }
        });
        mVideo.setOnCompletionListener(mp -> showCover(true));
    }

    private ImageView icon(Context context, int res, int gravity) {
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mVideoTitle = title;
        mTitle.setText(title);
        if (mVideo.isPlaying()) {
            mVideo.stopPlayback();
        }
        showCover(true);
    }

    private void togglePlay() {
        if (mVideo.isPlaying()) {
            mVideo.pause();
            mStart.setImageResource(android.R.drawable.ic_media_play);
            mStart.setVisibility(VISIBLE);
            return;
        }
        if (mUrl == null) {
            return;
        }
        GSYVideoManager.instance().setCurrent(this, mPlayTag);
        if (mThumb.getVisibility() == VISIBLE) {
            mVideo.setVideoURI(Uri.parse(mUrl));
        }
        showCover(false);
        mVideo.start();
    }

    private void showCover(boolean show) {
        mThumb.setVisibility(show ? VISIBLE : GONE);
        mStart.setImageResource(show ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
        mStart.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isPlaying() {
        return mVideo.isPlaying();
    }

    @Override
    public void releaseVideo() {
        mVideo.stopPlayback();
        showCover(true);
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public ImageView getBackButton() {
        return mBack;
    }

    public ImageView getFullscreenButton() {
        return mFullscreen;
    }

    /** The player on screen: this one, whether in its place or full screen. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        // This stub always returns this. In the library, while in full screen, this returns the
        // full-screen player.
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mNormalParent != null;
    }

    /** Moves the player over the whole window; the back button brings it back. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub moves this same view into the content frame and returns it, ignoring actionBar
        // and statusBar. The library instead builds a new player for full screen, hides the bars
        // as asked, and returns that new player.
        Activity activity = activityOf(context);
        if (activity == null || isIfCurrentIsFullscreen() || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalOrientation = activity.getRequestedOrientation();
        mNormalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        mBack.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        if (mCallBack != null) {
            mCallBack.onEnterFullscreen(mUrl, mVideoTitle, this);
        }
        return this;
    }

    private void quitFullscreen() {
        if (!isIfCurrentIsFullscreen()) {
            return;
        }
        Activity activity = activityOf(getContext());
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.addView(this, mNormalIndex, mNormalParams);
        mNormalParent = null;
        if (activity != null && mLockLand) {
            activity.setRequestedOrientation(mNormalOrientation);
        }
        mBack.setVisibility(GONE);
        mTitle.setVisibility(GONE);
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mVideoTitle, this);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }
}
