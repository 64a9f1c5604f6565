/*
 * Expandable list adapter for picking contacts by group, where each GroupCursor gives one header
 * and a cursor of child rows. Headers show name and count, an account line when showHeader is set,
 * and a three-state checkbox whose state is recomputed from listener.isSelected on every
 * getGroupView. Clicks on that box reach checkBoxClickListener, which asks GroupSelectListener
 * whether to go on: if yes the group flips to all or none and the list refreshes, if no the box is
 * put back. Each group's cursor is shared, and getChild, getChildId, getChildView and
 * getChildrenCount all move it, so a Cursor from getChild is valid only until the next move.
 */
package app.contacts.picker;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ThreeStateCheckBox;

import app.log.Logger;
import app.conversation.list.ConversationSource;
import app.contacts.group.ContactGroup;
import app.contacts.group.GroupCursor;
import app.file.ToastUtils;

import com.android.mms.ui.contact.ContactListItemView;
import com.ixlalor.mms.R;

import java.util.HashSet;
import java.util.Set;

public class MultiPickerAdapter extends BaseExpandableListAdapter {
    /**
     * Assigned from outside; null yields a group count of 0, while the other getters index it
     * without a check.
     */
    public GroupCursor[] groups;
    public Context context;
    public final View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        public void onClick(final View eachGroupCheckBox) {
            final ThreeStateCheckBox checkBox = (ThreeStateCheckBox) eachGroupCheckBox;
            // Read from the tag set in getGroupView; unboxing a missing tag throws
            // NullPointerException.
            final int groupPosition = (int) eachGroupCheckBox.getTag(R.id.multi_picker_item_group_position);
            //checkbox current state(checked,partly checked, unchecked), before checked
            final boolean isChecked;
            //1. 获取当前状态
            isChecked = !checkBox.isChecked();
            // The listener is required here and in computeSelectState, so a null one fails loudly
            // on the first click.
            if (listener == null) {
                throw new NullPointerException("The ExpandListItemListener can not be null!");
            } else if (MultiPickerAdapter.this.listener.onGroupCheckChanged(groupPosition, isChecked, MultiPickerAdapter.this.getContactGroup(groupPosition).expanded)) {
                //2. 更新当前状态
                boolean isSelectAll = !isChecked;
                ContactGroup contactGroup = MultiPickerAdapter.this.groups[groupPosition].group;
                contactGroup.setSelectAll(isSelectAll);
                if (isSelectAll && contactGroup.hasInvalidDestination()) {
                    // Shown only on select-all with an invalid destination: the destination text
                    // followed by the tip string.
                    ToastUtils.showToast(contactGroup.invalidDestination + context.getResources().getString(R.string.invalid_destination_tips_multi));
                }
                // getGroupView then recomputes selectState from listener.isSelected, replacing the
                // value setSelectAll stored.
                notifyDataSetChanged();
                return;
            } else {
                // The listener declined, so the box is restored from the real selection: 1 shows
                // the partial (null) state, any other state unchecked.
                int i = MultiPickerAdapter.this.computeSelectState(MultiPickerAdapter.this.getContactGroup(groupPosition));
                if (1 == i) {
                    //checkbox is PARTIALLY_CHECKED, set checkbox back to PARTIALLY_CHECKED
                    checkBox.setChecked(null);
                    return;
                } else {
                    checkBox.setChecked(false);
                    return;
                }
            }
        }
    };
    public GroupSelectListener listener;
    /**
     * Starts at 1, where the group checkbox row is hidden; any other value shows it.
     */
    public int mode;

    public MultiPickerAdapter(Context context, GroupSelectListener multiPickerActivity) {
        this.mode = 1;
        this.context = context;
        this.listener = multiPickerActivity;
    }

    /**
     * Counts members for which listener.isSelected is true and, as a side effect, rebuilds
     * unselectedContacts from the rest. Example: 5 members, 3 selected gives 1; 5 of 5 gives 2, or
     * 1 if the group has an invalid destination; 0 selected gives 0.
     */
    public final int computeSelectState(ContactGroup contactGroup) {
        int selectState = 0;
        Set<ConversationSource> contacts = contactGroup.allContacts;
        contactGroup.unselectedContacts = new HashSet();
        int totalContactCount = contacts == null ? 0 : contacts.size();
        int selectedContactCount = selectState;
        for (ConversationSource selectionCallback : contacts) {
            if (this.listener.isSelected(selectionCallback)) {
                selectedContactCount++;
            } else {
                contactGroup.unselectedContacts.add(selectionCallback);
            }
        }
        //contacts: have not choice
        if (selectedContactCount == 0) {
            selectState = 0;
        } else {
            //contacts: all has choiced
            if (!contactGroup.hasInvalidDestination() && totalContactCount == selectedContactCount) {
                selectState = 2;
            } else {
                selectState = 1;
            }
        }
        return selectState;
    }

    /**
     * Returns the shared cursor moved to the row, not a copy.
     */
    public Object getChild(int groupPosition, int childPosition) {
        Cursor cursor = this.groups[groupPosition].cursor;
        cursor.moveToPosition(childPosition);
        return cursor;
    }

    public long getChildId(int groupPosition, int childPosition) {
        Cursor cursor = this.groups[groupPosition].cursor;
        cursor.moveToPosition(childPosition);
        // Column 0 of the row is used as the child id.
        return cursor.getLong(0);
    }

    /**
     * Reuses convertView when given, binds the cursor row, and passes the group's current
     * selectState to the row.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContactListItemView itemView;
        if (convertView == null) {
            itemView = (ContactListItemView) LayoutInflater.from(context).inflate(R.layout.contact_list_item_view, parent, false);
            itemView.setItemViewMode(ContactListItemView.ViewMode.DEFAULT);
        } else {
            itemView = (ContactListItemView) convertView;
        }
        Cursor cursor = this.groups[groupPosition].cursor;
        cursor.moveToPosition(childPosition);
        itemView.bind(cursor, this.listener, false, "", childPosition,
                groups[groupPosition].group.selectState);
        if (ToastUtils.isViewModeEnabled()) {
            ToastUtils.applyViewMode(itemView, 1);
        }
        return itemView;
    }

    public int getChildrenCount(int groupPosition) {
        Cursor cursor = this.groups[groupPosition].cursor;
        // Resets the cursor to before the first row; the count does not depend on position.
        cursor.moveToPosition(-1);
        return cursor.getCount();
    }

    public ContactGroup getContactGroup(int groupNum) {
        return this.groups[groupNum].group;
    }

    public Object getGroup(int groupPosition) {
        return this.groups[groupPosition].group;
    }

    public int getGroupCount() {
        return this.groups == null ? 0 : this.groups.length;
    }

    public long getGroupId(int groupPosition) {
        return (long) this.groups[groupPosition].group.groupId;
    }

    /**
     * Uses a view holder kept in the tag so recycled headers skip findViewById; the touch-area
     * expander is posted only when a view is first inflated, so it runs after layout.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.oneplus_group_select_item, null);
            ImageView indicator = convertView.findViewById(R.id.group_indicator);
            TextView groupName = convertView.findViewById(R.id.op_group_name);
            ThreeStateCheckBox groupCheckBox = convertView.findViewById(R.id.op_group_checkbox);
            View headerView = convertView.findViewById(R.id.group_list_account_header);
            View dividerView = convertView.findViewById(R.id.group_list_divider);
            TextView accountInfo = convertView.findViewById(R.id.group_account_info);

            LinearLayout checkBoxParent = convertView.findViewById(R.id.groupCheckBox_parent);
            holder = new GroupViewHolder(indicator, groupName, groupCheckBox, checkBoxParent, headerView, dividerView, accountInfo);
            checkBoxParent.post(new TouchAreaExpander(this, groupCheckBox));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ContactGroup group = this.groups[groupPosition].group;
        holder.groupName.setText(group.accountName + " (" + group.contactCount + ")");
        holder.indicator.setImageResource(isExpanded ? R.drawable.oneplus_arrow_up_black_24dp :
                R.drawable.oneplus_arrow_down_black_24dp);
        int accountBorderVisibility = View.GONE;
        if (group.showHeader) {
            TextView accountInfo = holder.accountInfo;
            Context context = this.context;
            StringBuilder builder = new StringBuilder();
            // Local phone accounts show the phone type and local-phone strings, SIM accounts the
            // phone type and label, others the type (empty if null) and label, each part
            // upper-cased and joined by " | ".
            if ("com.android.localphone".equals(group.accountType)) {
                builder.append(context.getString(R.string.oneplus_phone_account_type).toUpperCase());
                builder.append(" | ");
                builder.append(context.getString(R.string.oneplus_local_phone).toUpperCase());
            } else if ("com.android.sim".equals(group.accountType)) {
                builder.append(context.getString(R.string.oneplus_phone_account_type).toUpperCase());
                builder.append(" | ");
                builder.append(group.accountLabel.toUpperCase());
            } else {
                builder.append((group.accountType == null ? "" : group.accountType.toUpperCase()));
                builder.append(" | ");
                builder.append(group.accountLabel.toUpperCase());
            }
            accountInfo.setText(builder.toString());
            View divider = holder.dividerView;
            // The first group hides its divider, so no line sits above the top header.
            int dividerVisibility = groupPosition == 0 ? View.GONE : View.VISIBLE;
            divider.setVisibility(dividerVisibility);
            accountBorderVisibility = View.VISIBLE;
            holder.headerView.setVisibility(accountBorderVisibility);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        // Stored so the click listener can pass the expansion state to onGroupCheckChanged.
        group.expanded = isExpanded;
        group.selectState = computeSelectState(group);
        Logger.log("Mms", MultiPickerAdapter.class.getSimpleName() + ".getGroupView() select State = " + group.selectState);
        ThreeStateCheckBox checkBox = holder.checkBox;
        int selectState = group.selectState;
        if (!checkBox.isThreeState()) {
            checkBox.setThreeState(true);
        }
        // Maps 0 to unchecked, 1 to partial (null), 2 to checked; any other value leaves a
        // recycled box as it was.
        switch (selectState) {
            case 0:
                checkBox.setChecked(false);
                break;
            case 1:
                checkBox.setChecked(null);
                break;
            case 2:
                checkBox.setChecked(true);
                break;
            default:
                break;
        }
        // Read back by checkBoxClickListener to find which group was clicked.
        holder.checkBox.setTag(R.id.multi_picker_item_group_position, groupPosition);
        holder.checkBox.setOnClickListener(this.checkBoxClickListener);
        // Visible in any mode except 1.
        holder.checkBoxParent.setVisibility(this.mode != 1 ? View.VISIBLE : View.GONE);
        if (ToastUtils.isViewModeEnabled()) {
            ToastUtils.applyViewMode(convertView, 1);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupViewHolder {
        public ImageView indicator;
        public TextView groupName;
        public ThreeStateCheckBox checkBox;
        public TextView accountInfo;
        public ViewGroup checkBoxParent;
        public View headerView;
        public View dividerView;

        public GroupViewHolder(ImageView indicator,
                               TextView groupName,
                               ThreeStateCheckBox groupCheckBox,
                               ViewGroup checkBoxParent,
                               View headerView,
                               View dividerView,
                               TextView accountInfo) {
            this.indicator = indicator;
            this.groupName = groupName;
            this.checkBox = groupCheckBox;
            this.headerView = headerView;
            this.dividerView = dividerView;
            this.accountInfo = accountInfo;
            this.checkBoxParent = checkBoxParent;
        }
    }
}
