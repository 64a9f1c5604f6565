package com.ixlalor.mms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorInner;
import com.ixlalor.hey.ui.message.view.TouchRippleCompactLayout;

/** Binding for one item of a shop-window card (ted_item_dratador_inner) and its DrataDorInner. */
public abstract class TedItemDratadorInnerBinding extends ViewDataBinding {
    @NonNull
    public final TouchRippleCompactLayout rippleLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView selectCountText;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final Button normalButton;
    @NonNull
    public final TextView digestText;
    @NonNull
    public final ImageView detailView;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;

    /**
     * The model the layout's expressions read, given through setViewModel.
     */
    @Bindable
    public DrataDorInner mVm;

    /**
     * Each view is passed in already found in the inflated layout. The non-null fields rely on the
     * layout always holding these views.
     */
    public TedItemDratadorInnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TouchRippleCompactLayout rippleLayout, ImageView imageView, TextView selectCountText,
            CheckBox checkBox, Button normalButton, TextView digestText, ImageView detailView,
            TextView priceText, ImageView iconView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rippleLayout = rippleLayout;
        this.imageView = imageView;
        this.selectCountText = selectCountText;
        this.checkBox = checkBox;
        this.normalButton = normalButton;
        this.digestText = digestText;
        this.detailView = detailView;
        this.priceText = priceText;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    /**
     * Implemented by the generated subclass; null is allowed.
     */
    public abstract void setViewModel(@Nullable DrataDorInner viewModel);
}
