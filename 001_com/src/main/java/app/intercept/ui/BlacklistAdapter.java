/*
 * Shows KeywordData entries in a list, each titled with its body and carrying a delete button that
 * hands the entry to an OnDeleteListener. The public items field is assigned from outside; the
 * adapter does not load entries itself.
 */
package app.intercept.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.file.ToastUtils;
import app.intercept.model.KeywordData;

import com.google.android.material.listview.ListItemView;
import com.ixlalor.mms.R;

import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
    public Context context;
    public List<KeywordData> items = null;
    public BlacklistAdapter.OnDeleteListener listener;

    public BlacklistAdapter(Context context, BlacklistAdapter.OnDeleteListener onDelListener) {
        this.context = context;
        this.listener = onDelListener;
    }
    public int getCount() {
        // A null list counts as empty, so the list shows nothing until items are set.
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return (KeywordData)this.items.get(position);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int paramInt) {
        return (long)paramInt;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ListItemView itemView;
        // The delete image is created only for a fresh view; recycled views already carry it.
        if (view == null) {
            itemView = (ListItemView) LayoutInflater.from(this.context).inflate(R.layout.list_item_view, parent, false);

            ImageView customView = new ImageView(this.context);
            customView.setImageResource(R.drawable.oneplus_edit_delete_button);
            customView.setId(R.id.delete);
            itemView.addCustomView(customView);
            ToastUtils.applyStyle(customView);
        } else {
            itemView = (ListItemView) view;
        }

        final KeywordData item = this.items.get(position);

        itemView.setTitle(item.body);

        View button = itemView.getCustomView().findViewById(R.id.delete);
        // Bound again on every call so that a recycled row deletes its current item rather than
        // the one it showed before.
        button.setOnClickListener(v -> this.listener.onDelete(item));

        if (ToastUtils.isStyleEnabled()) {
            ToastUtils.setStyle(itemView, 3);
        }

        return itemView;
    }
    public interface OnDeleteListener {
        void onDelete(KeywordData keywordData);
    }
}
