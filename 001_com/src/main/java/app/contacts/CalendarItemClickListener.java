/*
 * Toggles an event row's checkbox when the row itself is tapped in the calendar event list,
 * routing the change through the activity's adapter.
 */
package app.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.SelectCalendarEventListActivity;

public class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectCalendarEventListActivity activity;

    public CalendarItemClickListener(SelectCalendarEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.eventAdapter.getItemViewType(position) != 0) {
            CheckBox checkbox = view.findViewById(R.id.checkbox);
            // reached the maximum number of selectable items
            if (!checkbox.isChecked() && activity.eventAdapter.selectedEvents.size() == 10)
                return;
            // Here the limit is checked before toggling, unlike in the checkbox's own listener: an
            // unticked box is left as is while ten events are selected.
            checkbox.toggle();
            activity.eventAdapter.setSelected(position, checkbox.isChecked());
        }
    }
}
