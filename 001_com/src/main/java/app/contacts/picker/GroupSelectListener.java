/*
 * Adds a group-checkbox hook to the contact row listener; MultiPickerAdapter calls it with the
 * group position, the box state it derives from the click, and whether the group is expanded.
 */
package app.contacts.picker;

import com.android.mms.ui.contact.ContactListItemView;

/**
 * 点击跟在checkbox周围的时候触发截获，返回true表示不拦截继续执行。返回false表示拦截掉。
 */
public interface GroupSelectListener extends ContactListItemView.Listener {
    boolean onGroupCheckChanged(int groupPosition, boolean currentState, boolean expendState);
}
