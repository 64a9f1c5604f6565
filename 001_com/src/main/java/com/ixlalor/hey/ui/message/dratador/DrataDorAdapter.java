/*
 * Shows a DrataDor message's ShopItems as rows inside a conversation card. Each row is inflated
 * through data binding. On every bind a new DrataDorInner view model is built from the shared
 * DrataDorOuter and takes the outer's window type. It is registered with the outer, and the row's
 * tap targets are tied to the card view. replaceData appends items to the backing list and redraws
 * all rows.
 */
package com.ixlalor.hey.ui.message.dratador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.autodelete.LogUtil;
import app.dratador.touch.TouchHandler;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorInner;
import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorOuter;
import com.ixlalor.hey.ui.message.view.ConversationDrataDorCardView;
import com.ixlalor.hey.ui.message.view.TouchRippleCompactLayout;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.TedItemDratadorInnerBinding;
import com.ixlalor.nms.servicenumber.model.ShopItem;

import java.util.List;

public class DrataDorAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by position in onBindViewHolder. It is held by reference, so items added
     * by replaceData also appear in the list the caller passed in.
     */
    public List<ShopItem> items;
    public DrataDorOuter outer;
    /**
     * Card hosting the list. Each row's ripple layout and touch handlers are tied to this one
     * view.
     */
    public ConversationDrataDorCardView cardView;

    public DrataDorAdapter(List<ShopItem> items, ConversationDrataDorCardView cardView,
                             DrataDorOuter outer) {
       this.items = items;
       this.outer = outer;
       this.cardView = cardView;
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Every holder comes from inflateItemView, so the cast to ItemViewHolder holds. The typed
        // overload below does the binding.
        onBindViewHolder((ItemViewHolder) holder, i);
    }

    /**
     * Appends the new items after the existing ones instead of clearing first, then redraws every
     * row. The log shows the size before the append.
     */
    public void replaceData(List<ShopItem> contentBeans) {
        LogUtil.debug("DrataDorAdapter", TextBuilder.of("replaceData: has been invoked, and  " +
                "mContentBeanList.size:").append(items.size()).toString());
        items.addAll(contentBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateItemView(viewGroup);
    }

    @NonNull
    public DrataDorAdapter.ItemViewHolder inflateItemView(
            @NonNull ViewGroup viewGroup) {
        TedItemDratadorInnerBinding tedItemDrataDorInnerBinding =
                DataBindingUtil.inflate(LayoutInflater.
                                from(viewGroup.getContext()),
                        R.layout.ted_item_dratador_inner,
                        viewGroup, false);

        View view = tedItemDrataDorInnerBinding.getRoot();
        // The row root neither takes focus nor handles clicks itself. Touch handling is set up on
        // its inner views in onBindViewHolder.
        view.setFocusable(false);
        view.setClickable(false);
        return new ItemViewHolder(tedItemDrataDorInnerBinding.getRoot());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void onBindViewHolder(@NonNull DrataDorAdapter.ItemViewHolder holder,
                                   int i) {
        TedItemDratadorInnerBinding tedItemDrataDorInnerBinding =
                DataBindingUtil.getBinding(holder.itemView);
        // The view must have been inflated through DataBindingUtil, as inflateItemView does.
        // Otherwise binding stops here with an exception.
        if (tedItemDrataDorInnerBinding == null) {
            throw new NullPointerException("TedItemDrataDorInnerBinding  can not be null.");
        }
        ShopItem item = items.get(i);
        // A new view model is built on every bind, including rebinds of recycled rows. It carries
        // the row position, which becomes a 1-based position in click analytics.
        DrataDorInner inner = new DrataDorInner(outer, item, outer.getHeyMessage(), i);
        inner.setType(outer.getWindowType());
        tedItemDrataDorInnerBinding.setViewModel(inner);
        // For non-normal windows the outer appends each new inner to its child list, so rebinding
        // a row adds another entry.
        outer.addChildViewModel(inner);
        // Applies the new view model at once rather than on the next frame, so the row shows this
        // item before the touch wiring below.
        tedItemDrataDorInnerBinding.executePendingBindings();
        LogUtil.debug("DrataDorAdapter", "onBindViewHolder1: " + " getItemCount() : " +
                getItemCount());
        LogUtil.debug("DrataDorAdapter", "onBindViewHolder1: " + " i              : " + i);
        LogUtil.debug("DrataDorAdapter", "onBindViewHolder:" + "  item--->isDefaultItem  : "
                + outer.isNormalWindow());
        // The ripple layout, the reduce and increase controls and the item image are each tied to
        // the shared card view.
        TouchRippleCompactLayout compactLayout = tedItemDrataDorInnerBinding.getRoot().findViewById(R.id.cc_multiple_card_view);
        compactLayout.setCorrespondRippleView(cardView);
        TouchHandler.attach(tedItemDrataDorInnerBinding.getRoot().findViewById(R.id.tv_shop_window_child_reduce), cardView);
        TouchHandler.attach(tedItemDrataDorInnerBinding.getRoot().findViewById(R.id.tv_shop_window_child_increase), cardView);
        TouchHandler.attach(tedItemDrataDorInnerBinding.getRoot().findViewById(R.id.item_image), cardView);
    }
}
