/*
 * Declares the abstract data-binding holder for a single-article push message item. It exposes the
 * title, description, image and container views that bindings fill, plus the
 * SingleArticleViewModel item. The concrete subclass supplies setItem and performs the view
 * updates. inflate creates an instance from the ted_push_message_item_single layout through the
 * data binding runtime.
 */
package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.SingleArticleViewModel;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;

public abstract class TedPushMessageItemSingleBinding extends ViewDataBinding {
  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final LinearLayout articleContainer;

  /**
   * Holds the current view model. The subclass's setItem writes it and also schedules a rebind, so
   * assigning the field directly does not refresh any view.
   */
  @Bindable
  public SingleArticleViewModel mItem;

  public TedPushMessageItemSingleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionsContainer, CardView cardContainer,
      LinearLayout cardContent, CheckBox checkbox, TextView articleDesc,
      FrameLayout messageActionButtonFramelayout,
      ColumnHorizontalScrollView messageButtonColumnhorizontalscrollview, TextView messageTimestamp,
      ImageView articleImage, ImageView scrollviewLeftCover, ImageView scrollviewRightCover,
      SimSlotIndicator simIndicator, LinearLayout simIndicatorContainer, TextView articleTitle,
      LinearLayout articleContainer) {
    // Of all the views passed in, only the four article views below are kept in fields; this class
    // stores none of the remaining parameters.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleDesc = articleDesc;
    this.articleImage = articleImage;
    this.articleTitle = articleTitle;
    this.articleContainer = articleContainer;
  }

  /**
   * The implementation stores the item and marks it dirty, so the next binding pass refreshes the
   * title, description and image.
   */
  public abstract void setItem(@Nullable SingleArticleViewModel item);

  @NonNull
  public static TedPushMessageItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and lets the runtime build the matching binding object, using whatever
    // default binding component DataBindingUtil holds.
    return ViewDataBinding.<TedPushMessageItemSingleBinding>inflateInternal(inflater, R.layout.ted_push_message_item_single, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
