/*
 * Binds an audio message view model to the big-picture audio item layout. It fills a title text, a
 * duration label together with the visibility of its container, a remaining-time text, a cover
 * image, and the maximum and progress of a progress bar. The views it fills are found once, at
 * construction. Changes arrive two ways: setItem marks the whole item dirty, and the five
 * registered observables report through onFieldChange to the on…Changed handlers, each of which
 * sets one bit in mDirtyFlags. executeBindings then takes and clears those bits under the object
 * lock, and for each bit mask it re-reads only the affected values and writes them into their
 * views.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.dratador.binding.AudioBigPicViewModel;
import app.dratador.binding.AudioMessageViewModel;

import app.common.ui.image.loader.adapter.ImageLoader;

import com.ixlalor.mms.R;

public class TedPushMessageAudioWithBigpicBindingImpl extends TedPushMessageAudioWithBigpicBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to slots 7 through 23 of the
        // bindings array. Slots 0 through 6 are the bound views, which mapBindings locates by
        // their binding tags instead.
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

    /**
     * mapBindings walks the root hierarchy once and returns a 24-slot array. Its size must exceed
     * the highest slot used, which is 23.
     */
    public TedPushMessageAudioWithBigpicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * The 5 is the number of observable slots (0 to 4) that executeBindings registers through
     * updateRegistration. Each cast must match the view type in the layout, or construction fails
     * with a ClassCastException.
     */
    private TedPushMessageAudioWithBigpicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (com.ixlalor.hey.ui.message.ui.HeyAudioWithBigPiczItemView) bindings[0]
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
        // Clears the binding tags that mapBindings used to locate these views, so the tags no
        // longer hold binding markers.
        this.titleText.setTag(null);
        this.audioItemView.setTag(null);
        // Kept here rather than in the base class. Its visibility follows whether the duration
        // label is empty.
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.bigPicImage.setTag(null);
        this.progressBar.setTag(null);
        this.timestampText.setTag(null);
        this.sizeText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x40. Every mask in executeBindings includes
        // 0x40, so the first pass fills every bound view.
        invalidateAll();
    }

    /**
     * Bit 0x20 is part of every per-value mask (0x61, 0x62, 0x60, 0x64, 0x68, 0x70), so a new item
     * re-reads all values. A null item leaves the defaults: null texts, zero progress and max, and
     * a GONE container.
     */
    @Override
    public void setItem(@Nullable AudioBigPicViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // 31 is the variable id of item
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Slot 3, the cover URL. A fieldId of 0 means the whole observable changed. Returning true
     * reports that the change affects this binding.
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
     * Slot 4, maxProgress. Bit 0x10 appears only in mask 0x70, so only setMax reruns.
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
     * The flags are copied and zeroed inside the lock. A change that lands during this pass
     * therefore sets bits for the next pass instead of being lost. The locals start at null or 0,
     * which is what the views receive when there is no item.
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
        AudioMessageViewModel item = this.mItem;
        int itemProgress = 0;
        java.lang.String itemImageUrl = null;
        int itemInfoVisibility = 0;
        java.lang.String itemSubtitle = null;

        // 0x7f covers bits 0 to 6. When none of them is set, no value is read.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x61 is the progress bit 0x1 plus the item bit 0x20 and the all bit 0x40. For
            // example, a progress change sets only 0x1: 0x1 & 0x61 is nonzero, so this block runs,
            // while 0x1 & 0x62 is 0, so the title block is skipped. updateRegistration moves slot
            // 0's listener to the current item's progress observable.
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

            // Mask 0x62 adds the title bit 0x2 to the item and all bits. itemTitle is taken from
            // item.title when an item is set.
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

            // Reruns only on the item or all bit. The duration label is read directly, not through
            // a registered slot. 0 is View.VISIBLE and 8 is View.GONE. An empty or null label
            // hides the container, while a label such as "0:42" shows it with that text.
            if ((dirtyFlags & 0x60L) != 0) {
                boolean itemIsInfoVisible = false;
                if (item != null) {
                    itemIsInfoVisible = !android.text.TextUtils.isEmpty(item.durationLabel.get());
                    itemInfo = item.durationLabel.get();
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    // Only the local copy of the flags receives 0x80 or 0x100, recording which
                    // branch was taken.
                    dirtyFlags |= itemIsInfoVisible ? 0x100L : 0x80L;
                }
                itemInfoVisibility = itemIsInfoVisible ? 0 : 8;
            }

            // Slot 2 and bit 0x4 track remainingTimeText. That value ends up in timestampText.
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

            // Slot 3 and bit 0x8 track coverUrl. The URL stays null when there is no item.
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
        // Every write is guarded by the same mask as its read, so a view is touched only when its
        // value was recomputed in this pass.
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }

        if ((dirtyFlags & 0x60L) != 0) {
            this.mboundView4.setVisibility(itemInfoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, itemInfo);
        }

        // The image is reloaded only when the URL bit, the item bit or the all bit is set. A null
        // URL is passed when there is no item.
        if ((dirtyFlags & 0x68L) != 0) {
            ImageLoader.loadImage(this.bigPicImage, itemImageUrl);
        }

        // setMax must precede setProgress, because ProgressBar clamps progress to its current max.
        // For example, with an old max of 100, a new max of 300 and a progress of 250, setting
        // progress first would store 100.
        if ((dirtyFlags & 0x70L) != 0) {
            this.progressBar.setMax(itemMax);
        }

        if ((dirtyFlags & 0x61L) != 0) {
            this.progressBar.setProgress(itemProgress);
        }

        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timestampText, itemSubtitle);
        }
    }

    /**
     * Slot 0, progress. Bit 0x1 is in masks 0x61 and 0x7f only.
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
     * Slot 1, title. Bit 0x2 selects the title block.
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
     * True while any bit is set that executeBindings has not yet consumed.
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
     * Assigns rather than ORs, dropping any earlier bits. Nothing is missed, because 0x40 is in
     * every mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateRegistration in executeBindings. Any slot
     * outside 0 to 4 returns false.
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
     * Only variable id 31 is accepted, and a value of another type fails the cast. Returning false
     * for any other id tells the caller the variable was not consumed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setItem((AudioBigPicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Slot 2, remainingTimeText. Bit 0x4 selects the timestamp write.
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
