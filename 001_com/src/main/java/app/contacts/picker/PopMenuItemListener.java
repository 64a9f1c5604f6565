/*
 * Handles a click on one popup menu row by handing the row's menu item, context and host to
 * ActionDispatcher, printing any exception it throws, and then dismissing the owning popup.
 */
package app.contacts.picker;

import android.content.Context;
import android.view.View;

import app.log.Logger;

import number.recognition.MenuNode;

public class PopMenuItemListener implements View.OnClickListener {
    public final Context context;
    public final MenuNode item;
    public final TeddyPopMenu popMenu;
    public final ActivityHost host;

    public PopMenuItemListener(TeddyPopMenu teddyPopMenu, Context context, MenuNode m, ActivityHost activityHost) {
        this.popMenu = teddyPopMenu;
        this.context = context;
        this.item = m;
        this.host = activityHost;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            action.dispatch.ActionDispatcher.dispatch(this.context, this.item, this.host, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so the popup closes even when dispatch fails.
        this.popMenu.popupWindow.dismiss();
    }
}
