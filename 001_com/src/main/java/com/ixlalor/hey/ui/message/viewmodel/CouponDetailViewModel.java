package com.ixlalor.hey.ui.message.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.bumptech.glide.Glide;

import app.file.TimedAsyncTask;
import app.log.Logger;
import app.nms.hey.ClickActions;

import com.ixlalor.nms.servicenumber.model.CouponMessage;

import java.lang.ref.WeakReference;

/**
 * The coupon detail screen's model: picture, name and title, the QR code (primary) and bar code
 * (secondary) pictures, the card number, the use conditions and the expiry date. The details
 * fold away with the expand toggle; an expired coupon shows the expired panel and its codes
 * cannot be opened.
 */
public class CouponDetailViewModel extends BaseObservable {
    /**
     * Within this class, only expanded changes after construction, and only through the toggle.
     */
    public final CouponMessage coupon;
    public final ObservableField<Boolean> expanded = new ObservableField<>(false);
    public final ObservableField<String> couponImage = new ObservableField<>();
    public final ObservableField<String> summary = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> imagePrimary = new ObservableField<>();
    public final ObservableField<String> imageSecondary = new ObservableField<>();
    public final ObservableField<String> rightLabel = new ObservableField<>();
    public final ObservableField<String> note = new ObservableField<>();
    public final ObservableField<String> status = new ObservableField<>();
    public final ObservableField<String> expiry = new ObservableField<>();

    public CouponDetailViewModel(CouponMessage coupon) {
        this.coupon = coupon;
        // Each value is copied once from the coupon. A null stays null, and the hide checks treat
        // it like empty through TextUtils.isEmpty.
        couponImage.set(coupon.getImageUrl());
        summary.set(coupon.getName());
        subtitle.set(coupon.getTitle());
        imagePrimary.set(coupon.getQRCodeUrl());
        imageSecondary.set(coupon.getBarCode());
        rightLabel.set(coupon.getCardNumber());
        note.set(coupon.getCondition());
        status.set(coupon.getDigest());
        expiry.set(coupon.getDate());
    }

    /** The coupon has expired (an expiry time of 0 means none). */
    public boolean hideContent() {
        // Times are epoch milliseconds. An expiry of 0 never expires, while an expiry one second
        // ago hides the content.
        return coupon.getExpireDate() > 0 && coupon.getExpireDate() < System.currentTimeMillis();
    }

    /** No QR code. */
    public boolean hideButtonLayout() {
        return TextUtils.isEmpty(imagePrimary.get());
    }

    /** No bar code. */
    public boolean hideStatusText() {
        return TextUtils.isEmpty(imageSecondary.get());
    }

    /** Nothing to fold: no conditions and no description. */
    public boolean hideHeader() {
        return TextUtils.isEmpty(note.get()) && TextUtils.isEmpty(status.get());
    }

    /** No card number. */
    public boolean hideLabel() {
        return TextUtils.isEmpty(rightLabel.get());
    }

    public void onExpandToggleClick() {
        // A null value counts as collapsed, so a tap on null expands.
        expanded.set(!Boolean.TRUE.equals(expanded.get()));
    }

    /** Opens the QR code picture in full. */
    public void onPrimaryImageClick(View view) {
        ClickActions.openUrl(view.getContext(), imagePrimary.get(), 3);
    }

    /** Opens the bar code picture in full. */
    public void onSecondaryImageClick(View view) {
        ClickActions.openUrl(view.getContext(), imageSecondary.get(), 3);
    }

    /** Loads a code picture (0: QR code, 1: bar code) off the main thread into its view. */
    public static class ImageLoadTask extends TimedAsyncTask<Void, Void, Bitmap> {
        /**
         * Held weakly so a running task does not keep a closed screen's view alive.
         */
        public final WeakReference<ImageView> viewRef;
        public final String url;
        public final int index;

        public ImageLoadTask(WeakReference<ImageView> viewRef, String url, int index) {
            this.viewRef = viewRef;
            this.url = url;
            this.index = index;
        }

        @Override
        public Bitmap doInBackgroundTimed(Void... params) {
            ImageView view = viewRef.get();
            // A collected view or an empty URL loads nothing. A null result leaves the view as it
            // was.
            if (view == null || TextUtils.isEmpty(url)) {
                return null;
            }
            try {
                // submit().get() blocks this worker thread until Glide finishes. The application
                // context ties the request to the app rather than to the screen.
                return Glide.with(view.getContext().getApplicationContext()).asBitmap().load(url).submit().get();
            } catch (Exception e) {
                // Any failure, including interruption, is logged with the code index and ends as
                // null.
                Logger.error("CouponDetailViewModel", "code " + index + " not loaded: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The view is looked up again because it may have been collected while the picture
            // loaded.
            ImageView view = viewRef.get();
            if (view != null && bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
