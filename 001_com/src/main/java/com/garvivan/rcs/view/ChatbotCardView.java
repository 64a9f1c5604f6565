/*
 * Renders one chatbot rich card: an optional image or video area, a title, a description and a row
 * or column of suggestion buttons, with button taps passed to a SuggestionClickListener.
 * onFinishInflate must run before bind, because bind uses the child views that it looks up. bind
 * sets the media container's height from the media's height hint, then takes the image path or the
 * video path based on the content types. Video playback goes through the shared GSYVideoManager,
 * which stores a JSON play tag naming the card slot; a rebind compares that tag so it does not
 * reset a player that is already playing this card. The static helpers hide and show the action
 * bar around the player's fullscreen mode.
 */
package com.garvivan.rcs.view;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.conversation.card.TouchAwareItem;
import app.conversation.list.CacheRequest;
import app.file.ContactUtils;
import app.file.StringUtils;
import app.file.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import com.garvivan.rcs.activity.ChatbotDisplayEntireTextActivity;
import com.garvivan.rcs.activity.ChatbotFullImageDisplayActivity;
import com.garvivan.rcs.utils.ScreenUtils;
import com.garvivan.rcs.utils.ViewUtils;
import com.garvivan.services.rcs.chatbot.message.richcard.CardMedia;
import com.garvivan.services.rcs.chatbot.message.richcard.Content;
import com.garvivan.services.rcs.chatbot.message.richcard.singlecard.GeneralPurposeCard;
import com.garvivan.services.rcs.chatbot.message.suggestions.Suggestion;
import com.ixlalor.mms.R;

/**
 * Serves as its own message item view for TouchAwareItem and returns whatever CacheRequest was
 * last given to setConversationData.
 */
public class ChatbotCardView extends LinearLayout implements TouchAwareItem {

    /**
     * The single-card bind passes this as parentTag, so it becomes the tag field of the video play
     * tag.
     */
    public static final String TAG = "ChatbotCardView";
    public static final String MULTI_TAG = "ChatbotMultiCardView";
    /**
     * Each suggestion button calls this when tapped; while it is null, taps do nothing.
     */
    public SuggestionClickListener mListener;
    public CacheRequest mData;
    /**
     * One builder per view, reused by every bind that reconfigures the player, so each option set
     * there replaces the value from the previous bind.
     */
    public GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    public LinearLayout mSuggestionContainer;

    public ImageView mIvRcsCard;

    public FrameLayout mMediaContainer;

    public View mSpaceView;

    public TextView mTvRcsCardTitle;

    public TextView mTvRcsCardContent;

    public ChatbotSampleCoverVideo mVideoView;

    public ChatbotCardView(Context context) {
        super(context);
    }

    public ChatbotCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatbotCardView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatbotCardView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean shouldShowSimplifiedVisualStyle() {
        return false;
    }

