/*
 * Binds a VideoViewModel to a video-with-picture message row. It copies title, description and
 * duration into three text views, loads imageUri into articleImage, and shows or hides mboundView3
 * and articleTitle from two observable booleans. setItem and the observable callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock and touches only the views whose bits are set. The observables hasDescription,
 * imageUri and hasTitle are registered as local fields 0, 1 and 2, so a change in any of them
 * comes back through onFieldChange and causes a partial rebind.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.ui.image.loader.adapter.ImageLoader;
import app.dratador.binding.VideoViewModel;

import com.ixlalor.mms.R;

public class TedPushMessageVideoWithPicBindingImpl extends TedPushMessageVideoWithPicBinding {

    /**
     * No included layouts, so mapBindings only has to resolve views by id or by binding tag.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each plain view id to its slot in the bindings array: slots 6 to 16 come from ids,
        // and slots 0 to 5 are the tagged views that carry bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_timestamp, 6);
        sViewsWithIds.put(R.id.sim_indicator_container, 7);
        sViewsWithIds.put(R.id.sim_indicator, 8);
        sViewsWithIds.put(R.id.card_container, 9);
        sViewsWithIds.put(R.id.card_content, 10);
        sViewsWithIds.put(R.id.message_action_button_framelayout, 11);
        sViewsWithIds.put(R.id.message_button_columnhorizontalscrollview, 12);
        sViewsWithIds.put(R.id.actions_container, 13);
        sViewsWithIds.put(R.id.scrollview_left_cover, 14);
        sViewsWithIds.put(R.id.scrollview_right_cover, 15);
        sViewsWithIds.put(R.id.checkbox, 16);
    }
    // views
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;

    public TedPushMessageVideoWithPicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array and must cover the highest slot used, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TedPushMessageVideoWithPicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields (ids 0 to 2) that onFieldChange and
        // updateRegistration use; the casts must match each slot's view type in the layout.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (com.ixlalor.hey.ui.message.ui.HeyVideoWithPiczItemView) bindings[0]
            , (android.widget.FrameLayout) bindings[11]
            , (com.ixlalor.mms.widget.ColumnHorizontalScrollView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (com.android.mms.ui.SimSlotIndicator) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags used by mapBindings to find bound views lets the root tag set below be
        // the only binding marker.
        this.articleTitle.setTag(null);
        this.videoView.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.articleImage.setTag(null);
        this.articleDesc.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, and every test mask in executeBindings (0x19, 0x18, 0x1a, 0x1c)
                // contains 0x10, so this single bit makes every block run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before the first bind, because mDirtyFlags starts with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 28 is accepted; any other id returns false so the caller knows this
        // binding ignored it.
        if (28 == variableId) {
            setItem((VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable VideoViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x8 is flag 3, which every mask in executeBindings also contains, so a new item (or
            // null) refreshes all views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration calls: 0 is hasDescription, 1 is imageUri,
        // 2 is hasTitle; unknown ids return false and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVisibilityFlag(fieldId);
            case 1 :
                return onChangeTitleObservable(fieldId);
            case 2 :
                return onChangeEnabledObservable(fieldId);
        }
        return false;
    }
    public final boolean onChangeVisibilityFlag(int fieldId) {
        // Only fieldId 0 sets the bit; any other field id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleObservable(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeEnabledObservable(int fieldId) {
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
            // The flags are copied and zeroed while holding the lock, so a change that arrives
            // during binding sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int videoViewVisibilityUntitledVideo = 0;
        java.lang.String itemTitle = null;
        boolean videoViewMembernameWidgetHeyVideoIsInlineThumbnailDecorationR0JavaLangObjectJavaLangObjectBooleanFalse = false;
        java.lang.String itemTitleObservableGet = null;
        VideoViewModel item = mItem;
        java.lang.String itemSender = null;
        java.lang.String itemTimeStamp = null;
        androidx.databinding.ObservableField<java.lang.String> videoViewMembernameWidgetHeyVideoItemTitleObservable = null;
        androidx.databinding.ObservableBoolean videoViewMembernameWidgetHeyVisibilityFlag = null;
        androidx.databinding.ObservableBoolean videoViewMembernameWidgetHeyEnabledObservable = null;
        boolean videoViewMembernameWidgetHeyEnabledObservableGet = false;

        // 0x1f covers flags 0 to 4; if none is set there is nothing to read from the item.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is flags 0, 3 and 4. For example, after setItem only 0x8 is set, and 0x8 & 0x19
            // is non-zero, so visibility is read again.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (item != null) {
                        // read item.visibilityFlag
                        videoViewMembernameWidgetHeyVisibilityFlag = item.hasDescription;
                    }
                    // The listener on slot 0 is moved to the current item's observable, or dropped
                    // when the item is null, so changes in an old item stop triggering rebinds.
                    updateRegistration(0, videoViewMembernameWidgetHeyVisibilityFlag);
                    // safeUnbox turns a missing value into false, so a null item or null
                    // observable hides mboundView3.
                    videoViewMembernameWidgetHeyVideoIsInlineThumbnailDecorationR0JavaLangObjectJavaLangObjectBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(videoViewMembernameWidgetHeyVisibilityFlag != null ? videoViewMembernameWidgetHeyVisibilityFlag.get() : null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(videoViewMembernameWidgetHeyVideoIsInlineThumbnailDecorationR0JavaLangObjectJavaLangObjectBooleanFalse) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read item.visibilityFlag.get() ? View.VISIBLE : View.GONE
                    videoViewVisibilityUntitledVideo = ((videoViewMembernameWidgetHeyVideoIsInlineThumbnailDecorationR0JavaLangObjectJavaLangObjectBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x18L) != 0) {


                    // The three plain fields are read together under mask 0x18. With a null item
                    // they stay null, and the text views are cleared.
                    if (item != null) {
                        // read item.title
                        itemTitle = item.title;
                        // read item.sender
                        itemSender = item.description;
                        // read item.timeStamp
                        itemTimeStamp = item.duration;
                    }
            }

            // 0x1a is flags 1, 3 and 4, covering an imageUri change, a new item, or a full
            // invalidate.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (item != null) {
                        // read item.thumbnail
                        videoViewMembernameWidgetHeyVideoItemTitleObservable = item.imageUri;
                    }
                    // Slot 1 follows the current imageUri observable in the same way slot 0
                    // follows hasDescription.
                    updateRegistration(1, videoViewMembernameWidgetHeyVideoItemTitleObservable);


                    if (videoViewMembernameWidgetHeyVideoItemTitleObservable != null) {
                        // read item.thumbnail.get()
                        itemTitleObservableGet = videoViewMembernameWidgetHeyVideoItemTitleObservable.get();
                    }
            }
            // 0x1c is flags 2, 3 and 4, covering a hasTitle change, a new item, or a full
            // invalidate.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (item != null) {
                        // read item.enabled
                        videoViewMembernameWidgetHeyEnabledObservable = item.hasTitle;
                    }
                    updateRegistration(2, videoViewMembernameWidgetHeyEnabledObservable);


                    // A null observable leaves the value false, which hides articleTitle below.
                    if (videoViewMembernameWidgetHeyEnabledObservable != null) {
                        // read item.enabled.get()
                        videoViewMembernameWidgetHeyEnabledObservableGet = videoViewMembernameWidgetHeyEnabledObservable.get();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(videoViewMembernameWidgetHeyEnabledObservableGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Written under the same mask that computed the value, so the view is not updated with
            // the default 0 when nothing changed.
            this.mboundView3.setVisibility(videoViewVisibilityUntitledVideo);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Title goes to articleTitle, description to mboundView2, and duration to articleDesc.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.articleTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemSender);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.articleDesc, itemTimeStamp);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // 0 and 8 are View.VISIBLE and View.GONE, chosen by hasTitle.
            this.articleTitle.setVisibility(videoViewMembernameWidgetHeyEnabledObservableGet ? 0 : 8);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The image is loaded again only when the imageUri observable, the item, or everything
            // was invalidated.
            ImageLoader.loadImage(this.articleImage, itemTitleObservableGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.visibilityFlag
        flag 1 (0x2L): item.thumbnail
        flag 2 (0x4L): item.enabled
        flag 3 (0x8L): item
        flag 4 (0x10L): null
        flag 5 (0x20L): item.visibilityFlag.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): item.visibilityFlag.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): item.enabled.get() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): item.enabled.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
