/*
 * Binds an audio message view model to the small-picture audio item layout. It writes the title,
 * the duration label and its container's visibility, a remaining-time text, a rounded cover image,
 * and progress-bar values into views located once at construction. setItem and the five observable
 * handlers only set bits in mDirtyFlags and request a rebind. executeBindings then reads the flags
 * and clears them under the lock, recomputes each value whose mask matches and writes it out. A
 * value is therefore recomputed only after its bit, the item bit 0x20 or the all bit 0x40 has been
 * set.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.dratador.binding.AudioMessageViewModel;

import app.common.ui.image.loader.adapter.ImageLoader;

import com.ixlalor.mms.R;

public class TedPushMessageAudioWithSmallpicBindingImpl extends TedPushMessageAudioWithSmallpicBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 23 are views with no bound expression, found by id. Slots 0 to 6 are the
        // bound views, found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_timestamp, 7);
        sViewsWithIds.put(R.id.sim_indicator_container, 8);
        sViewsWithIds.put(R.id.sim_indicator, 9);
        sViewsWithIds.put(R.id.card_container, 10);
        sViewsWithIds.put(R.id.card_content, 11);
        sViewsWithIds.put(R.id.picture_rel, 12);
        sViewsWithIds.put(R.id.play, 13);
        sViewsWithIds.put(R.id.state_one, 14);
        sViewsWithIds.put(R.id.state_two, 15);
        sViewsWithIds.put(R.id.state_three, 16);
        sViewsWithIds.put(R.id.state_four, 17);
        sViewsWithIds.put(R.id.message_action_button_framelayout, 18);
        sViewsWithIds.put(R.id.message_button_columnhorizontalscrollview, 19);
        sViewsWithIds.put(R.id.actions_container, 20);
        sViewsWithIds.put(R.id.scrollview_left_cover, 21);
        sViewsWithIds.put(R.id.scrollview_right_cover, 22);
        sViewsWithIds.put(R.id.checkbox, 23);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView4;

    public TedPushMessageAudioWithSmallpicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots are enough for the highest index, 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private TedPushMessageAudioWithSmallpicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 matches the registration slots 0 to 4 used in executeBindings. Through the base
        // constructor, bindings[5] becomes titleView, bindings[3] becomes bodyView and bindings[2]
        // becomes subtitleView.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (com.ixlalor.hey.ui.message.ui.HeyAudioWithSmallPiczItemView) bindings[0]
            , (android.widget.FrameLayout) bindings[18]
            , (com.ixlalor.mms.widget.ColumnHorizontalScrollView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[12]
            , (com.android.mms.ui.AudioAttachmentPlayPauseButton) bindings[13]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (com.android.mms.ui.SimSlotIndicator) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Removes the binding tags now that mapBindings has resolved these views.
        this.titleView.setTag(null);
        this.audioItemView.setTag(null);
        // Held only here. Its visibility is driven by the duration label.
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.picImage.setTag(null);
        this.progressBar.setTag(null);
        this.bodyView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x40, which every mask contains, so the first pass writes all bound
        // views.
        invalidateAll();
    }

    /**
     * Bit 0x20 belongs to every per-value mask, so a new or null item refreshes every view. A null
     * item yields null text, zero progress and max, and a GONE info container.
     */
    @Override
    public void setItem(@Nullable AudioMessageViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // 31 is the variable id of item
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Handles slot 3 (coverUrl). Only fieldId 0, meaning the whole observable changed, sets bit
     * 0x8.
     */
    public final boolean onImageUrlChanged(int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 4 (maxProgress) by setting bit 0x10, which only mask 0x70 reads.
     */
    public final boolean onMaxChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Taking and zeroing the flags together under the lock means a change during this pass is kept
     * for the next one.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        int itemMax = 0;
        java.lang.String itemInfo = null;
        AudioMessageViewModel item = mItem;
        int itemProgress = 0;
        java.lang.String itemImageUrl = null;
        int itemInfoVisibility = 0;
        java.lang.String itemSubtitle = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            // Mask 0x61 combines the progress, item and all bits. A lone progress change (0x1)
            // runs this block but not the ones masked 0x62, 0x64, 0x68 or 0x70. updateRegistration
            // points slot 0 at the current item's progress, or at nothing when the item is null.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableInt itemProgressField = null;
                if (item != null) {
                    itemProgressField = item.progress;
                }
                updateRegistration(0, itemProgressField);
                if (itemProgressField != null) {
                    itemProgress = itemProgressField.get();
                }
            }

            // itemTitle is read from item.title when an item is present. Mask 0x62 includes the
            // title bit 0x2.
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> itemTitleField = null;
                if (item != null) {
                    itemTitle = item.title;
                }
                updateRegistration(1, itemTitleField);
                if (itemTitleField != null) {
                    itemTitle = itemTitleField.get();
                }
            }

            // Runs only for the item or all bits. The duration label is read without a
            // registration. 0 is View.VISIBLE and 8 is View.GONE: an empty or null label hides
            // mboundView4, and any other text shows it.
            if ((dirtyFlags & 0x60L) != 0) {
                boolean itemIsInfoVisible = false;
                if (item != null) {
                    itemIsInfoVisible = !android.text.TextUtils.isEmpty(item.durationLabel.get());
                    itemInfo = item.durationLabel.get();
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    // Only the local flag copy records the branch, as 0x100 for visible and 0x80
                    // for hidden.
                    dirtyFlags |= itemIsInfoVisible ? 0x100L : 0x80L;
                }
                itemInfoVisibility = itemIsInfoVisible ? 0 : 8;
            }

            // Slot 2 and bit 0x4 track remainingTimeText. The value is written to bodyView.
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> itemSubtitleField = null;
                if (item != null) {
                    itemSubtitleField = item.remainingTimeText;
                }
                updateRegistration(2, itemSubtitleField);
                if (itemSubtitleField != null) {
                    itemSubtitle = itemSubtitleField.get();
                }
            }

            // Slot 3 and bit 0x8 track coverUrl.
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> itemImageUrlField = null;
                if (item != null) {
                    itemImageUrlField = item.coverUrl;
                }
                updateRegistration(3, itemImageUrlField);
                if (itemImageUrlField != null) {
                    itemImageUrl = itemImageUrlField.get();
                }
            }

            // Slot 4 and bit 0x10 track maxProgress.
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableInt itemMaxField = null;
                if (item != null) {
                    itemMaxField = item.maxProgress;
                }
                updateRegistration(4, itemMaxField);
                if (itemMaxField != null) {
                    itemMax = itemMaxField.get();
                }
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The title goes to titleView, which holds bindings[5].
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }

        if ((dirtyFlags & 0x60L) != 0) {
            // The container's visibility and subtitleView's text both come from the same duration
            // label read.
            this.mboundView4.setVisibility(itemInfoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemInfo);
        }

        if ((dirtyFlags & 0x68L) != 0) {
            // getDimension returns pixels as a float, and the cast truncates it, so 36.75 becomes
            // 36. The stroke colour and the placeholder drawable come from resources. The literals
            // 2 and 15 are passed as given.
            ImageLoader.loadImage(this.picImage, itemImageUrl, (int)this.picImage.getResources().getDimension(R.dimen.oneplus_contorl_radius_r12), 2, getColorFromResource(this.picImage, R.color.image_stork), 15, getDrawableFromResource(this.picImage, R.drawable.placeholder_radius_r12));
        }

        // Max is written before progress so that progress is clamped against the new max. With a
        // max of 50 going to 200 and a progress of 120, writing progress first would store 50.
        if ((dirtyFlags & 0x70L) != 0) {
            this.progressBar.setMax(itemMax);
        }

        if ((dirtyFlags & 0x61L) != 0) {
            this.progressBar.setProgress(itemProgress);
        }

        // bodyView holds bindings[3] and shows remainingTimeText.
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyView, itemSubtitle);
        }
    }

    /**
     * Slot 0, progress. Sets bit 0x1.
     */
    public final boolean onProgressChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1. Sets bit 0x2, which selects the title write.
     */
    public final boolean onTitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * True until executeBindings has consumed every set bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x40 rather than ORing it. Earlier bits are lost, but 0x40 triggers every block
     * anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * The slot numbers here are the first arguments passed to updateRegistration. Unknown slots
     * return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProgressChanged(fieldId);
            case 1 :
                return onTitleChanged(fieldId);
            case 2 :
                return onSubtitleChanged(fieldId);
            case 3 :
                return onImageUrlChanged(fieldId);
            case 4 :
                return onMaxChanged(fieldId);
        }
        return false;
    }

    /**
     * Accepts only variable id 31, and a value that is not an AudioMessageViewModel fails the
     * cast. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setItem((AudioMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Slot 2, remainingTimeText. Sets bit 0x4.
     */
    public final boolean onSubtitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.progress
        flag 1 (0x2L): item.title
        flag 2 (0x4L): item.subtitle
        flag 3 (0x8L): item.imageUrl
        flag 4 (0x10L): item.max
        flag 5 (0x20L): item
        flag 6 (0x40L): all
        flag 7 (0x80L): item.isInfoVisible() is false
        flag 8 (0x100L): item.isInfoVisible() is true
    flag mapping end*/
}
