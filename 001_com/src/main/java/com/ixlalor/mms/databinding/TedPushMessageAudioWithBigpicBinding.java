/*
 * Declares the abstract binding for a push message row with audio and a large picture. The
 * constructor receives the row's inflated views and keeps six of them as public fields, and a
 * subclass implements setItem to bind an AudioBigPicViewModel held in mItem.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.AudioBigPicViewModel;

public abstract class TedPushMessageAudioWithBigpicBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.ixlalor.hey.ui.message.ui.HeyAudioWithBigPiczItemView audioItemView;
    @NonNull
    public final android.widget.ImageView bigPicImage;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timestampText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView sizeText;

    /**
     * getItem returns this value; the subclass's setItem replaces it.
     */
    @Bindable
    public AudioBigPicViewModel mItem;

    /**
     * Stores titleText, audioItemView, bigPicImage, progressBar, timestampText and sizeText as
     * fields, in the parameter order the subclass passes its views.
     */
    public TedPushMessageAudioWithBigpicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout containerLayout
        , androidx.cardview.widget.CardView cardContent
        , android.widget.LinearLayout contentLayout
        , android.widget.CheckBox checkbox
        , android.widget.TextView titleText
        , com.ixlalor.hey.ui.message.ui.HeyAudioWithBigPiczItemView audioItemView
        , android.widget.FrameLayout audioplayerContainer
        , com.ixlalor.mms.widget.ColumnHorizontalScrollView attachmentView
        , android.widget.TextView attachmentText
        , android.widget.ImageView bigPicImage
        , android.widget.FrameLayout playPauseContainer
        , com.android.mms.ui.AudioAttachmentPlayPauseButton playPauseButton
        , android.widget.ProgressBar progressBar
        , android.widget.ImageView messageStatus
        , android.widget.ImageView imageDefaultFailed
        , com.android.mms.ui.SimSlotIndicator simIdIndicator
        , android.widget.LinearLayout simIndicatorContainer
        , android.widget.ImageView contentIcon
        , android.widget.ImageView selected
        , android.widget.ImageView imageDownload
        , android.widget.ImageView imageMore
        , androidx.appcompat.widget.AppCompatTextView timestampText
        , androidx.appcompat.widget.AppCompatTextView sizeText
        ) {
        // The local field count tells ViewDataBinding how many observables the subclass can
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.audioItemView = audioItemView;
        this.bigPicImage = bigPicImage;
        this.progressBar = progressBar;
        this.timestampText = timestampText;
        this.sizeText = sizeText;
    }

    /**
     * Returns whatever was last stored in mItem, possibly null.
     */
    @Nullable
    public AudioBigPicViewModel getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable AudioBigPicViewModel item);
}
