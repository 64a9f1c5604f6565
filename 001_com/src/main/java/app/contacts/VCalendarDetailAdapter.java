/*
 * Shows calendar events grouped under section headers as read-only rows. Entries from
 * CalendarShare.buildListWithHeaders whose selected flag is set become headers, and the rest
 * become title and time-range rows. There are no checkboxes; the only per-row decision is whether
 * the bottom divider shows.
 */
package app.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.autodelete.CalendarShare;
import app.attach.picker.ItemHolder;

import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class VCalendarDetailAdapter extends BaseAdapter {

    /**
     * Flat list of headers and events in display order; list positions index straight into it.
     */
    public List<ItemHolder> items = new ArrayList<>();
    public Context context;

    public VCalendarDetailAdapter(Context context, List<CalendarEvent> list) {
        this.context = context;
        items = CalendarShare.buildListWithHeaders(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 an event; with getViewTypeCount at 2, recycled views come
        // back with the matching holder in their tag.
        return items.get(position).selected ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder item = items.get(position);

        switch (getItemViewType(position)) {
            case 0:
                // A recycled header view keeps its holder in the tag, so headerView is looked up
                // only when a view is inflated.
                SectionHolder sectionHolder = new SectionHolder();
                if (view == null) {
                    view = View.inflate(context, R.layout.vcalendar_detail_section_header, null);
                    view.findViewById(R.id.top_view);
                    sectionHolder.headerView = view.findViewById(R.id.section_header);
                    view.setTag(sectionHolder);
                } else {
                    sectionHolder = (SectionHolder) view.getTag();
                }
                sectionHolder.headerView.setText(item.getLabel());
                break;
            case 1:
                DetailItemHolder detailHolder = new DetailItemHolder();
                if (view == null) {
                    view = View.inflate(context, R.layout.vcalendar_detail_item_view, null);
                    detailHolder.titleView = view.findViewById(R.id.title);
                    detailHolder.subtitleView = view.findViewById(R.id.subTitle);
                    detailHolder.dividerView = view.findViewById(R.id.bottom_divider);
                    view.setTag(detailHolder);
                } else {
                    detailHolder = (DetailItemHolder) view.getTag();
                }
                CalendarEvent event = item.source;
                detailHolder.titleView.setText(CalendarShare.getTitleOrDefault(event.title));
                // For items [H, E1, E2, H, E3], the divider is visible under E2 (the next row is a
                // header) and under E3 (the last row), and invisible under E1. INVISIBLE keeps its
                // space, so every event row has the same height.
                detailHolder.subtitleView.setText(CalendarShare.formatTimeRange(event.startMillis, event.endMillis));
                // show the divider only below the last item of a section
                if (position + 1 == items.size() || position + 1 < items.size() && items.get(position + 1).selected)
                    detailHolder.dividerView.setVisibility(View.VISIBLE);
                else
                    detailHolder.dividerView.setVisibility(View.INVISIBLE);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so only event rows respond to taps.
        return getItemViewType(position) == 1;
    }

    public static class SectionHolder {
        public TextView headerView;
    }

    public static class DetailItemHolder {
        public View dividerView;
        public TextView subtitleView;
        public TextView titleView;
    }
}
