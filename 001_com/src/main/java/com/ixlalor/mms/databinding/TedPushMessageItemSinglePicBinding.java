/*
 * Declares the abstract binding for a single-picture push message item, keeping only the
 * AsyncImageView picture from the views the layout provides. It has no bindable variable. inflate
 * builds an instance from the ted_push_message_item_single_pic layout through the data binding
 * runtime.
 */
package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.mms.R;

public abstract class TedPushMessageItemSinglePicBinding extends ViewDataBinding {
  @NonNull
  public final AsyncImageView picture;

  public TedPushMessageItemSinglePicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardContainer, LinearLayout cardContent, CheckBox checkbox,
      TextView messageTimestamp, AsyncImageView picture, SimSlotIndicator simIndicator,
      LinearLayout simIndicatorContainer) {
    // Only picture is kept; the card, checkbox, timestamp and SIM indicator views passed in are
    // not stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.picture = picture;
  }

  @NonNull
  public static TedPushMessageItemSinglePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil when creating the binding.
    return ViewDataBinding.<TedPushMessageItemSinglePicBinding>inflateInternal(inflater, R.layout.ted_push_message_item_single_pic, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
