/*
 * Resolves data-binding layouts by reflection instead of a lookup table: getDataBinder camel-cases
 * the layout's resource entry name into a binding class name and constructs that class, while
 * getLayoutId reads the id field named by the tag from R.layout. The multi-view binder and BR-id
 * naming return null.
 */
package com.ixlalor.mms;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps the app's binding layouts to their bindings in com.ixlalor.mms.databinding: the layout
 * "ted_coupon_view_container" (root tag "layout/ted_coupon_view_container_0") is bound by
 * TedCouponViewContainerBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Views whose tag is not a "layout/" string get null and are not bound.
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        // For example, "ted_coupon_view_container" yields "TedCouponViewContainer".
        for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            // The binding class must have a public constructor taking (DataBindingComponent,
            // View).
            return (ViewDataBinding) Class.forName("com.ixlalor.mms.databinding." + name + "BindingImpl")
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding for " + tag, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        try {
            // Strips "layout/" (7 characters) and everything from the last underscore, so
            // "layout/ted_coupon_view_container_0" gives "ted_coupon_view_container".
            return R.layout.class.getField(tag.substring(7, tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException e) {
            // Unknown layout names return 0, the same as non-layout tags.
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
