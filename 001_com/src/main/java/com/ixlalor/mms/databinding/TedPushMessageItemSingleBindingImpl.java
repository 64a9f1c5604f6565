/*
 * Keeps a single-article push message card in step with its SingleArticleViewModel. setItem and
 * the three observables registered in executeBindings (the image URL, hasDigest and digest) set
 * bits in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits under
 * the object's lock and updates only the views whose inputs changed. The item bit (0x8) and the
 * initial-binding bit (0x10) are part of every mask, so either one refreshes everything tied to
 * the item. Clicks on the article container come back through onItemClick, which passes the item's
 * article to the click handling and tracking calls.
 */
package com.ixlalor.mms.databinding;

import android.text.TextUtils;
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nms.hey.ClickActions;
import app.dratador.binding.SingleArticleViewModel;
import app.hey.dotting.ClickDotting;
import app.ui.listeners.ClickListener;
import app.common.ui.image.loader.adapter.ImageLoader;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.hey.ui.message.view.CommonHeyMessageView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;
import com.ixlalor.nms.servicenumber.model.Article;

public class TedPushMessageItemSingleBindingImpl extends TedPushMessageItemSingleBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_timestamp, 5);
        sViewsWithIds.put(R.id.sim_indicator_container, 6);
        sViewsWithIds.put(R.id.sim_indicator, 7);
        sViewsWithIds.put(R.id.card_container, 8);
        sViewsWithIds.put(R.id.card_content, 9);
        sViewsWithIds.put(R.id.message_action_button_framelayout, 10);
        sViewsWithIds.put(R.id.message_button_columnhorizontalscrollview, 11);
        sViewsWithIds.put(R.id.actions_container, 12);
        sViewsWithIds.put(R.id.scrollview_left_cover, 13);
        sViewsWithIds.put(R.id.scrollview_right_cover, 14);
        sViewsWithIds.put(R.id.checkbox, 15);
    }
    // views
    @NonNull
    public final CommonHeyMessageView mboundView0;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback5;

    public TedPushMessageItemSingleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array: the five bound views in slots 0 to 4 plus the
        // eleven id-mapped views in slots 5 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private TedPushMessageItemSingleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots this binding registers with updateRegistration: 0
        // for the image URL, 1 for hasDigest and 2 for digest.
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[12]
            , (CardView) bindings[8]
            , (LinearLayout) bindings[9]
            , (CheckBox) bindings[15]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[10]
            , (ColumnHorizontalScrollView) bindings[11]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (SimSlotIndicator) bindings[7]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            );
        this.articleDesc.setTag(null);
        this.mboundView0 = (CommonHeyMessageView) bindings[0];
        this.mboundView0.setTag(null);
        this.articleImage.setTag(null);
        this.articleTitle.setTag(null);
        this.articleContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 1);
        // Runs after mCallback5 exists, because the first binding pass attaches that listener to
        // the article container.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: 0x10 alone falls inside every mask tested in
                // executeBindings, so the next pass rebinds every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones value the field starts with, means a binding
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 40 is the item; any other id is ignored and reported as not set.
        if (40 == variableId) {
            setItem((SingleArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable SingleArticleViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x8 is set before the rebind is requested so the pass sees the new item;
            // notifyPropertyChanged(40) tells observers of this binding that the item changed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration, so 0, 1 and 2 name the
        // image URL, hasDigest and digest observables; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemImageUrl(fieldId);
            case 1 :
                return onChangeItemDescriptionVisible(fieldId);
            case 2 :
                return onChangeItemDescription(fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole observable
    public final boolean onChangeItemImageUrl(int fieldId) {
        // Setting bit 0x1 and returning true makes the runtime schedule a rebind that refreshes
        // only the image's visibility and loaded URL.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only the description's visibility in executeBindings.
     */
    public final boolean onChangeItemDescriptionVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives only the description text.
     */
    public final boolean onChangeItemDescription(int fieldId) {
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
            // The flags are copied and cleared together under the lock. A change that arrives
            // while views are being updated therefore sets fresh bits and triggers another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemTitle = null;
        String itemImageUrlGet = null;
        String itemDescriptionGet = null;
        int itemImageVisibility = 0;
        boolean itemDescriptionVisibleGet = false;
        int itemDescriptionVisibility = 0;
        SingleArticleViewModel item = mItem;
        boolean itemHasImage = false;
        ObservableField<String> itemImageUrl = null;
        ObservableBoolean itemDescriptionVisible = null;
        ObservableField<String> itemDescription = null;

        // 0x1f covers every input bit; when none is set, no value is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    // A null item leaves itemHasImage false and itemTitle null, so the image is
                    // hidden and the title is cleared. Likewise, a null or empty URL gives
                    // itemHasImage false and therefore View.GONE.
                    if (item != null) {
                        // read item.imageUrl is not empty
                        itemHasImage = !TextUtils.isEmpty(item.imageUrl.get());
                        // read item.title
                        itemTitle = item.title;
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    if(itemHasImage) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    itemImageVisibility = ((itemHasImage) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0x19L) != 0) {


                    if (item != null) {
                        // read item.imageUrl
                        itemImageUrl = item.imageUrl;
                    }
                    // The slot is registered even when item is null. A null registration drops the
                    // listener left from a previous item, so that item's URL changes no longer
                    // mark this binding dirty.
                    updateRegistration(0, itemImageUrl);
                    if (itemImageUrl != null) {
                        itemImageUrlGet = itemImageUrl.get();
                    }
            }

            if((dirtyFlags & 0x1aL) != 0) {
                        if (item != null) {
                            // read item.descriptionVisible
                            itemDescriptionVisible = item.hasDigest;
                        }
                        // hasDigest is tracked in slot 1 and its value picks the description's
                        // visibility. True gives View.VISIBLE; false, or a null item or
                        // observable, gives View.GONE.
                        updateRegistration(1, itemDescriptionVisible);
                        if (itemDescriptionVisible != null) {
                            itemDescriptionVisibleGet = itemDescriptionVisible.get();
                        }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(itemDescriptionVisibleGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        itemDescriptionVisibility = ((itemDescriptionVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {



                    if (item != null) {
                        // read item.description
                        itemDescription = item.digest;
                    }
                    // digest is tracked in slot 2; a null item or null observable leaves the
                    // description text null.
                    updateRegistration(2, itemDescription);
                    if (itemDescription != null) {
                        itemDescriptionGet = itemDescription.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.articleDesc, itemDescriptionGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.articleDesc.setVisibility(itemDescriptionVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Title is a plain field rather than an observable, so it is refreshed only on an item
            // change or initial binding (0x18). An image URL change alone does not refresh it,
            // even though the 0x19 block above reads it.
            TextViewBindingAdapter.setText(this.articleTitle, itemTitle);
        }
        // Image loading and visibility run on an imageUrl change alone (0x1) as well as on an item
        // change (0x18).
        if ((dirtyFlags & 0x19L) != 0) {

            this.articleImage.setVisibility(itemImageVisibility);
            // The URL passed here is null when there is no item or no imageUrl observable.
            ImageLoader.loadImage(this.articleImage, itemImageUrlGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only the initial-binding bit attaches the listener, so this happens once per
            // invalidateAll rather than on every item change.
            this.articleContainer.setOnClickListener(mCallback5);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        SingleArticleViewModel item = mItem;

        // sourceId is not checked because mCallback5, built with id 1, is the only listener
        // created here. Both null checks must pass, so a click on an item without an article does
        // nothing.
        if (item != null) {
            Article itemArticle = item.article;
            if (itemArticle != null) {
                ClickActions.handleArticleClick(callbackArg_0, itemArticle, new Object[]{item.key});
                // The last argument is true when the item's message is not outgoing.
                ClickDotting.articleClick2(item.articleMessage, item.article, !item.heyMessage.isOutgoing());
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.imageUrl
        flag 1 (0x2L): item.descriptionVisible
        flag 2 (0x4L): item.description
        flag 3 (0x8L): item
        flag 4 (0x10L): initial binding
        flag 5 (0x20L): item.descriptionVisible.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): item.descriptionVisible.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): item.imageUrl not empty ? View.VISIBLE : View.GONE
        flag 8 (0x100L): item.imageUrl not empty ? View.VISIBLE : View.GONE
    flag mapping end*/
}
