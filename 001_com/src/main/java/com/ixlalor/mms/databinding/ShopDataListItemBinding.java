/*
 * Declares the binding contract for one shop list row. It holds the row's root frame and its
 * action, badge and icon images, plus the bindable item that a concrete subclass sets through
 * setItem. It builds the row from the shop_data_list_item layout through the data binding
 * library's default component.
 */
package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import shop.homepage.ShopItemViewModel;

import com.ixlalor.mms.R;

public abstract class ShopDataListItemBinding extends ViewDataBinding {
  @Bindable
  public ShopItemViewModel mItem;

  @NonNull
  public final ImageView actionView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * The icon frame arrives with the other views but is only forwarded to the superclass
   * constructor, so it has no field here.
   */
  public ShopDataListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, ImageView iconView, FrameLayout iconLayout, ImageView badgeView,
      ImageView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.actionView = actionView;
  }

  /**
   * The implementation stores the item, marks it dirty and requests a rebind; the views change on
   * the next binding pass, not inside this call.
   */
  public abstract void setItem(@Nullable ShopItemViewModel item);

  @NonNull
  public static ShopDataListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal creates the row from R.layout.shop_data_list_item and returns its binding;
    // with attachToRoot false the row is not added to root.
    return ViewDataBinding.<ShopDataListItemBinding>inflateInternal(inflater, R.layout.shop_data_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