    /**
     * The order matters: the media branch first hides both the image and the player, and then the
     * image and video steps may both run. For example, video/mp4 media with an image/jpeg
     * thumbnail first loads the thumbnail through initImageView, and initVideoView then shows the
     * player and takes that same image view as its cover. A media type that is an image loads the
     * media URL with the thumbnail as a preview, and only that case opens the full-image screen on
     * tap.
     */
    public void bind(Content content,
                     int position,
                     int childPosition,
                     boolean isMulti,
                     String parentTag,
                     String messageId) {
        CardMedia media = content.getMedia();
        if (media != null) {
            initMediaContainer(media);
            mIvRcsCard.setVisibility(GONE);
            mVideoView.setVisibility(GONE);
            //显示图片
            if (StringUtils.isImage(media.getMediaContentType())) {
                initImageView(content.getMedia().getMediaUrl(), content.getMedia().getThumbnailUrl(), false);
            } else if (StringUtils.isImage(media.getThumbnailContentType())) {
                initImageView(content.getMedia().getThumbnailUrl(), null, true);
            }

            //显示视频
            if (StringUtils.isVideo(media.getMediaContentType()) || StringUtils.isGif(media.getMediaContentType())) {
                initVideoView(content, position, childPosition, parentTag, messageId);
            }
        } else {
            mMediaContainer.setVisibility(GONE);
        }

        //显示title和content
        initTitleAndContent(content);

        // initTitleAndContent has just set an empty description to GONE; a single card keeps its
        // space by making it INVISIBLE instead, while a multi card lets it collapse.
        if (mTvRcsCardContent.getVisibility() == GONE && !isMulti) {
            mTvRcsCardContent.setVisibility(INVISIBLE);
        }

        //显示按钮
        initSuggestion(content);

        //最后处理下分割线
        if (TextUtils.isEmpty(content.getTitle()) &&
                TextUtils.isEmpty(content.getDescription()) &&
                (content.getSuggestions() == null || content.getSuggestions().length == 0)) {
            mSpaceView.setVisibility(GONE);
        } else {
            mSpaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps the height hint to dp: SHORT_HEIGHT 112, MEDIUM_HEIGHT 168, TALL_HEIGHT 264; null and
     * any other string fall back to 168. The existing layout params are changed and applied again,
     * so the container must already have params from inflation.
     */
    private void initMediaContainer(CardMedia media) {
        mMediaContainer.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = mMediaContainer.getLayoutParams();
        String height = media.getHeight();
        if (height != null) {
            switch (height) {
                case "SHORT_HEIGHT":
                    layoutParams.height = ScreenUtils.dip2px(112);
                    break;
                case "MEDIUM_HEIGHT":
                    layoutParams.height = ScreenUtils.dip2px(168);
                    break;
                case "TALL_HEIGHT":
                    layoutParams.height = ScreenUtils.dip2px(264);
                    break;
                default:
                    layoutParams.height = ScreenUtils.dip2px(168);
                    break;
            }
        } else {
            layoutParams.height = ScreenUtils.dip2px(168);
        }
        mMediaContainer.setLayoutParams(layoutParams);
    }

    /**
     * An empty value also clears the text, so a view that is bound again never shows the previous
     * card's text.
     */
    private void initTitleAndContent(Content content) {
        if (TextUtils.isEmpty(content.getTitle())) {
            mTvRcsCardTitle.setVisibility(GONE);
            mTvRcsCardTitle.setText("");
        } else {
            mTvRcsCardTitle.setVisibility(VISIBLE);
            mTvRcsCardTitle.setText(content.getTitle());
        }

        if (TextUtils.isEmpty(content.getDescription())) {
            mTvRcsCardContent.setVisibility(GONE);
            mTvRcsCardContent.setText("");
        } else {
            mTvRcsCardContent.setVisibility(VISIBLE);
            mTvRcsCardContent.setText(content.getDescription());
        }
    }

    /**
     * Clears the buttons first because the same view can be bound many times. Each suggestion's
     * text comes from its reply, or from its action when there is no reply. If any text is longer
     * than 15 characters, the container becomes a full-width vertical column aligned to the end.
     * For example, "Book now" (8) together with "View all available offers" (25) switches the
     * layout to vertical.
     */
    private void initSuggestion(Content content) {
        mSuggestionContainer.removeAllViews();
        Suggestion[] suggestions = content.getSuggestions();
        if (suggestions == null) {
            return;
        }
        boolean isVertical = false;
        for (Suggestion suggestion : suggestions) {
            String displayText = "";
            if (suggestion.getReply() != null) {
                displayText = suggestion.getReply().getDisplayText();
            } else if (suggestion.getAction() != null) {
                displayText = suggestion.getAction().getDisplayText();
            }
            if (!TextUtils.isEmpty(displayText) && displayText.length() > 15) {
                isVertical = true;
                break;
            }
        }
        if (isVertical) {
            mSuggestionContainer.setOrientation(VERTICAL);
            mSuggestionContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSuggestionContainer.setGravity(Gravity.END);
        }
        for (Suggestion suggestion : suggestions) {
            View actionView = inflate(getContext(), R.layout.chatbot_card_action, null);
            Button btnAction = actionView.findViewById(R.id.btn_rcs_card_action);
            if (suggestion.getReply() != null) {
                btnAction.setText(suggestion.getReply().getDisplayText());
            } else if (suggestion.getAction() != null) {
                btnAction.setText(suggestion.getAction().getDisplayText());
            }
            // The lambda keeps this loop's suggestion and reads mListener when the button is
            // clicked, so a listener set after bind still gets the click.
            btnAction.setOnClickListener((view) -> {
                if (mListener != null) {
                    mListener.onActionClick(suggestion);
                }
            });
            mSuggestionContainer.addView(actionView);
        }
    }

    public interface SuggestionClickListener {
        void onActionClick(Suggestion suggestion);
    }

    private boolean isCursorValid(Cursor cursor) {
        if (cursor == null || cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard, hides the action bar and turns on fullscreen before the player opens its
     * fullscreen window; the onQuitFullscreen callback undoes both steps through
     * showSupportActionBar.
     */
    private void resolveFullBtn(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        ContactUtils.hideSoftInput(getContext(), this);
        hideSupportActionBar(getContext(), true, true);
        standardGSYVideoPlayer.startWindowFullscreen(getContext(), false, false);
    }

    /**
     * The two flags work independently. If no AppCompatActivity is found or it has no support
     * action bar, the hide step does nothing, but the fullscreen step still runs when it is asked
     * for.
     */
    public static void hideSupportActionBar(Context context, boolean hideActionBar, boolean enterFullScreen) {
        ActionBar supportActionBar;
        if (hideActionBar) {
            AppCompatActivity activityFromContext = ViewUtils.getActivityFromContext(context);
            if (activityFromContext != null && (supportActionBar = activityFromContext.getSupportActionBar()) != null) {
                supportActionBar.hide();
            }
        }
        if (enterFullScreen) {
            ToastUtils.setFullScreen(ViewUtils.getActivityFromContext(context), true);
        }
    }

    /**
     * Mirror of hideSupportActionBar, used when the player leaves fullscreen.
     */
    public static void showSupportActionBar(Context context, boolean showActionBar, boolean exitFullScreen) {
        ActionBar supportActionBar;
        if (showActionBar) {
            AppCompatActivity activityFromContext = ViewUtils.getActivityFromContext(context);
            if (activityFromContext != null && (supportActionBar = activityFromContext.getSupportActionBar()) != null) {
                supportActionBar.show();
            }
        }
        if (exitFullScreen) {
            ToastUtils.setFullScreen(ViewUtils.getActivityFromContext(context), false);
        }
    }

    /**
     * Without a thumbnail URL, the media URL itself is loaded into the image view, which then
     * serves as the player's cover.
     */
    private void initVideoView(Content content, int position, int childPosition, String parentTag, String messageId) {
        mVideoView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(content.getMedia().getThumbnailUrl())) {
            Glide.with(this).load(content.getMedia().getMediaUrl()).placeholder(R.drawable.attachment_image_placeholder_background).into(mIvRcsCard);
        }
        // A view can have only one parent, so the image view is taken out of the media container
        // before the builder hands it to the player as the cover.
        if (mIvRcsCard.getParent() != null) {
            ((ViewGroup) mIvRcsCard.getParent()).removeView(mIvRcsCard);
        }

        //非全屏状态下不显示标题
        mVideoView.getTitleTextView().setVisibility(View.GONE);
        //配置返回键
        mVideoView.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        mVideoView.getFullscreenButton().setOnClickListener(view -> {
            resolveFullBtn(mVideoView);
        });
        // Equal inputs give equal strings. For example, message "m1", position 3, child 0 and
        // parent tag "ChatbotCardView" give
        // {"position":3,"childPosition":0,"tag":"ChatbotCardView","messageId":"m1"}.
        String videoPlayTag = getVideoPlayTag(messageId, position, childPosition, parentTag);

        // configure the player unless the shared video manager already holds this play tag
        GSYVideoManager videoManager = GSYVideoManager.instance();
        IPlayerManager playerManager = videoManager.getPlayer();
        // The player is reconfigured only when the shared manager has no player, the player
        // reports false from isPlaying(), or the manager's current tag differs from this card's tag;
        // otherwise the manager already belongs to this card and a rebind must not reset it.
        if (playerManager == null || !playerManager.isPlaying() || !videoPlayTag.equals(videoManager.getPlayTag())) {
            GSYVideoOptionBuilder videoOption = gsyVideoOptionBuilder;
            //是否可以滑动调整
            videoOption.setIsTouchWiget(false);
            //设置封面
            videoOption.setThumbImageView(mIvRcsCard);
            //设置播放url
            videoOption.setUrl(content.getMedia().getMediaUrl());
            //设置全屏状态下标题文案
            videoOption.setVideoTitle(content.getTitle());
            //使用缓存
            videoOption.setCacheWithPlay(true);
            //是否旋转
            videoOption.setRotateViewAuto(true);
            //锁屏是否横屏
            videoOption.setLockLand(true);
            //设置播放Tag，防止重复渲染
            videoOption.setPlayTag(videoPlayTag);
            //是否需要显示WIFI提示
            videoOption.setNeedShowWifiTip(false);
            //显示全屏动画
            videoOption.setShowFullAnimation(true);
            //是否需要全屏锁定屏幕功能
            videoOption.setNeedLockFull(true);

            // The callback reads objects[0] as the fullscreen title and casts it to String.
            // Leaving fullscreen shows the action bar again and turns fullscreen off.
            videoOption.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    //监听点击了全屏按键
                    mVideoView.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    //退出全屏，开启标题显示
                    showSupportActionBar(getContext(), true, true);
                }
            });

            // applies the options to the player and sets up its url, cache and title
            videoOption.build(mVideoView);
        }
    }

