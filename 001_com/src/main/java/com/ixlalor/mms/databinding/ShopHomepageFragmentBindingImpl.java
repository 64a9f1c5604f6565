/*
 * Binds a shop homepage screen's views to a ShopHomepageViewModel and sends their clicks back to
 * it. The constructor takes the views found by mapBindings, keeps them in fields, wires an
 * included pull-to-refresh layout and creates fifteen ClickListener callbacks. Observable fields
 * and lists of the view model are registered in twelve numbered slots. A change in any slot sets a
 * bit in mDirtyFlags under the object's lock and asks for a rebind, and executeBindings then
 * refreshes only the views whose bits are set. Every click comes back through onItemClick, which
 * picks the view-model method by the callback's id.
 */
package com.ixlalor.mms.databinding;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.ui.ActivationManager;
import app.ui.listeners.ClickListener;
import app.hey.dotting.ClickDotting;
import app.nms.hey.ClickActions;
import shop.homepage.ShopHomepageViewModel;
import app.autodelete.Analytics;

import com.android.mms.ui.FlippableContactIconView;
import com.ixlalor.nms.service.entity.hey.ShopBasePropertyBean;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.MenuItem;

import java.util.ArrayList;

/**
 * Acts as the single ClickCallback for all its ClickListener instances, so every click on a bound
 * view ends in onItemClick with the id the listener was created with.
 */
public class ShopHomepageFragmentBindingImpl extends ShopHomepageFragmentBinding implements ClickListener.ClickCallback {

    /**
     * Describes the one included layout: the pull-to-refresh layout placed inside slot 1 and
     * stored in slot 42 of the bindings array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps two view ids to slots 43 and 44 so mapBindings can find these views, which carry no
     * binding expressions of their own.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // Bits 0-11 track the observable registrations, bit 12 the view model, bit 13 a full rebind.
    public long mDirtyFlags = -1L;
    public long mDirtyFlagsHigh = -1L;
    /**
     * Each mboundViewN field holds bindings[N] from mapBindings, so the number in the name is the
     * array slot; for example mboundView12 is the second menu entry that gets a background, a
     * visibility and a click callback.
     */
    @NonNull
    public final FrameLayout mboundView1;
    @NonNull
    public final ImageView mboundView10;
    @NonNull
    public final View mboundView11;
    /**
     * Despite its name this binding comes from slot 42, not slot 110; invalidation, pending
     * checks, the lifecycle owner and the view model are all forwarded to it from this class.
     */
    @Nullable
    public final PullToRefreshLoadingLayoutBinding mboundView110;
    @NonNull
    public final RelativeLayout mboundView12;
    @NonNull
    public final TextView mboundView13;
    @NonNull
    public final ImageView mboundView14;
    @NonNull
    public final View mboundView15;
    @NonNull
    public final RelativeLayout mboundView16;
    @NonNull
    public final TextView mboundView17;
    @NonNull
    public final ImageView mboundView18;
    @NonNull
    public final LinearLayout mboundView19;
    @NonNull
    public final ImageView mboundView2;
    @NonNull
    public final LinearLayout mboundView20;
    @NonNull
    public final TextView mboundView21;
    @NonNull
    public final TextView mboundView22;
    @NonNull
    public final LinearLayout mboundView23;
    @NonNull
    public final TextView mboundView24;
    @NonNull
    public final TextView mboundView25;
    @NonNull
    public final LinearLayout mboundView27;
    @NonNull
    public final RelativeLayout mboundView28;
    @NonNull
    public final TextView mboundView31;
    @NonNull
    public final TextView mboundView32;
    @NonNull
    public final RelativeLayout mboundView34;
    @NonNull
    public final RelativeLayout mboundView35;
    @NonNull
    public final TextView mboundView38;
    @NonNull
    public final TextView mboundView39;
    @NonNull
    public final TextView mboundView41;
    @NonNull
    public final LinearLayout mboundView7;
    @NonNull
    public final RelativeLayout mboundView8;
    @NonNull
    public final TextView mboundView9;
    /**
     * Each mCallbackN is a ClickListener built with source id N, and onItemClick switches on that
     * same N, so a callback's number and its case label must stay equal.
     */
    @Nullable
    public final View.OnClickListener mCallback15;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback9;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback13;
    @Nullable
    public final View.OnClickListener mCallback8;
    @Nullable
    public final View.OnClickListener mCallback14;
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback11;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback12;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback10;
    @Nullable
    public final View.OnClickListener mCallback3;

    static {
        // Sized to 45 slots to match the count passed to mapBindings; the included layout and the
        // id-only views use the top slots 42 to 44.
        ViewDataBinding.IncludedLayouts _sIncludes = new ViewDataBinding.IncludedLayouts(45);
        sIncludes = _sIncludes;
        // Puts the pull_to_refresh_loading_layout include inside the view at slot 1 (the
        // FrameLayout mboundView1) and stores its binding in slot 42.
        _sIncludes.setIncludes(1, 
            new String[] {"pull_to_refresh_loading_layout"},
            new int[] {42},
            new int[] {com.ixlalor.mms.R.layout.pull_to_refresh_loading_layout});
        // Slots 43 and 44 are the same ones later cast to LinearLayout and passed to the base
        // class, so changing these numbers means changing those casts too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ixlalor.mms.R.id.laoutIconStore, 43);
        sViewsWithIds.put(com.ixlalor.mms.R.id.laoutIconPhone, 44);
    }

