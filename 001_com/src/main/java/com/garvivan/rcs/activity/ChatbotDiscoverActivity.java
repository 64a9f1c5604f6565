/*
 * Searches chatbots by keyword and shows the results in a RecyclerView, fetched STEP items at a
 * time. Each text change in the action-bar SearchView cancels the pending SearchTask, clears the
 * adapter, and posts a first-page task after 200 ms. Reaching the last item while idle posts the
 * next page after 100 ms. A SearchTask marks loading on the UI thread and calls ChatbotApi. Its
 * listener records the total, appends to mChatbotList and renders through displaySearchResult.
 * mSearchTask, mChatbotList, mTotal and mIsLoading are shared by these paths, and a cancelled
 * task's listener ignores any response.
 */
package com.garvivan.rcs.activity;

import app.log.Logger;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.conversation.OPDefaultItemAnimator;
import com.google.android.material.emptyview.EmptyPageView;
import com.garvivan.rcs.adapter.ChatbotListAdapter;
import com.garvivan.rcs.chatbot.ChatbotFootView;
import com.garvivan.rcs.service.SDKUpdateService;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.chatbot.ChatbotApi;
import com.garvivan.services.rcs.chatbot.ChatbotListener;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class ChatbotDiscoverActivity extends BugleActionBarActivity {

    /**
     * States for setEmptyViewStatus. INIT and OTHER both hide the empty view; NO_RESULT and
     * LOAD_ERROR show it with different image and text.
     */
    public static final int EMPTYVIEW_STATUS_INIT = 0;
    public static final int EMPTYVIEW_STATUS_NO_RESULT = 1;
    public static final int EMTPYVIEW_STATUS_LOAD_ERROR = 2;
    public static final int EMPTYVIEW_STATUS_OTHER = 3;
    /**
     * Page size requested per SearchTask.
     */
    public static final int STEP = 20;
    public ChatbotListAdapter mChatbotListAdapter;
    public Handler mHandler;
    public EditText mEditText;
    public RecyclerView mRecyclerView;
    public ProgressBar mProgressBar;
    /**
     * Results accumulated across pages. It is cleared only when a response for start 0 arrives.
     */
    public List<Chatbot> mChatbotList = new ArrayList<Chatbot>();
    /**
     * Total reported by the last successful response; -1 until one arrives.
     */
    public int mTotal = -1;
    /**
     * Most recently posted task. Its listener sets this to null after a handled response.
     */
    public SearchTask mSearchTask;
    /**
     * Set when a task starts and cleared in displaySearchResult; while true, scrolling to the end
     * does not request another page.
     */
    public boolean mIsLoading = false;
    public EmptyPageView mEmptyView;
    /**
     * The "code" extra defaults to 1, so only an explicit 0 counts as the service being available.
     */
    public SDKUpdateService.IUpdateUIListener mSDKUpdateCallBack = (intent) -> {
        Preconditions.checkState();
        String action = intent.getAction();
        if ("com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED".equals(action) || "com.garvivan.services.rcs.action.SERVICE_UP".equals(action)) {
            rcsServiceStatusChanged(intent.getIntExtra("code", 1) == 0);
        }
    };
    public RecyclerView.OnScrollListener mOnScrollChangeListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mChatbotListAdapter == null) {
                Logger.log(Log.DEBUG, "RCS_TAG", "onScrollStateChanged adapter is null");
                return;
            }
            // The end is reached when the last visible position plus one equals the item count.
            // For example, a count of 20 with position 19 visible triggers a load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    ((WrapLinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 == mChatbotListAdapter.getItemCount()) {
                Logger.log(Log.DEBUG, "RCS_TAG", TextBuilder.newBuilder("count=").append(mChatbotListAdapter.getItemCount())
                        .append(",mIsLoading=").append(mIsLoading).toString());
                if (!mIsLoading) {
                    clickAction();
                }
            }
        }

    };

    @Override
    public int getContentViewRes() {
        return R.layout.chat_bot_list;
    }

    /**
     * Builds the next-page request from the current query text and the number of results already
     * held.
     */
    private void clickAction() {
        // Once a total is known and that many results are held, no further request is made.
        if (mTotal != -1 && mChatbotList.size() >= mTotal) { // All has been loaded and requests are no longer made
            return;
        }
        String keyWord = mEditText.getText().toString();
        int start = mChatbotList.size();
        int num;
        // The page is shortened to what remains. With mTotal 45: start 20 gives 20 < 45, so num is
        // 20; start 40 gives 60 not < 45, so num is 45 - 40 = 5.
        if (start + STEP < mTotal) {
            num = STEP;
        } else {
            num = mTotal - start;
        }
        // Cancelling only sets the task's flag, so a response that arrives later for the old task
        // is discarded by its listener.
        if (mSearchTask != null && !mSearchTask.isCanceled()) mSearchTask.cancel();
        mSearchTask = new SearchTask(keyWord, start, num);
        mHandler.postDelayed(mSearchTask, 100l);
    }

    /**
     * Runs on the UI thread and always clears mIsLoading and hides the progress bar. A failure
     * with results already shown keeps them and sets an error footer. With nothing shown, it swaps
     * the list for the load-error empty view.
     */
    private void displaySearchResult(boolean result) {
        runOnUiThread(() -> {
            mIsLoading = false;
            if (result) {
                if (mChatbotList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setEmptyViewStatus(EMPTYVIEW_STATUS_OTHER);
                    // The whole accumulated list is passed, not only the newest page.
                    mChatbotListAdapter.addChatbotList(mChatbotList);

                    // The footer offers more while fewer than mTotal are held and shows no-data
                    // once the count equals mTotal.
                    if (mChatbotList.size() < mTotal) {
                        mChatbotListAdapter.setLoadStatus(ChatbotFootView.FOOT_STATUS_INIT);
                    } else if (mChatbotList.size() == mTotal) {
                        mChatbotListAdapter.setLoadStatus(ChatbotFootView.FOOT_STATUS_NO_DATA);
                    }

                    mChatbotListAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    setEmptyViewStatus(EMPTYVIEW_STATUS_NO_RESULT);
                }
            } else {
                if (mChatbotList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mChatbotListAdapter.setLoadStatus(ChatbotFootView.FOOT_STATUS_ERROR);
                    mChatbotListAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    setEmptyViewStatus(EMTPYVIEW_STATUS_LOAD_ERROR);
                }
            }
            mProgressBar.setVisibility(View.GONE);
        });
    }

    /**
     * Becoming available only resets the empty view; the list's visibility is left as it was.
     */
    private void rcsServiceStatusChanged(boolean available) {
        if (available) {
            setEmptyViewStatus(EMPTYVIEW_STATUS_INIT);
        } else {
            setEmptyViewStatus(EMTPYVIEW_STATUS_LOAD_ERROR);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The three service exceptions are reported as onRequestFailed(0), so a failure before the
     * request is sent takes the same listener path as a failed response.
     */
    private void requestChatbotList(String keyword, int start, int num, ChatbotListener listener) {
        try {
            ChatbotApi.getInstance().requestChatbotDirectory(keyword, start, num, listener);
        } catch (RcsServiceNotAvailableException | RcsGenericException | RcsServiceNotRegisteredException e) {
            listener.onRequestFailed(0);
        }
    }

    /**
     * The null check allows calls before onCreate has found the view.
     */
    private void setEmptyViewStatus(int status) {
        if (mEmptyView != null) {
            switch (status) {
                case EMTPYVIEW_STATUS_LOAD_ERROR:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.getEmptyImageView().setImageResource(R.drawable.rcs_chatbot_service_not_available_image_hint);
                    mEmptyView.getEmptyTextView().setText(R.string.rcs_load_chatbot_error);
                    break;
                case EMPTYVIEW_STATUS_NO_RESULT:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.getEmptyImageView().setImageResource(R.drawable.no_content);
                    mEmptyView.getEmptyTextView().setText(R.string.rcs_chatbot_not_found);
                    break;
                case EMPTYVIEW_STATUS_INIT:
                case EMPTYVIEW_STATUS_OTHER:
                default:
                    mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The SearchView is shown expanded and focused. Its inner EditText is kept so clickAction can
     * read the current query for later pages.
     */
    private void setupActionBar() {
        SearchView searchView = new SearchView(this);
        mEditText = searchView.findViewById(R.id.search_src_text);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.rcs_search_chatbots));
        searchView.setIconified(false);
        searchView.setFocusable(true);
        searchView.onActionViewExpanded();
        searchView.requestFocus();
        updateSoftInputMode();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; searches are
                // started by text changes alone.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke cancels the pending task and posts a new one after 200 ms, so
                // only the last task posted accepts its response. An empty query shows the initial
                // state and sends no request.
                if (mSearchTask != null && !mSearchTask.isCanceled()) mSearchTask.cancel();
                mChatbotListAdapter.clear();
                if (TextUtils.isEmpty(newText)) {
                    setEmptyViewStatus(EMPTYVIEW_STATUS_INIT);
                    mProgressBar.setVisibility(View.GONE);
                    return true;
                }
                setEmptyViewStatus(EMPTYVIEW_STATUS_OTHER);
                mSearchTask = new SearchTask(newText, 0, STEP);
                mHandler.postDelayed(mSearchTask, 200l);
                mProgressBar.setVisibility(View.VISIBLE);
                return true;
            }
        });

        final ActionBar actionBar = getSupportActionBar();
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources()
                .getDimensionPixelOffset(R.dimen.oneplus_contorl_margin_left7);
        actionBar.setCustomView(searchView, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Portrait resizes the window for the keyboard. Landscape keeps the keyboard visible without
     * adjusting the layout. Orientations other than these two leave the mode unchanged.
     */
    private void updateSoftInputMode() {
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The soft input mode depends on orientation, so it is reapplied whenever the
        // configuration changes.
        updateSoftInputMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupActionBar();
        mEmptyView = findViewById(R.id.empty_view);
        setEmptyViewStatus(EMPTYVIEW_STATUS_INIT);
        mRecyclerView = findViewById(android.R.id.list);
        mProgressBar = findViewById(R.id.progress);
        mChatbotListAdapter = new ChatbotListAdapter(this);
        // The scroll listener casts the layout manager to WrapLinearLayoutManager, so the list
        // must keep using this type.
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new OPDefaultItemAnimator());
        mRecyclerView.setAdapter(mChatbotListAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollChangeListener);
        mHandler = new Handler();
        // Registered here and removed in onDestroy, so the callback only touches this activity's
        // views while it exists.
        SDKUpdateService.addConFragCallBack(mSDKUpdateCallBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes a response that arrives after destruction a no-op in the listener.
        if (mSearchTask != null && !mSearchTask.isCanceled()) mSearchTask.cancel();
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollChangeListener);
        }
        SDKUpdateService.removeConFragCallBack(mSDKUpdateCallBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One request for a keyword, a start offset and a count. Cancellation is a flag that the
     * nested listener checks before touching shared state.
     */
    public class SearchTask implements Runnable {
        public String mKeyword;
        public int mStart;
        public int mNum;
        public boolean mIsCanceled = false;
        public SearchChatbotListener mListener = new SearchChatbotListener();

        public SearchTask(String keyword, int start, int num) {
            mKeyword = keyword;
            mStart = start;
            mNum = num;
        }

        public void cancel() {
            mIsCanceled = true;
        }

        public boolean isCanceled() {
            return mIsCanceled;
        }

        @Override
        public void run() {
            // The loading flag and footer are set before asking, so a result that comes at once
            // (as in the exception path) replaces them.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mIsLoading = true;
                    mChatbotListAdapter.setLoadStatus(ChatbotFootView.FOOT_STATUS_LOADING);
                    mChatbotListAdapter.notifyDataSetChanged();
                }
            });
            requestChatbotList(mKeyword, mStart, mNum, mListener);
        }

        /**
         * Results go into the activity's shared fields, not the task's own fields.
         */
        public class SearchChatbotListener extends ChatbotListener {

            @Override
            public void onRequestChatbotListSucceed(List<Chatbot> chatbotList, int start, int total) {
                Logger.log(Log.DEBUG, "RCS_TAG", "onRequestChatbotListSucceed: chatbotList" + chatbotList + ", start=" + start + ", total=" + total + ", mIsCanceled=" + mIsCanceled);
                // A response for a superseded or destroyed task is dropped before mTotal or the
                // list change.
                if (mIsCanceled) return;
                mTotal = total;
                // A start of 0 means a fresh search, so earlier results are replaced rather than
                // extended.
                if (start == 0) {
                    mChatbotList.clear();
                }
                mChatbotList.addAll(chatbotList);
                displaySearchResult(true);
                mSearchTask = null;
            }

            @Override
            public void onRequestFailed(int reasonCode) {
                TextBuilder.logValue("onRequestFailed: reasonCode=", reasonCode, Log.DEBUG, "RCS_TAG");
                if (mIsCanceled) return;
                mSearchTask = null;
                displaySearchResult(false);
            }
        }

    }

    /**
     * Catches IndexOutOfBoundsException thrown during child layout and logs it, so that layout
     * pass is abandoned instead of crashing the activity.
     */
    public class WrapLinearLayoutManager extends LinearLayoutManager {

        public WrapLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Logger.logError("MessagingApp", "Recycleview onLayoutChildren error = ", e);
            }
        }
    }
}
