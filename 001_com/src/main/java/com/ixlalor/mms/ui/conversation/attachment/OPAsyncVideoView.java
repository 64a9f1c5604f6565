/*
 * Shows a video attachment as a thumbnail with its length, opens the video on tap and reports
 * removal through the close button. onFinishInflate must run before bindVideo, which fills in the
 * child views it looks up.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.conversation.list.MediaPayload;
import app.conversation.list.MessagePart;
import app.messaging.core.conversation.image.VideoThumbnailDescriptor;
import app.ui.ActivationManager;
import app.cache.task.ConversationTypeUtils;
import app.file.FileUtil2;

import com.android.mms.ui.AsyncImageView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

public class OPAsyncVideoView extends FrameLayout {
    public View closeButton;
    public TextView timeView;
    public AsyncImageView thumbnailView;

    public OPAsyncVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindVideo(MessagePart attachment, OPAttachmentView.AttachmentSelectListener listener) {
        if (attachment instanceof MediaPayload) {
            // For rcs video thumbnail, we just show the placeholder.
            thumbnailView.setImageDefaultResource(R.drawable.ic_rcs_icon_video);
        } else {
            thumbnailView.setImageResourceId(new VideoThumbnailDescriptor(attachment));
        }
        int duration = ConversationTypeUtils.getVideoDuration(getContext(), attachment, 0);
        // Rounds to whole seconds and shows mm:ss, or hh:mm:ss from one hour up; 3725400 ms rounds
        // to 3725 s and shows 01:02:05, while 59600 ms rounds to 60 s and shows 01:00.
        int totalSeconds = Math.round(duration / 1000.0f);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        String displayTime = (hours > 0) ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
        Logger.log("GLFT-3892", "Video duration = " + duration + ", Display Time = " + displayTime);
        timeView.setText(displayTime);
        // Removal is reported only when a listener was given; otherwise the tap does nothing.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAttachmentSelected(attachment);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attachment URI is turned into a shareable one before it goes to the video
                // viewer.
                Uri shareUri = FileUtil2.getShareableUri(attachment.uri);
                ActivationManager.getInstance().viewVideo(OPAsyncVideoView.this.getContext(), shareUri);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        thumbnailView = (AsyncImageView) findViewById(R.id.op_video_thumbnail_image);
        timeView = (TextView) findViewById(R.id.op_video_time);
        closeButton = findViewById(R.id.op_id_close);
        setContentDescription(getContext().getString(R.string.op_video_attachment_content_description));
    }
}
