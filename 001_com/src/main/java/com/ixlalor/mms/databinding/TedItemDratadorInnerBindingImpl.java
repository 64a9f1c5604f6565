/*
 * Keeps the views of one inner item in step with a DrataDorInner model through a 64-bit dirty mask
 * guarded by the object lock. onFieldChange turns each observed model property id into one low
 * bit. setViewModel adds bit 0x1 and invalidateAll replaces the mask with 0x10000. The base class
 * then schedules executeBindings, which snapshots and clears the mask, reads only the getters
 * whose mask matches, and writes the results to the views under the same masks. User input flows
 * the other way: each listener object carries a fixed id and calls back into onItemClick or
 * onItemChecked, which forward to the model held at that moment.
 */
package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.listeners.CheckedListener;
import app.ui.listeners.ClickListener;

import app.common.ui.image.loader.adapter.ImageLoader;

import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorInner;
import com.ixlalor.hey.ui.message.view.TouchRippleCompactLayout;
import com.ixlalor.mms.R;

/**
 * Binds one inner shop-window item to a DrataDorInner view model. Each view property is
 * refreshed only when its dirty bit or bit 0x10000 is set. Clicks and check changes come back
 * through onItemClick and onItemChecked, keyed by the ids passed to the listener objects.
 */
public class TedItemDratadorInnerBindingImpl extends TedItemDratadorInnerBinding implements ClickListener.ClickCallback, CheckedListener.CheckedCallback {

