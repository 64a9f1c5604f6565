/*
 * Binds the conversation list screen's empty page to a BannerViewModel and forwards rebinds to
 * three view-stub layouts. The model's three observable fields (emptyText, emptyDrawable and
 * visibility) each have their own dirty bit, so a change to one runs only the matching setter on
 * emptyPageView. setViewModel, invalidateAll and the field callbacks only mark bits in
 * mDirtyFlags. executeBindings consumes those bits, re-registers the observers and applies the
 * results, then runs the bindings of whichever stubs have been inflated.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.model.BannerViewModel;

import com.ixlalor.mms.R;

public class ConversationListFragmentBindingImpl extends ConversationListFragmentBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 (the root layout and the empty page) are not listed here, so mapBindings
        // finds them by binding tag. The eight slots run from 0 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner_stub, 2);
        sViewsWithIds.put(R.id.coupons_stub, 3);
        sViewsWithIds.put(R.id.spring_layout, 4);
        sViewsWithIds.put(R.id.rcs_verify_banner_stub, 5);
        sViewsWithIds.put(R.id.card_list, 6);
        sViewsWithIds.put(R.id.list, 7);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ConversationListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ConversationListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 matches the observable slots 0 (emptyText), 1 (emptyDrawable) and 2 (visibility).
        super(bindingComponent, root, 3
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.google.android.material.emptyview.EmptyPageView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (com.ixlalor.mms.widget.SpringRelativeLayout) bindings[4]
            );
        // Each stub is linked to this binding, so the binding it gets once inflated can be reached
        // from executeBindings.
        this.bannerStub.setContainingBinding(this);
        this.couponsStub.setContainingBinding(this);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyPageView.setTag(null);
        this.rcsVerifyBannerStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 falls in all three masks (0x19, 0x1a and 0x1c), so on its own it forces
                // every empty-page setter to run.
                mDirtyFlags = 0x10L;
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
        // Accepts only id 42; any other id returns false and changes nothing.
        if (42 == variableId) {
            setViewModel((BannerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BannerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 3 falls in all three masks, so swapping the model re-reads and re-observes all
            // three fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId selects the handler, and slots above 2 return false.
        switch (localFieldId) {
            case 0 :
                androidx.databinding.ObservableField<java.lang.CharSequence> viewModelEmptyText = (androidx.databinding.ObservableField<java.lang.CharSequence>) object;
                return onChangeViewModelEmptyText(fieldId);
            case 1 :
                androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelEmptyDrawable = (androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object;
                return onChangeViewModelEmptyDrawable(fieldId);
            case 2 :
                androidx.databinding.ObservableInt viewModelVisibility = (androidx.databinding.ObservableInt) object;
                return onChangeViewModelVisibility(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelEmptyText(int fieldId) {
        // Bit 0 is only in mask 0x19, so new text runs setEmptyText alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelEmptyDrawable(int fieldId) {
        // Bit 1 is only in mask 0x1a, so a new drawable runs setEmptyDrawable alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelVisibility(int fieldId) {
        // Bit 2 is only in mask 0x1c, so a visibility change runs setVisibility alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared together, so bits set by a change during this pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelEmptyText = null;
        java.lang.CharSequence viewModelEmptyTextGet = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelEmptyDrawable = null;
        android.graphics.drawable.Drawable viewModelEmptyDrawableGet = null;
        BannerViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelVisibility1 = null;
        int viewModelVisibilityGet = 0;

        // 0x1f covers all five stored bits, and the inner masks then pick each field. Example:
        // flags of 0x2 match only 0x1a, so emptyText and visibility are neither read nor
        // re-registered.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emptyText
                        viewModelEmptyText = viewModel.emptyText;
                    }
                    // Moves the slot 0 listener onto the current emptyText object, or removes it
                    // when the model or the field is null.
                    updateRegistration(0, viewModelEmptyText);


                    if (viewModelEmptyText != null) {
                        // read viewModel.emptyText.get()
                        viewModelEmptyTextGet = viewModelEmptyText.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyDrawable
                        viewModelEmptyDrawable = viewModel.emptyDrawable;
                    }
                    updateRegistration(1, viewModelEmptyDrawable);


                    if (viewModelEmptyDrawable != null) {
                        // read viewModel.emptyDrawable.get()
                        viewModelEmptyDrawableGet = viewModelEmptyDrawable.get();
                    }
            }
            // With a null model, visibility reads as 0 and that 0 (View.VISIBLE) is passed to
            // setVisibility.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility1 = viewModel.visibility;
                    }
                    updateRegistration(2, viewModelVisibility1);


                    if (viewModelVisibility1 != null) {
                        // read viewModel.visibility.get()
                        viewModelVisibilityGet = viewModelVisibility1.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.emptyPageView.setVisibility(viewModelVisibilityGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.emptyPageView.setEmptyDrawable(viewModelEmptyDrawableGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.emptyPageView.setEmptyText(viewModelEmptyTextGet);
        }
        // Each inflated stub's binding is executed on every pass, whatever the dirty bits. Stubs
        // not yet inflated return null and are skipped.
        if (bannerStub.getBinding() != null) {
            executeBindingsOn(bannerStub.getBinding());
        }
        if (couponsStub.getBinding() != null) {
            executeBindingsOn(couponsStub.getBinding());
        }
        if (rcsVerifyBannerStub.getBinding() != null) {
            executeBindingsOn(rcsVerifyBannerStub.getBinding());
        }
    }
    // bit 0: viewModel.emptyText, bit 1: viewModel.emptyDrawable, bit 2: viewModel.visibility, bit 3: viewModel, bit 4: invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
