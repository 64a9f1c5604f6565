package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.ui.image.loader.adapter.ImageLoader;
import app.dratador.binding.ArticleMessageViewModel;
import app.dratador.binding.ArticleViewModel;

import com.ixlalor.mms.R;

/**
 * Binds an ArticleMessageViewModel: the first article's title, digest (shown when hasDigest) and
 * image, and the other articles into the ten included rows (a row without an article hides itself).
 */
public class TedPushMessageItemMultipleBindingImpl extends TedPushMessageItemMultipleBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The ten rows are included into the container tagged binding_5, at slots 6 to 15.
        sIncludes = new IncludedLayouts(27);
        String[] layouts = new String[10];
        int[] indexes = new int[10];
        int[] layoutIds = new int[10];
        for (int i = 0; i < 10; i++) {
            layouts[i] = "ted_push_item_mutiple_second";
            indexes[i] = 6 + i;
            layoutIds[i] = R.layout.ted_push_item_mutiple_second;
        }
        sIncludes.setIncludes(5, layouts, indexes, layoutIds);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_timestamp, 16);
        sViewsWithIds.put(R.id.sim_indicator_container, 17);
        sViewsWithIds.put(R.id.sim_indicator, 18);
        sViewsWithIds.put(R.id.card_container, 19);
        sViewsWithIds.put(R.id.card_content, 20);
        sViewsWithIds.put(R.id.message_action_button_framelayout, 21);
        sViewsWithIds.put(R.id.message_button_columnhorizontalscrollview, 22);
        sViewsWithIds.put(R.id.actions_container, 23);
        sViewsWithIds.put(R.id.scrollview_left_cover, 24);
        sViewsWithIds.put(R.id.scrollview_right_cover, 25);
        sViewsWithIds.put(R.id.checkbox, 26);
    }

    public TedPushMessageItemMultipleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private TedPushMessageItemMultipleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: item.hasDigest and item.imageUrl.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , childrenOf(bindings)
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[5]).setTag(null);
        this.titleText.setTag(null);
        this.digestText.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private static TedPushItemMutipleSecondBinding[] childrenOf(Object[] bindings) {
        TedPushItemMutipleSecondBinding[] children = new TedPushItemMutipleSecondBinding[10];
        for (int i = 0; i < 10; i++) {
            // Each row is its own binding, read from the include slots 6 to 15.
            children[i] = (TedPushItemMutipleSecondBinding) bindings[6 + i];
        }
        return children;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        for (TedPushItemMutipleSecondBinding child : childItems) {
            // The rows are separate bindings, so they must be invalidated too.
            child.invalidateAll();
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
        // A row with its own pending change counts as pending here.
        for (TedPushItemMutipleSecondBinding child : childItems) {
            if (child.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setItem(@Nullable ArticleMessageViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is item.hasDigest (0x1), slot 1 item.imageUrl (0x2).
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 1) {
            return false;
        }
        synchronized(this) {
            // Slot 0 gives 0x1 and slot 1 gives 0x2.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleMessageViewModel item = mItem;
        // 0xd is 0x8, 0x4 and 0x1: a full rebind, a new item, or a hasDigest change.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableBoolean hasDigest = item != null ? item.hasDigest : null;
            updateRegistration(0, hasDigest);
            this.digestText.setVisibility(hasDigest != null && hasDigest.get() ? View.VISIBLE : View.GONE);
        }
        // 0xe is 0x8, 0x4 and 0x2: a full rebind, a new item, or an imageUrl change.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> imageUrl = item != null ? item.imageUrl : null;
            updateRegistration(1, imageUrl);
            ImageLoader.loadImage(this.thumbnail, imageUrl != null ? imageUrl.get() : null,
                    (int) this.thumbnail.getResources().getDimension(R.dimen.oneplus_contorl_radius_r12), 2,
                    getColorFromResource(this.thumbnail, R.color.image_stork), 15,
                    getDrawableFromResource(this.thumbnail, R.drawable.placeholder_radius_r12));
        }
        // 0xc is a full rebind or a new item.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, item != null ? item.title : null);
            TextViewBindingAdapter.setText(this.digestText, item != null ? item.digest : null);
            for (int i = 0; i < childItems.length; i++) {
                // Row i gets article i, or null past the list's end. Articles after the tenth are
                // not shown.
                childItems[i].setItem(item != null && i < item.items.size() ? item.items.get(i) : null);
            }
        }
        // Runs every pass, so a row's own pending change is applied even when this binding has no
        // flags.
        for (TedPushItemMutipleSecondBinding child : childItems) {
            executeBindingsOn(child);
        }
    }

    // dirty flags: 0x1 item.hasDigest, 0x2 item.imageUrl, 0x4 item, 0x8 invalidate all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
