/*
 * Grid adapter for extra attachment options, where each entry pairs a title with an icon resource
 * and is shown as an inflated grid item. With more than three titles the icon height and the title
 * top margin switch to compact dimensions. Each item view also registers a one-shot global-layout
 * listener that may trim its padding after layout, based on gridWidth and the per-position
 * pendingLayout flag.
 */
package app.attach.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class OtherAttachAdapter extends BaseAdapter {
    public Context context;
    /**
     * True when there are three or fewer titles; it stays fixed for the adapter's life, so
     * recycled views always match it.
     */
    public boolean fewItems;
    /**
     * Read only inside the layout listener and never assigned in this class; at its default of 0
     * the padding check never passes.
     */
    public int gridWidth;
    public List<AttachItem> items = new ArrayList<AttachItem>();
    /**
     * One slot per title, created null; the layout check unboxes the slot, so it must hold a
     * Boolean before an item with more than three titles is laid out.
     */
    public Boolean[] pendingLayout;

    public class AttachItem {
        public int iconRes;
        public String title;

        public AttachItem(String title, Integer iconRes) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    public class AttachItemViewHolder {
        public ImageView iconView;
        public TextView titleView;
    }

    public OtherAttachAdapter(Context context, String[] titles, int[] iconRes) {
        this.context = context;

        // Iterates over iconRes.length while indexing titles, so titles must be at least as long
        // as iconRes; fewItems and pendingLayout are sized from titles.length instead.
        for (int i = 0; i < iconRes.length; i++) {
            AttachItem item = new AttachItem(titles[i], iconRes[i]);
            items.add(item);
        }
        // Example: three titles keep the default sizes; four or more switch to the compact icon
        // height and margin.
        fewItems = titles.length <= 3;
        pendingLayout = new Boolean[titles.length];
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, since items never change after construction.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View root;
        final AttachItemViewHolder holder;
        // A new view is inflated and its holder attached as a tag; recycled views reuse that
        // holder and skip the lookups.
        if (convertView == null) {
            holder = new AttachItemViewHolder();
            root = LayoutInflater.from(context).inflate(R.layout.other_attachment_grid_item_view, null);
            holder.iconView = (ImageView) root.findViewById(R.id.other_attachment_icon);
            holder.titleView = (TextView) root.findViewById(R.id.other_attachment_title);
            // The compact sizing is applied only at inflation time, which holds because fewItems
            // never changes.
            if (!fewItems) {
                holder.iconView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.other_attachment_icon_height_when_more_items);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
                lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.op_control_margin_space1);
                holder.titleView.setLayoutParams(lp);
            }
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (AttachItemViewHolder) convertView.getTag();
        }
        AttachItem item = (AttachItem) items.get(position);
        holder.iconView.setImageResource(item.iconRes);
        holder.titleView.setText(item.title);
        if (!fewItems) {
            // Added on every bind, including recycled views, and removed after its first callback.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int paddingLeft = root.getPaddingLeft();
                    int paddingTop = root.getPaddingTop();
                    int paddingRight = root.getPaddingRight();
                    int paddingBottom = root.getPaddingBottom();
                    // Content height: the view height minus top and bottom padding.
                    int itemHeight = root.getHeight() - paddingTop - paddingBottom;
                    // Acts only when that height is below half the grid width and the slot is
                    // still true. Example: with gridWidth 600 and itemHeight 280, 300 minus 280 is
                    // greater than 0, so padding is adjusted.
                    if (gridWidth / 2 - itemHeight > 0 && ((Boolean) pendingLayout[position]).booleanValue()) {
                        // With seven or more items, positions 0 to 5 lose their vertical padding;
                        // otherwise only positions 0 to 2 do. Example: with five items, 0 to 2 get
                        // zero padding and 3 to 4 keep a bottom margin.
                        if (position < 6 && (items.size() >= 7 || position <= 2)) {
                            root.setPadding(paddingLeft, 0, paddingRight, 0);
                        } else {
                            int paddingBottomResize = context.getResources().getDimensionPixelSize(R.dimen.media_picker_margin_bottom);
                            root.setPadding(paddingLeft, 0, paddingRight, paddingBottomResize);
                        }
                        // Clearing the slot keeps the padding from being applied again for this
                        // position.
                        pendingLayout[position] = Boolean.valueOf(false);
                    }
                    // The listener is removed whether or not the padding changed, so each bind
                    // checks once.
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return root;
    }
}
