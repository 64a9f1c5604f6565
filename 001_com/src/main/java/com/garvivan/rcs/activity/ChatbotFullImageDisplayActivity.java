/*
 * Shows one image full-screen in a zoomable PhotoView, loading the URI from the media_uri extra
 * with Glide. When thumbnail_uri is non-empty, that smaller image is shown first. onCreate
 * inflates the layout and calls initView, which wires the back button to finish and starts the
 * load into a custom target. An animated GIF result is started when bound and stopped in
 * onDestroy, and finish slides the screen out.
 */
package com.garvivan.rcs.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.ex.photo.views.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlalor.mms.R;

public class ChatbotFullImageDisplayActivity extends AppCompatActivity implements View.OnTouchListener {

    public ImageButton mCallBackButton;
    public PhotoView mPhotoView;

    private void initView() {
        mCallBackButton = findViewById(R.id.callBackButton);
        mPhotoView = findViewById(R.id.imageFullScreenPhotoView);
        // Caps the scale used when the image is first shown at 1, while transforms and crop let
        // the user zoom and pan afterwards.
        mPhotoView.setMaxInitialScale(1f);
        mPhotoView.enableImageTransforms(true);
        mPhotoView.enableAllowCrop(true);
        mPhotoView.setContentDescription(null);
        mCallBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String mediaUri = getIntent().getStringExtra("media_uri");
        String thumbUri = getIntent().getStringExtra("thumbnail_uri");
        // dontAnimate, applied below, turns off Glide's crossfade so the loaded drawable is handed
        // to the target as is.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this)
                .load(mediaUri);
        if (!TextUtils.isEmpty(thumbUri)) {
            // Show the thumbnail while the full image loads
            drawableRequestBuilder = drawableRequestBuilder.thumbnail(
                    Glide.with(this).load(thumbUri));
        }
        ((RequestBuilder) drawableRequestBuilder.dontAnimate()).into(new CustomViewTarget<PhotoView, Drawable>(mPhotoView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // A custom target does not start animations itself, so a GIF is started here by
                // hand once the PhotoView holds it.
                mPhotoView.bindDrawable(resource);
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).start();
                }
            }

            // A failed load leaves the PhotoView as it was; no error image is set.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chatbot_full_image_display);
        initView();
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide animation replaces the default exit transition.
        overridePendingTransition(R.animator.chatbot_slide_in_left, R.animator.chatbot_slide_out_right);
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onDestroy() {
        // Stops a playing GIF before the activity goes away; any other drawable needs no action.
        Drawable drawable = mPhotoView.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
        super.onDestroy();
    }
}
