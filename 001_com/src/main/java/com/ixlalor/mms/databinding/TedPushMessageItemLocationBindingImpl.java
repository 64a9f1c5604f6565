package com.ixlalor.mms.databinding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.ui.image.loader.adapter.ImageLoader;
import app.dratador.binding.LocationViewModel;
import app.hey.dotting.ClickDotting;
import app.ui.listeners.ClickListener;

import com.ixlalor.mms.R;

/**
 * Binds a LocationViewModel: the map picture (observed), the place's label and address; a tap on
 * the card opens the place in a maps app.
 */
public class TedPushMessageItemLocationBindingImpl extends TedPushMessageItemLocationBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 3 are the tagged views (root, image, title, detail); these ids take slots 4 to 9,
     * so 10 in all.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_timestamp, 4);
        sViewsWithIds.put(R.id.sim_indicator_container, 5);
        sViewsWithIds.put(R.id.sim_indicator, 6);
        sViewsWithIds.put(R.id.card_container, 7);
        sViewsWithIds.put(R.id.card_content, 8);
        sViewsWithIds.put(R.id.checkbox, 9);
    }
    @Nullable
    public final View.OnClickListener mCallback1;

    public TedPushMessageItemLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 must match the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TedPushMessageItemLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: item.imageUrl.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.android.mms.ui.SimSlotIndicator) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags so they are not mistaken for view data later.
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.detailView.setTag(null);
        setRootTag(root);
        // Its id 1 comes back as sourceId in onItemClick.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 0x4 alone is enough, since every mask in executeBindings includes it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is handled, so binding by id does nothing; use setItem.
        return false;
    }

    @Override
    public void setItem(@Nullable LocationViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Rebinds image and texts but leaves the click listener as set.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is item.imageUrl.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a change made during binding waits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationViewModel item = mItem;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> imageUrl = item != null ? item.imageUrl : null;
            // Moves observation to the new item's field; a null field stops it.
            updateRegistration(0, imageUrl);
            ImageLoader.loadImage(this.imageView, imageUrl != null ? imageUrl.get() : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, item != null ? item.label : null);
            TextViewBindingAdapter.setText(this.detailView, item != null ? item.address : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.contentLayout.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        LocationViewModel item = mItem;
        if (item == null || item.location == null) {
            return;
        }
        // Example: 31.2 and 121.5 with label "A B" give geo:31.2,121.5?q=31.2,121.5(A%20B).
        String latLng = item.location.getLatitude() + "," + item.location.getLongitude();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(item.label) + ")"));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no maps app the click is not recorded.
            return;
        }
        // The third argument is true for incoming messages.
        ClickDotting.locationClick2(item.location, !item.heyMessage.isOutgoing());
    }

    // dirty flags: 0x1 item.imageUrl, 0x2 item, 0x4 invalidate all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