    /**
     * uri is the image to show, and userUri is its preview. In thumbnail mode uri is already the
     * thumbnail and userUri is null, so no preview request is added and tapping does nothing. An
     * empty uri hides both the image and the player.
     */
    private void initImageView(String uri, String userUri, boolean isThumbnail) {
        if (TextUtils.isEmpty(uri)) {
            mIvRcsCard.setVisibility(GONE);
            mVideoView.setVisibility(GONE);
            return;
        }
        mIvRcsCard.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        // Re-attaches the image view whenever the container does not hold it, which happens after
        // a video bind has moved it out or left it without a parent.
        if (mIvRcsCard.getParent() != mMediaContainer) {
            if (mIvRcsCard.getParent() instanceof ViewGroup) {
                ((ViewGroup) mIvRcsCard.getParent()).removeView(mIvRcsCard);
            }
            mMediaContainer.addView(mIvRcsCard);

        } else {
            // The image is already in the container, so only its height is synced to the
            // container's height. Before the first layout pass the measured height is 0, so a
            // fresh view also gets its height set here.
            if (mIvRcsCard.getMeasuredHeight() != mMediaContainer.getLayoutParams().height) {
                ViewGroup.LayoutParams imageLayoutParams = mIvRcsCard.getLayoutParams();
                imageLayoutParams.height = mMediaContainer.getLayoutParams().height;
                mIvRcsCard.setLayoutParams(imageLayoutParams);
            }
        }
        // image source to load
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(this).asDrawable().load(uri);
        if (!isThumbnail) {
            // thumbnail request shown while the full image loads
            RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = Glide.with(this).asDrawable().load(userUri);
            request = request.thumbnail(requestBuilder);
        }
        request.placeholder(R.drawable.attachment_image_placeholder_background).into(mIvRcsCard);
        if (!isThumbnail) {
            // Only the full-image case opens the viewer, with both URIs as extras. Thumbnail mode
            // clears the listener so a reused view does not keep the previous card's tap target.
            mIvRcsCard.setOnClickListener((view) -> {
                Intent intent = new Intent(getContext(), ChatbotFullImageDisplayActivity.class);
                intent.putExtra("media_uri", uri);
                intent.putExtra("thumbnail_uri", userUri);
                getContext().startActivity(intent);
            });
        } else {
            mIvRcsCard.setOnClickListener(null);
        }

    }

