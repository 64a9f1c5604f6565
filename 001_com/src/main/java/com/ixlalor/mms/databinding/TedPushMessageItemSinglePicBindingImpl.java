/*
 * Concrete binding for the single-picture push message layout: it maps the layout's views into a
 * bindings array, hands them to the base class and tags the root with this binding. It declares no
 * variables and registers no observables. A binding pass therefore only clears the dirty flags and
 * never touches a view.
 */
package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.hey.ui.message.view.CommonHeyMessageView;
import com.ixlalor.mms.R;

public class TedPushMessageItemSinglePicBindingImpl extends TedPushMessageItemSinglePicBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-mapped views fill slots 1 to 7 of the bindings array and slot 0 is the root view, which
     * is why mapBindings is asked for 8 slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_timestamp, 1);
        sViewsWithIds.put(R.id.sim_indicator_container, 2);
        sViewsWithIds.put(R.id.sim_indicator, 3);
        sViewsWithIds.put(R.id.card_container, 4);
        sViewsWithIds.put(R.id.card_content, 5);
        sViewsWithIds.put(R.id.picture, 6);
        sViewsWithIds.put(R.id.checkbox, 7);
    }
    // views
    @NonNull
    public final CommonHeyMessageView mboundView0;

    public TedPushMessageItemSinglePicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TedPushMessageItemSinglePicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (CardView) bindings[4]
            , (LinearLayout) bindings[5]
            , (CheckBox) bindings[7]
            , (TextView) bindings[1]
            , (AsyncImageView) bindings[6]
            , (SimSlotIndicator) bindings[3]
            , (LinearLayout) bindings[2]
            );
        this.mboundView0 = (CommonHeyMessageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the initial-binding bit, so hasPendingBindings reports true until the first pass
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for any id without storing anything, since this binding declares no
        // variables.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; with no variables there is no view to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): initial binding
    flag mapping end*/
}
