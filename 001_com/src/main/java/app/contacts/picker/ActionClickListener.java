/*
 * Click handler for one menu entry of a TeddyMenuManager. It reads activity and host from the
 * manager at click time, not at construction. A new TeddyPopMenu is stored in menuManager.popMenu
 * so the manager holds the open menu. Any exception, including ClassCastException when action is
 * not a MenuWrapper, is printed and swallowed, so a failed click does nothing visible.
 */
package app.contacts.picker;

import android.view.View;
import android.widget.RelativeLayout;

import action.dispatch.ActionDispatcher;
import app.log.Logger;

import number.recognition.MenuNode;
import number.recognition.MenuWrapper;

import java.util.List;

/**
 * Opens a sub-menu above the layout for a command of type 1 that has sub-menus; any other action
 * is handed to ActionDispatcher.dispatch.
 */
public class ActionClickListener implements View.OnClickListener {
    public final MenuNode action;
    public final TeddyMenuManager menuManager;
    public final RelativeLayout layout;

    public ActionClickListener(TeddyMenuManager menuManager, MenuNode menuAction, RelativeLayout parentLayout) {
        this.menuManager = menuManager;
        this.action = menuAction;
        this.layout = parentLayout;
    }

    public void onClick(View view) {
        try {
            if (((MenuWrapper) action).getCmdType() == 1
                    && ((MenuWrapper) action).hasSubMenu()) {
                List<MenuNode> subMenuItems = ((MenuWrapper) action).getSubMenus();
                // Replaces any earlier reference in popMenu with the new menu before showing it.
                menuManager.popMenu = new TeddyPopMenu(menuManager.activity, subMenuItems, menuManager.host);
                menuManager.popMenu.showAboveView(layout);
            } else {
                ActionDispatcher.dispatch(menuManager.activity, action, menuManager.host, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