    /**
     * mapBindings walks the view tree under root once and returns a 45-element array indexed by
     * binding slot, which the private constructor then casts into typed fields.
     */
    public ShopHomepageFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    /**
     * The 12 passed to the base class is the number of local observable slots, matching the cases
     * 0 to 11 in onFieldChange and the updateRegistration calls in executeBindings.
     */
    private ShopHomepageFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these arguments follows the base class's field order, not slot order; for
        // example slot 0 is the CoordinatorLayout root and slot 3 is contactIcon.
        super(bindingComponent, root, 12
            , (Button) bindings[40]
            , (Button) bindings[26]
            , (Button) bindings[33]
            , (CoordinatorLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[43]
            , (ImageView) bindings[30]
            , (FlippableContactIconView) bindings[3]
            , (Button) bindings[6]
            , (ImageView) bindings[37]
            , (ImageView) bindings[36]
            , (ImageView) bindings[29]
            );
        // mapBindings finds bound views by their tags, so once each view is stored the tag is
        // cleared and left free for other use.
        this.confirmButton.setTag(null);
        this.closeButton.setTag(null);
        this.retryButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatarImage.setTag(null);
        this.contactIcon.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView110 = (PullToRefreshLoadingLayoutBinding) bindings[42];
        // Registers the included binding as a child, so its rebinds are run by this binding when
        // it executes its own bindings.
        setContainedBinding(this.mboundView110);
        this.mboundView12 = (RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (RelativeLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (ImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView27 = (LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (RelativeLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView31 = (TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView34 = (RelativeLayout) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (RelativeLayout) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView38 = (TextView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView41 = (TextView) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.iconImage.setTag(null);
        this.actionButton.setTag(null);
        this.logoImage.setTag(null);
        this.bannerImage.setTag(null);
        // Stores this binding on the root view, which lets a lookup from the root view find this
        // binding again.
        setRootTag(root);
        // Ids 1 to 15 here match the cases in onItemClick; the listeners are attached in
        // executeBindings only on a full rebind.
        mCallback15 = new ClickListener(this, 15);
        mCallback2 = new ClickListener(this, 2);
        mCallback9 = new ClickListener(this, 9);
        mCallback1 = new ClickListener(this, 1);
        mCallback13 = new ClickListener(this, 13);
        mCallback8 = new ClickListener(this, 8);
        mCallback14 = new ClickListener(this, 14);
        mCallback7 = new ClickListener(this, 7);
        mCallback11 = new ClickListener(this, 11);
        mCallback6 = new ClickListener(this, 6);
        mCallback12 = new ClickListener(this, 12);
        mCallback5 = new ClickListener(this, 5);
        mCallback4 = new ClickListener(this, 4);
        mCallback10 = new ClickListener(this, 10);
        mCallback3 = new ClickListener(this, 3);
        // Called last so every view and callback field is set before the first binding pass reads
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting only bit 13 is enough for a full pass, because each mask tested in
        // executeBindings contains 0x2000; for example 0x3001 & 0x2000 is non-zero, so the
        // empty-state view rebinds.
        synchronized(this) {
                mDirtyFlags = 0x2000L;
                mDirtyFlagsHigh = 0L;
        }
        // The included layout keeps its own dirty state, so it must be invalidated separately or
        // it would keep its old values.
        mboundView110.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches the one used by the setters and executeBindings, so a bit set on
        // another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlagsHigh != 0) {
                return true;
            }
        }
        // A pending rebind in the included layout counts too, since executeBindings would run it
        // through executeBindingsOn.
        if (mboundView110.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 3 (the view model) is known here; any other id returns false so the
        // caller can tell the variable was not taken.
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ShopHomepageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ShopHomepageViewModel ViewModel) {
        // The field is written before the dirty bit is set, so a rebind started by the bit always
        // sees the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 12 (0x1000) is part of every 0x3xxx mask in executeBindings, so a new view model
            // refreshes every view fed from it and forwards it to the include.
            mDirtyFlags |= 0x1000L;
        }
        // Tells listeners on this binding that variable 3 changed before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so both follow the same lifecycle.
        mboundView110.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isEmpty, 1 name, 2
        // storeCountText, 3 the static logo field, 4 phones, 5 description, 6 menuItems, 7
        // services, 8 phoneCountText, 9 cover, 10 supportCountText and 11 stores.
        switch (localFieldId) {
            case 0 :
                return onChangeFlagField(fieldId);
            case 1 :
                return onChangeTitleField(fieldId);
            case 2 :
                return onChangeSubtitleField(fieldId);
            case 3 :
                return onChangeRefreshField(fieldId);
            case 4 :
                return onChangeListField(fieldId);
            case 5 :
                return onChangeLabelField(fieldId);
            case 6 :
                return onChangeMenuList(fieldId);
            case 7 :
                return onChangeServiceList(fieldId);
            case 8 :
                return onChangePhoneField(fieldId);
            case 9 :
                return onChangeEmailField(fieldId);
            case 10 :
                return onChangeAddressField(fieldId);
            case 11 :
                return onChangeShopList(fieldId);
        }
        // Slots outside 0 to 11 return false, so no rebind is requested for them.
        return false;
    }
    /**
     * Slot 0 change handler: fieldId 0 means the whole value changed, which is how ObservableField
     * and ObservableArrayList report; it sets bit 0 and returns true so a rebind follows, while
     * other field ids leave the flags alone.
     */
    public final boolean onChangeFlagField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1 (0x2), which executeBindings tests with 0x3002 to reread name into subtitleText.
     */
    public final boolean onChangeTitleField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 2 (0x4), tested with 0x3004 to reread storeCountText into retryButton.
     */
    public final boolean onChangeSubtitleField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is registered for the static logo field, so bit 0x8 drives only the logo load checked
     * with 0x2008.
     */
    public final boolean onChangeRefreshField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds the phones list, so bit 0x10 recomputes the phone size flags and the phone row
     * texts.
     */
    public final boolean onChangeListField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds description, so bit 0x20 rebinds titleText through mask 0x3020.
     */
    public final boolean onChangeLabelField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds menuItems; bit 0x40 reruns the whole menu block, including the exposure checks
     * and the size thresholds.
     */
    public final boolean onChangeMenuList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds services; bit 0x80 recomputes both service rows.
     */
    public final boolean onChangeServiceList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds phoneCountText, shown on confirmButton through mask 0x3100.
     */
    public final boolean onChangePhoneField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds cover, loaded into mboundView2 through mask 0x3200.
     */
    public final boolean onChangeEmailField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 holds supportCountText, shown on closeButton through mask 0x3400.
     */
    public final boolean onChangeAddressField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 holds stores; bit 0x800 recomputes the shop row and its visibility.
     */
    public final boolean onChangeShopList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            mDirtyFlagsHigh = 0L;
        }
        // Read once into a local so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        ShopHomepageViewModel viewModel = mViewModel;
        String viewModelLogoUrl = null;
        // Mask 0x2008 is bit 3 or a full rebind; the logo comes from the static
        // ShopHomepageViewModel.logo, so it is read and registered even when mViewModel is null.
        if ((dirtyFlags & 0x2008L) != 0L) {
            ObservableField<String> logoUrl = ShopHomepageViewModel.logo;
            // Moves slot 3's listener onto this field, so later changes to it reach onFieldChange
            // case 3.
            updateRegistration(3, logoUrl);
            if (logoUrl != null) {
                viewModelLogoUrl = logoUrl.get();
            }
        }
        String viewModelName = null;
        String viewModelStoreCountText = null;
        String viewModelDescription = null;
        String viewModelPhoneCountText = null;
        String viewModelCover = null;
        String viewModelSupportCountText = null;
        ObservableArrayList<MenuItem> viewModelMenuList = null;
        ObservableArrayList<ShopBasePropertyBean> viewModelPhones = null;
        ObservableArrayList<ShopBasePropertyBean> viewModelServiceList = null;
        ObservableArrayList<ShopBasePropertyBean> viewModelShopList = null;
        boolean viewModelCheckMenu0 = false;
        boolean viewModelCheckMenu1 = false;
        boolean viewModelCheckMenu2 = false;
        boolean menuListSizeGT0 = false;
        boolean menuListSizeGT1 = false;
        boolean menuListSizeGT2 = false;
        boolean phonesSizeGT0 = false;
        boolean serviceListSizeGT0 = false;
        boolean serviceListSizeGT1 = false;
        boolean shopListSizeGT0 = false;
        // These defaults are 0, which equals View.VISIBLE, so a value left unset by a skipped
        // block would mean visible; each one is only applied under the same mask that computes it.
        int isEmptyVisibility = 0;
        int menuListEmptyVisibility = 0;
        int menuListSizeGT0Visibility = 0;
        int menuListSizeGT1Visibility = 0;
        int menuListSizeGT2Visibility = 0;
        int phonesEmptyVisibility = 0;
        int serviceListEmptyVisibility = 0;
        int shopListEmptyVisibility = 0;
        Drawable menuItemBackground = null;

        // 0x3ff7 covers bits 0 to 2 and 4 to 13, every slot but the logo slot 3 handled above, and
        // lets the whole group be skipped when none of them changed.
        if ((dirtyFlags & 0x3ff7L) != 0L) {
            if ((dirtyFlags & 0x3001L) != 0L) {
                ObservableField<Boolean> isEmpty = viewModel != null ? viewModel.isEmpty : null;
                updateRegistration(0, isEmpty);
                // safeUnbox turns a null field or null value into false, so a missing isEmpty
                // hides the empty-state view.
                boolean isEmptyValue = ViewDataBinding.safeUnbox(isEmpty != null ? isEmpty.get() : null);
                // Bits 14 and up are set only in the local copy, to record which branch each
                // boolean took; they never reach mDirtyFlags and are tested only later in this
                // same pass.
                dirtyFlags |= isEmptyValue ? 0x8000L : 0x4000L;
                isEmptyVisibility = isEmptyValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                ObservableField<String> name = viewModel != null ? viewModel.name : null;
                updateRegistration(1, name);
                if (name != null) {
                    viewModelName = name.get();
                }
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                ObservableField<String> storeCountText = viewModel != null ? viewModel.storeCountText : null;
                updateRegistration(2, storeCountText);
                if (storeCountText != null) {
                    viewModelStoreCountText = storeCountText.get();
                }
            }
            // The menu block asks the view model whether each of the first three entries is
            // exposed and derives the size thresholds that decide which of the three menu rows
            // show.
            if ((dirtyFlags & 0x3040L) != 0L) {
                if (viewModel != null) {
                    viewModelCheckMenu2 = viewModel.onMenuItemExposed(2);
                    viewModelCheckMenu0 = viewModel.onMenuItemExposed(0);
                    viewModelMenuList = viewModel.menuItems;
                    viewModelCheckMenu1 = viewModel.onMenuItemExposed(1);
                }
                updateRegistration(6, viewModelMenuList);
                // Each boolean sets exactly one of a pair of local bits; later blocks test the set
                // bit to decide whether to read an item, for example a true check for entry 2 sets
                // 0x2000000000 and enables reading its name.
                dirtyFlags |= viewModelCheckMenu2 ? 0x2000000000L : 0x1000000000L;
                dirtyFlags |= viewModelCheckMenu0 ? 0x80000L : 0x40000L;
                dirtyFlags |= viewModelCheckMenu1 ? 0x20000000L : 0x10000000L;
                // A null list is treated as empty, so all size flags become false and every menu
                // row is hidden.
                int menuListSize = viewModelMenuList != null ? viewModelMenuList.size() : 0;
                menuListSizeGT1 = menuListSize > 1;
                boolean menuListEmpty = menuListSize == 0;
                menuListSizeGT2 = menuListSize > 2;
                menuListSizeGT0 = menuListSize > 0;
                // With two items, for example, size > 1 sets 0x80000000 and 0x2000000000000000,
                // which lets the second item's name and sub-menu flag be read, while size > 2
                // takes its false branch.
                dirtyFlags |= menuListSizeGT1
                        ? 0x80000000L | 0x2000000000000000L
                        : 0x40000000L | 0x1000000000000000L;
                dirtyFlags |= menuListEmpty ? 0x8000000000L : 0x4000000000L;
                dirtyFlags |= menuListSizeGT2
                        ? 0x200000000000L | 0x8000000000000L | 0x8000000000000000L
                        : 0x100000000000L | 0x4000000000000L | 0x4000000000000000L;
                dirtyFlags |= menuListSizeGT0
                        ? 0x8000000L | 0x200000000000000L
                        : 0x4000000L | 0x100000000000000L;
                menuListSizeGT1Visibility = menuListSizeGT1 ? View.VISIBLE : View.GONE;
                // The whole menu container mboundView7 is hidden only when the list has no items.
                menuListEmptyVisibility = menuListEmpty ? View.GONE : View.VISIBLE;
                // The second menu entry gets the middle background when a third entry follows it,
                // and the right-edge background when it is the last one shown.
                menuItemBackground = menuListSizeGT2
                        ? ViewDataBinding.getDrawableFromResource(mboundView12,
                        com.ixlalor.mms.R.drawable.shop_homepage_menu_middle)
                        : ViewDataBinding.getDrawableFromResource(mboundView12,
                        com.ixlalor.mms.R.drawable.shop_homepage_menu_right);
                menuListSizeGT2Visibility = menuListSizeGT2 ? View.VISIBLE : View.GONE;
                menuListSizeGT0Visibility = menuListSizeGT0 ? View.VISIBLE : View.GONE;
            }
            // Phones block: a null list counts as size 0, and the size bits gate the later read of
            // phones.get(0).
            if ((dirtyFlags & 0x3010L) != 0L) {
                viewModelPhones = viewModel != null ? viewModel.phones : null;
                updateRegistration(4, viewModelPhones);
                int phonesSize = viewModelPhones != null ? viewModelPhones.size() : 0;
                boolean phonesEmpty = phonesSize == 0;
                phonesSizeGT0 = phonesSize > 0;
                // Bit 0x80000000000 or 0x40000000000 records emptiness, and mboundView34 is hidden
                // for an empty phone list.
                dirtyFlags |= phonesEmpty ? 0x80000000000L : 0x40000000000L;
                dirtyFlags |= phonesSizeGT0
                        ? 0x20000L | 0x800000000000000L
                        : 0x10000L | 0x400000000000000L;
                phonesEmptyVisibility = phonesEmpty ? View.GONE : View.VISIBLE;
            }
            // Slot 5 is reread here and shown in titleText further down.
            if ((dirtyFlags & 0x3020L) != 0L) {
                ObservableField<String> description = viewModel != null ? viewModel.description : null;
                updateRegistration(5, description);
                if (description != null) {
                    viewModelDescription = description.get();
                }
            }
            // Service flags for more than 0 and more than 1 items gate reading the first and
            // second entries later.
            if ((dirtyFlags & 0x3080L) != 0L) {
                viewModelServiceList = viewModel != null ? viewModel.services : null;
                updateRegistration(7, viewModelServiceList);
                int serviceListSize = viewModelServiceList != null ? viewModelServiceList.size() : 0;
                serviceListSizeGT0 = serviceListSize > 0;
                boolean serviceListEmpty = serviceListSize == 0;
                serviceListSizeGT1 = serviceListSize > 1;
                dirtyFlags |= serviceListSizeGT0
                        ? 0x2000000L | 0x200000000L
                        : 0x1000000L | 0x100000000L;
                dirtyFlags |= serviceListSizeGT1
                        ? 0x800000000L | 0x800000000000L
                        : 0x400000000L | 0x400000000000L;
                serviceListEmptyVisibility = serviceListEmpty ? View.GONE : View.VISIBLE;
            }
            // Slot 8's text is applied to confirmButton in the text section below.
            if ((dirtyFlags & 0x3100L) != 0L) {
                ObservableField<String> phoneCountText = viewModel != null ? viewModel.phoneCountText : null;
                updateRegistration(8, phoneCountText);
                if (phoneCountText != null) {
                    viewModelPhoneCountText = phoneCountText.get();
                }
            }
            if ((dirtyFlags & 0x3200L) != 0L) {
                ObservableField<String> cover = viewModel != null ? viewModel.cover : null;
                updateRegistration(9, cover);
                if (cover != null) {
                    viewModelCover = cover.get();
                }
            }
            if ((dirtyFlags & 0x3400L) != 0L) {
                ObservableField<String> supportCountText = viewModel != null ? viewModel.supportCountText : null;
                updateRegistration(10, supportCountText);
                if (supportCountText != null) {
                    viewModelSupportCountText = supportCountText.get();
                }
            }
            // Stores block: the shop row mboundView27 is hidden when the list is empty, and bits
            // 0x800000 and 0x80000000000000 are set only when an entry exists.
            if ((dirtyFlags & 0x3800L) != 0L) {
                viewModelShopList = viewModel != null ? viewModel.stores : null;
                updateRegistration(11, viewModelShopList);
                int shopListSize = viewModelShopList != null ? viewModelShopList.size() : 0;
                boolean shopListEmpty = shopListSize == 0;
                shopListSizeGT0 = shopListSize > 0;
                dirtyFlags |= shopListEmpty ? 0x200000L : 0x100000L;
                dirtyFlags |= shopListSizeGT0
                        ? 0x800000L | 0x80000000000000L
                        : 0x400000L | 0x40000000000000L;
                shopListEmptyVisibility = shopListEmpty ? View.GONE : View.VISIBLE;
            }
        }

        String serviceFirstDescription = null;
        String serviceFirstName = null;
        // Both bits in 0x202000000 are set only when the service list has an entry, so get(0) is
        // reached only for a non-empty list; with size 0 the false bits 0x1000000 and 0x100000000
        // are set instead and the mask fails.
        if ((dirtyFlags & 0x202000000L) != 0L) {
            ShopBasePropertyBean bean = viewModelServiceList != null ? viewModelServiceList.get(0) : null;
            if ((dirtyFlags & 0x2000000L) != 0L && bean != null) {
                serviceFirstDescription = bean.getDescription();
            }
            if ((dirtyFlags & 0x200000000L) != 0L && bean != null) {
                serviceFirstName = bean.getName();
            }
        }
        String menuSecondName = null;
        int menuSecondSubMenuVisibility = 0;
        // 0x20000000 comes from the second entry's exposure check and 0x2000000000000000 from size
        // > 1; the name is read only for the first, the sub-menu flag only for the second.
        if ((dirtyFlags & 0x2000000020000000L) != 0L) {
            MenuItem item = viewModelMenuList != null ? viewModelMenuList.get(1) : null;
            if ((dirtyFlags & 0x20000000L) != 0L && item != null) {
                menuSecondName = item.getName();
            }
            if ((dirtyFlags & 0x2000000000000000L) != 0L) {
                // A null item counts as having no sub-menu, so its arrow is hidden.
                boolean hasSubMenu = item != null && item.hasSubMenu();
                dirtyFlags |= hasSubMenu ? 0x20000000000000L : 0x10000000000000L;
                menuSecondSubMenuVisibility = hasSubMenu ? View.VISIBLE : View.GONE;
            }
        }
        String shopFirstName = null;
        String shopFirstAddress = null;
        // Both bits come from the stores size > 0 branch, so the first store is read only when it
        // exists.
        if ((dirtyFlags & 0x80000000800000L) != 0L) {
            ShopBasePropertyBean bean = viewModelShopList != null ? viewModelShopList.get(0) : null;
            if ((dirtyFlags & 0x800000L) != 0L && bean != null) {
                shopFirstName = bean.getName();
            }
            if ((dirtyFlags & 0x80000000000000L) != 0L && bean != null) {
                shopFirstAddress = bean.getAddress();
            }
        }
        String phoneFirstDescription = null;
        String phoneFirstNumber = null;
        // 0x800000000000000 and 0x20000 are both set only when phones has at least one entry,
        // which gates get(0).
        if ((dirtyFlags & 0x800000000020000L) != 0L) {
            ShopBasePropertyBean bean = viewModelPhones != null ? viewModelPhones.get(0) : null;
            if ((dirtyFlags & 0x800000000000000L) != 0L && bean != null) {
                phoneFirstDescription = bean.getDescription();
            }
            if ((dirtyFlags & 0x20000L) != 0L && bean != null) {
                phoneFirstNumber = bean.getPhone();
            }
        }
        String serviceSecondName = null;
        String serviceSecondDescription = null;
        // Both bits come from the services size > 1 branch, so the second entry is read only when
        // the list holds two or more.
        if ((dirtyFlags & 0x800800000000L) != 0L) {
            ShopBasePropertyBean bean = viewModelServiceList != null ? viewModelServiceList.get(1) : null;
            if ((dirtyFlags & 0x800000000000L) != 0L && bean != null) {
                serviceSecondName = bean.getName();
            }
            if ((dirtyFlags & 0x800000000L) != 0L && bean != null) {
                serviceSecondDescription = bean.getDescription();
            }
        }
        String menuFirstName = null;
        int menuFirstSubMenuVisibility = 0;
        // 0x80000 comes from the first exposure check and 0x8000000 from size > 0; the sub-menu
        // arrow needs only the size, the name needs only the check.
        if ((dirtyFlags & 0x8080000L) != 0L) {
            MenuItem item = viewModelMenuList != null ? viewModelMenuList.get(0) : null;
            if ((dirtyFlags & 0x80000L) != 0L && item != null) {
                menuFirstName = item.getName();
            }
            if ((dirtyFlags & 0x8000000L) != 0L) {
                boolean hasSubMenu = item != null && item.hasSubMenu();
                dirtyFlags |= hasSubMenu ? 0x20000000000L : 0x10000000000L;
                menuFirstSubMenuVisibility = hasSubMenu ? View.VISIBLE : View.GONE;
            }
        }
        String menuThirdName = null;
        int menuThirdSubMenuVisibility = 0;
        // 0x2000000000 comes from the third exposure check and 0x8000000000000 from size > 2.
        if ((dirtyFlags & 0x8002000000000L) != 0L) {
            MenuItem item = viewModelMenuList != null ? viewModelMenuList.get(2) : null;
            if ((dirtyFlags & 0x2000000000L) != 0L && item != null) {
                menuThirdName = item.getName();
            }
            if ((dirtyFlags & 0x8000000000000L) != 0L) {
                boolean hasSubMenu = item != null && item.hasSubMenu();
                dirtyFlags |= hasSubMenu ? 0x2000000000000L : 0x1000000000000L;
                menuThirdSubMenuVisibility = hasSubMenu ? View.VISIBLE : View.GONE;
            }
        }

        // When the phone list is empty these texts become null, so the previous number and
        // description are cleared rather than left on screen.
        long phonesDirtyFlags = dirtyFlags & 0x3010L;
        String phoneDescriptionText = null;
        String phoneNumberText = null;
        if (phonesDirtyFlags != 0L) {
            phoneDescriptionText = phonesSizeGT0 ? phoneFirstDescription : null;
            phoneNumberText = phonesSizeGT0 ? phoneFirstNumber : null;
        }
        long menuDirtyFlags = dirtyFlags & 0x3040L;
        int menuSecondArrowVisibility = 0;
        int menuThirdArrowVisibility = 0;
        if (menuDirtyFlags != 0L) {
            // A name is blanked whenever its exposure check returned false, even if the item
            // exists and its name was read above.
            if (!viewModelCheckMenu0) {
                menuFirstName = null;
            }
            if (!menuListSizeGT0) {
                menuFirstSubMenuVisibility = View.GONE;
            }
            if (!viewModelCheckMenu1) {
                menuSecondName = null;
            }
            if (!viewModelCheckMenu2) {
                menuThirdName = null;
            }
            // An arrow shows only when its row exists and its item has a sub-menu; for example
            // with three items and a sub-menu on the third, size > 2 is true and the third arrow
            // takes VISIBLE.
            menuThirdArrowVisibility = !menuListSizeGT2 ? View.GONE : menuThirdSubMenuVisibility;
            menuSecondArrowVisibility = menuListSizeGT1 ? menuSecondSubMenuVisibility : View.GONE;
        } else {
            menuFirstName = null;
            menuSecondName = null;
            menuFirstSubMenuVisibility = 0;
            menuThirdName = null;
        }
        long shopListDirtyFlags = dirtyFlags & 0x3800L;
        String shopNameText = null;
        String shopAddressText = null;
        // Shop texts are nulled for an empty list, which clears the row texts even though the row
        // is also hidden.
        if (shopListDirtyFlags != 0L) {
            shopNameText = shopListSizeGT0 ? shopFirstName : null;
            shopAddressText = shopListSizeGT0 ? shopFirstAddress : null;
        }
        long serviceListDirtyFlags = dirtyFlags & 0x3080L;
        String serviceSecondNameText = null;
        String serviceFirstDescriptionText = null;
        String serviceFirstNameText = null;
        String serviceSecondDescriptionText = null;
        // Each service text is null unless its entry exists, so with one service the second row's
        // name and description are cleared.
        if (serviceListDirtyFlags != 0L) {
            serviceSecondNameText = serviceListSizeGT1 ? serviceSecondName : null;
            serviceFirstDescriptionText = serviceListSizeGT0 ? serviceFirstDescription : null;
            serviceFirstNameText = serviceListSizeGT0 ? serviceFirstName : null;
            serviceSecondDescriptionText = serviceListSizeGT1 ? serviceSecondDescription : null;
        }

        // Listeners are attached only on a full rebind (bit 13), since the callback fields are
        // final and never change after construction.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.confirmButton.setOnClickListener(mCallback15);
            this.closeButton.setOnClickListener(mCallback7);
            this.retryButton.setOnClickListener(mCallback11);
            this.avatarImage.setOnClickListener(mCallback10);
            this.mboundView12.setOnClickListener(mCallback3);
            this.mboundView16.setOnClickListener(mCallback4);
            this.mboundView20.setOnClickListener(mCallback5);
            this.mboundView23.setOnClickListener(mCallback6);
            this.mboundView28.setOnClickListener(mCallback8);
            this.mboundView35.setOnClickListener(mCallback12);
            this.mboundView8.setOnClickListener(mCallback2);
            this.iconImage.setOnClickListener(mCallback1);
            this.actionButton.setOnClickListener(mCallback14);
            this.logoImage.setOnClickListener(mCallback13);
            this.bannerImage.setOnClickListener(mCallback9);
        }
        // Each count or text field goes to its own view: phoneCountText to confirmButton,
        // supportCountText to closeButton, storeCountText to retryButton, description to titleText
        // and name to subtitleText.
        if ((dirtyFlags & 0x3100L) != 0L) {
            TextViewBindingAdapter.setText(this.confirmButton, viewModelPhoneCountText);
        }
        if ((dirtyFlags & 0x3400L) != 0L) {
            TextViewBindingAdapter.setText(this.closeButton, viewModelSupportCountText);
        }
        if ((dirtyFlags & 0x3004L) != 0L) {
            TextViewBindingAdapter.setText(this.retryButton, viewModelStoreCountText);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, viewModelDescription);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelName);
        }
        if ((dirtyFlags & 0x2008L) != 0L) {
            // The logo is loaded into contactIcon through the view model's static helper whenever
            // bit 3 or a full rebind is set.
            ShopHomepageViewModel.loadLogoImage(this.contactIcon, viewModelLogoUrl);
        }
        // All menu views are updated together in one step, so their visibilities, texts, arrows
        // and background always come from the same pass.
        if (menuDirtyFlags != 0L) {
            this.mboundView10.setVisibility(menuFirstSubMenuVisibility);
            this.mboundView11.setVisibility(menuListSizeGT1Visibility);
            ViewBindingAdapter.setBackground(this.mboundView12, menuItemBackground);
            this.mboundView12.setVisibility(menuListSizeGT1Visibility);
            TextViewBindingAdapter.setText(this.mboundView13, menuSecondName);
            this.mboundView14.setVisibility(menuSecondArrowVisibility);
            this.mboundView15.setVisibility(menuListSizeGT2Visibility);
            this.mboundView16.setVisibility(menuListSizeGT2Visibility);
            TextViewBindingAdapter.setText(this.mboundView17, menuThirdName);
            this.mboundView18.setVisibility(menuThirdArrowVisibility);
            this.mboundView7.setVisibility(menuListEmptyVisibility);
            this.mboundView8.setVisibility(menuListSizeGT0Visibility);
            TextViewBindingAdapter.setText(this.mboundView9, menuFirstName);
        }
        // The include gets the view model only when it changes or on a full rebind; a change to
        // one observable slot does not re-send it.
        if ((dirtyFlags & 0x3000L) != 0L) {
            this.mboundView110.setViewModel(viewModel);
        }
        // Service views update only when the services slot, the view model or a full rebind is
        // dirty.
        if (serviceListDirtyFlags != 0L) {
            this.mboundView19.setVisibility(serviceListEmptyVisibility);
            TextViewBindingAdapter.setText(this.mboundView21, serviceFirstNameText);
            TextViewBindingAdapter.setText(this.mboundView22, serviceFirstDescriptionText);
            TextViewBindingAdapter.setText(this.mboundView24, serviceSecondNameText);
            TextViewBindingAdapter.setText(this.mboundView25, serviceSecondDescriptionText);
        }
        // The cover image is loaded into mboundView2 through the view model's static helper.
        if ((dirtyFlags & 0x3200L) != 0L) {
            ShopHomepageViewModel.loadCoverImage(this.mboundView2, viewModelCover);
        }
        if (shopListDirtyFlags != 0L) {
            this.mboundView27.setVisibility(shopListEmptyVisibility);
            TextViewBindingAdapter.setText(this.mboundView31, shopNameText);
            TextViewBindingAdapter.setText(this.mboundView32, shopAddressText);
        }
        if (phonesDirtyFlags != 0L) {
            this.mboundView34.setVisibility(phonesEmptyVisibility);
            TextViewBindingAdapter.setText(this.mboundView38, phoneNumberText);
            TextViewBindingAdapter.setText(this.mboundView39, phoneDescriptionText);
        }
        // The empty-state view mboundView41 follows isEmpty: visible when true, gone when false or
        // null.
        if ((dirtyFlags & 0x3001L) != 0L) {
            this.mboundView41.setVisibility(isEmptyVisibility);
        }
        // The include is bound after this binding's own views, within the same pass, so its state
        // matches the view model just applied.
        executeBindingsOn(mboundView110);
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                ShopHomepageViewModel viewModel = mViewModel;
                // The context is read through contextRef and must be an Activity, because it is
                // cast so the current screen can be closed after the message screen is opened.
                if (viewModel != null && viewModel.contextRef.get() != null) {
                    Bundle bundle = new Bundle();
                    // The bundle carries the "from" value together with the view model's referrer
                    // to openMessageHighlight.
                    bundle.putInt("from", 2);
                    ActivationManager.getInstance().openMessageHighlight(viewModel.contextRef.get(), bundle, viewModel.referrer, 0L, null);
                    ((Activity) viewModel.contextRef.get()).finish();
                }
                break;
            }
            // Cases 2 to 4 come from the three menu rows (mboundView8, mboundView12, mboundView16)
            // and pass menu indexes 0, 1 and 2.
            case 2: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMenuItemClick(callbackArg_0, 0);
                }
                break;
            }
            case 3: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMenuItemClick(callbackArg_0, 1);
                }
                break;
            }
            case 4: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMenuItemClick(callbackArg_0, 2);
                }
                break;
            }
            // Cases 5 and 6 come from the two service rows (mboundView20 and mboundView23) and
            // pass service indexes 0 and 1.
            case 5: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onServiceClick(callbackArg_0, 0);
                }
                break;
            }
            case 6: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onServiceClick(callbackArg_0, 1);
                }
                break;
            }
            // Case 7 comes from closeButton; cases 8, 11, 12 and 15 come from mboundView28,
            // retryButton, mboundView35 and confirmButton, each passing its own code to
            // onMoreClicked.
            case 7: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMoreClicked(2);
                }
                break;
            }
            case 8: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMoreClicked(1);
                }
                break;
            }
            // Case 9 comes from bannerImage and passes the first store's phone with index 0 to
            // onStoreClick.
            case 9: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    ArrayList<ShopBasePropertyBean> shopList = viewModel.stores;
                    if (shopList != null) {
                        ShopBasePropertyBean bean = shopList.get(0);
                        if (bean != null) {
                            viewModel.onStoreClick(callbackArg_0, bean.getPhone(), 0);
                        }
                    }
                }
                break;
            }
            // Case 10 comes from avatarImage; it checks that the store list is non-empty before
            // reading its first entry.
            case 10: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    ArrayList<ShopBasePropertyBean> shopList = viewModel.stores;
                    if (shopList != null && !shopList.isEmpty()) {
                        // The first shop entry's click action (its map) is handled, then the click
                        // is reported with its name and formatted details.
                        CommonClickAction action = viewModel.stores.get(0).getClick();
                        if (action != null) {
                            ClickActions.handleClickAction(callbackArg_0, action);
                            String clickInfo = ClickDotting.resolveTarget(action.getType(), action.getTitle(), action.getClickAction());
                            Analytics.logEvent(viewModel.pageId, "4", "2", action.getName(), clickInfo, 4, "1");
                        }
                    }
                }
                break;
            }
            case 11: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMoreClicked(3);
                }
                break;
            }
            case 12: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMoreClicked(1);
                }
                break;
            }
            // Case 13 comes from logoImage and passes the first phone entry's phone to
            // onStoreClick with index 1.
            case 13: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    ArrayList<ShopBasePropertyBean> phones = viewModel.phones;
                    if (phones != null) {
                        ShopBasePropertyBean bean = phones.get(0);
                        if (bean != null) {
                            viewModel.onStoreClick(callbackArg_0, bean.getPhone(), 1);
                        }
                    }
                }
                break;
            }
            // Case 14 comes from actionButton and hands the clicked view straight to onPhoneClick.
            case 14: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onPhoneClick(callbackArg_0);
                }
                break;
            }
            case 15: {
                ShopHomepageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMoreClicked(4);
                }
                break;
            }
            // Ids with no case, outside 1 to 15, are ignored.
            default:
                break;
        }
    }
}
