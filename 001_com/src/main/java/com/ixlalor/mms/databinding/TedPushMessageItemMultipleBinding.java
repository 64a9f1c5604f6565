package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.ArticleMessageViewModel;

import com.ixlalor.mms.R;

/**
 * Binding for the multiple-article push item: the first article on top, then up to ten more
 * articles, each an included ted_push_item_mutiple_second row.
 */
public abstract class TedPushMessageItemMultipleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView digestText;
    @NonNull
    public final android.widget.ImageView thumbnail;
    /** The article rows, child_view_item_0 to child_view_item_9. */
    @NonNull
    public final TedPushItemMutipleSecondBinding[] childItems;

    @Bindable
    public ArticleMessageViewModel mItem;

    public TedPushMessageItemMultipleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView titleText, android.widget.TextView digestText,
            android.widget.ImageView thumbnail, TedPushItemMutipleSecondBinding[] childItems) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.digestText = digestText;
        this.thumbnail = thumbnail;
        this.childItems = childItems;
    }

    public abstract void setItem(@Nullable ArticleMessageViewModel item);

    /** Inflates ted_push_message_item_multiple using the default binding component. */
    @NonNull
    public static TedPushMessageItemMultipleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot has the usual LayoutInflater meaning.
        return ViewDataBinding.<TedPushMessageItemMultipleBinding>inflateInternal(inflater, R.layout.ted_push_message_item_multiple, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
