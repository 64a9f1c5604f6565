/*
 * Connects an ActivateVm to the views of an activation screen and sends that screen's button
 * clicks back to it. setVm registers the vm for change events and marks it dirty. Each property
 * change from the vm then arrives through onFieldChange and onChangeVm, which set one bit per
 * property in mDirtyFlags. When the rebind runs, executeBindings takes and clears those flags
 * under the lock, calls only the vm getters whose bits are set, and writes the results to the
 * views. Five ClickListener objects each carry a source id, and onItemClick uses that id to pick
 * the vm handler to call.
 */
package com.ixlalor.mms.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listeners.ClickListener;

import com.ixlalor.hey.ui.activate.ActivateVm;
import com.ixlalor.mms.R;

public class ActivityActivateBindingImpl extends ActivityActivateBinding  implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.iv_lauch_icon, 14);
        sViewsWithIds.put(R.id.tv_sendsms_tip, 15);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout bodyLayout;
    @NonNull
    public final android.widget.RelativeLayout footerLayout;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback2;

    public ActivityActivateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the total number of view slots, 0 to 15. That covers the 13 bound views together
        // with the three listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityActivateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. It is the vm, whose registration id 0 matches
        // updateRegistration in setVm and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[14]
            , (com.ixlalor.mms.ui.ToolbarSupportCutout) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[12]
            );
        // Tags are reset to null once mapping is done, so these views carry no binding tags while
        // they are in use.
        this.statusIcon.setTag(null);
        this.laterButton.setTag(null);
        this.activateConfirmButton.setTag(null);
        this.switchConfirmButton.setTag(null);
        this.rootLayout.setTag(null);
        this.bodyLayout = (android.widget.RelativeLayout) bindings[1];
        this.bodyLayout.setTag(null);
        this.footerLayout = (android.widget.RelativeLayout) bindings[6];
        this.footerLayout.setTag(null);
        this.statusHintText.setTag(null);
        this.statusTitleText.setTag(null);
        this.statusIndicatorText.setTag(null);
        this.activateButton.setTag(null);
        this.carrierNameText.setTag(null);
        this.useOtherNumberButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1000, so the first pass
        // refreshes every view and also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1000 matches every mask in executeBindings, so it forces a full refresh.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit that is still set means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the only variable id this binding accepts. For any other id it returns false,
        // leaving the variable unset.
        if (22 == variableId) {
            setVm((ActivateVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ActivateVm Vm) {
        // Registration comes before storing the vm, so later property changes on it reach
        // onFieldChange with local field id 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so replacing the vm refreshes every vm-driven
            // view, while the listener-only block guarded by 0x1000 is skipped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returning true tells the base class that the change affects this binding.
                // Changes from unknown fields return false.
                return onChangeVm(fieldId);
        }
        return false;
    }
    /**
     * Maps each vm property id to its own dirty bit. For example, field id 18 sets 0x20, which
     * only the 0x1021 mask in executeBindings matches, so only statusIcon and statusIndicatorText
     * are refreshed. Ids with no mapping return false and set no bit.
     */
    public final boolean onChangeVm(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared inside the lock, so a change that arrives while views are
        // being updated sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String javaLangStringActivateButtonText = null;
        String javaLangStringStatusTitle = null;
        int vmActivatedViewVISIBLEViewGONE = 0;
        String vmCarrierName = null;
        String vmSwitchBoxText = null;
        Drawable vmActivatedIvComProtocolSuccessInIvComProtocolFailed = null;
        boolean vmActivated = false;
        boolean vmHadActivated = false;
        int vmHadActivatedViewVISIBLEViewGONE = 0;
        int vmHadActivatedViewGONEViewVISIBLE = 0;
        String vmStatusIndicator = null;
        // The vm is read once into a local variable, so the whole pass works on one object even if
        // setVm runs meanwhile. If it is null, every value keeps its default here: null texts and
        // false flags.
        ActivateVm vm = mVm;
        boolean vmShouldShowSkip = false;
        int vmShouldShowSkipViewVISIBLEViewGONE = 0;
        String vmStatusHint = null;
        boolean vmLaterEnabled = false;
        boolean vmActivateButtonStatus = false;
        int vmActivateButtonStatusViewVISIBLEViewINVISIBLE = 0;

        // 0x1fff is the OR of all thirteen bits, so this whole block is skipped when nothing is
        // dirty.
        if ((dirtyFlags & 0x1fffL) != 0) {

            if ((dirtyFlags & 0x1021L) != 0) {

                if (vm != null) {
                    // read vm.activated
                    vmActivated = vm.isActivated();
                }
                if((dirtyFlags & 0x1021L) != 0) {
                    if(vmActivated) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read vm.activated ? @drawable/ic_activate_success : @drawable/ic_activate_failed
                vmActivatedIvComProtocolSuccessInIvComProtocolFailed = ViewDataBinding.getDrawableFromResource(statusIcon, vmActivated ? R.drawable.ic_activate_success : R.drawable.ic_activate_failed);
                // read vm.activated ? View.VISIBLE : View.GONE
                vmActivatedViewVISIBLEViewGONE = ((vmActivated) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                if (vm != null) {
                    // read vm.activateButtonText
                    javaLangStringActivateButtonText = vm.getActivateButtonText();
                }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                if (vm != null) {
                    // read vm.statusIndicator
                    vmStatusIndicator = vm.getActivatePhoneNumber();
                }
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                if (vm != null) {
                    // read vm.carrierName
                    vmCarrierName = vm.getCarrierName();
                }
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                if (vm != null) {
                    // read vm.switchBoxText
                    vmSwitchBoxText = vm.getOtherNumberHint();
                }
            }
            if ((dirtyFlags & 0x1003L) != 0) {

                if (vm != null) {
                    // read vm.hadActivated
                    vmHadActivated = vm.isHadActivated();
                }
                if((dirtyFlags & 0x1003L) != 0) {
                    if(vmHadActivated) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read vm.hadActivated ? View.VISIBLE : View.GONE
                vmHadActivatedViewVISIBLEViewGONE = ((vmHadActivated) ? (View.VISIBLE) : (View.GONE));
                // read vm.hadActivated ? View.GONE : View.VISIBLE
                vmHadActivatedViewGONEViewVISIBLE = ((vmHadActivated) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                if (vm != null) {
                    // read vm.laterEnabled
                    vmLaterEnabled = vm.isLaterEnabled();
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                if (vm != null) {
                    // read vm.statusHint
                    vmStatusHint = vm.getStatusHint();
                }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                if (vm != null) {
                    // read vm.statusTitle
                    javaLangStringStatusTitle = vm.getActivateResultText();
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {

                if (vm != null) {
                    // read vm.activateButtonStatus
                    vmActivateButtonStatus = vm.getActivateButtonStatus();
                }
                if((dirtyFlags & 0x1801L) != 0) {
                    if(vmActivateButtonStatus) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read vm.activateButtonStatus ? View.VISIBLE : View.INVISIBLE
                vmActivateButtonStatusViewVISIBLEViewINVISIBLE = ((vmActivateButtonStatus) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x1009L) != 0) {

                if (vm != null) {
                    // read vm.shouldShowSkip()
                    vmShouldShowSkip = vm.shouldShowSkip();
                }
                if((dirtyFlags & 0x1009L) != 0) {
                    if(vmShouldShowSkip) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                // read vm.shouldShowSkip() ? View.VISIBLE : View.GONE
                vmShouldShowSkipViewVISIBLEViewGONE = ((vmShouldShowSkip) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1021L) != 0) {
            // Applies the drawable and the visibility worked out above. Every setter below runs
            // only when its own mask matches, so views tied to properties that have not changed
            // are left alone.
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, vmActivatedIvComProtocolSuccessInIvComProtocolFailed);
            this.statusIndicatorText.setVisibility(vmActivatedViewVISIBLEViewGONE);
        }
        // Only the invalidateAll bit matches here. Listeners are therefore attached on the first
        // pass and after later full invalidations, but not when only the vm changes.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.laterButton.setOnClickListener(mCallback3);
            this.activateConfirmButton.setOnClickListener(mCallback2);
            this.switchConfirmButton.setOnClickListener(mCallback1);
            this.activateButton.setOnClickListener(mCallback4);
            this.useOtherNumberButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            this.laterButton.setEnabled(vmLaterEnabled);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.switchConfirmButton.setVisibility(vmShouldShowSkipViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1003L) != 0) {
            this.bodyLayout.setVisibility(vmHadActivatedViewGONEViewVISIBLE);
            this.footerLayout.setVisibility(vmHadActivatedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.statusHintText, vmStatusHint);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.statusTitleText, javaLangStringStatusTitle);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.statusIndicatorText, vmStatusIndicator);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            TextViewBindingAdapter.setText(this.activateButton, javaLangStringActivateButtonText);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            TextViewBindingAdapter.setText(this.carrierNameText, vmCarrierName);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.useOtherNumberButton, vmSwitchBoxText);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.useOtherNumberButton.setVisibility(vmActivateButtonStatusViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        ActivateVm vm = mVm;



        switch(sourceId) {
            case 1: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onSwitchConfirmed();
                }
                break;
            }
            case 2: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onActivateConfirmed();
                }
                break;
            }
            case 3: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onLaterClick();
                }
                break;
            }
            case 4: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onActivateClick();
                }
                break;
            }
            case 5: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onUseOtherNumberClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
