/*
 * Declares the coordinator layout, the pull-to-refresh list view and the ShopListViewModel slot
 * for the shop data list screen, leaving setViewModel to the subclass.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import shop.homepage.ShopListViewModel;

public abstract class ShopDataListFragmentBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    /**
     * Set by the subclass's setViewModel, which hands it on to the included loading layout's
     * binding.
     */
    @Bindable
    public ShopListViewModel mViewModel;

    public ShopDataListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.listView = listView;
    }

    @NonNull

    public final com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView listView;

    public abstract void setViewModel(@Nullable ShopListViewModel viewModel);

}
