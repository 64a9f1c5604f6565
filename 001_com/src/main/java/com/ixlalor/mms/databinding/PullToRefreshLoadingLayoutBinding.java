/*
 * Declares the ContactActions slot that the pull-to-refresh loading layout binds against, leaving
 * the setter to its subclass.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import shop.homepage.ContactActions;

public abstract class PullToRefreshLoadingLayoutBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Read by the subclass on each rebind; its loadState field drives every view in the layout.
     */
    @Bindable
    public ContactActions mViewModel;

    public PullToRefreshLoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    public abstract void setViewModel(@Nullable ContactActions viewModel);

}
