/*
 * Declares the binding contract for the shop homepage fragment. It holds the action, close,
 * confirm and retry buttons, the title and subtitle texts, the avatar, logo, banner and icon
 * images, a flippable contact icon and the coordinator root. It also holds the bindable view
 * model, which a concrete subclass sets through setViewModel.
 */
package com.ixlalor.mms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import shop.homepage.ShopHomepageViewModel;

import com.android.mms.ui.FlippableContactIconView;

public abstract class ShopHomepageFragmentBinding extends ViewDataBinding {
  @Bindable
  public ShopHomepageViewModel mViewModel;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final FlippableContactIconView contactIcon;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The content and info layouts are accepted with the other views but are only forwarded to the
   * superclass constructor. The remaining twelve views are assigned to fields one to one.
   */
  public ShopHomepageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Button closeButton, Button confirmButton, CoordinatorLayout rootLayout,
      TextView titleText, TextView subtitleText, LinearLayout contentLayout,
      LinearLayout infoLayout, ImageView avatarImage, FlippableContactIconView contactIcon,
      Button retryButton, ImageView logoImage, ImageView bannerImage, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.contactIcon = contactIcon;
    this.retryButton = retryButton;
    this.logoImage = logoImage;
    this.bannerImage = bannerImage;
    this.iconImage = iconImage;
  }

  /**
   * Left abstract, so the layout-specific subclass decides how a new model is applied to
   * mViewModel and the views.
   */
  public abstract void setViewModel(@Nullable ShopHomepageViewModel viewModel);
}
