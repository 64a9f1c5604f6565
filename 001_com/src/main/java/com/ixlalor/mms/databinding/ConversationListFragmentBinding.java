/*
 * Declares the view handles and the BannerViewModel slot for the conversation list screen's
 * binding, leaving setViewModel to a subclass that fills these fields from the inflated layout.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.ui.model.BannerViewModel;

public abstract class ConversationListFragmentBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.databinding.ViewStubProxy bannerStub;
    @NonNull
    public final com.google.android.material.emptyview.EmptyPageView emptyPageView;

    /**
     * Written by the subclass's setViewModel and read on each executeBindings pass. A null model
     * makes the bound text and drawable null and the bound visibility 0.
     */
    @Bindable
    public BannerViewModel mViewModel;
    @NonNull

    public final androidx.databinding.ViewStubProxy couponsStub;

    @NonNull

    public final androidx.databinding.ViewStubProxy rcsVerifyBannerStub;

    public ConversationListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy bannerStub
        , androidx.recyclerview.widget.RecyclerView cardList
        , androidx.databinding.ViewStubProxy couponsStub
        , androidx.recyclerview.widget.RecyclerView list
        , com.google.android.material.emptyview.EmptyPageView emptyPageView
        , androidx.databinding.ViewStubProxy rcsVerifyBannerStub
        , com.ixlalor.mms.widget.SpringRelativeLayout springLayout
    ) {
        // _localFieldCount sizes the base class's table of observable registrations; the subclass
        // passes 3.
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerStub = bannerStub;
        this.couponsStub = couponsStub;
        this.emptyPageView = emptyPageView;
        this.rcsVerifyBannerStub = rcsVerifyBannerStub;

    }
    public abstract void setViewModel(@Nullable BannerViewModel viewModel);

}
