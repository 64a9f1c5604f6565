/*
 * Declares the abstract binding for the coupon container layout. It keeps four of the views passed
 * in by a subclass, exposes the bindable CouponViewModel item, and inflates the layout through the
 * default binding component.
 */
package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.dratador.binding.CouponViewModel;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.mms.R;

public abstract class TedCouponViewContainerBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView senderText;
    @NonNull
    public final ImageView avatarImage;
    @Bindable
    public CouponViewModel item;

    /**
     * Of the ten views passed in, only four are kept. The couponYear argument becomes timeText,
     * couponText becomes senderText, and container and avatarImage keep their names; the other six
     * are not stored.
     */
    public TedCouponViewContainerBinding(Object bindingComponent, View root, int localFieldCount,
        CardView cardContainer, LinearLayout container, TextView couponYear, TextView couponText,
        CheckBox checkbox, View contentDivider, TextView messageTimestamp, ImageView avatarImage,
        SimSlotIndicator simIndicator, LinearLayout simIndicatorContainer) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.timeText = couponYear;
        this.senderText = couponText;
        this.avatarImage = avatarImage;
    }

    public abstract void setItem(@Nullable CouponViewModel item) ;

    @NonNull
    public static TedCouponViewContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot) {
        // The cast expects the binding that inflateInternal returns for ted_coupon_view_container
        // to be a subclass of this type.
        return (TedCouponViewContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ted_coupon_view_container, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
