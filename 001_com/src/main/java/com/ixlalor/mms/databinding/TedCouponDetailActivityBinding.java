/*
 * Declares the binding contract for the coupon detail screen, keeping the bindable coupon view
 * model and the content layout; setViewModel is left to a concrete subclass.
 */
package com.ixlalor.mms.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel;
import com.ixlalor.mms.ui.ToolbarSupportCutout;

public abstract class TedCouponDetailActivityBinding extends ViewDataBinding {
  @Bindable
  public CouponDetailViewModel mViewModel;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Of the card, content layout, divider, scroll view and toolbar passed in, only the content
   * layout is kept as a field.
   */
  public TedCouponDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, LinearLayout contentLayout, View divider,
      ScrollView scrollView, ToolbarSupportCutout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
  }

  public abstract void setViewModel(@Nullable CouponDetailViewModel viewModel);
}
