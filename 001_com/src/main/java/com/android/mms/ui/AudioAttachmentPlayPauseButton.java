package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

/**
 * The play/pause button of an audio attachment. It shows one child per status: 0 play (idle),
 * 1 pause (playing), 2 a spinner (loading) and 3 an open-link icon (audio embedded from the web).
 */
public class AudioAttachmentPlayPauseButton extends ViewAnimator {
    private int status;

    public AudioAttachmentPlayPauseButton(Context context) {
        this(context, null);
    }

    public AudioAttachmentPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children must be added in this order, because each one's index is the status passed to
        // setPlayPauseStatus.
        addIcon(android.R.drawable.ic_media_play);
        addIcon(android.R.drawable.ic_media_pause);
        addView(new ProgressBar(context));
        addIcon(android.R.drawable.ic_menu_view);
    }

    private void addIcon(int resId) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        addView(icon);
    }

    public void setPlayPauseStatus(int status) {
        this.status = status;
        // status must be 0 to 3, the indices of the four children.
        setDisplayedChild(status);
    }

    public int getStatus() {
        return status;
    }

    /** An audio not downloaded yet shows the loading state; a downloaded one can be played. */
    public void setState(boolean incoming, boolean unDownloaded) {
        // Only an incoming attachment that is not downloaded yet shows the spinner (2); all others
        // show play (0).
        setPlayPauseStatus(incoming && unDownloaded ? 2 : 0);
    }
}