    /**
     * Serializes the slot identity with Gson, so initVideoView can test "same card" with one
     * string comparison against the manager's current tag.
     */
    public static String getVideoPlayTag(String messageId, int position, int childPosition, String parentTag) {
        VideoPlayTag playTag = new VideoPlayTag(position, childPosition, parentTag, messageId);
        return new com.google.gson.Gson().toJson(playTag);
    }

    /**
     * Reads back the tag held by the shared manager. It returns null when no tag is set, or when
     * the tag does not parse as a VideoPlayTag; that failure is logged.
     */
    public static VideoPlayTag createVideoPlayTag() {
        String playTag = GSYVideoManager.instance().getPlayTag();
        if (TextUtils.isEmpty(playTag)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(playTag, VideoPlayTag.class);
        } catch (Exception e) {
            Logger.log(Log.ERROR, "RCS_TAG", e.getMessage());
            return null;
        }
    }

    /**
     * A null card leaves the view as it was. The second int becomes childPosition, the thread tag
     * becomes messageId, and isMulti is passed as true, so an empty description collapses.
     */
    public void bind(GeneralPurposeCard singleCard, int mPosition, int emailPosition, String mThreadTag) {
        if (singleCard != null) {
            Content content = singleCard.getContent();
            singleCard.getLayout().getCardOrientation();
            this.bind(content, mPosition, emailPosition, true, TAG, mThreadTag);
        }
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    @Override
    public CacheRequest getData() {
        return this.mData;
    }

    public void setConversationData(CacheRequest data) {
        mData = data;
    }

    /**
     * Gson serializes these four public fields to form the play tag; -1 marks a position that was
     * not given.
     */
    public static class VideoPlayTag {

        public int position = -1;
        public int childPosition = -1;
        public String tag;
        public String messageId;

        public VideoPlayTag(int position, int childPosition, String tag, String messageId) {
            this.position = position;
            this.childPosition = childPosition;
            this.tag = tag;
            this.messageId = messageId;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public String getMessageId() {
            return messageId;
        }

        public int getPosition() {
            return position;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Looks up every child view that bind uses, so bind must not be called before inflation
     * finishes. Double-tapping the title or the description opens a full-text screen with that
     * view's current text.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mIvRcsCard = findViewById(R.id.iv_rcs_card);
        mVideoView = findViewById(R.id.video_player);
        mTvRcsCardTitle = findViewById(R.id.tv_rcs_card_title);
        //标题双击查看完整内容
        mTvRcsCardTitle.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                Intent intent = new Intent(getContext(), ChatbotDisplayEntireTextActivity.class);
                intent.putExtra("text", mTvRcsCardTitle.getText());
                getContext().startActivity(intent);
            }
        });
        mTvRcsCardContent = findViewById(R.id.tv_rcs_card_content);
        //content双击查看完整内容
        mTvRcsCardContent.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                Intent intent = new Intent(getContext(), ChatbotDisplayEntireTextActivity.class);
                intent.putExtra("text", mTvRcsCardContent.getText());
                getContext().startActivity(intent);
            }
        });
        mMediaContainer = findViewById(R.id.media_container);
        mSpaceView = findViewById(R.id.view_bottom_space);
        mSuggestionContainer = findViewById(R.id.ll_suggestion_container);
    }

    public void setListener(SuggestionClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 点击响应
     */
    public abstract class DoubleClickListener implements OnClickListener {
        /**
         * 两次点击时间间隔，单位毫秒
         */
        public final long doubleTime = 500;
        /**
         * 上一次点击时间
         */
        public long lastClickTime = 0;

        /**
         * A click less than 500 ms after the one before counts as a double click. lastClickTime is
         * updated on every click, so clicks at 1000, 1300 and 1600 ms fire onDoubleClick twice,
         * because each gap is 300 ms.
         */
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < doubleTime) {
                //响应为双击事件
                onDoubleClick(v);
            }
            lastClickTime = currentTime;
        }

        public abstract void onDoubleClick(View v);
    }
}
