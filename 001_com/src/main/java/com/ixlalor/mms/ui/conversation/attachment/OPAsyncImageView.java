/*
 * Loads an image attachment off the main thread and shows it, freeing the decoded image when the
 * view leaves the window and loading it again on return. setImageResourceId binds a request to
 * mImageRequestBinding and starts it through ImageLoader; onLoadSuccess passes the result to
 * setMedia, which takes a reference and shows the drawable. A detach posts clearImageRunnable
 * after 100 ms; it saves the bound descriptor in pendingDescriptor and frees everything. An attach
 * removes that runnable and, if it already ran, reloads from pendingDescriptor.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.rastermill.FrameSequenceDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.messaging.core.conversation.binding.ImageRequestBinding;
import app.messaging.core.conversation.image.AsyncMediaRequest;
import app.messaging.core.conversation.image.ImageLoader;
import app.messaging.core.conversation.image.ImageRequest;
import app.messaging.core.conversation.image.ImageRequestDescriptor;
import app.messaging.core.conversation.image.LoadRequest;
import app.messaging.core.conversation.image.MediaResource;
import app.messaging.core.conversation.image.SyncMediaRequest;
import app.conversation.list.MessagePart;
import app.file.MainHandler;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

public class OPAsyncImageView extends FrameLayout implements ImageLoader.LoadListener {
    public View closeButton;
    public ImageView imageView;
    public SyncMediaRequest currentMedia;
    /**
     * Saved when a detach freed a bound request; used and cleared by the next attach.
     */
    public ImageRequestDescriptor pendingDescriptor;

    public final Runnable clearImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mImageRequestBinding.isBound()) {
                mImageRequestBinding.complete();
                // Keeps the descriptor so onAttachedToWindow can build the same request again.
                pendingDescriptor = (ImageRequestDescriptor) ((ImageRequest) mImageRequestBinding.request).getDescriptor();
            }
            cancelRequest();
            releaseImage();
        }
    };

    public final ImageRequestBinding<AsyncMediaRequest<SyncMediaRequest>> mImageRequestBinding = new ImageRequestBinding<>(this);

    public OPAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoadSuccess(LoadRequest loadRequest, MediaResource result, boolean isInCache) {
        setMedia((SyncMediaRequest) result);
    }

    @Override
    public void onLoadFailed(LoadRequest loadRequest, Exception exception) {
    }

    public final void cancelRequest() {
        if (mImageRequestBinding.isBound()) {
            mImageRequestBinding.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MainHandler.handler.removeCallbacks(clearImageRunnable);
        // Reloads only when nothing is bound; pendingDescriptor is cleared either way, so it is
        // used at most once.
        if (!mImageRequestBinding.isBound() && pendingDescriptor != null) {
            setImageResourceId(pendingDescriptor);
        }
        this.pendingDescriptor = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Deferred so that a quick re-attach can cancel the release.
        MainHandler.handler.postDelayed(clearImageRunnable, 100L);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.attachment_image_view);
        closeButton = findViewById(R.id.op_id_close);
        setContentDescription(getContext().getString(R.string.op_image_attachment_content_description));
    }

    public void setImageResourceId(@Nullable ImageRequestDescriptor descriptor) {
        final String key = descriptor == null ? null : descriptor.getKey();
        if (mImageRequestBinding.isBound()) {
            mImageRequestBinding.complete();
            // Same key as the bound request means the same image, so nothing is reloaded.
            if (TextUtils.equals(((ImageRequest) mImageRequestBinding.request).getKey(), key)) {
                return;
            }
            if (mImageRequestBinding.isBound()) {
                mImageRequestBinding.cancel();
            }
        }
        releaseImage();

        // A null descriptor or empty key leaves the view cleared with nothing bound.
        if (!TextUtils.isEmpty(key)) {
            final AsyncMediaRequest<SyncMediaRequest> request = descriptor.buildAsyncMediaRequest(getContext(), this);
            mImageRequestBinding.bind(request);
            ImageLoader.getInstance().load(request);
        }
    }

    public void bindAttachment(MessagePart attachment, OPAttachmentView.AttachmentSelectListener listener) {
        int maxWidth = imageView.getMaxWidth();
        int maxHeight = imageView.getMaxHeight();
        // An unset or unbounded max size becomes -1 before it reaches the descriptor.
        if (maxWidth <= 0 || maxWidth == Integer.MAX_VALUE) {
            maxWidth = -1;
        }
        if (maxHeight <= 0 || maxHeight == Integer.MAX_VALUE) {
            maxHeight = -1;
        }

        setImageResourceId(Logger.createImageDescriptor(attachment, maxWidth, maxHeight));
        closeButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onAttachmentSelected(attachment);
            }
        });
    }

    public void setMedia(SyncMediaRequest media) {
        if (imageView == null) {
            return;
        }
        // Frees the previous image and its reference before the new one is shown.
        releaseImage();
        // A result that arrives while detached leaves the release pending from the detach to run.
        if (isAttachedToWindow()) {
            MainHandler.handler.removeCallbacks(clearImageRunnable);
        }

        final Drawable drawable = media != null ? media.getDrawable(getResources()) : null;
        if (drawable != null) {
            // Only a result that yields a drawable is kept; a null result leaves the view empty.
            currentMedia = media;
            // Hold a reference while the drawable is shown; released in releaseImage().
            currentMedia.acquire();
            imageView.setImageDrawable(drawable);
            // Animated frame sequences start here and are stopped and destroyed in releaseImage.
            if (drawable instanceof FrameSequenceDrawable) {
                ((FrameSequenceDrawable) drawable).start();
            }
        }
    }

    public final void releaseImage() {
        if (imageView == null) {
            return;
        }
        final Drawable drawable = imageView.getDrawable();
        if (drawable instanceof FrameSequenceDrawable) {
            FrameSequenceDrawable fsd = (FrameSequenceDrawable) drawable;
            fsd.stop();
            fsd.destroy();
        }
        if (currentMedia != null) {
            currentMedia.release();
            currentMedia = null;
        }
        // Clears the drawable and the background, so a reused view shows nothing from before.
        imageView.setImageDrawable(null);
        imageView.setBackground(null);
    }
}
