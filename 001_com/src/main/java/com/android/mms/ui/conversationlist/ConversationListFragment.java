package com.android.mms.ui.conversationlist;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.CacheStore;
import app.conversation.list.ConversationInfo;
import app.messaging.model.ComponentFactory;
import app.messaging.model.ConversationListSizeLoader;
import app.ui.model.BannerViewModel;
import app.vcalendar.ConversationItem;
import app.vcalendar.ParsedSmsInfo;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.data.ConversationListData;
import com.ixlalor.mms.R;
import com.ixlalor.mms.adapter.CardLIstAdapter;
import com.ixlalor.mms.databinding.ConversationListFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of conversations from the app's database (archived ones in archived_mode), with its
 * empty view; clicks, selection and loads go to the hosting screen through ListCallbacks.
 */
public class ConversationListFragment extends Fragment implements ConversationListData.Listener,
        ConversationListItemView.HostInterface, ConversationListAdapter.ArchiveStateListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    private static final int CONVERSATION_LIST_LOADER = 1;
    /** The card strip's OTP and bill cards, loaded again with the list. */
    private static final int CARDS_LOADER = 2;

    /** What the list asks of the screen that hosts it. */
    public interface ListCallbacks {
        void onConversationClicked(ConversationListData data, ConversationInfo conversationInfo,
                boolean isLongClick, ConversationListItemView conversationView);

        void onConversationDataLoaded(ConversationListData data, Cursor cursor);

        void onListScrolled(RecyclerView recyclerView);

        void showEmptyView(boolean isVisible);

        boolean consumePendingReload();

        void startNewConversation();

        boolean hasActionMode();

        boolean isActionModeItemSelected(String conversationId);

        int getSelectableCount();

        /** The main list (not the archived one). */
        default boolean isPrimaryList() {
            return true;
        }

        default boolean shouldShowSearch() {
            return isPrimaryList();
        }
    }

    /** What the launcher screen adds to the callbacks. */
    public interface FragmentListener {
        boolean shouldHandleListEvents();

        void refreshUnreadCount();
    }

    public ConversationListFragmentBinding binding;
    public final BannerViewModel viewModel = new BannerViewModel();
    public RecyclerView recyclerView;
    public ConversationListAdapter adapter;
    /** The card strip above the list (OTP, SoIP set-up, reminders); null where it isn't shown. */
    public CardLIstAdapter cardAdapter;
    public ConversationListData listData;
    public ListCallbacks listCallbacks;
    public FragmentListener fragmentListener;
    public boolean archivedMode;
    /** A category list's filter on the conversations (null: the whole list). */
    public String categorySelection;
    public boolean registerState;
    public boolean scrolling;
    public boolean hasArchiveItem;

    public void setActivityCallbacks(ListCallbacks callbacks) {
        listCallbacks = callbacks;
    }

    public void setListener(FragmentListener listener) {
        fragmentListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        archivedMode = args != null && args.getBoolean("archived_mode", false);
        categorySelection = args != null ? args.getString("category_selection") : null;
        listData = ComponentFactory.current().createConversationList(requireContext(), this,
                archivedMode, false, null);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.conversation_list_fragment, container,
                false);
        binding.setViewModel(viewModel);
        viewModel.emptyText.set(getString(archivedMode ? R.string.archived_conversation_list_empty_text
                : R.string.conversation_list_empty_text));
        viewModel.emptyDrawable.set(requireContext().getDrawable(R.drawable.empty_conversation_list_image_hint));

        final View root = binding.getRoot();
        recyclerView = root.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ConversationListAdapter(requireContext(), null, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new ConversationListSwipeHelper(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (listCallbacks != null) {
                    listCallbacks.onListScrolled(view);
                }
            }
        });
        // The main list of the SoIP region carries the card strip.
        if (!archivedMode && categorySelection == null && app.file.FeatureFlags.isSoipEnabled()) {
            final RecyclerView cardList = root.findViewById(R.id.card_list);
            cardList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            cardList.addItemDecoration(new LinePagerIndicatorDecoration(requireContext()));
            cardAdapter = new CardLIstAdapter();
            cardList.setAdapter(cardAdapter);
            cardList.setVisibility(View.VISIBLE);
        }
        LoaderManager.getInstance(this).initLoader(CONVERSATION_LIST_LOADER, null, this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cardAdapter != null) {
            // The set-up card goes once the number is verified.
            cardAdapter.setSoipVisible(!CacheStore.instance.isReady());
        }
        if (listCallbacks != null && listCallbacks.consumePendingReload()) {
            reloadConversations();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        final MenuItem search = menu.findItem(R.id.action_search_conversation);
        if (search != null && listCallbacks != null && !listCallbacks.shouldShowSearch()) {
            search.setVisible(false);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == CARDS_LOADER) {
            return new CursorLoader(requireContext(), MessagingContentProvider.PARTS_URI,
                    new String[] {"message_id", "parsed_source", "parsed_data"},
                    "(parsed_source = 14 AND timestamp > ?) OR parsed_source = 103",
                    new String[] {String.valueOf(System.currentTimeMillis() - 60 * 1000)}, "timestamp");
        }
        return new CursorLoader(requireContext(), MessagingContentProvider.CONVERSATIONS_URI,
                ConversationInfo.addRcsColumns(ConversationInfo.CONVERSATION_PROJECTION),
                categorySelection != null ? "archive_status = ? AND (" + categorySelection + ")"
                        : archivedMode ? "archive_status = ?" : mainListSelection(),
                new String[] {archivedMode ? "1" : "0"},
                "top DESC, sort_timestamp DESC");
    }

    /**
     * The main list: the conversations outside the folders, and a row for each folder (the Hey
     * service numbers, the verification codes and, with RCS, the chatbots). The provider takes
     * the selection as its WHERE, so the folder queries follow it as UNION ALL.
     */
    public static String mainListSelection() {
        final boolean chatbots = app.file.FeatureFlags.isRcsSupported();
        String selection = "(archive_status = ? AND style != 64" + (chatbots ? " AND style != 127)" : ")")
                + " UNION ALL " + ConversationInfo.buildMaapListQuery() + ") UNION ALL "
                + ConversationInfo.buildParsedSourceQuery() + ")";
        if (chatbots) {
            // The chatbot row has one column more (chatbot_order), which the list does not read.
            selection += " UNION ALL SELECT " + android.text.TextUtils.join(" , ", ConversationInfo
                    .addRcsColumns(ConversationInfo.CONVERSATION_PROJECTION)).replace(
                    ConversationInfo.getViewName() + ".", "") + " FROM ("
                    + ConversationInfo.buildChatbotListQuery() + "))";
        }
        return selection;
    }

    /**
     * The strip's OTP cards (codes of the last minute, the newest last) and bill reminders, from
     * the messages the classifier parsed (parsed_source 14 and 103).
     */
    public void showCards(Cursor cursor) {
        final ArrayList<ParsedSmsInfo> otps = new ArrayList<>();
        final ArrayList<ParsedSmsInfo> bills = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final ParsedSmsInfo card = (ParsedSmsInfo) CacheStore.instance.getCached(cursor.getString(2));
            card.messageId = cursor.getString(0);
            (cursor.getInt(1) == 14 ? otps : bills).add(card);
        }
        cardAdapter.setOtpCards(otps);
        cardAdapter.setReminderCards(bills);
        cardAdapter.setReminderVisible(!bills.isEmpty());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == CARDS_LOADER) {
            showCards(cursor);
            return;
        }
        listData.onLoaded(cursor,
                (ConversationListData.ListSize) new ConversationListSizeLoader().map(cursor));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (loader.getId() == CARDS_LOADER) {
            return;
        }
        adapter.swapCursor(null);
    }

    @Override
    public void onConversationDataLoaded(ConversationListData data, Cursor cursor) {
        adapter.swapCursor(cursor);
        final boolean empty = cursor == null || cursor.getCount() == 0;
        viewModel.visibility.set(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (listCallbacks != null) {
            listCallbacks.showEmptyView(empty);
            listCallbacks.onConversationDataLoaded(data, cursor);
        }
        if (fragmentListener != null) {
            fragmentListener.refreshUnreadCount();
        }
        if (cardAdapter != null) {
            LoaderManager.getInstance(this).restartLoader(CARDS_LOADER, null, this);
        }
    }

    /** Loads the list again from the database. */
    public void reloadConversations() {
        if (adapter != null) {
            LoaderManager.getInstance(this).restartLoader(CONVERSATION_LIST_LOADER, null, this);
        }
    }

    public void reload() {
        reloadConversations();
    }

    /**
     * After the messaging permissions are granted, once the host has reloaded the list: its unread
     * count loads anew.
     */
    public void refreshAfterPermission() {
        if (fragmentListener != null) {
            fragmentListener.refreshUnreadCount();
        }
    }

    /** The launcher was brought to the front again: show the newest conversations. */
    public void handleNewIntent() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void onWindowFocus() {
        if (listCallbacks != null && listCallbacks.consumePendingReload()) {
            reloadConversations();
        }
    }

    /** RCS registration changed: rows that show RCS state are drawn again. */
    public void setRegisterState(boolean registered) {
        if (registerState != registered) {
            registerState = registered;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** Action mode is about to start: stop a fling so the rows under the finger stay put. */
    public void prepareSelection() {
        recyclerView.stopScroll();
    }

    public void refreshSelection() {
        adapter.notifyDataSetChanged();
    }

    /** Selection ended: rows that were swiped part way settle back. */
    public void clearSelection() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View child = recyclerView.getChildAt(i);
            if (child instanceof ConversationListItemView) {
                ((ConversationListItemView) child).setSwipeTranslationX(0f);
            }
        }
    }

    /** The ids and times of the conversations the list shows now. */
    public List<ConversationItem> getConversations() {
        final List<ConversationItem> conversations = new ArrayList<>();
        final Cursor cursor = adapter == null ? null : adapter.getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                conversations.add(ConversationItem.create(cursor.getString(0), cursor.getLong(4)));
            } while (cursor.moveToNext());
        }
        return conversations;
    }

    @Override
    public void onArchiveStateChanged(boolean hasArchiveItem) {
        this.hasArchiveItem = hasArchiveItem;
    }

    // ---- ConversationListItemView.HostInterface ----

    @Override
    public boolean isConversationSelected(String conversationId) {
        return listCallbacks != null && listCallbacks.isActionModeItemSelected(conversationId);
    }

    @Override
    public void onConversationClicked(ConversationInfo conversationData, boolean isLongClick,
            ConversationListItemView conversationView) {
        if (listCallbacks != null) {
            listCallbacks.onConversationClicked(listData, conversationData, isLongClick,
                    conversationView);
        }
    }

    @Override
    public boolean isSwipeAnimatable() {
        return fragmentListener != null ? fragmentListener.shouldHandleListEvents() : !isSelectionMode();
    }

    @Override
    public boolean isSelectionMode() {
        return listCallbacks != null && listCallbacks.hasActionMode();
    }

    /** The main list groups classified conversations into folders; the archived one does not. */
    @Override
    public boolean isClassifyMode() {
        return !archivedMode && app.file.FeatureFlags.isFeatureEnabled(
                app.file.FeatureFlags.Capability.CLASSIFY);
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getSelectedCount() {
        int count = 0;
        final Cursor cursor = adapter == null ? null : adapter.getCursor();
        if (isSelectionMode() && cursor != null && cursor.moveToFirst()) {
            do {
                if (isConversationSelected(cursor.getString(0))) {
                    count++;
                }
            } while (cursor.moveToNext());
        }
        return count;
    }

    @Override
    public void onGroupAvatarClicked(ConversationInfo conversationData) {
        onConversationClicked(conversationData, false, null);
    }
}
