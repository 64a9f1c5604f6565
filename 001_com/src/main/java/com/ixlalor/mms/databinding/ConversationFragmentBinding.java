/*
 * Declares the view fields and the bindable BannerViewModel for a conversation list screen,
 * leaving setViewModel to a subclass. The constructor takes fourteen views from the layout but
 * keeps only viewStub, frameContainer, springLayout and emptyPage as fields.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.model.BannerViewModel;

public abstract class ConversationFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final com.ixlalor.mms.widget.SpringRelativeLayout springLayout;
    @NonNull
    public final com.google.android.material.emptyview.EmptyPageView emptyPage;
    @Bindable
    public BannerViewModel mViewModel;
    public ConversationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView banner
        , androidx.databinding.ViewStubProxy viewStub
        , android.widget.FrameLayout frameContainer
        , android.widget.FrameLayout frameMain
        , com.ixlalor.mms.widget.SpringRelativeLayout springLayout
        , com.google.android.material.bottomnavigation.BottomActionModeView bottomActionModeView
        , androidx.recyclerview.widget.RecyclerView conversationList
        , android.view.View dummyView
        , com.google.android.material.emptyview.EmptyPageView emptyPage
        , com.android.mms.ui.conversation.QuickReplyContainerView quickReplyContainerView
        , android.widget.TextView quickReplyContainerViewSpace
        , androidx.recyclerview.widget.RecyclerView recycViewReminderCard
        , android.view.View rkpV12Divider
        , android.view.View rkpV12Divider2
        ) {
        // _localFieldCount is the number of observable fields the subclass watches, and it is
        // handed on to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStub = viewStub;
        this.frameContainer = frameContainer;
        this.springLayout = springLayout;
        this.emptyPage = emptyPage;
    }
    /**
     * The subclass stores the model in mViewModel and updates the views from it, and it accepts
     * null.
     */
    public abstract void setViewModel(@Nullable BannerViewModel viewModel);

}
