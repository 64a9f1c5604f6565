package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.DrawableUtils;
import app.file.ToastUtils;

import com.ixlalor.mms.R;

/**
 * Holds the message bubble drawables and colors, which are reloaded when the configuration changes.
 */
public class BubbleResources {

    /**
     * Created lazily with no locking, so this is meant to be called from a single thread.
     */
    public static BubbleResources getInstance() {
        if (instance == null) {
            instance = new BubbleResources();
        }

        return instance;
    }

    /**
     * The app context is rebased onto a context built for the new configuration before reloading,
     * so colors and drawables resolve for that configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        final AppContext app = (AppContext) AppHolder.instance;
        final Context configContpxt = app.context.createConfigurationContext(newConfig);
        loadResources(configContpxt);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Only the pressed thumb is tinted, and it uses the accent color. The normal thumb is returned
     * as loaded.
     */
    public Drawable getFastScrollThumb(boolean pressed) {
        if (pressed) {
            Drawable drawable = fastScrollThumbPressed;
            return DrawableUtils.tintDrawable(context, drawable, accentColor);
        }

        return fastScrollThumb;
    }

    /**
     * Incoming and outgoing shapes are mirrored for RTL layouts. The dark-icon variants are the
     * ones that carry arrows.
     */
    public Drawable getBubbleNoArrow(boolean isIncoming, boolean isDarkIcon) {
        Drawable drawable = null;
        if (ToastUtils.isRtl()) {
            drawable = isIncoming
                    ? (isDarkIcon ? bubbleRightArrowWhite : bubbleNoArrowWhite)
                    : (isDarkIcon ? bubbleLeftArrow : bubbleNoArrow);
        } else {
            drawable = isIncoming
                    ? (isDarkIcon ? bubbleLeftArrowWhite : bubbleNoArrowWhite)
                    : (isDarkIcon ? bubbleRightArrow : bubbleNoArrow);
        }

        return DrawableUtils.tintDrawable(context, drawable);
    }

    /**
     * Outside map bubbles the dark-icon case still returns the map arrow drawables.
     */
    public Drawable getBubbleWithArrow(boolean isIncoming, boolean isMapBubble, boolean isDarkIcon) {
        Drawable drawable = null;
        if (isMapBubble) {
            if (ToastUtils.isRtl()) {
                drawable = isIncoming
                        ? (isDarkIcon ? mapRightArrowWhite : bubbleRightArrowWhite)
                        : (isDarkIcon ? mapLeftArrowWhite : bubbleLeftArrow);
            } else {
                drawable = isIncoming
                        ? (isDarkIcon ? mapLeftArrowWhite : bubbleLeftArrowWhite)
                        : (isDarkIcon ? mapRightArrowWhite : bubbleRightArrow);
            }
        } else {
            drawable = isIncoming
                    ? (isDarkIcon ? mapLeftArrowWhite : bubbleNoArrowWhite)
                    : (isDarkIcon ? mapRightArrowWhite : bubbleNoArrow);
        }

        return DrawableUtils.tintDrawable(context, drawable);
    }

    /**
     * When the icon is not dark, the arrowless white bubble is returned whatever the direction.
     */
    public android.graphics.drawable.Drawable getBubbleDrawable(
            boolean isIncoming, boolean isDarkIcon) {
        Drawable drawable = null;
        if (ToastUtils.isRtl()) {
            drawable = isDarkIcon
                    ? (isIncoming ? bubbleRightArrowWhite : bubbleLeftArrowWhite)
                    : bubbleNoArrowWhite;
        } else {
            drawable = isDarkIcon
                    ? (isIncoming ? bubbleLeftArrowWhite : bubbleRightArrowWhite)
                    : bubbleNoArrowWhite;
        }

        return DrawableUtils.tintDrawable(context, drawable);
    }

    public android.content.Context context;

    public int incomingColor;

    public int inactiveIncomingColor;

    public int outgoingColor;

    public int primaryColor;

    public android.graphics.drawable.Drawable bubbleNoArrow;

    public android.graphics.drawable.Drawable bubbleLeftArrow;

    public android.graphics.drawable.Drawable bubbleRightArrow;

    public android.graphics.drawable.Drawable bubbleNoArrowWhite;

    public android.graphics.drawable.Drawable bubbleLeftArrowWhite;

