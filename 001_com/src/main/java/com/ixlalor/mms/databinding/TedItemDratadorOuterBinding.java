/*
 * Declares the binding type for the outer item layout. It holds the views callers use directly and
 * the observable viewModel field, and leaves setViewModel to the concrete subclass. The static
 * inflate creates that subclass from the layout resource through the data binding mapper.
 */
package com.ixlalor.mms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mms.ui.SimSlotIndicator;
import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorOuter;
import com.ixlalor.mms.R;

/**
 * Base binding for the ted_item_dratador_outer layout. Only six of the constructor's views are
 * kept as fields. The others are accepted to match the generated implementation's super call, then
 * dropped.
 */
public abstract class TedItemDratadorOuterBinding extends ViewDataBinding {

    @NonNull
    public final View itemView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;

    @Bindable
    public DrataDorOuter viewModel;

    public TedItemDratadorOuterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         CardView cardView,
                                         LinearLayout linearLayout,
                                         Space space,
                                         CheckBox checkBox,
                                         View itemView,
                                         TextView headerText,
                                         RecyclerView recyclerView,
                                         SimSlotIndicator simSlotIndicator,
                                         LinearLayout footerLayout,
                                         TextView firstText,
                                         TextView secondText,
                                         TextView summaryText,
                                         TextView thirdText,
                                         TextView footerText,
                                         TextView fourthText) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemView = itemView;
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    /**
     * The subclass stores the model, registers it for change tracking and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable DrataDorOuter viewModel);



    @NonNull
    public static TedItemDratadorOuterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates ted_item_dratador_outer and lets DataBindingUtil's mapper pick
        // the concrete binding class. It passes whatever component was set with
        // setDefaultComponent, if any.
        return ViewDataBinding.<TedItemDratadorOuterBinding>inflateInternal(inflater, R.layout.ted_item_dratador_outer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
