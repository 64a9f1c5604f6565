/*
 * Binds a CouponDetailViewModel to the coupon detail screen. Observable string fields become text
 * and image loads, the expanded flag drives a details container and an arrow icon, and five hide
 * methods drive view visibility and clickability. setViewModel and field changes only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits, re-reads
 * and re-registers only the marked values, and updates only the views that depend on them. Three
 * ClickListener instances report clicks back through onItemClick, which forwards them to the view
 * model by source id.
 */
package com.ixlalor.mms.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.common.ui.image.loader.adapter.ImageLoader;
import app.ui.listeners.ClickListener;

import com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel;
import com.ixlalor.mms.BR;
import com.ixlalor.mms.R;

import java.lang.ref.WeakReference;

/**
 * Implements ClickListener.ClickCallback so the three listeners built in the constructor call back
 * into onItemClick with ids 1, 2 and 3.
 */
public class TedCouponDetailActivityBindingImpl extends TedCouponDetailActivityBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Supplies slots 15 to 18 of the 19-slot array that mapBindings fills, for views located by
     * id; the private constructor passes these to the superclass by position.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.toolbar, 15);
        viewsWithIds.put(R.id.coupon_detail_scroll, 16);
        viewsWithIds.put(R.id.card_container, 17);
        viewsWithIds.put(R.id.content_divider, 18);
    }
    // views
    @NonNull
    public final android.widget.ImageView couponImage;
    @NonNull
    public final android.widget.LinearLayout detailsContainer;
    @NonNull
    public final android.widget.TextView expiryText;
    @NonNull
    public final android.widget.LinearLayout expandToggle;
    @NonNull
    public final android.widget.ImageView expandIcon;
    @NonNull
    public final android.widget.RelativeLayout contentPanel;
    @NonNull
    public final android.widget.TextView summaryText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.ImageView primaryImage;
    @NonNull
    public final android.widget.ImageView secondaryImage;
    @NonNull
    public final android.widget.TextView leftLabel;
    @NonNull
    public final android.widget.TextView rightLabel;
    @NonNull
    public final android.widget.TextView noteText;
    @NonNull
    public final android.widget.TextView statusText;
    // click listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback13;
    @Nullable
    public final android.view.View.OnClickListener mCallback12;
    @Nullable
    public final android.view.View.OnClickListener mCallback11;

    public TedCouponDetailActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 19-element array; the private constructor
        // reads slots 0 to 14 by position, and viewsWithIds supplies slots 15 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }
    private TedCouponDetailActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of local observable fields, matching ids 0 to 10 dispatched in
        // onFieldChange and passed to updateRegistration in executeBindings.
        super(bindingComponent, root, 11
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[18]
            , (android.widget.ScrollView) bindings[16]
            , (com.ixlalor.mms.ui.ToolbarSupportCutout) bindings[15]
            );
        // Each located view has its tag cleared once its reference is stored.
        this.contentLayout.setTag(null);
        this.couponImage = (android.widget.ImageView) bindings[1];
        this.couponImage.setTag(null);
        this.detailsContainer = (android.widget.LinearLayout) bindings[10];
        this.detailsContainer.setTag(null);
        this.expiryText = (android.widget.TextView) bindings[11];
        this.expiryText.setTag(null);
        this.expandToggle = (android.widget.LinearLayout) bindings[12];
        this.expandToggle.setTag(null);
        this.expandIcon = (android.widget.ImageView) bindings[13];
        this.expandIcon.setTag(null);
        this.contentPanel = (android.widget.RelativeLayout) bindings[14];
        this.contentPanel.setTag(null);
        this.summaryText = (android.widget.TextView) bindings[2];
        this.summaryText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.primaryImage = (android.widget.ImageView) bindings[4];
        this.primaryImage.setTag(null);
        this.secondaryImage = (android.widget.ImageView) bindings[5];
        this.secondaryImage.setTag(null);
        this.leftLabel = (android.widget.TextView) bindings[6];
        this.leftLabel.setTag(null);
        this.rightLabel = (android.widget.TextView) bindings[7];
        this.rightLabel.setTag(null);
        this.noteText = (android.widget.TextView) bindings[8];
        this.noteText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[9];
        this.statusText.setTag(null);
        // Tags the root view with this binding so the binding can be found from the view later.
        setRootTag(root);
        // The listener ids are the sourceId values onItemClick switches on: 3 is attached to
        // expandToggle, 2 to secondaryImage and 1 to primaryImage in executeBindings.
        mCallback13 = new ClickListener(this, 3);
        mCallback12 = new ClickListener(this, 2);
        mCallback11 = new ClickListener(this, 1);
        // Instance field initializers run right after the super call, so mDirtyFlags holds all
        // ones at this point; invalidateAll replaces that with 0x800 and schedules the first full
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is the catch-all bit: every mask tested in executeBindings includes it, so
                // the next pass reads each value and sets each view.
                mDirtyFlags = 0x800L;
        }
        // Only schedules the work; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit is set, whether it came from invalidateAll,
            // setViewModel or a field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id leaves the binding untouched and returns
        // false, so the caller knows the variable was not consumed.
        if (3 == variableId) {
            setViewModel((com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel ViewModel) {
        // Registers the view model itself as local field 2, so a later whole-object change
        // notification sets bit 0x4 through onViewModelChanged.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is part of every mask in executeBindings, so a new view model causes all
            // values to be re-read and every field registration to move to the new model's
            // observables.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that variable id 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local id given to updateRegistration: 0 expanded, 1 summary, 2 the
        // view model, 3 status, 4 imageSecondary, 5 subtitle, 6 note, 7 expiry, 8 couponImage, 9
        // rightLabel, 10 imagePrimary. The handler for id n sets bit 1 << n; for example, id 3
        // sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onExpandedChanged(fieldId);
            case 1 :
                return onSummaryChanged(fieldId);
            case 2 :
                return onViewModelChanged(fieldId);
            case 3 :
                return onSubtitleFieldChanged(fieldId);
            case 4 :
                return onStatusChanged(fieldId);
            case 5 :
                return onFooterChanged(fieldId);
            case 6 :
                return onNoteChanged(fieldId);
            case 7 :
                return onSubtitleChanged(fieldId);
            case 8 :
                return onLabelChanged(fieldId);
            case 9 :
                return onRightLabelChanged(fieldId);
            case 10 :
                return onLeftLabelChanged(fieldId);
        }
        // An unknown local id marks nothing dirty and returns false.
        return false;
    }
    /**
     * This handler, like each one below, reacts only to BR._all, the id an ObservableField reports
     * when set. Any other property id returns false and marks nothing dirty.
     */
    public final boolean onExpandedChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSummaryChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSubtitleFieldChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onStatusChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFooterChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onNoteChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSubtitleChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLabelChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onRightLabelChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLeftLabelChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags under the lock. Bits set by a change that arrives
        // while the views are being updated stay in mDirtyFlags for a later pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelHideContent = false;
        boolean viewModelHideButtonLayout = false;
        boolean viewModelHideStatusText = false;
        boolean viewModelHideHeader = false;
        boolean viewModelHideLabel = false;
        boolean viewModelImagesClickable = false;
        int viewModelHideContentAndroidViewViewVISIBLEViewGONE = 0;
        int viewModelHideButtonLayoutAndroidViewViewGONEViewVISIBLE = 0;
        int viewModelHideStatusTextAndroidViewViewGONEViewVISIBLE = 0;
        int viewModelHideHeaderAndroidViewViewGONEViewVISIBLE = 0;
        int viewModelHideLabelAndroidViewViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGetAndroidViewViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGetAndroidDrawableDrawableFromResourceExpandIconAndroidRDrawableIcDownExpandIconAndroidRIdIcUp = null;
        java.lang.String viewModelSummaryGet = null;
        java.lang.String viewModelStatusGet = null;
        java.lang.String viewModelImageSecondaryGet = null;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.String viewModelNoteGet = null;
        java.lang.String viewModelExpiryGet = null;
        java.lang.String viewModelCouponImageGet = null;
        java.lang.String viewModelRightLabelGet = null;
        java.lang.String viewModelImagePrimaryGet = null;
        // The view model is read once into a local, so the whole pass works with the same instance
        // even if setViewModel runs meanwhile.
        com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel viewModel = mViewModel;

        // 0xfff covers bits 0 to 11. Values are read only when one of these bits is set; otherwise
        // every local keeps the null, false or 0 default above.
        if ((dirtyFlags & 0xfffL) != 0) {
            // The five hide values come from plain method calls, not observables. They refresh
            // only when the view model is replaced (0x4) or everything is invalidated (0x800), and
            // they stay false when there is no view model.
            if ((dirtyFlags & 0x804L) != 0) {

                    if (viewModel != null) {
                        viewModelHideContent = viewModel.hideContent();
                        viewModelHideButtonLayout = viewModel.hideButtonLayout();
                        viewModelHideStatusText = viewModel.hideStatusText();
                        viewModelHideHeader = viewModel.hideHeader();
                        viewModelHideLabel = viewModel.hideLabel();
                    }
                if((dirtyFlags & 0x804L) != 0) {
                    if(viewModelHideContent) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x804L) != 0) {
                    if(viewModelHideButtonLayout) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x804L) != 0) {
                    if(viewModelHideStatusText) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x804L) != 0) {
                    if(viewModelHideHeader) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x804L) != 0) {
                    if(viewModelHideLabel) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // the image click listeners are only active while hideContent() is false
                    viewModelImagesClickable = !viewModelHideContent;
                    viewModelHideContentAndroidViewViewVISIBLEViewGONE = ((viewModelHideContent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // With a hide flag false, the view it drives is VISIBLE. For example,
                    // hideLabel() returning true yields GONE, which is applied to both leftLabel
                    // and rightLabel below.
                    viewModelHideButtonLayoutAndroidViewViewGONEViewVISIBLE = ((viewModelHideButtonLayout) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    viewModelHideStatusTextAndroidViewViewGONEViewVISIBLE = ((viewModelHideStatusText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    viewModelHideHeaderAndroidViewViewGONEViewVISIBLE = ((viewModelHideHeader) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    viewModelHideLabelAndroidViewViewGONEViewVISIBLE = ((viewModelHideLabel) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x805 adds the expanded bit. When only expanded changes, dirtyFlags is 0x1:
            // this block runs and the 0x804 block above is skipped, so only detailsContainer and
            // expandIcon are touched.
            if ((dirtyFlags & 0x805L) != 0) {
                    ObservableField<java.lang.Boolean> viewModelExpanded = null;
                    if (viewModel != null) {
                        // read viewModel.expanded
                        viewModelExpanded = viewModel.expanded;
                    }
                    // Registering the field just read points the listener at the current view
                    // model's expanded field, so a later set on it reaches onExpandedChanged.
                    updateRegistration(0, viewModelExpanded);
                    // safeUnbox turns a missing field or a null value into false. With no view
                    // model, the container is therefore VISIBLE and the icon is ic_up.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelExpanded != null ? viewModelExpanded.get() : null);
                if((dirtyFlags & 0x805L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGet) {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // expanded hides the details container
                    androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGetAndroidViewViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // expanded shows ic_down, collapsed shows ic_up
                    androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGetAndroidDrawableDrawableFromResourceExpandIconAndroidRDrawableIcDownExpandIconAndroidRIdIcUp = ((androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGet) ? (androidx.databinding.ViewDataBinding.getDrawableFromResource(expandIcon, R.drawable.ic_down)) : (androidx.databinding.ViewDataBinding.getDrawableFromResource(expandIcon, R.drawable.ic_up)));
            }
            // This block and each one after it follow the same pattern with its own bit plus
            // 0x804. Each reads the field from the view model, registers it under its local id and
            // takes its current value, which stays null if the view model or the field is null.
            if ((dirtyFlags & 0x806L) != 0) {
                    ObservableField<java.lang.String> viewModelSummary = null;
                    if (viewModel != null) {
                        // read viewModel.summary
                        viewModelSummary = viewModel.summary;
                    }
                    updateRegistration(1, viewModelSummary);
                    if (viewModelSummary != null) {
                        viewModelSummaryGet = viewModelSummary.get();
                    }
            }
            if ((dirtyFlags & 0x80cL) != 0) {
                    ObservableField<java.lang.String> viewModelStatus = null;
                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.status;
                    }
                    updateRegistration(3, viewModelStatus);
                    if (viewModelStatus != null) {
                        viewModelStatusGet = viewModelStatus.get();
                    }
            }
            if ((dirtyFlags & 0x814L) != 0) {
                    ObservableField<java.lang.String> viewModelImageSecondary = null;
                    if (viewModel != null) {
                        // read viewModel.imageSecondary
                        viewModelImageSecondary = viewModel.imageSecondary;
                    }
                    updateRegistration(4, viewModelImageSecondary);
                    if (viewModelImageSecondary != null) {
                        viewModelImageSecondaryGet = viewModelImageSecondary.get();
                    }
            }
            if ((dirtyFlags & 0x824L) != 0) {
                    ObservableField<java.lang.String> viewModelSubtitle = null;
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(5, viewModelSubtitle);
                    if (viewModelSubtitle != null) {
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x844L) != 0) {
                    ObservableField<java.lang.String> viewModelNote = null;
                    if (viewModel != null) {
                        // read viewModel.note
                        viewModelNote = viewModel.note;
                    }
                    updateRegistration(6, viewModelNote);
                    if (viewModelNote != null) {
                        viewModelNoteGet = viewModelNote.get();
                    }
            }
            if ((dirtyFlags & 0x884L) != 0) {
                    ObservableField<java.lang.String> viewModelExpiry = null;
                    if (viewModel != null) {
                        // read viewModel.expiry
                        viewModelExpiry = viewModel.expiry;
                    }
                    updateRegistration(7, viewModelExpiry);
                    if (viewModelExpiry != null) {
                        viewModelExpiryGet = viewModelExpiry.get();
                    }
            }
            if ((dirtyFlags & 0x904L) != 0) {
                    ObservableField<java.lang.String> viewModelCouponImage = null;
                    if (viewModel != null) {
                        // read viewModel.couponImage
                        viewModelCouponImage = viewModel.couponImage;
                    }
                    updateRegistration(8, viewModelCouponImage);
                    if (viewModelCouponImage != null) {
                        viewModelCouponImageGet = viewModelCouponImage.get();
                    }
            }
            if ((dirtyFlags & 0xa04L) != 0) {
                    ObservableField<java.lang.String> viewModelRightLabel = null;
                    if (viewModel != null) {
                        // read viewModel.rightLabel
                        viewModelRightLabel = viewModel.rightLabel;
                    }
                    updateRegistration(9, viewModelRightLabel);
                    if (viewModelRightLabel != null) {
                        viewModelRightLabelGet = viewModelRightLabel.get();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                    ObservableField<java.lang.String> viewModelImagePrimary = null;
                    if (viewModel != null) {
                        // read viewModel.imagePrimary
                        viewModelImagePrimary = viewModel.imagePrimary;
                    }
                    updateRegistration(10, viewModelImagePrimary);
                    if (viewModelImagePrimary != null) {
                        viewModelImagePrimaryGet = viewModelImagePrimary.get();
                    }
            }
        }
        // The apply phase uses the same masks as the read phase, so a view changes only when the
        // value feeding it was re-read in this pass. Here couponImage gets the image with the
        // radius from coupon_message_image_radius, the image_stork colour and the
        // placeholder_radius_r24 drawable.
        if ((dirtyFlags & 0x904L) != 0) {
            ImageLoader.loadImage(this.couponImage, viewModelCouponImageGet,
                    (int) this.couponImage.getResources().getDimension(R.dimen.coupon_message_image_radius), 2,
                    ViewDataBinding.getColorFromResource(this.couponImage, R.color.image_stork), 15,
                    ViewDataBinding.getDrawableFromResource(this.couponImage, R.drawable.placeholder_radius_r24));
        }
        if ((dirtyFlags & 0x805L) != 0) {
            this.detailsContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGetAndroidViewViewGONEViewVISIBLE);
            ImageViewBindingAdapter.setImageDrawable(this.expandIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelExpandedGetAndroidDrawableDrawableFromResourceExpandIconAndroidRDrawableIcDownExpandIconAndroidRIdIcUp);
        }
        if ((dirtyFlags & 0x884L) != 0) {
            TextViewBindingAdapter.setText(this.expiryText, viewModelExpiryGet);
        }
        // The toggle listener never changes, so it is attached only on a full invalidate (0x800),
        // not on every view model or field change.
        if ((dirtyFlags & 0x800L) != 0) {
            this.expandToggle.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            this.expandToggle.setVisibility(viewModelHideHeaderAndroidViewViewGONEViewVISIBLE);
            this.contentPanel.setVisibility(viewModelHideContentAndroidViewViewVISIBLEViewGONE);
            this.primaryImage.setVisibility(viewModelHideButtonLayoutAndroidViewViewGONEViewVISIBLE);
            // ViewBindingAdapter.setOnClick attaches the listener and then sets clickable from the
            // flag. When hideContent() is true the listener stays attached, but the view no longer
            // takes clicks.
            ViewBindingAdapter.setOnClick(this.primaryImage, mCallback11, viewModelImagesClickable);
            this.secondaryImage.setVisibility(viewModelHideStatusTextAndroidViewViewGONEViewVISIBLE);
            ViewBindingAdapter.setOnClick(this.secondaryImage, mCallback12, viewModelImagesClickable);
            this.leftLabel.setVisibility(viewModelHideLabelAndroidViewViewGONEViewVISIBLE);
            this.rightLabel.setVisibility(viewModelHideLabelAndroidViewViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x806L) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, viewModelSummaryGet);
        }
        if ((dirtyFlags & 0x824L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            // A new ImageLoadTask starts on each rebind of imagePrimary, including a full
            // invalidate, and a null URL is passed as is. The task holds the ImageView only
            // through a WeakReference, so a pending task does not keep the view reachable.
            new CouponDetailViewModel.ImageLoadTask(new WeakReference<>(this.primaryImage), viewModelImagePrimaryGet, 0).executeOnThreadPool(new Void[0]);
        }
        if ((dirtyFlags & 0x814L) != 0) {
            // Works like the primary image load, but uses imageSecondary and passes 1 instead of 0
            // as the last argument.
            new CouponDetailViewModel.ImageLoadTask(new WeakReference<>(this.secondaryImage), viewModelImageSecondaryGet, 1).executeOnThreadPool(new Void[0]);
        }
        if ((dirtyFlags & 0xa04L) != 0) {
            TextViewBindingAdapter.setText(this.rightLabel, viewModelRightLabelGet);
        }
        if ((dirtyFlags & 0x844L) != 0) {
            TextViewBindingAdapter.setText(this.noteText, viewModelNoteGet);
        }
        if ((dirtyFlags & 0x80cL) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelStatusGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View view) {
        com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel viewModel = mViewModel;
        boolean viewModelNonNull = (viewModel) != (null);
        switch(sourceId) {
            case 2: {
                if(viewModelNonNull) {
                    viewModel.onSecondaryImageClick(view);
                }
                break;
            }
            case 3: {
                if(viewModelNonNull) {
                    viewModel.onExpandToggleClick();
                }
                break;
            }
            case 1: {
                if(viewModelNonNull) {
                    viewModel.onPrimaryImageClick(view);
                }
                break;
            }
        }
    }
    // dirty flags
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.expanded
        flag 1 (0x2L): viewModel.summary
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.status
        flag 4 (0x10L): viewModel.imageSecondary
        flag 5 (0x20L): viewModel.subtitle
        flag 6 (0x40L): viewModel.note
        flag 7 (0x80L): viewModel.expiry
        flag 8 (0x100L): viewModel.couponImage
        flag 9 (0x200L): viewModel.rightLabel
        flag 10 (0x400L): viewModel.imagePrimary
        flag 11 (0x800L): everything (set by invalidateAll)
        higher flags: results of the branches in executeBindings
    flag mapping end*/
}
