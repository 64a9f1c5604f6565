/*
 * Read-only view of a recognized number: its name, logo, id and menus.
 */
package number.recognition;

import java.util.List;

public interface NumberInfo {

	List<MenuNode> getMenuItems();

	String getNumber();

	String getLogo();

	String getName();

    String getId();
}
