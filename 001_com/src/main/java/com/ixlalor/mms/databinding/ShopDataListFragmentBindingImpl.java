/*
 * Binds the shop data list screen, whose content frame includes the pull-to-refresh loading layout
 * as a child binding. The only bound variable, a ShopListViewModel, is handed down to that child,
 * which does all the view updates; this binding observes no fields itself. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each pass through to the child, and every
 * executeBindings pass runs the child's bindings too.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import shop.homepage.ShopListViewModel;

import com.ixlalor.mms.R;

public class ShopDataListFragmentBindingImpl extends ShopDataListFragmentBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the coordinator root, 1 the content frame, 2 the included layout's
        // binding placed inside slot 1, and 3 the list view mapped by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"pull_to_refresh_loading_layout"},
            new int[] {2},
            new int[] {R.layout.pull_to_refresh_loading_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listview, 3);
    }
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @Nullable
    public final com.ixlalor.mms.databinding.PullToRefreshLoadingLayoutBinding pullToRefreshLoadingLayout;

    public ShopDataListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ShopDataListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView) bindings[3]
            );
        this.coordinatorLayout.setTag(null);
        this.contentLayout = (android.widget.FrameLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.pullToRefreshLoadingLayout = (com.ixlalor.mms.databinding.PullToRefreshLoadingLayoutBinding) bindings[2];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.pullToRefreshLoadingLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its loading views are rewritten on the next pass even
        // if the model is unchanged.
        pullToRefreshLoadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the child also counts, since this binding's executeBindings is what
        // runs it.
        if (pullToRefreshLoadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ShopListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ShopListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        pullToRefreshLoadingLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopListViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // Hands the model on as the child's ContactActions, which compiles only because
            // ShopListViewModel can be used where ContactActions is expected. A null model is
            // passed on as null.
            this.pullToRefreshLoadingLayout.setViewModel(viewModel);
        }
        // Runs the child's bindings on every pass, whether or not this binding's own bits were
        // set.
        executeBindingsOn(pullToRefreshLoadingLayout);
    }
    // bit 0: viewModel, bit 1: invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
