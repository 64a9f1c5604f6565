/*
 * Declares the abstract binding for a push message item showing a video with a picture. It exposes
 * the description, video, image and title views and the VideoViewModel item. setItem is left to
 * subclasses, while getItem returns whatever was last stored in mItem.
 */
package com.ixlalor.mms.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.VideoViewModel;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.hey.ui.message.ui.HeyVideoWithPiczItemView;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;

public abstract class TedPushMessageVideoWithPicBinding extends ViewDataBinding {
  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final HeyVideoWithPiczItemView videoView;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final TextView articleTitle;

  /**
   * Null until a subclass's setItem stores a model; getItem returns it as is.
   */
  @Bindable
  public VideoViewModel mItem;

  public TedPushMessageVideoWithPicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionsContainer, CardView cardContainer,
      LinearLayout cardContent, CheckBox checkbox, TextView articleDesc,
      HeyVideoWithPiczItemView videoView, FrameLayout messageActionButtonFramelayout,
      ColumnHorizontalScrollView messageButtonColumnhorizontalscrollview, TextView messageTimestamp,
      ImageView articleImage, ImageView scrollviewLeftCover, ImageView scrollviewRightCover,
      SimSlotIndicator simIndicator, LinearLayout simIndicatorContainer, TextView articleTitle) {
    // Only four of the passed views are stored. The action, card, checkbox, timestamp and SIM
    // indicator views are not kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleDesc = articleDesc;
    this.videoView = videoView;
    this.articleImage = articleImage;
    this.articleTitle = articleTitle;
  }

  public abstract void setItem(@Nullable VideoViewModel item);

  @Nullable
  public VideoViewModel getItem() {
    return mItem;
  }
}
