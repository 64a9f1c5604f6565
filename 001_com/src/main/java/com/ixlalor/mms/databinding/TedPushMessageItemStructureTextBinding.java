/*
 * Declares the abstract binding for a structured-text push message item. It exposes the message
 * content, thumbnail and summary views and the TextMessageViewModel item. The concrete subclass
 * stores the item in setItem and fills the thumbnail and summary from it. inflate builds an
 * instance from the ted_push_message_item_structure_text layout via the data binding runtime.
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

import app.dratador.binding.TextMessageViewModel;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.hey.ui.message.view.TouchTraversalTextView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;

public abstract class TedPushMessageItemStructureTextBinding extends ViewDataBinding {
  @NonNull
  public final TouchTraversalTextView messageContent;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView summary;

  /**
   * Written by the subclass's setItem, which also requests a rebind; assigning the field alone
   * does not update the views.
   */
  @Bindable
  public TextMessageViewModel mItem;

  public TedPushMessageItemStructureTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionsContainer, CardView cardContainer,
      LinearLayout cardContent, CheckBox checkbox, TouchTraversalTextView messageContent,
      FrameLayout messageActionButtonFramelayout,
      ColumnHorizontalScrollView messageButtonColumnhorizontalscrollview, TextView messageTimestamp,
      ImageView thumbnail, ImageView scrollviewLeftCover, ImageView scrollviewRightCover,
      SimSlotIndicator simIndicator, LinearLayout simIndicatorContainer, TextView summary) {
    // Keeps three of the passed views; this class stores none of the others.
    super(_bindingComponent, _root, _localFieldCount);
    this.messageContent = messageContent;
    this.thumbnail = thumbnail;
    this.summary = summary;
  }

  /**
   * The implementation marks the item dirty, so the next pass refreshes the thumbnail and summary.
   */
  public abstract void setItem(@Nullable TextMessageViewModel item);

  @NonNull
  public static TedPushMessageItemStructureTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default binding component DataBindingUtil holds.
    return ViewDataBinding.<TedPushMessageItemStructureTextBinding>inflateInternal(inflater, R.layout.ted_push_message_item_structure_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
