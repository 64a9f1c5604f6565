/*
 * Keeps the shop window card's views in step with a DrataDorOuter view model by tracking changes
 * as bits in mDirtyFlags. setViewModel and onChangeViewModel set bits and request a rebind;
 * executeBindings then takes and clears them, re-reads only the getters whose bits are set, and
 * pushes the values into texts, visibility, spacing, the confirm button and the list adapter. Bit
 * 0x200 means rebind everything, 0x1 means a new view model, and each higher bit stands for one
 * observed property. Two ClickListener callbacks carry source ids 1 and 2 into onItemClick, which
 * forwards them to whichever view model is bound at that moment.
 */
package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.listeners.ClickListener;

import com.ixlalor.hey.ui.message.dratador.DrataDorAdapter;
import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorOuter;
import com.ixlalor.mms.R;

import java.util.List;

/**
 * Binds a DrataDorOuter view model to the outer shop window card, and routes clicks on the
 * discover-more text and the confirm button back to it.
 */
public class TedItemDratadorOuterBindingImpl extends TedItemDratadorOuterBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 11–19 of the bindings array, so mapBindings can place those
        // views by id; slots 0–10 hold the views the constructor clears tags on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_timestamp, 11);
        sViewsWithIds.put(R.id.sim_indicator_container, 12);
        sViewsWithIds.put(R.id.sim_indicator, 13);
        sViewsWithIds.put(R.id.card_container, 14);
        sViewsWithIds.put(R.id.card_content, 15);
        sViewsWithIds.put(R.id.tv_shop_window_selected_name, 16);
        sViewsWithIds.put(R.id.center_space, 17);
        sViewsWithIds.put(R.id.tv_shop_window_total_price_name, 18);
        sViewsWithIds.put(R.id.checkbox, 19);
    }
    @NonNull
    public final com.ixlalor.hey.ui.message.view.ConversationDrataDorCardView mboundView0;
    @NonNull
    public final android.widget.RelativeLayout mboundView1;
    /**
     * The confirm button, from slot 10; its text, colour and clickable state come from the view
     * model, and its clicks go through mCallback2.
     */
    @NonNull
    public final android.widget.Button mboundView10;
    /**
     * Spacer from slot 4 whose height executeBindings switches between two dimensions depending on
     * isNormalWindow.
     */
    @NonNull
    public final android.widget.Space drataDorCardCenterSpace;
    /**
     * Footer from slot 7, hidden and shown together with itemView.
     */
    @NonNull
    public final android.widget.FrameLayout tvShopWindonFooterContainer;
    /**
     * Built with source id 2, so its clicks reach the onConfirmClick branch of onItemClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    /**
     * Built with source id 1, so its clicks reach the onDiscoverMoreClick branch of onItemClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public TedItemDratadorOuterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the inflated root into an array of 20 slots, 0 to 19, which the
        // private constructor casts to the concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private TedItemDratadorOuterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable registration slot, which setViewModel
        // uses for the view model.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Space) bindings[17]
            , (android.widget.CheckBox) bindings[19]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.android.mms.ui.SimSlotIndicator) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags on the bound views now that mapBindings has located them in the array.
        this.itemView.setTag(null);
        this.mboundView0 = (com.ixlalor.hey.ui.message.view.ConversationDrataDorCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.Button) bindings[10];
        this.mboundView10.setTag(null);
        this.drataDorCardCenterSpace = (android.widget.Space) bindings[4];
        this.drataDorCardCenterSpace.setTag(null);
        this.tvShopWindonFooterContainer = (android.widget.FrameLayout) bindings[7];
        this.tvShopWindonFooterContainer.setTag(null);
        this.recyclerView.setTag(null);
        this.secondText.setTag(null);
        this.firstText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // The callbacks must exist before invalidateAll, because the first executeBindings
        // attaches mCallback2 to the button and mCallback1 to secondText.
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any pending bits. 0x200 is part of every
                // mask tested in executeBindings, so every view is refreshed, including
                // secondText's click listener, which is set only under this bit.
                mDirtyFlags = 0x200L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is accepted; any other id returns false, so the caller knows this
        // binding did not take the value.
        if (16 == variableId) {
            setViewModel((DrataDorOuter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DrataDorOuter ViewModel) {
        // Registering the view model in slot 0 routes its property-change notifications back
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every data mask, so a new view model refreshes all data-driven views,
            // but not secondText's click listener, which needs 0x200.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration; anything else returns false and causes no rebind.
        switch (localFieldId) {
            case 0 : {
                DrataDorOuter viewModel = (DrataDorOuter) object;
                return onChangeViewModel(fieldId);
            }
        }
        return false;
    }
    /**
     * Maps each property id to its own dirty bit and returns true only for the ids listed; other
     * ids are ignored. fieldId 0, the framework's all-properties id, sets 0x1 like a new view
     * model. Example: id 41 sets 0x4, which appears only in mask 0x205, so only secondText's text
     * is re-read.
     */
    public final boolean onChangeViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a change that arrives while binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsNormalWindow = false;
        java.lang.String viewModelTotalSelectPrice = null;
        java.lang.String viewModelMoreTitle = null;
        int viewModelIsNormalWindowViewGONEViewVISIBLE = 0;
        boolean viewModelIsConfirmClickable = false;
        int centerSpaceHeight = 0;
        java.lang.String viewModelSelectedCountText = null;
        java.lang.String viewModelSubmitTitle = null;
        boolean viewModelIsNormalWindow1 = false;
        int viewModelIsNormalWindow1ViewGONEViewVISIBLE = 0;
        java.lang.String viewModelWindowTitle = null;
        List viewModelShopItems = null;
        int mboundView10TextColor = 0;

        DrataDorOuter viewModel = this.viewModel;

        // 0x3ff covers all ten tracked bits; when none is set, every read below is skipped.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if (((dirtyFlags & 0x241L) != 0)) {
                    // With a null view model the locals keep their defaults: null texts, a
                    // disabled confirm button in the secondary colour, visible itemView and
                    // footer, the margin_bottom2 spacer height, and null passed to replaceData.
                    if (viewModel != null) {
                        // read viewModel.totalSelectPrice
                        viewModelTotalSelectPrice = viewModel.getTotalSelectPrice();
                    }
            }
            if (((dirtyFlags & 0x221L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.selectedCountText
                        viewModelSelectedCountText = viewModel.getSelectedCountText();
                    }
            }
            // The clickable flag picks the teal colour when true and the secondary text colour
            // when false, and the same flag later decides whether the button accepts clicks.
            if (((dirtyFlags & 0x281L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.isConfirmClickable
                        viewModelIsConfirmClickable = viewModel.isConfirmClickable();
                    }
            if(((dirtyFlags & 0x281L) != 0)) {
                    if(viewModelIsConfirmClickable) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
            }
                // read viewModel.isConfirmClickable ? @color/oos11_oneplus_teal : @color/op_control_text_color_secondary_default
                mboundView10TextColor = getColorFromResource(mboundView10, viewModelIsConfirmClickable ? R.color.oos11_oneplus_teal : R.color.op_control_text_color_secondary_default);
            }
            // isNormalWindow true hides itemView and the footer and sizes the spacer with
            // oneplus_contorl_margin_top3; false shows them and uses
            // oneplus_contorl_margin_bottom2. The int cast truncates the float dimension.
            if (((dirtyFlags & 0x209L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.isNormalWindow
                        viewModelIsNormalWindow = viewModel.isNormalWindow();
                    }
            if(((dirtyFlags & 0x209L) != 0)) {
                    if(viewModelIsNormalWindow) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
            }
                // read viewModel.isNormalWindow ? @dimen/oneplus_contorl_margin_top3 : @dimen/oneplus_contorl_margin_bottom2
                centerSpaceHeight = (int) (viewModelIsNormalWindow ? drataDorCardCenterSpace.getResources().getDimension(R.dimen.oneplus_contorl_margin_top3) : drataDorCardCenterSpace.getResources().getDimension(R.dimen.oneplus_contorl_margin_bottom2));
                // read viewModel.isNormalWindow ? View.GONE : View.VISIBLE
                viewModelIsNormalWindowViewGONEViewVISIBLE = (viewModelIsNormalWindow) ? View.GONE : View.VISIBLE;
            }
            if (((dirtyFlags & 0x301L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.submitTitle
                        viewModelSubmitTitle = viewModel.getSubmitTitle();
                    }
            }
            // isNormalWindow is read again under the narrower mask 0x201 for mboundView1, so an id
            // 9 change alone updates itemView, spacer and footer but leaves mboundView1 until a
            // full or view-model rebind.
            if (((dirtyFlags & 0x201L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.isNormalWindow
                        viewModelIsNormalWindow1 = viewModel.isNormalWindow();
                    }
            if(((dirtyFlags & 0x201L) != 0)) {
                    if(viewModelIsNormalWindow1) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
            }
                // read viewModel.isNormalWindow ? View.GONE:View.VISIBLE
                viewModelIsNormalWindow1ViewGONEViewVISIBLE = (viewModelIsNormalWindow1) ? View.GONE : View.VISIBLE;
            }
            if (((dirtyFlags & 0x203L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.windowTitle
                        viewModelWindowTitle = viewModel.getWindowTitle();
                    }
            }
            // Shop items are re-read on bit 0x10, set by property id 21.
            if (((dirtyFlags & 0x211L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.shopItems
                        viewModelShopItems = viewModel.getShopItems();
                    }
            }
            if (((dirtyFlags & 0x205L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.moreTitle
                        viewModelMoreTitle = viewModel.getMoreTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x209L) != 0) {

            this.itemView.setVisibility(viewModelIsNormalWindowViewGONEViewVISIBLE);
            // Re-applying the params with setLayoutParams makes the new height take effect in the
            // next layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.drataDorCardCenterSpace.getLayoutParams();
            layoutParams.height = centerSpaceHeight;
            this.drataDorCardCenterSpace.setLayoutParams(layoutParams);
            this.tvShopWindonFooterContainer.setVisibility(viewModelIsNormalWindowViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            this.mboundView1.setVisibility(viewModelIsNormalWindow1ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView10, viewModelSubmitTitle);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.mboundView10.setTextColor(mboundView10TextColor);
            // ViewBindingAdapter.setOnClick attaches mCallback2 and sets the button's clickable
            // state to isConfirmClickable, so a disabled button ignores taps.
            ViewBindingAdapter.setOnClick(this.mboundView10, mCallback2, viewModelIsConfirmClickable);
        }
        // The items are set only if the RecyclerView already has an adapter, and it must be a
        // DrataDorAdapter; otherwise they are dropped.
        if ((dirtyFlags & 0x211L) != 0) {

            DrataDorAdapter adapter = (DrataDorAdapter) this.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.replaceData(viewModelShopItems);
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // mCallback1 never changes, so the listener is attached only on a full rebind.
            this.secondText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.secondText, viewModelMoreTitle);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            TextViewBindingAdapter.setText(this.firstText, viewModelWindowTitle);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.thirdText, viewModelSelectedCountText);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.fourthText, viewModelTotalSelectPrice);
        }
    }

    /**
     * sourceId 1 comes from secondText through mCallback1 and 2 from the confirm button through
     * mCallback2. The view model is read at click time; if none is bound, the click does nothing.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        DrataDorOuter viewModel = this.viewModel;



        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Passes the clicked view on to the view model.
                    viewModel.onDiscoverMoreClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onConfirmClick();
                }
                break;
            }
        }
    }
    /**
     * This initializer runs after the super constructor returns and before the constructor body,
     * so invalidateAll in the constructor replaces the all-ones value with 0x200.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