    /**
     * Both are null, so mapBindings works from the layout's binding tags alone, with no included
     * layouts and no views bound only by id.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * These views are not held by the base class, so the constructor takes them from slots 5 and 8
     * of the mapped array.
     */
    @NonNull
    public final FrameLayout mboundView5;
    @NonNull
    public final LinearLayout mboundView8;
    // 定义监听
    @Nullable
    public final View.OnClickListener onClickA;  // imageView
    @Nullable
    public final View.OnClickListener onClickB;  // mboundView5
    @Nullable
    public final View.OnClickListener onClickC;  // detailView
    @Nullable
    public final View.OnClickListener onClickD;  // iconView
    /**
     * Created with id 3, but onItemChecked never looks at the id.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener onCheckedChangeListener;  // checkBox
    @Nullable
    public final View.OnClickListener onClickItemView;  // normalButton
    // 记录脏点
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and returns a 12-slot array of views, which the private
     * constructor casts into place.
     */
    public TedItemDratadorInnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * The 1 passed to super is the number of observable local fields; slot 0 is the model
     * registered in setViewModel. Each index must match the slot mapBindings assigned, otherwise a
     * cast fails with ClassCastException or the wrong view is bound.
     */
    private TedItemDratadorInnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (TouchRippleCompactLayout) bindings[0],
                (ImageView) bindings[1],
                (TextView) bindings[10],
                (CheckBox) bindings[6],
                (Button) bindings[7],
                (TextView) bindings[3],
                (ImageView) bindings[11],
                (TextView) bindings[4],
                (ImageView) bindings[9],
                (TextView) bindings[2]);
        // Clearing each tag removes the binding marker that mapBindings matched on, so the views
        // keep no leftover tag.
        this.rippleLayout.setTag(null);
        this.imageView.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.selectCountText.setTag(null);
        this.checkBox.setTag(null);
        this.normalButton.setTag(null);
        this.digestText.setTag(null);
        this.detailView.setTag(null);
        this.priceText.setTag(null);
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // listeners
        this.onClickD = new ClickListener(this, 5);
        this.onClickA = new ClickListener(this, 1);
        this.onClickC = new ClickListener(this, 6);
        this.onCheckedChangeListener = new CheckedListener(this, 3);
        this.onClickB = new ClickListener(this, 2);
        this.onClickItemView = new ClickListener(this, 4);

        // Replaces the field's initial -1 with 0x10000 alone and schedules a first pass. Every
        // view then gets its listeners and a value even before a model is set: with no model the
        // getters are skipped, texts become null and visibilities GONE.
        invalidateAll();
    }

    // 绑定数据
    @Override
    public void setViewModel(@Nullable DrataDorInner viewModel) {
        // Moves the observation in local field 0 to the new model, so property changes on the old
        // model no longer reach onFieldChange.
        updateRegistration(0, viewModel);  // 更新viewModel实例
        this.mVm = viewModel;
        synchronized (this) {
            // Bit 0x1 is part of every model-driven mask in executeBindings, so replacing the
            // model refreshes all of them. Only the listener block, which is gated by 0x10000
            // alone, is skipped.
            mDirtyFlags |= 0x1L;  // 标记脏点
        }
        // 49 is the viewModel variable id, the same one setVariable accepts.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // 读取脏点并清零
        long dirtyFlags;
        // Snapshot and clear happen under one lock. A bit set by another thread after this point
        // stays in mDirtyFlags and triggers the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 获取界面渲染数据，也就是viewModel属性
        DrataDorInner viewModel = mVm;

        // These defaults (null text, false, and 0, which equals View.VISIBLE) stay when the model
        // is null. Each view is written only under the same mask that computed its value, so an
        // uncomputed default is never applied.
        String viewModelButtonTitle = null;
        String viewModelDigest = null;
        int normalButtonVisibility = 0;
        String viewModelPrice = null;
        boolean viewModelHasClickAction = false;
        boolean viewModelCheck = false;
        String viewModelSelectCount = null;
        int iconViewVisibility = 0;
        String viewModelIconUrl = null;
        int mboundView5Visibility = 0;
        boolean viewModelIsItemIdle = false;
        String viewModelNormalButtonName = null;
        int selectCountTextVisibility = 0;
        int selectCountTextColor = 0;
        int iconViewTintColor = 0;
        int mboundView8Visibility = 0;
        int priceTextVisibility = 0;

        // 0x1ffff is the sixteen property bits 0x1 to 0x8000 plus the full-refresh bit 0x10000; if
        // none of them is set, nothing is read.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            // Each mask is 0x10000, plus 0x1, plus one property bit. For example, property id 23
            // sets 0x4 in onChangeViewModel, so 0x10005 matches and only the title is reread here
            // and written to titleText at the end.
            if ((dirtyFlags & 0x10005L) != 0) {
                if (viewModel != null) {
                    viewModelButtonTitle = viewModel.getButtonTitle();
                }
            }
            if ((dirtyFlags & 0x10009L) != 0) {
                if (viewModel != null) {
                    viewModelDigest = viewModel.getDigest();
                }
            }

            // Property id 38 (bit 0x400) drives normalButton visibility: isNormalVisible true
            // gives VISIBLE, false or a null model gives GONE.
            if ((dirtyFlags & 0x10401L) != 0) {
                boolean normalButtonShown = false;
                if (viewModel != null) {
                    normalButtonShown = viewModel.isNormalVisible();
                }
                if ((dirtyFlags & 0x10401L) != 0) {
                    if (normalButtonShown) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                normalButtonVisibility = normalButtonShown ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x10011L) != 0) {
                if (viewModel != null) {
                    viewModelPrice = viewModel.getPriceText();
                }
            }

            // One flag, property id 5 (bit 0x40), sets the clickable state of three views below:
            // the slot-5 frame, detailView and iconView.
            if ((dirtyFlags & 0x10041L) != 0) {
                if (viewModel != null) {
                    viewModelHasClickAction = viewModel.hasClickAction();
                }
            }
            if ((dirtyFlags & 0x10101L) != 0) {
                if (viewModel != null) {
                    // Property id 25 (bit 0x100) feeds the checkbox state.
                    viewModelCheck = viewModel.isChecked2();
                }
            }
            if ((dirtyFlags & 0x14001L) != 0) {
                if (viewModel != null) {
                    viewModelSelectCount = viewModel.getSelectCountText();
                }
            }
            if ((dirtyFlags & 0x12001L) != 0) {
                boolean iconViewShown = false;
                if (viewModel != null) {
                    // isAdderMode sets iconView's visibility, while isAdder further down sets
                    // selectCountText's.
                    iconViewShown = viewModel.isAdderMode();
                }
                if ((dirtyFlags & 0x12001L) != 0) {
                    if (iconViewShown) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                iconViewVisibility = iconViewShown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x10003L) != 0) {
                if (viewModel != null) {
                    viewModelIconUrl = viewModel.getImageUrl();
                }
            }

            if ((dirtyFlags & 0x10081L) != 0) {
                boolean mboundView5Shown = false;
                if (viewModel != null) {
                    // isSelectType, property id 48 (bit 0x80), sets the visibility of the slot-5
                    // frame.
                    mboundView5Shown = viewModel.isSelectType();
                }
                if ((dirtyFlags & 0x10081L) != 0) {
                    if (mboundView5Shown) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                mboundView5Visibility = mboundView5Shown ? View.VISIBLE : View.GONE;
            }
            // Mask 0x10001 has no property bit. The image's clickable state follows
            // isChildViewClickable only when the model is replaced or everything is invalidated,
            // not when a single property changes.
            if ((dirtyFlags & 0x10001L) != 0) {
                if (viewModel != null) {
                    viewModelIsItemIdle = viewModel.isChildViewClickable();
                }
            }
            if ((dirtyFlags & 0x10201L) != 0) {
                if (viewModel != null) {
                    viewModelNormalButtonName = viewModel.getNormalBtnName();
                }
            }

            if ((dirtyFlags & 0x18001L) != 0) {
                boolean selectCountTextShown = false;
                if (viewModel != null) {
                    selectCountTextShown = viewModel.isAdder();
                }
                if ((dirtyFlags & 0x18001L) != 0) {
                    if (selectCountTextShown) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                selectCountTextVisibility = selectCountTextShown ? View.VISIBLE : View.GONE;
            }
            // The count decides both colors. For example, a count of 2 gives
            // oos_common_primary_text on selectCountText and the accent-active tint on iconView. A
            // count of 0, a negative count or a null model gives the secondary text color and the
            // inactive tint.
            if ((dirtyFlags & 0x11001L) != 0) {
                int count = 0;
                if (viewModel != null) {
                    count = viewModel.getSelectCommodityCount2();
                }
                boolean viewModelIsSelectMode = count > 0;
                if ((dirtyFlags & 0x11001L) != 0) {
                    if (viewModelIsSelectMode) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x20000000L;
                    }
                }

                // getColorFromResource resolves the color id against the given view's context.
                selectCountTextColor = viewModelIsSelectMode
                        ? getColorFromResource(selectCountText, R.color.oos_common_primary_text)
                        : getColorFromResource(selectCountText, R.color.op_control_text_color_secondary_default);
                iconViewTintColor = viewModelIsSelectMode
                        ? getColorFromResource(iconView, R.color.oos_icon_color_accent_active)
                        : getColorFromResource(iconView, R.color.op_control_icon_color_inactive_default);
            }

            if ((dirtyFlags & 0x10801L) != 0) {
                boolean mboundView8Shown = false;
                if (viewModel != null) {
                    mboundView8Shown = viewModel.isAdderType();
                }
                if ((dirtyFlags & 0x10801L) != 0) {
                    if (mboundView8Shown) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                mboundView8Visibility = mboundView8Shown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x10021L) != 0) {
                boolean priceTextShown = false;
                if (viewModel != null) {
                    // isNotNormal, property id 43 (bit 0x20), sets priceText visibility.
                    priceTextShown = viewModel.isNotNormal();
                }
                if ((dirtyFlags & 0x10021L) != 0) {
                    if (priceTextShown) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                priceTextVisibility = priceTextShown ? View.VISIBLE : View.GONE;
            }
        }

        // 根据脏点刷新控件
        if ((dirtyFlags & 0x10003L) != 0) {
            // Reruns when the URL property (id 34, bit 0x2) changes. The corner radius is the r12
            // dimension in pixels, truncated to int; the stroke color and placeholder also come
            // from resources.
            ImageLoader.loadImage(this.imageView, viewModelIconUrl,
                    (int) this.imageView.getResources().getDimension(R.dimen.oneplus_contorl_radius_r12),
                    2,
                    getColorFromResource(this.imageView, R.color.image_stork),
                    15,
                    getDrawableFromResource(this.imageView, R.drawable.placeholder_radius_r12));
        }

        if ((dirtyFlags & 0x10001L) != 0) {
            // setOnClick attaches onClickA and sets the view's clickable flag to
            // viewModelIsItemIdle in the same call.
            ViewBindingAdapter.setOnClick(this.imageView, onClickA, viewModelIsItemIdle);
        }

        if ((dirtyFlags & 0x10081L) != 0) {
            this.mboundView5.setVisibility(mboundView5Visibility);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            ViewBindingAdapter.setOnClick(this.mboundView5, onClickB, viewModelHasClickAction);
            ViewBindingAdapter.setOnClick(this.detailView, onClickC, viewModelHasClickAction);
            ViewBindingAdapter.setOnClick(this.iconView, onClickD, viewModelHasClickAction);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
            this.mboundView8.setVisibility(mboundView8Visibility);
        }
        if ((dirtyFlags & 0x14001L) != 0) {
            TextViewBindingAdapter.setText(this.selectCountText, viewModelSelectCount);
        }
        if ((dirtyFlags & 0x11001L) != 0) {
            this.selectCountText.setTextColor(selectCountTextColor);
            // setImageTintList exists only from API 21. On older devices the tint is computed but
            // not applied, while the text color above still is.
            if (android.os.Build.VERSION.SDK_INT >= 21) {  // API
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconViewTintColor));
            }
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            this.selectCountText.setVisibility(selectCountTextVisibility);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            // setChecked writes only when the state differs, so re-applying an unchanged value
            // does not fire onItemChecked.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelCheck);
        }
        // Bit 0x10000 alone: the listeners never depend on the model, so they are attached only on
        // a full invalidation, including the one in the constructor.
        if ((dirtyFlags & 0x10000L) != 0) {
            // 添加监听
            CompoundButtonBindingAdapter.setListeners(this.checkBox, onCheckedChangeListener, null);
            this.normalButton.setOnClickListener(onClickItemView);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            TextViewBindingAdapter.setText(this.normalButton, viewModelNormalButtonName);
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            this.normalButton.setVisibility(normalButtonVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            TextViewBindingAdapter.setText(this.digestText, viewModelDigest);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, viewModelPrice);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            this.priceText.setVisibility(priceTextVisibility);
        }
        if ((dirtyFlags & 0x12001L) != 0) {
            this.iconView.setVisibility(iconViewVisibility);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelButtonTitle);
        }
    }

    /**
     * True while any bit is set, including bits added since the last executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough, because every mask used in executeBindings includes
            // 0x10000.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model registered in setViewModel, is observed; any other local
        // field reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
        }
        return false;
    }

    // ViewModel属性变化时标记对应脏点
    public final boolean onChangeViewModel(int fieldId) {
        // Maps each model property id to one bit from 0x1 to 0x8000. Id 0 is data binding's
        // whole-object id and maps to 0x1, which every model mask covers. Returning true lets the
        // base class schedule a rebind; an unknown id returns false and flags nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 49 belongs to this layout. Any other id returns false so the caller knows the
        // variable was not taken.
        if (49 == variableId) {
            setViewModel((DrataDorInner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int item, View viewObj) {
        // mVm is read once; with no model the tap is dropped. Mapping: 1 to onItemClick, 2 to
        // onCardClick, 4 (normalButton) to onDetailClick, 5 (iconView) to onReduceCountClick, 6
        // (detailView) to onIncreaseCountClick. Id 3 and unknown ids do nothing.
        DrataDorInner vm = this.mVm;
        boolean vmNotNull = vm != null;

        switch (item) {
            case 1: {  // imageView
                if (vmNotNull) {
                    vm.onItemClick(viewObj);
                }
                break;
            }

            case 2: {  // mboundView5
                if (vmNotNull) {
                    vm.onCardClick();
                }
                break;
            }

            case 4: {  // normalButton
                if (vmNotNull) {
                    vm.onDetailClick(viewObj);
                }
                break;
            }

            case 5: {  // iconView
                if (vmNotNull) {
                    vm.onReduceCountClick();
                }
                break;
            }

            case 6: {  // detailView
                if (vmNotNull) {
                    vm.onIncreaseCountClick();
                }
                break;
            }

        }
    }

    @Override
    public final void onItemChecked(int item, CompoundButton buttonView, boolean isChecked) {
        // The item id is not checked, because only the checkbox uses a CheckedListener. Each call
        // passes the new state to onCheckChanged when a model is set.
        DrataDorInner vm = this.mVm;
        boolean vmNotNull = vm != null;

        if (vmNotNull) {
            vm.onCheckChanged(isChecked);  // CheckBox
        }
    }

}
