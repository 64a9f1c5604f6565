/*
 * Binds a CouponViewModel item to a coupon row: nameText and buttonText go to two text views,
 * imageUrl is loaded into the avatar image, and a click on the container opens the coupon. setItem
 * and field changes set bits in mDirtyFlags. executeBindings takes a snapshot of those bits,
 * re-reads and re-registers only the marked fields, and updates only the matching views. The
 * single click listener routes through onItemClick, which starts CouponActivity and records the
 * click with ClickDotting.
 */
package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.ui.image.loader.adapter.ImageLoader;
import app.ui.listeners.ClickListener;
import app.dratador.binding.CouponViewModel;
import app.hey.dotting.ClickDotting;

import com.ixlalor.hey.ui.CouponActivity;
import com.ixlalor.hey.ui.message.view.CommonHeyMessageView;
import com.ixlalor.mms.BR;
import com.ixlalor.mms.R;

public class TedCouponViewContainerBindingImpl extends TedCouponViewContainerBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Supplies slots 5 to 10 of the 11-slot array filled by mapBindings, for views located by
        // id; slots 0 to 4 are read by position.
        viewsWithIds.put(R.id.message_timestamp, 5);
        viewsWithIds.put(R.id.sim_indicator_container, 6);
        viewsWithIds.put(R.id.sim_indicator, 7);
        viewsWithIds.put(R.id.card_container, 8);
        viewsWithIds.put(R.id.content_divider, 9);
        viewsWithIds.put(R.id.checkbox, 10);
    }
    // views
    @NonNull
    public final CommonHeyMessageView messageView;
    // click listener of the container
    @Nullable
    public final android.view.View.OnClickListener mCallback14;

    public TedCouponViewContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    private TedCouponViewContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local observable fields, used as ids in updateRegistration: 0 nameText, 1
        // buttonText, 2 imageUrl.
        super(bindingComponent, root, 3
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckBox) bindings[10]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.android.mms.ui.SimSlotIndicator) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.container.setTag(null);
        this.timeText.setTag(null);
        this.senderText.setTag(null);
        this.messageView = (CommonHeyMessageView) bindings[0];
        this.messageView.setTag(null);
        this.avatarImage.setTag(null);
        setRootTag(root);
        // Listener id 1 is the only source id, and onItemClick does not check it.
        mCallback14 = new ClickListener(this, 1);
        // Replaces the all-ones initial value with 0x10, so the first bind reads every field and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 15 sets the item; any other id returns false and changes nothing.
        if (15 == variableId) {
            setItem((CouponViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CouponViewModel Item) {
        // The item itself is not registered as an observable. Only another setItem call, or a
        // change in one of its three registered fields, marks anything dirty.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids map to the fields registered in executeBindings: 0 nameText, 1 buttonText, 2
        // imageUrl. Each handler sets bit 1 << id, and only for BR._all.
        switch (localFieldId) {
            case 0 :
                return onTimestampChanged(fieldId);
            case 1 :
                return onDateChanged(fieldId);
            case 2 :
                return onSenderChanged(fieldId);
        }
        return false;
    }
    public final boolean onTimestampChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDateChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSenderChanged(int fieldId) {
        if (fieldId == BR._all) {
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
        // Takes a snapshot and clears the flags under the lock, so bits set during the update wait
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemButtonTextGet = null;
        java.lang.String itemNameTextGet = null;
        java.lang.String itemImageUrlGet = null;
        CouponViewModel item = this.item;

        // 0x1f covers bits 0 to 4. Each mask pairs one field bit with 0x8 (item replaced) and 0x10
        // (full invalidate). For example, a set on buttonText gives dirtyFlags 0x2, which matches
        // only 0x1a, so only timeText is updated.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                    ObservableField<java.lang.String> itemNameText = null;
                    if (item != null) {
                        // read item.nameText
                        itemNameText = item.nameText;
                    }
                    // Registration follows the field of the item read at the start of this pass,
                    // so later sets on that field reach onFieldChange under id 0.
                    updateRegistration(0, itemNameText);
                    if (itemNameText != null) {
                        itemNameTextGet = itemNameText.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    ObservableField<java.lang.String> itemButtonText = null;
                    if (item != null) {
                        // read item.buttonText
                        itemButtonText = item.buttonText;
                    }
                    updateRegistration(1, itemButtonText);
                    if (itemButtonText != null) {
                        itemButtonTextGet = itemButtonText.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    ObservableField<java.lang.String> itemImageUrl = null;
                    if (item != null) {
                        // read item.imageUrl
                        itemImageUrl = item.imageUrl;
                    }
                    updateRegistration(2, itemImageUrl);
                    if (itemImageUrl != null) {
                        itemImageUrlGet = itemImageUrl.get();
                    }
            }
        }
        // The container listener never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x10L) != 0) {
            this.container.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // timeText shows item.buttonText and senderText shows item.nameText. With no item or a
            // null field, the text is set to null.
            TextViewBindingAdapter.setText(this.timeText, itemButtonTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.senderText, itemNameTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Loads item.imageUrl into avatarImage with the same radius, colour and placeholder
            // resources the detail screen uses for its coupon image.
            ImageLoader.loadImage(this.avatarImage, itemImageUrlGet,
                    (int) this.avatarImage.getResources().getDimension(R.dimen.coupon_message_image_radius), 2,
                    ViewDataBinding.getColorFromResource(this.avatarImage, R.color.image_stork), 15,
                    ViewDataBinding.getDrawableFromResource(this.avatarImage, R.drawable.placeholder_radius_r24));
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View view) {
        CouponViewModel item = this.item;
        boolean itemNonNull = (item) != (null);
        if (itemNonNull && item.coupon != null) {
            CouponActivity.start(view.getContext(), item.shopName, item.coupon.toStringJson());
            ClickDotting.couponClick2(item.coupon, !item.heyMessage.isOutgoing());
        }
    }
    // dirty flags
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.nameText
        flag 1 (0x2L): item.buttonText
        flag 2 (0x4L): item.imageUrl
        flag 3 (0x8L): item
        flag 4 (0x10L): everything (set by invalidateAll)
    flag mapping end*/
}
