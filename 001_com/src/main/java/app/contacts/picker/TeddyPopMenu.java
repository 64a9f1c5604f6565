/*
 * Builds a popup window that lists menu items as tappable rows and shows it centred above an
 * anchor view. Each row gets a PopMenuItemListener, which dispatches the row's item and dismisses
 * this popup.
 */
package app.contacts.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlalor.mms.R;

import java.util.Iterator;
import java.util.List;

import number.recognition.MenuNode;
import number.recognition.MenuWrapper;

public class TeddyPopMenu {
    public LinearLayout container;
    public PopupWindow popupWindow;

    public TeddyPopMenu(Context context, List<MenuNode> items, ActivityHost activityHost) {
        this.container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.teddy_popmenu_container, null);
        // An exception while building rows is printed, and the popup is still created with
        // whatever rows were already added.
        try {
            this.container.removeAllViews();
            Iterator<MenuNode> it = items.iterator();
            int i = 1;
            while (it.hasNext()) {
                MenuNode item = it.next();
                LinearLayout c = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.teddy_popmenu_item, null);
                c.setFocusable(true);
                c.setOnClickListener(new PopMenuItemListener(this, context, item, activityHost));
                ((TextView) c.findViewById(R.id.title)).setText(((MenuWrapper) item).getTitle());
                int next = i + 1;
                // No divider after the last item
                if (items.size() == i) {
                    c.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                this.container.addView(c);
                i = next;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.container.setFocusableInTouchMode(true);
        this.container.setFocusable(true);
        this.popupWindow = new PopupWindow(this.container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showAboveView(View view) {
        // Measure specs of 0 mean unspecified, which gives the popup its natural size before it is
        // shown.
        this.container.measure(0, 0);
        // Centres the popup over the anchor; for example, a 200 px wide view and a 120 px popup
        // give an offset of 40.
        int xOffset = (view.getWidth() - this.container.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so subtracting both heights lifts it
        // above; a 100 px popup over a 48 px view gives -140.
        int dy = -this.container.getMeasuredHeight() - view.getMeasuredHeight() + 8;
        this.popupWindow.showAsDropDown(view, xOffset, dy);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.update();
    }
}
