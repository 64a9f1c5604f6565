/*
 * Declares the abstract binding for the location message item. It provides inflation of its
 * layout, four views kept as public fields and a bindable LocationViewModel, whose setItem is left
 * to a generated subclass.
 */
package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.LocationViewModel;

import com.ixlalor.mms.R;

public abstract class TedPushMessageItemLocationBinding extends ViewDataBinding {

    /**
     * Inflates R.layout.ted_push_message_item_location with the default binding component. The
     * cast holds only if that layout produces this binding type.
     */
    @NonNull
    public static TedPushMessageItemLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (TedPushMessageItemLocationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ted_push_message_item_location, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    // views
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView detailView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    // variables
    @Bindable
    public LocationViewModel mItem;

    /**
     * Only four of the nine views passed in are stored. The dateView argument becomes the
     * titleView field.
     */
    public TedPushMessageItemLocationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView dateView, androidx.cardview.widget.CardView messageCard, android.widget.LinearLayout contentLayout, android.widget.CheckBox checkbox, android.widget.TextView detailView, android.widget.TextView messageTimestamp, android.widget.ImageView imageView, com.android.mms.ui.SimSlotIndicator simIndicator, android.widget.LinearLayout simIndicatorContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.detailView = detailView;
        this.imageView = imageView;
        this.titleView = dateView;
    }
    /**
     * Subclasses store the item and schedule a rebind. Null is permitted.
     */
    public abstract void setItem(@Nullable LocationViewModel Item);
}
