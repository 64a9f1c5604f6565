/*
 * Drives the pull-to-refresh loading layout from one ObservableInt, the loadState field of a
 * ContactActions model. Each executeBindings pass tests whether the state equals 0, 1 or 3. From
 * those tests it sets the root's visibility, the loading and indicator panels' visibility, the
 * status and tip texts, and the icon. The setter and the state callback only set bits in
 * mDirtyFlags, and the pass reads and clears them and re-observes loadState. Every view shares the
 * same 0x7 mask, so any change rewrites all six views.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shop.homepage.ContactActions;

import com.ixlalor.mms.R;

public class PullToRefreshLoadingLayoutBindingImpl extends PullToRefreshLoadingLayoutBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is mapped by id: all six slots are found by binding tag, so mapBindings gets
        // null here.
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.FrameLayout rootFrame;
    @NonNull
    public final android.widget.LinearLayout loadingLayout;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.LinearLayout indicatorLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView tipText;

    public PullToRefreshLoadingLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root frame, 1 the loading panel, 2 the status text, 3 the indicator
        // panel, 4 the icon and 5 the tip text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PullToRefreshLoadingLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 matches the single observable slot, 0, used for loadState.
        super(bindingComponent, root, 1
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.loadingLayout = (android.widget.LinearLayout) bindings[1];
        this.loadingLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        this.indicatorLayout = (android.widget.LinearLayout) bindings[3];
        this.indicatorLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[4];
        this.iconView.setTag(null);
        this.tipText = (android.widget.TextView) bindings[5];
        this.tipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 lies within 0x7, the only stored-bit mask that executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 3, the same id that setViewModel reports through notifyPropertyChanged.
        // Any other id returns false.
        if (3 == variableId) {
            setViewModel((ContactActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContactActions ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 is enough to redo the whole pass, since every view is gated by 0x7.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                androidx.databinding.ObservableInt viewModelState = (androidx.databinding.ObservableInt) object;
                return onChangeViewModelState(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelState(int fieldId) {
        // Only fieldId 0 marks bit 0; any other field id returns false and leaves the views alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and reset in one locked step, so a state change during the
            // pass marks bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactActions viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelState = null;
        int viewModelStateGet = 0;
        boolean viewModelStateOne = false;
        boolean viewModelStateZero = false;
        boolean viewModelStateThree = false;
        int rootFrameVisibility = 0;
        int loadingLayoutVisibility = 0;
        java.lang.String statusTextText = null;
        int indicatorLayoutVisibility = 0;
        android.graphics.drawable.Drawable iconViewDrawable = null;
        java.lang.String tipTextText = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    // The field read here is loadState. With a null model or a null loadState, the
                    // state reads as 0, so the layout takes the loading branch.
                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.loadState;
                    }
                    // Moves the slot 0 listener onto the current loadState object, or drops it
                    // when that object is null.
                    updateRegistration(0, viewModelState);


                    if (viewModelState != null) {
                        // read viewModel.state.get()
                        viewModelStateGet = viewModelState.get();
                    }


                    // read viewModel.state.get()==1
                    viewModelStateOne = (viewModelStateGet) == (1);
                    // read viewModel.state.get()==0
                    viewModelStateZero = (viewModelStateGet) == (0);
                    // read viewModel.state.get()==3
                    viewModelStateThree = (viewModelStateGet) == (3);
                // Records whether the state is 1 (0x40) or not (0x20). State 1 is also what makes
                // the root frame INVISIBLE further down; every other state leaves it VISIBLE.
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelStateOne) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // State 0 picks three outcomes at once: the loading panel VISIBLE, the indicator
                // panel INVISIBLE and the status text ptr_loading. Any other state flips all three
                // to INVISIBLE, VISIBLE and ptr_failure.
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelStateZero) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // State 3 selects the ic_yellowpages_offline icon and the
                // shop_homepage_offline_tip text. Any other state gets the
                // ic_yellowpages_no_connect icon and ptr_failure as tip text.
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelStateThree) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.state.get()==1 ? View.INVISIBLE : View.VISIBLE
                    rootFrameVisibility = ((viewModelStateOne) ? (View.INVISIBLE) : (View.VISIBLE));


                    // read viewModel.state.get()==0 ? @string/ptr_loading : @string/ptr_failure
                    statusTextText = ((viewModelStateZero) ? (statusText.getResources().getString(R.string.ptr_loading)) : (statusText.getResources().getString(R.string.ptr_failure)));


                    // read viewModel.state.get()==0 ? View.VISIBLE : View.INVISIBLE
                    loadingLayoutVisibility = ((viewModelStateZero) ? (View.VISIBLE) : (View.INVISIBLE));


                    // read viewModel.state.get()==0 ? View.INVISIBLE : View.VISIBLE
                    indicatorLayoutVisibility = ((viewModelStateZero) ? (View.INVISIBLE) : (View.VISIBLE));


                    // read viewModel.state.get()==3 ? @drawable/ic_yellowpages_offline : @drawable/ic_yellowpages_no_connect
                    iconViewDrawable = ((viewModelStateThree) ? (getDrawableFromResource(iconView, R.drawable.ic_yellowpages_offline)) : (getDrawableFromResource(iconView, R.drawable.ic_yellowpages_no_connect)));


                    // read viewModel.state.get()==3 ? @string/shop_homepage_offline_tip : @string/ptr_failure
                    tipTextText = ((viewModelStateThree) ? (tipText.getResources().getString(R.string.shop_homepage_offline_tip)) : (tipText.getResources().getString(R.string.ptr_failure)));
        }
        // Worked example: state 3 gives the root VISIBLE, the loading panel INVISIBLE, status
        // ptr_failure, the indicator VISIBLE, and the offline icon and tip. State 1 gives the same
        // except an INVISIBLE root, the no-connect icon and ptr_failure as tip.
        if ((dirtyFlags & 0x7L) != 0) {
            this.rootFrame.setVisibility(rootFrameVisibility);
            this.loadingLayout.setVisibility(loadingLayoutVisibility);
            // The binding adapter compares the new text with the current one and only calls
            // setText when they differ.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextText);
            this.indicatorLayout.setVisibility(indicatorLayoutVisibility);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, iconViewDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, tipTextText);
        }
    }
    // bit 0: viewModel.state, bit 1: viewModel, bit 2: invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
