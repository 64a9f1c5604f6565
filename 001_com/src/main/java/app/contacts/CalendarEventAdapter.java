/*
 * Backs a checkable list of calendar events split into sections. Rows come from
 * CalendarShare.buildListWithHeaders: an entry whose selected flag is set is drawn as a header,
 * and every other entry is drawn as an event row with a checkbox. A tap on the checkbox (handled
 * here) or on the row (handled in CalendarItemClickListener) ends in setSelected. setSelected
 * flips the event's checked flag, keeps selectedEvents in step, reports the new count to the
 * hosting SelectCalendarEventListActivity and redraws. Both paths refuse an eleventh selection.
 */
package app.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.autodelete.CalendarShare;
import app.attach.picker.ItemHolder;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.SelectCalendarEventListActivity;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventAdapter extends BaseAdapter {

    public Context context;
    /**
     * Events currently checked, in the order they were checked; its size is what the ten-item
     * limit and onSelectionCount see.
     */
    public List<CalendarEvent> selectedEvents = new ArrayList<>();
    public List<ItemHolder> items = new ArrayList<>();
    public EventSelectionListener listener;

    public static class SectionHolder {
        public TextView headerView;
    }

    public static class EventItemHolder {
        public View contentView;
        public CheckBox checkBox;
        public TextView subtitleView;
        public TextView titleView;
    }

    public interface EventSelectionListener {
        void onSelectionCount(int count);
    }

    public CalendarEventAdapter(Context context, List<CalendarEvent> list) {
        this.context = context;
        // The context must be a SelectCalendarEventListActivity, or this cast throws
        // ClassCastException.
        listener = (SelectCalendarEventListActivity) context;
        items = CalendarShare.buildListWithHeaders(list);
    }

    /**
     * Stores the state on the event itself so a recycled row redraws its checkbox and background
     * from event.checked. notifyDataSetChanged then rebinds the visible rows with the new colour.
     * Both callers pass only event rows, never headers.
     */
    public void setSelected(int position, boolean selected) {
        CalendarEvent vevent = items.get(position).source;
        vevent.checked = selected;
        if (selected)
            selectedEvents.add(vevent);
        else
            selectedEvents.remove(vevent);
        listener.onSelectionCount(selectedEvents.size());
        notifyDataSetChanged();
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
        // Type 0 is a header and type 1 an event; getViewTypeCount returns 2, so the list only
        // hands back a recycled view of the same type, which keeps the tag casts in getView valid.
        return items.get(position).selected ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder item = items.get(position);

        switch (getItemViewType(position)) {
            case 0:
                SectionHolder sectionHolder = new SectionHolder();
                if (view == null) {
                    view = View.inflate(context, R.layout.select_calendar_event_section_header, null);
                    view.findViewById(R.id.top_view);
                    sectionHolder.headerView = view.findViewById(R.id.section_header);
                    view.setTag(sectionHolder);
                } else {
                    sectionHolder = (SectionHolder) view.getTag();
                }
                sectionHolder.headerView.setText(item.getLabel());
                break;
            case 1:
                EventItemHolder eventHolder = new EventItemHolder();
                if (view == null) {
                    view = View.inflate(context, R.layout.select_calendar_event_item_view, null);
                    eventHolder.contentView = view.findViewById(R.id.content);
                    eventHolder.titleView = view.findViewById(R.id.title);
                    eventHolder.subtitleView = view.findViewById(R.id.subTitle);
                    eventHolder.checkBox = view.findViewById(R.id.checkbox);
                    view.setTag(eventHolder);
                } else {
                    eventHolder = (EventItemHolder) view.getTag();
                }
                CalendarEvent event = item.source;
                eventHolder.titleView.setText(CalendarShare.getTitleOrDefault(event.title));
                eventHolder.subtitleView.setText(CalendarShare.formatTimeRange(event.startMillis, event.endMillis));
                eventHolder.checkBox.setChecked(event.checked);
                // position is captured on each bind, so a recycled row gets a listener for its
                // current position.
                eventHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;

                        // reached the maximum number of selectable items
                        if (checkBox.isChecked() && selectedEvents.size() == 10) {
                            // A CheckBox has already toggled when onClick runs, so a box that is
                            // now checked while ten events are selected is an eleventh pick: it is
                            // unticked again and setSelected is skipped. Unticking at ten still
                            // goes through.
                            checkBox.setChecked(false);
                            return;
                        }

                        setSelected(position, checkBox.isChecked());
                    }
                });

                // The colour follows event.checked, which setSelected updates before
                // notifyDataSetChanged triggers this rebind.
                eventHolder.contentView.setBackgroundColor(event.checked ?
                        context.getColor(R.color.oos11_conversation_list_item_selected) :
                        context.getColor(R.color.oos11_conversation_list_background_default));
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
        // Headers are disabled, so they take no item clicks; CalendarItemClickListener still
        // checks the type itself.
        return getItemViewType(position) == 1;
    }
}
