/*
 * Binds one shop list row to its item model. Setters and observable callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads those bits, copies the item's
 * current values and writes only the affected views. The menus list fills the date, time and count
 * texts, and the selected type decides which icons, title, info block and action text show. Click
 * listeners on the root, badge and action views call back into onItemClick, which reads mItem at
 * click time and acts by type.
 */
package com.ixlalor.mms.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bumptech.glide.Glide;
import app.nms.hey.ClickActions;
import app.ui.listeners.ClickListener;
import app.autodelete.Analytics;
import shop.homepage.ShopItemViewModel;

import com.ixlalor.mms.BR;
import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.ArrayList;

/**
 * This binding is also the callback target of its own three click listeners.
 */
public class ShopDataListItemBindingImpl extends ShopDataListItemBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only iconLayout is looked up by id, at binding slot 11; the other eleven views are found
        // through binding tags in the layout.
        sViewsWithIds.put(R.id.iconLayout, 11);
    }

    /**
     * Created once in the constructor and attached in the first full binding pass; ids 1, 2 and 3
     * belong to the root, badge and action views.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    // views
    @NonNull
    public final TextView actionTextView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView titleView;
    // bits 0-5: observable fields of item, bit 6: item, bit 7: invalidateAll
    public long mDirtyFlags = -1L;

    public ShopDataListItemBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Twelve slots, indexes 0 to 11, match the casts in the private constructor.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 12, sIncludes, sViewsWithIds));
    }

    private ShopDataListItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Six is the number of observable registrations, one per watched item field, slots 0 to 5.
        super(_bindingComponent, _root, 6
                , (android.widget.FrameLayout) _bindings[0]
                , (android.widget.ImageView) _bindings[10]
                , (android.widget.FrameLayout) _bindings[11]
                , (android.widget.ImageView) _bindings[3]
                , (android.widget.ImageView) _bindings[4]
        );
        // The tags used in the layout to locate bound views are cleared once each view is
        // captured.
        this.actionView.setTag(null);
        this.actionTextView = (android.widget.TextView) _bindings[9];
        this.actionTextView.setTag(null);
        this.badgeView.setTag(null);
        this.countView = (android.widget.TextView) _bindings[8];
        this.countView.setTag(null);
        this.dateView = (android.widget.TextView) _bindings[6];
        this.dateView.setTag(null);
        this.iconView.setTag(null);
        this.infoLayout = (android.widget.LinearLayout) _bindings[2];
        this.infoLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleView = (android.widget.TextView) _bindings[5];
        this.subtitleView.setTag(null);
        this.timeView = (android.widget.TextView) _bindings[7];
        this.timeView.setTag(null);
        this.titleView = (android.widget.TextView) _bindings[1];
        this.titleView.setTag(null);
        // Stores this binding on the root view, so the binding can later be found from that view.
        setRootTag(_root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Forces the first full pass, which is also the pass that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops the field bits. 0x80 alone is part of every mask
            // tested in executeBindings, so every view is rewritten.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit not yet taken by executeBindings counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the id that setItem also passes to notifyPropertyChanged. Any other id returns
        // false, telling the caller this layout has no such variable.
        if (3 == variableId) {
            setItem((shop.homepage.ShopItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable shop.homepage.ShopItemViewModel Item) {
        this.mItem = Item;
        synchronized (this) {
            // Every field mask in executeBindings includes 0x40, so a new item re-reads and
            // re-registers all six fields. Because 0x80 is not set, the listeners are not attached
            // again.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 menus, 1 logo, 2 shopName, 3
        // address, 4 selectedType, 5 url. Each handler sets the matching low bit.
        switch (localFieldId) {
            case 0:
                return onChangeImageList(fieldId);
            case 1:
                return onChangeImageUrl(fieldId);
            case 2:
                return onChangeName(fieldId);
            case 3:
                return onChangeSubtitle(fieldId);
            case 4:
                return onChangeCount(fieldId);
            case 5:
                return onChangeActionText(fieldId);
        }
        return false;
    }

    public final boolean onChangeImageList(int fieldId) {
        // Only whole-object notifications, BR._all, dirty the row; any other field id returns
        // false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeImageUrl(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeName(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSubtitle(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCount(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeActionText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that lands while this pass runs
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mItem once keeps the whole pass on a single item even if setItem runs meanwhile.
        shop.homepage.ShopItemViewModel Item = mItem;
        int menuCount = 0;
        boolean menuSizeGT0 = false;
        boolean menuSizeGT1 = false;
        boolean menuSizeGT2 = false;
        int dateViewVisibility = 0;
        int timeViewVisibility = 0;
        int countViewVisibility = 0;
        ArrayList<String> Menus = null;
        String logoUrl = null;
        String shopName = null;
        String address = null;
        String url = null;
        int selectedType = 0;
        boolean selectedTypeEQ0 = false;
        boolean selectedTypeEQ3 = false;
        boolean selectedTypeEQ4 = false;
        boolean actionTextGone = false;
        Drawable actionViewDrawable = null;
        int titleViewVisibility = 0;
        int actionViewVisibility = 0;
        int actionTextViewVisibility = 0;
        // 0xff covers all eight source bits. Each inner block tests one field's bit together with
        // 0x40 and 0x80.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableArrayList<String> itemMenus = null;
                if (Item != null) {
                    // read item.menus
                    itemMenus = Item.menus;
                }
                // Moves the slot 0 change listener to the current menus list, so a previous item's
                // list stops dirtying this row; a null list leaves the slot unregistered.
                updateRegistration(0, itemMenus);

                if (itemMenus != null) {
                    menuCount = itemMenus.size();
                }
                menuSizeGT1 = menuCount > 1;
                menuSizeGT2 = menuCount > 2;
                menuSizeGT0 = menuCount > 0;
                // These higher bits go only into the local copy, never into mDirtyFlags. They
                // record which side of each size test was taken, so the list is later indexed only
                // when its size allows it.
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (menuSizeGT1) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000000L;
                    }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (menuSizeGT2) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (menuSizeGT0) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x400000000L;
                    }
                }
                // 0 is VISIBLE and 8 is GONE. With two menus, the date and time views show and the
                // count view is hidden.
                timeViewVisibility = (menuSizeGT1) ? (0) : (8);
                countViewVisibility = (menuSizeGT2) ? (0) : (8);
                dateViewVisibility = (menuSizeGT0) ? (0) : (8);
                Menus = itemMenus;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> itemLogo = null;
                if (Item != null) {
                    // read item.logo
                    itemLogo = Item.logo;
                }
                updateRegistration(1, itemLogo);

                if (itemLogo != null) {
                    // read item.logo.get()
                    logoUrl = itemLogo.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> itemShopName = null;
                if (Item != null) {
                    // read item.shopName
                    itemShopName = Item.shopName;
                }
                updateRegistration(2, itemShopName);

                if (itemShopName != null) {
                    // read item.shopName.get()
                    shopName = itemShopName.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> itemAddress = null;
                if (Item != null) {
                    // read item.address
                    itemAddress = Item.address;
                }
                updateRegistration(3, itemAddress);

                if (itemAddress != null) {
                    // read item.address.get()
                    address = itemAddress.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableInt itemSelectedType = null;
                if (Item != null) {
                    // read item.selectedType
                    itemSelectedType = Item.selectedType;
                }
                updateRegistration(4, itemSelectedType);

                if (itemSelectedType != null) {
                    // read item.selectedType.get()
                    selectedType = itemSelectedType.get();
                }

                // selectedType stays 0 when the item or its ObservableInt is null, so a missing
                // item gets the type 0 layout.
                selectedTypeEQ3 = selectedType == 3;
                selectedTypeEQ0 = selectedType == 0;
                selectedTypeEQ4 = selectedType == 4;
                actionTextGone = selectedType == 0;
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (selectedTypeEQ3) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (selectedTypeEQ0) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (selectedTypeEQ4) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (actionTextGone) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // Worked case, type 3: location drawable, title gone, action icon and action text
                // visible, info block visible, icon gone. Type 4 hides the action icon and keeps
                // the message drawable.
                actionViewDrawable = (selectedTypeEQ3) ? (getDrawableFromResource(this.actionView, R.drawable.ted_service_location_on)) : (getDrawableFromResource(this.actionView, R.drawable.ted_service_message));
                titleViewVisibility = (selectedTypeEQ0) ? (0) : (8);
                actionViewVisibility = (selectedTypeEQ4) ? (8) : (0);
                actionTextViewVisibility = (actionTextGone) ? (8) : (0);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableField<String> itemUrl = null;
                if (Item != null) {
                    // read item.url
                    itemUrl = Item.url;
                }
                updateRegistration(5, itemUrl);

                if (itemUrl != null) {
                    // read item.url.get()
                    url = itemUrl.get();
                }
            }
        }
        int infoLayoutVisibility = 0;
        if ((dirtyFlags & 0xd0L) != 0) {
            // The info block shows only for types 3 and 4.
            boolean infoLayoutShown = selectedTypeEQ3 || selectedTypeEQ4;
            if ((dirtyFlags & 0xd0L) != 0) {
                if (infoLayoutShown) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            infoLayoutVisibility = (infoLayoutShown) ? (0) : (8);
        }
        String menu0 = null;
        // With three menus, bits 0x800000000, 0x800 and 0x2000000 are all set and indexes 0, 1 and
        // 2 are read. With one menu, only 0x800000000 is set and only index 0 is read.
        if ((dirtyFlags & 0x800000000L) != 0 && Menus != null) {
            // read item.menus.get(0)
            menu0 = Menus.get(0);
        }
        String menu2 = null;
        if ((dirtyFlags & 0x2000000L) != 0 && Menus != null) {
            // read item.menus.get(2)
            menu2 = Menus.get(2);
        }
        String menu1 = null;
        if ((dirtyFlags & 0x800L) != 0 && Menus != null) {
            // read item.menus.get(1)
            menu1 = Menus.get(1);
        }
        boolean selectedTypeEQ1 = false;
        // This check is needed only when the type is not 0, marked by 0x100000, because a type 0
        // row already shows the icon through selectedTypeEQ0.
        if ((dirtyFlags & 0x100000L) != 0) {
            selectedTypeEQ1 = selectedType == 1;
        }
        String dateText = null;
        String timeText = null;
        String countText = null;
        if ((dirtyFlags & 0xc1L) != 0) {
            // A list too short for a slot puts the ptr_empty string into that view, and the view
            // is also hidden by its visibility.
            timeText = (menuSizeGT1) ? (menu1) : (this.timeView.getResources().getString(R.string.ptr_empty));
            countText = (menuSizeGT2) ? (menu2) : (this.countView.getResources().getString(R.string.ptr_empty));
            dateText = (menuSizeGT0) ? (menu0) : (this.dateView.getResources().getString(R.string.ptr_empty));
        }
        int iconViewVisibility = 0;
        if ((dirtyFlags & 0xd0L) != 0) {
            boolean iconShown = selectedTypeEQ0 || selectedTypeEQ1;
            if ((dirtyFlags & 0xd0L) != 0) {
                if (iconShown) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            iconViewVisibility = (iconShown) ? (0) : (8);
        }
        // Listeners are attached only on a full invalidation. They read mItem when clicked, so a
        // new item needs no new listeners.
        if ((dirtyFlags & 0x80L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
            this.badgeView.setOnClickListener(mCallback2);
            this.actionView.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.iconView.setVisibility(iconViewVisibility);
            this.actionView.setVisibility(actionViewVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.actionView, actionViewDrawable);
            this.titleView.setVisibility(titleViewVisibility);
            this.infoLayout.setVisibility(infoLayoutVisibility);
            this.actionTextView.setVisibility(actionTextViewVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // A fresh Glide load of the logo url into the icon view is issued whenever the logo or
            // the item changes.
            Glide.with(this.iconView.getContext()).asDrawable().load(logoUrl).into(this.iconView);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The title view shows the address and the subtitle view shows the shop name.
            TextViewBindingAdapter.setText(this.titleView, address);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, shopName);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateText);
            this.dateView.setVisibility(dateViewVisibility);
            TextViewBindingAdapter.setText(this.timeView, timeText);
            this.timeView.setVisibility(timeViewVisibility);
            TextViewBindingAdapter.setText(this.countView, countText);
            this.countView.setVisibility(countViewVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // The action text view shows the item's url.
            TextViewBindingAdapter.setText(this.actionTextView, url);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id each ClickListener was built with: 1 root, 2 badge, 3 action icon.
        switch (sourceId) {
            case 1: {
                shop.homepage.ShopItemViewModel Item = mItem;
                // A root click acts only for type 2 items that have a click action. The item's
                // description goes along with it, and the event is logged only when that action
                // has an inner click action, whose url and type feed the log.
                if (Item != null && Item.selectedType.get() == 2) {
                    CommonClickAction ItemClickAction = Item.clickAction;
                    if (ItemClickAction != null) {
                        ClickActions.handleClickAction(callbackArg_0, ItemClickAction, Item.description.get());
                        if (Item.clickAction.getClickAction() != null) {
                            Analytics.logEvent(Item.pageSource, "3", String.valueOf(Item.count.get()), Item.shopName.get(), Item.clickAction.getClickAction().url, Analytics.toFuncId(Item.clickAction.getType()), "2");
                        }
                    }
                }
                break;
            }
            case 2: {
                shop.homepage.ShopItemViewModel Item = mItem;
                if (Item != null) {
                    // A badge click is forwarded to the item whatever its type.
                    Item.onCallClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                shop.homepage.ShopItemViewModel Item = mItem;
                if (Item != null) {
                    // Type 4 dials the item's phone and logs it. Type 3 runs the click action and
                    // logs the backup url. Any other type ignores the click.
                    if (Item.selectedType.get() == 4) {
                        Item.dial(callbackArg_0.getContext(), Item.phone.get());
                        Analytics.logEvent(Item.pageSource, "5", String.valueOf(Item.count.get()), Item.phone.get(), null, 7, "2");
                    } else if (Item.selectedType.get() == 3) {
                        ClickActions.handleClickAction(callbackArg_0, Item.clickAction);
                        Analytics.logEvent(Item.pageSource, "4", String.valueOf(Item.count.get()), Item.shopName.get(), Item.backupUrl.get(), 4, "2");
                    }
                }
                break;
            }
        }
    }
}
