/*
 * Binds a TextMessageViewModel to a structured-text push message card. setItem and invalidateAll
 * set dirty bits and request a rebind; executeBindings copies and clears them under the lock, then
 * fills the thumbnail and summary. No observable is registered, so changes inside the item reach
 * the views only when setItem or invalidateAll is called again. The message content view is mapped
 * but receives nothing from this binding.
 */
package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.dratador.binding.TextMessageViewModel;
import app.common.ui.image.loader.adapter.ImageLoader;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.hey.ui.message.view.CommonHeyMessageView;
import com.ixlalor.hey.ui.message.view.TouchTraversalTextView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;

public class TedPushMessageItemStructureTextBindingImpl extends TedPushMessageItemStructureTextBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-mapped views take slots 3 to 14. Slots 0 to 2 are the root, the thumbnail and the
     * summary, whose tags the constructor clears after mapping. Together these give the 15 slots
     * requested below.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_timestamp, 3);
        sViewsWithIds.put(R.id.sim_indicator_container, 4);
        sViewsWithIds.put(R.id.sim_indicator, 5);
        sViewsWithIds.put(R.id.card_container, 6);
        sViewsWithIds.put(R.id.card_content, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.message_action_button_framelayout, 9);
        sViewsWithIds.put(R.id.message_button_columnhorizontalscrollview, 10);
        sViewsWithIds.put(R.id.actions_container, 11);
        sViewsWithIds.put(R.id.scrollview_left_cover, 12);
        sViewsWithIds.put(R.id.scrollview_right_cover, 13);
        sViewsWithIds.put(R.id.checkbox, 14);
    }
    // views
    @NonNull
    public final CommonHeyMessageView mboundView0;

    public TedPushMessageItemStructureTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private TedPushMessageItemStructureTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: the item's values are read as plain fields, so onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[11]
            , (CardView) bindings[6]
            , (LinearLayout) bindings[7]
            , (CheckBox) bindings[14]
            , (TouchTraversalTextView) bindings[8]
            , (FrameLayout) bindings[9]
            , (ColumnHorizontalScrollView) bindings[10]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (SimSlotIndicator) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (CommonHeyMessageView) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.summary.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial-binding bit; it lies in the 0x3 mask, so the next pass
                // updates all bound views.
                mDirtyFlags = 0x2L;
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
        // Variable id 2 is the item; any other id is ignored and returns false.
        if (2 == variableId) {
            setItem((TextMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable TextMessageViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; notifyPropertyChanged(2) then tells observers of
            // this binding before the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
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
            // The copy and clear happen together under the lock, so a setItem made during the pass
            // schedules another one instead of being lost.
            mDirtyFlags = 0;
        }
        String itemImage = null;
        boolean itemHasImage = false;
        boolean itemHasTitle = false;
        String itemTitle = null;
        int imageVisibility = 0;
        int titleVisibility = 0;
        TextMessageViewModel item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both flags false and both title and image null, so the
                // thumbnail and summary are hidden and emptied. Example: hasTitle true and
                // hasImage false give the summary View.VISIBLE with the title text, and the
                // thumbnail View.GONE.
                if (item != null) {
                    // read item.hasTitle
                    itemHasTitle = item.hasTitle;
                    // read item.hasImage
                    itemHasImage = item.hasImage;
                    // read item.title
                    itemTitle = item.title;
                    // read item.image
                    itemImage = item.image;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasTitle) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasImage) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                titleVisibility = ((itemHasTitle) ? (View.VISIBLE) : (View.GONE));
                imageVisibility = ((itemHasImage) ? (View.VISIBLE) : (View.GONE));
        }
        // Item and initial-binding changes share one mask, so each pass sets the thumbnail's
        // visibility and image together with the summary's text and visibility.
        if ((dirtyFlags & 0x3L) != 0) {

            this.thumbnail.setVisibility(imageVisibility);
            ImageLoader.loadImage(this.thumbnail, itemImage);
            TextViewBindingAdapter.setText(this.summary, itemTitle);
            this.summary.setVisibility(titleVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): initial binding
        flag 2 (0x4L): item.hasTitle ? View.VISIBLE : View.GONE
        flag 3 (0x8L): item.hasTitle ? View.VISIBLE : View.GONE
        flag 4 (0x10L): item.hasImage ? View.VISIBLE : View.GONE
        flag 5 (0x20L): item.hasImage ? View.VISIBLE : View.GONE
    flag mapping end*/
}