    public android.graphics.drawable.Drawable bubbleRightArrowWhite;

    public android.graphics.drawable.Drawable mapLeftArrowWhite;

    public android.graphics.drawable.Drawable mapRightArrowWhite;

    public android.graphics.drawable.Drawable playIcon;

    public android.graphics.drawable.Drawable pauseIcon;

    public android.graphics.drawable.Drawable loadingAdaptive;

    public android.graphics.drawable.Drawable loadingDark;

    public android.graphics.drawable.Drawable progressBgIncoming;

    public android.graphics.drawable.Drawable progressBgOutgoing;

    public android.graphics.drawable.Drawable progressFill;

    public android.graphics.drawable.Drawable fastScrollThumb;

    public android.graphics.drawable.Drawable fastScrollThumbPressed;

    public android.graphics.drawable.Drawable fastScrollPreviewLeft;

    public android.graphics.drawable.Drawable fastScrollPreviewRight;

    public int accentColor;

    public static BubbleResources instance;

    public BubbleResources() {
        loadResources();
    }

    /**
     * Everything is reread from the current app context, so this method must run again after the
     * base context changes. The three audio colors are loaded twice with the same values.
     */
    public void loadResources() {
        loadResources(((AppContext) AppHolder.instance).context);
    }

    /** Reads everything from the given context (the app's, or one for a new configuration). */
    public void loadResources(Context context) {
        this.context = context;
        this.outgoingColor = context.getColor(R.color.oos11_audio_button_color_outgoing);
        this.incomingColor = context.getColor(R.color.oos11_audio_button_color_incoming);
        this.inactiveIncomingColor = context
                .getColor(R.color.oos11_audio_button_inactive_color_incoming);
        this.primaryColor = context.getColor(R.color.oos11_primary_color);
        this.accentColor = context.getColor(R.color.oos11_accent_color);

        // These two drawables are loaded but not stored in any field.
        final Drawable mapLeft = context.getDrawable(R.drawable.map_bubble_left_arrow);
        final Drawable mapRight = context.getDrawable(R.drawable.map_bubble_right_arrow);

        this.mapLeftArrowWhite = context.getDrawable(R.drawable.map_bubble_left_arrow_white);
        this.mapRightArrowWhite = context.getDrawable(R.drawable.map_bubble_right_arrow_white);

        this.bubbleNoArrow = context.getDrawable(R.drawable.message_bubble_no_arrow);
        this.bubbleLeftArrow = context.getDrawable(R.drawable.message_bubble_left_arrow);
        this.bubbleRightArrow = context.getDrawable(R.drawable.message_bubble_right_arrow);

        this.bubbleNoArrowWhite = context.getDrawable(R.drawable.message_bubble_no_arrow_white);
        this.bubbleLeftArrowWhite = context.getDrawable(R.drawable.message_bubble_left_arrow_white);
        this.bubbleRightArrowWhite = context
                .getDrawable(R.drawable.message_bubble_right_arrow_white);

        this.playIcon = context.getDrawable(R.drawable.ic_rcs_media_play);
        this.pauseIcon = context.getDrawable(R.drawable.ic_rcs_media_pause);

        this.loadingAdaptive = context.getDrawable(R.drawable.oos11_ic_media_loading_theme_adaptive);
        this.loadingDark = context.getDrawable(R.drawable.ic_media_loading_dark);
        this.progressBgIncoming = context.getDrawable(R.drawable.audio_progress_bar_background_incoming);
        this.progressBgOutgoing = context.getDrawable(R.drawable.audio_progress_bar_background_outgoing);
        this.progressFill = context.getDrawable(R.drawable.audio_progress_bar_progress);
        this.fastScrollThumb = context.getDrawable(R.drawable.fastscroll_thumb);
        this.fastScrollThumbPressed = context.getDrawable(R.drawable.fastscroll_thumb_pressed);
        this.fastScrollPreviewLeft = context.getDrawable(R.drawable.fastscroll_preview_left);
        this.fastScrollPreviewRight = context.getDrawable(R.drawable.fastscroll_preview_right);

        this.outgoingColor = context.getColor(R.color.oos11_audio_button_color_outgoing);
        this.incomingColor = context.getColor(R.color.oos11_audio_button_color_incoming);
        this.inactiveIncomingColor = context
                .getColor(R.color.oos11_audio_button_inactive_color_incoming);
    }
}
