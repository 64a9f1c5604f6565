/*
 * Wraps a MessageMenu as a MenuNode, forwarding title, extend data, command and command type to
 * it. Submenus and SP items are wrapped on the first call and cached in fields, so later calls
 * return the same lists.
 */
package number.recognition;

import com.recognize.number.entrys.MessageMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuWrapper implements MenuNode {

	public MessageMenuItem.MessageMenu menu;
	public List<SpNode> spItems;
	public List<MenuNode> subMenus;

	public MenuWrapper(MessageMenuItem.MessageMenu menu) {
		this.menu = menu;
	}

	public String getTitle() {
		return menu.getTitle();
	}

	public String getExtendData() {
		return menu.getExtendData();
	}

	/**
	 * Returns null when the menu has no submenu list; nothing is cached then, so the next call
	 * asks the menu again.
	 */
	public List<MenuNode> getSubMenus() {
		if (subMenus == null) {
			List<MessageMenuItem.MessageMenu> distributions = menu.getSubMenuList();
			if (distributions != null) {
				subMenus = new ArrayList<>();
				for (MessageMenuItem.MessageMenu distribution : distributions) {
					subMenus.add(new MenuWrapper(distribution));
				}
			}
		}
		return subMenus;
	}

	public int getCmdType() {
		return menu.getCmdType();
	}

	public String getCommand() {
		return menu.getCommand();
	}

	public boolean hasSubMenu() {
		return menu.hasSubMenu();
	}

	/**
	 * Same lazy caching as getSubMenus: each SpItem becomes an SpItemWrapper, and a null list is
	 * returned uncached.
	 */
	public List<SpNode> getSpItems() {
		if (spItems == null) {
			List<MessageMenuItem.SpItem> distributions = menu.getSpList();
			if (distributions != null) {
				spItems = new ArrayList<>();
				for (MessageMenuItem.SpItem distribution : distributions) {
					spItems.add(new SpItemWrapper(distribution));
				}
			}
		}
		return spItems;
	}
}
