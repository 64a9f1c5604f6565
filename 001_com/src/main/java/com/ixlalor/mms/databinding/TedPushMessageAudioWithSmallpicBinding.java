/*
 * Declares the abstract binding for the small-picture audio message layout. It keeps six of the
 * views passed to its constructor as public fields, along with the bindable item. Its subclass
 * implements setItem and writes the item's values into these views.
 */
package com.ixlalor.mms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.AudioMessageViewModel;

import com.ixlalor.hey.ui.message.ui.HeyAudioWithSmallPiczItemView;

public abstract class TedPushMessageAudioWithSmallpicBinding extends ViewDataBinding {

    // views
    @NonNull
    public final AppCompatTextView bodyView;
    @NonNull
    public final HeyAudioWithSmallPiczItemView audioItemView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView picImage;
    @NonNull
    public final AppCompatTextView subtitleView;
    // variables
    @Bindable
    public AudioMessageViewModel mItem;

    /**
     * Of the 23 views received, only six are stored, and several names cross over. The dateView
     * argument becomes titleView, the subtitleView argument becomes bodyView, and the titleView
     * argument becomes subtitleView. Callers should go by the field names, not the parameter
     * names.
     */
    public TedPushMessageAudioWithSmallpicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout actionsContainer, androidx.cardview.widget.CardView cardContainer, android.widget.LinearLayout cardContent, android.widget.CheckBox checkbox, android.widget.TextView dateView, com.ixlalor.hey.ui.message.ui.HeyAudioWithSmallPiczItemView audioItemView, android.widget.FrameLayout messageActionButtonFramelayout, com.ixlalor.mms.widget.ColumnHorizontalScrollView messageButtonColumnhorizontalscrollview, android.widget.TextView messageTimestamp, android.widget.ImageView picImage, android.widget.FrameLayout pictureRel, com.android.mms.ui.AudioAttachmentPlayPauseButton play, android.widget.ProgressBar progressBar, android.widget.ImageView scrollviewLeftCover, android.widget.ImageView scrollviewRightCover, com.android.mms.ui.SimSlotIndicator simIndicator, android.widget.LinearLayout simIndicatorContainer, android.widget.ImageView stateFour, android.widget.ImageView stateOne, android.widget.ImageView stateThree, android.widget.ImageView stateTwo, androidx.appcompat.widget.AppCompatTextView subtitleView, androidx.appcompat.widget.AppCompatTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyView = subtitleView;
        this.audioItemView = audioItemView;

        this.titleView = dateView;

        this.progressBar = progressBar;
        this.picImage = picImage;
        this.subtitleView = titleView;
    }
    /**
     * Implementations store the item, mark it dirty and schedule a rebind. Null is allowed.
     */
    public abstract void setItem(@Nullable AudioMessageViewModel Item);

    @Nullable
    public AudioMessageViewModel getItem() {
        return mItem;
    }

}
