/*
 * Shows a card holding a horizontal RecyclerView whose content comes from a DrataDorOuter view
 * model built from the row's cache request. bind skips everything, including the superclass, when
 * selection mode is off both before and now, nothing is selected, and the row key equals the tag.
 * Otherwise the superclass rebinds first. The list is rebuilt only when the key differs from the
 * tag, and the key is then stored as the tag.
 */
package com.ixlalor.hey.ui.message.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.CacheRequest;
import app.conversation.card.BaseCardView;

import com.ixlalor.hey.ui.message.dratador.DrataDorAdapter;
import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorOuter;
import com.ixlalor.mms.databinding.TedItemDratadorOuterBinding;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.TreeSet;

public class ConversationDrataDorCardView extends BaseCardView {

    public ConversationDrataDorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void bindCard(CardBase card) {

    }

    @Override public void bind(Cursor cursor, boolean inSelectionMode, TreeSet<Long> selectedRowIds) {
        // This returns early only outside selection mode: entering, leaving or being in selection
        // mode still runs super.bind so selection state updates.
        if ((!this.inSelectionMode && !inSelectionMode && (selectedRowIds == null || selectedRowIds.size() <= 0)) && getTag() != null && cursor.getString(CacheRequest.KEY_COLUMN).equals(getTag())) {
            return;
        }
        super.bind(cursor, inSelectionMode, selectedRowIds);
        // After super.bind, a matching key means the list already shows this row, so the view
        // model and adapter are kept.
        if (getTag() != null && cursor.getString(CacheRequest.KEY_COLUMN).equals(getTag())) {
            return;
        }
        Context context = getContext();
        CacheRequest cacheRequest = getData();
        TedItemDratadorOuterBinding binding = DataBindingUtil.getBinding(this);
        if (binding != null) {
            DrataDorOuter current = new DrataDorOuter(context, cacheRequest, false, false, false);
            binding.setViewModel(current);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            RecyclerView view = binding.recyclerView;
            view.setLayoutManager(layoutManager);
            view.setNestedScrollingEnabled(false);
            // The adapter starts with an empty list, and receives this card and the current view
            // model.
            DrataDorAdapter adapter = new DrataDorAdapter(new ArrayList<>(3), this, current);
            view.setAdapter(adapter);
            // Pending bindings are applied now, so the view model is reflected before the tag
            // marks the row as bound.
            binding.executePendingBindings();
            // The tag is only set when a binding exists, so a view without one redoes this work on
            // every bind.
            setTag(cacheRequest.key);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In selection mode every touch is intercepted, so the inner list does not scroll or take
        // clicks.
        if (inSelectionMode) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
