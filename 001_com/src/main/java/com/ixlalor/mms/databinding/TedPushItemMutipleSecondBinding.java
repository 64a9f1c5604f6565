/*
 * Declares the abstract binding for a multi-article row, holding its container, thumbnail and
 * title views and the ArticleViewModel item; TedPushItemMutipleSecondBindingImpl supplies setItem.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.ArticleViewModel;

public abstract class TedPushItemMutipleSecondBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Read by executeBindings and onItemClick in TedPushItemMutipleSecondBindingImpl; setItem
     * there replaces it and marks it dirty.
     */
    @Bindable
    public ArticleViewModel mItem;

    public TedPushItemMutipleSecondBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.view.View topDivider, android.widget.LinearLayout container, android.widget.ImageView thumbnail,
        android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
    }

    public abstract void setItem(@Nullable ArticleViewModel item);
}
