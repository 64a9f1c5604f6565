/*
 * Lets the user pick contacts by group. A group-list loader runs on each start, and its result
 * starts one loader per group for that group's phone rows. Once every started child load has
 * reported, the rows are merged per contact and packed with the group's account data into
 * GroupCursor entries for the expandable list adapter. Selection, selection mode and selectability
 * are delegated to the SelectionCallback listener, taken from the parent fragment when none was
 * set. The fragment closes a cursor when its loader delivers a replacement and closes every
 * remaining one in onDestroy.
 */
package com.ixlalor.mms.ui.conversation;

import app.log.Logger;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import base.lib.contact.model.ContactCursorHolder;
import app.contacts.group.ContactGroup;
import app.contacts.group.GroupCursor;
import app.contacts.picker.GroupSelectListener;
import app.contacts.picker.MultiPickerAdapter;
import app.contacts.picker.SelectionCallback;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import app.messaging.model.ComponentFactory;
import app.conversation.list.ConversationSource;
import app.cache.task.PhoneNumbers;
import app.file.Preconditions;

import com.android.mms.ui.contact.ContactListItemView;
import com.android.mms.util.ContactUtil;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.contact.GroupContactsLoader;
import com.ixlalor.mms.ui.contact.GroupListLoader;
import com.google.android.material.edgeeffect.SpringExpandableListView;
import com.ixlalor.mms.widget.SpringRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OPContactsGroupFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, ExpandableListView.OnGroupClickListener,
        GroupSelectListener {
  public Context context;
  public SelectionCallback listener;
  public EmptyPageView emptyView;
  public SpringRelativeLayout rootLayout;
  public SpringExpandableListView listView;
    /**
     * Last scroll state reported by the list's scroll listener; 0 is the idle state.
     */
    public int scrollState = 0;
    /**
     * Created on the first complete merge; until then refreshExpandList only logs.
     */
    public MultiPickerAdapter expandAdapter;
  /**
   * Latest group-list result; columns 0 to 4 are read as account name, account type, data set,
   * group id and title.
   */
  public Cursor groupCursor;
  /**
   * Maps a group id to the latest child cursor for it; created when the first child result
   * arrives.
   */
  public HashMap<Integer, Cursor> childCursors;
  /**
   * Result of the last merge, also handed to the adapter.
   */
  public GroupCursor[] groups;
    /**
     * Number of child loaders started by the last non-empty group result.
     */
    public int pendingLoads;
  /**
   * Child results received since then; the merge runs once this reaches pendingLoads, and every
   * later child result runs it again.
   */
  public int loadedCount;

  /**
   * Only carries the child cursor being merged; its SEPARATOR joins merged values.
   */
  public ContactCursorHolder indexCursorBuilder = new ContactCursorHolder();

  @Override
  public String getSearchText() {
    return null;
  }

  /**
   * Before the first merge there is no adapter, so the request is only logged and the list is
   * drawn when the data arrives.
   */
  public void refreshExpandList() {
    BaseExpandableListAdapter adapter = this.expandAdapter;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      this.expandAdapter.mode = this.listener.getSelectionMode();
      return;
    }
    Logger.debug("GroupPhoneNumberMultiPicker", "invalidateExpandList: Wait the group contact data load finished.");
  }

  public void setListener(SelectionCallback cb) {
        this.listener = cb;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

  /**
   * The fallback cast requires the parent fragment to implement SelectionCallback.
   */
  @Override
  public boolean canSelect(ConversationSource contact) {
        if (listener == null) {
            Fragment parentFragment = getParentFragment();
            listener = (SelectionCallback) parentFragment;
        }
    return listener.isContactSelectable(contact);
  }

  /**
   * scrollState starts at 0, so before any scrolling this returns false.
   */
  @Override
  public boolean isHeaderEnabled() {
        // Only the idle state counts as not scrolling.
        return this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }

   @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.expandAdapter != null) {
            this.expandAdapter.notifyDataSetChanged();
        }
    }

  @Override
  public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // -428 is the group-list loader; every other id belongs to a child loader for one group.
        if (-428 == id) {
            return new GroupListLoader(this.context);
        }
        // The low 16 bits of a child loader id carry the group id.
        int groupId = id & 0xffff;
        // For example, child id 0xfe530007 is masked to group 7 above; every child loader queries
        // the PHONE type.
        GroupContactsLoader.QueryType queryType = GroupContactsLoader.QueryType.PHONE;
        return new GroupContactsLoader(this.context, groupId, queryType);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, and the layout root must be a SpringRelativeLayout; the
        // listener is resolved here so it exists before onStart starts any load.
        rootLayout = (SpringRelativeLayout) layoutInflater.inflate(R.layout.op_contacts_group_picker_fragment, viewGroup, false);
        if (listener == null) {
            Fragment parentFragment = getParentFragment();
            listener = (SelectionCallback) parentFragment;
        }
        return rootLayout;
    }

    @Override
  public void onDestroy() {
        super.onDestroy();
        // Closes the group cursor and every child cursor still open; the child map stays null if
        // no child result ever arrived.
        if (groupCursor != null) {
            groupCursor.close();
        }
        if (childCursors != null && childCursors.size() > 0) {
            for (Map.Entry<Integer, Cursor> entry : this.childCursors.entrySet()) {
                Cursor cursor = entry.getValue();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

  @Override
  public void onDestroyView() {
        super.onDestroyView();
    }

  @Override
  public void onStart() {
        super.onStart();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // This static switch turns on debug logging for all loader managers in the process, not
        // only this one.
        LoaderManager.enableDebugLogging(true);
        // Restarting on every start reloads the group list, and its result restarts all child
        // loaders in turn.
        loaderManager.restartLoader(-428, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

   @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list is registered as the spring view and takes its edge effects from the root
        // layout.
        rootLayout.addSpringView(R.id.group_ep_listview);
        listView = (SpringExpandableListView) view.findViewById(R.id.group_ep_listview);
        listView.setEdgeEffectFactory(rootLayout.createViewEdgeEffectFactory());
        listView.removeEdgeEffect();
        listView.setOnGroupClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {
                // Recorded for isHeaderEnabled.
                OPContactsGroupFragment.this.scrollState = newState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.emptyView = (EmptyPageView) view.findViewById(R.id.empty_view);
        // The empty page shows while the adapter is missing or has no groups.
        listView.setEmptyView(this.emptyView);
    }

    @Override
    public void onItemClick(ConversationSource contact, ContactListItemView clivCallbacks) {
        // The listener updates the selection first, then the rows are redrawn with the new state
        // and mode.
        listener.bindContact(contact, clivCallbacks);
        expandAdapter.notifyDataSetChanged();
        expandAdapter.mode = listener.getSelectionMode();
    }

    @Override
    public boolean isSelected(ConversationSource contact) {
        return listener.isSelected(contact);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int loaderId = loader.getId();
        int rowIndex = 0;
        if (-428 == loaderId) {
            Cursor currentGroupCursor = groupCursor;
            // The previous cursor is closed only when it is a different, still-open object, so a
            // repeated delivery of the same cursor stays usable.
            if (currentGroupCursor != cursor && currentGroupCursor != null && !currentGroupCursor.isClosed()) {
                currentGroupCursor.close();
            }
            groupCursor = cursor;
            // A null or empty group result leaves the counters, children and adapter as they were.
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                // Counters restart so the merge waits for this round's child results.
                pendingLoads = 0;
                loadedCount = 0;
                // Rewinding first lets moveToNext reach the first row even if the cursor was read
                // before.
                cursor.moveToPosition(-1);
                try {
                    while (cursor.moveToNext()) {
                        int groupId = cursor.getInt(3);
                        // Child loader ids carry -429 in the high 16 bits and the group id in the low 16 bits.
                        int childLoaderId = 0xfe530000 | groupId;
                        // Each group gets its own loader; restartLoader drops any earlier load
                        // with the same id.
                        getLoaderManager().restartLoader(childLoaderId, null, this);
                        pendingLoads++;
                    }
                } catch (Exception e) {
                    // After an exception the loaders already started stay counted in pendingLoads,
                    // so the merge can still run when they finish.
                    StringBuilder sb = new StringBuilder();
                    sb.append("CurrentSize = ").append(pendingLoads).append(", Catch an exception in GroupPhoneNumberMultiPickerFragment#startLoadingChildren");
                    Logger.error("GroupPhoneNumberMultiPicker", sb.toString(), e);
                }
            }
        } else if (-429 == loaderId >> 16) {
            if (childCursors == null) {
                childCursors = new HashMap<>();
            }
            // Same decoding as onCreateLoader: the low 16 bits give the group id.
            int loadedGroupId = loaderId & 0xffff;
            if (childCursors.containsKey(loadedGroupId)) {
                Cursor currentChildCursor = childCursors.get(loadedGroupId);
                // A replaced child cursor is closed unless the loader delivered the same object
                // again.
                if (currentChildCursor != cursor && currentChildCursor != null && !currentChildCursor.isClosed()) {
                    currentChildCursor.close();
                }
            }
            childCursors.put(loadedGroupId, cursor);
            loadedCount++;
            // Merging waits for as many results as loaders were started; with 3 groups, the first
            // two results only store cursors and the third builds the list.
            if (loadedCount >= pendingLoads && groupCursor != null && groupCursor.getCount() > 0 && childCursors != null && childCursors.size() > 0) {
                // Entries are added in group-cursor order, skipping groups without a child cursor
                // or with an empty one.
                ArrayList groupList = new ArrayList();
                int addedCount = 0;
                int previousGroupRow = -1;
                groupCursor.moveToPosition(-1);
                // rowIndex goes up once for every row in every branch, so it always equals the
                // cursor position used to return after looking at previousGroupRow.
                while (groupCursor.moveToNext()) {
                    Integer groupId = groupCursor.getInt(3);
                    if (!childCursors.containsKey(groupId)) {
                        rowIndex++;
                    } else {
                        Cursor groupItemCursor = childCursors.get(groupId);
                        if (groupItemCursor != null && groupItemCursor.getCount() > 0) {
                            String groupTitle = groupCursor.getString(4);
                            String accountName = groupCursor.getString(0);
                            String accountType = groupCursor.getString(1);
                            String dataSet = groupCursor.getString(2);
                            // count is the raw child row count, taken before rows are merged per
                            // contact.
                            int count = groupItemCursor.getCount();
                            // previousGroupRow is the group row of the previous added group. Moving there
                            // compares its account fields to mark the first group of each account,
                            // and the cursor is then moved back to rowIndex.
                            boolean isNewGroup = previousGroupRow >= 0 && groupCursor.moveToPosition(previousGroupRow);
                            // The first added group has no predecessor and always starts a new
                            // account section.
                            if (!isNewGroup) {
                                isNewGroup = true;
                            } else {
                                String previousAccountName = groupCursor.getString(0);
                                String previousAccountType = groupCursor.getString(1);
                                String previousDataSet = groupCursor.getString(2);
                                // Any difference in account name, account type or data set marks a
                                // new account; a second group of the same account gets false.
                                isNewGroup = (accountName.equals(previousAccountName) && accountType.equals(previousAccountType) && TextUtils.equals(dataSet, previousDataSet)) ? false : true;
                                // Without returning to rowIndex, the outer moveToNext would
                                // continue from the previous group's row and revisit rows.
                                groupCursor.moveToPosition(rowIndex);
                            }
                            indexCursorBuilder.cursor = groupItemCursor;
                            Cursor mergedCursor = null;
                            if (indexCursorBuilder.cursor != null && indexCursorBuilder.cursor.getCount() > 0) {
                                Preconditions.checkState(!indexCursorBuilder.cursor.isClosed());
                                // The merged cursor uses the PhoneQuery projection, and each row
                                // is an array of that length.
                                MatrixCursor matrixCursor = new MatrixCursor(ContactUtil.PhoneQuery.PROJECTION);
                                ArrayList rows = new ArrayList();
                                Bundle extras = indexCursorBuilder.cursor.getExtras();
                                String[] sectionTitles = null;
                                int[] sectionCounts = null;
                                if (extras != null) {
                                    String[] indexTitles = extras.getStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES);
                                    int[] indexCounts = extras.getIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS);
                                    sectionCounts = indexCounts != null ? indexCounts.clone() : null;
                                    sectionTitles = indexTitles;
                                }
                                int titleIndex = 0;
                                int counter = 0;
                                indexCursorBuilder.cursor.moveToPosition(-1);
                                int rowCount = 0;
                                Object[] row = null;
                                String contactKey = null;
                                int sectionPosition = 0;
                                // Merge consecutive rows of the same contact and recount the index sections.
                                while (indexCursorBuilder.cursor.moveToNext()) {
                                    String displayName = indexCursorBuilder.cursor.getString(3);
                                    // Rows without a display name are left out of the result but
                                    // still count toward their index section.
                                    if (!TextUtils.isEmpty(displayName)) {
                                        String groupKey = indexCursorBuilder.cursor.getString(4);
                                        // Only consecutive rows with the same key in column 4 are
                                        // merged: keys A, A, B give two rows, the first holding
                                        // both names and both column-10 values joined by
                                        // SEPARATOR.
                                        if (groupKey.equals(contactKey)) {
                                            counter++;
                                            row[4] = new StringBuilder().append(row[4]).append(ContactCursorHolder.SEPARATOR).append(displayName).toString();
                                            row[5] = row[5] + ContactCursorHolder.SEPARATOR + indexCursorBuilder.cursor.getString(10);
                                        } else {
                                            // A new key starts a row: child columns 1, 2, 7, 6, 3,
                                            // 10, 11, 4 and 0 fill projection slots 0 through 8 in
                                            // that order.
                                            row  = new Object[ContactUtil.PhoneQuery.PROJECTION.length];
                                            row[8] = indexCursorBuilder.cursor.getLong(0);
                                            row[0]= indexCursorBuilder.cursor.getLong(1);
                                            row[7] = indexCursorBuilder.cursor.getString(4);
                                            row[1] = indexCursorBuilder.cursor.getString(2);
                                            row[2] = indexCursorBuilder.cursor.getString(7);
                                            row[3] = indexCursorBuilder.cursor.getString(6);
                                            row[4] = displayName;
                                            row[5] = indexCursorBuilder.cursor.getString(10);
                                            row[6] = indexCursorBuilder.cursor.getString(11);
                                            row[9] = counter;
                                            contactKey = groupKey;
                                            rows.add(row);
                                            // rowCount counts only newly started rows, so merged
                                            // duplicates do not enlarge a section count.
                                            rowCount++;
                                            counter = 0;
                                        }
                                    }
                                    sectionPosition++;
                                    // Source section sizes are counted in raw rows. When a section
                                    // ends, its count is replaced by the merged rows it produced;
                                    // for example, 5 raw rows merged to 3 contacts makes the count
                                    // 3. A copy of the array is changed in place.
                                    if (sectionCounts != null && titleIndex < sectionCounts.length && sectionPosition == sectionCounts[titleIndex]) {
                                        sectionCounts[titleIndex] = rowCount;
                                        rowCount = 0;
                                        sectionPosition = 0;
                                        titleIndex++;
                                    }
                                }
                                Iterator it = rows.iterator();
                                while (it.hasNext()) {
                                    Object[] mergedRow = (Object[]) it.next();
                                    matrixCursor.addRow(mergedRow);
                                }
                                // A source cursor without index extras gives a merged cursor
                                // without them.
                                if (sectionCounts != null) {
                                    Bundle mergedExtras = new Bundle();
                                    mergedExtras.putStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES, sectionTitles);
                                    mergedExtras.putIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS, sectionCounts);
                                    matrixCursor.setExtras(mergedExtras);
                                }
                                mergedCursor = matrixCursor;
                            }
                            // Collects the numbers that are neither a phone number nor an email
                            // address, for the group entry.
                            StringBuilder invalidNumbers = new StringBuilder();
                            HashSet boundContacts = new HashSet();
                            if (mergedCursor != null) {
                                mergedCursor.moveToPosition(-1);
                                while (mergedCursor.moveToNext()) {
                                    ConversationSource contact = ComponentFactory.current().createConversationSource();
                                    // One source is bound per merged row.
                                    contact.bind(mergedCursor, "");
                                    boundContacts.add(contact);
                                }
                            }
                            HashSet<ConversationSource> allContactsSet = new HashSet<>();
                            Iterator it = boundContacts.iterator();
                            while (it.hasNext()) {
                                ConversationSource contact = (ConversationSource) it.next();
                                List<ParticipantEntry> destinations = contact.recipients;
                                // A contact without a recipient list is checked as a whole;
                                // otherwise each recipient becomes its own source, flagged as
                                // email when its number is an email address.
                                if (destinations == null) {
                                    appendContact(allContactsSet, contact, invalidNumbers);
                                } else {
                                    for (ParticipantEntry destination : destinations) {
                                        ConversationSource destinationContact = ComponentFactory.current().createConversationSource();
                                        boolean isEmail = PhoneNumbers.isEmailAddress(destination.number);
                                        destinationContact.bindDestination(destination, null, null, true, isEmail);
                                        appendContact(allContactsSet, destinationContact, invalidNumbers);
                                    }
                                }
                            }
                            // addedCount equals the list size here, so the entry is appended;
                            // ContactGroup gets both the bound contacts and the set of valid
                            // recipients.
                            groupList.add(addedCount, new GroupCursor(new ContactGroup(groupId.intValue(), groupTitle, accountName, accountType, dataSet, count, isNewGroup, 0, boundContacts, allContactsSet, invalidNumbers.toString()), mergedCursor));
                            addedCount++;
                            // Remembered so the next added group can compare its account with this
                            // row.
                            previousGroupRow = rowIndex;
                            rowIndex++;
                        } else {
                            rowIndex++;
                        }
                    }
                }
                groups = (GroupCursor[]) groupList.toArray(new GroupCursor[groupList.size()]);
                // The adapter is created once, on the first completed merge, and reused after
                // that.
                if (expandAdapter == null) {
                    expandAdapter = new MultiPickerAdapter(context, this);
                    listView.setAdapter(expandAdapter);
                }
                expandAdapter.groups = groups;
                expandAdapter.notifyDataSetChanged();
                // The selection mode is read from the listener again on every merge.
                expandAdapter.mode = listener.getSelectionMode();
            }
        }
    }

    @Override
    public boolean onGroupCheckChanged(int groupPosition, boolean checked, boolean expanded) {
        // Checking a group passes its allContacts with false, and unchecking passes its
        // unselectedContacts with true; the listener's answer is returned.
        if (checked) {
            return listener.setContactsSelected(expandAdapter.groups[groupPosition].group.allContacts, false, expanded);
        }
        return listener.setContactsSelected(expandAdapter.groups[groupPosition].group.unselectedContacts, true, expanded);
    }

  /**
   * Numbers that are empty or neither phone nor email are appended to invalidNumbers,
   * comma-separated, so two such numbers p and q give "p, q"; all others are added to the set.
   */
  public final void appendContact(Set<ConversationSource> contactsSet, ConversationSource contact, StringBuilder invalidNumbers) {
        CharSequence number = contact.getNumber();
        boolean invalidNumber = TextUtils.isEmpty(number)
                || (!PhoneNumbers.isPhoneNumber(number.toString()) && !PhoneNumbers.isEmailAddress(number.toString()));
        if (invalidNumber) {
            if (invalidNumbers.length() > 0) {
                invalidNumbers.append(", ");
            }
            invalidNumbers.append(contact.getNumber());
        } else {
            contactsSet.add(contact);
        }
    }


  @Override
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
    return false;
  }
}
