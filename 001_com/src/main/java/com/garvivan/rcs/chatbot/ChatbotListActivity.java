/*
 * Shows a paged list of chatbots from the RCS chatbot directory, with an empty-state view for
 * loading, no results and errors. When the service reports registration, initData posts a
 * SearchTask for the first page. The task asks ChatbotApi for a slice and its nested listener adds
 * the results to mChatbotList and calls displaySearchResult on the UI thread. Scrolling to the
 * bottom while idle calls requestMore for the next slice. mTotal, mIsLoading and mSearchTask are
 * shared by the task, its listener and the scroll handler. Register-state broadcasts from
 * SDKUpdateService rerun initData.
 */
package com.garvivan.rcs.chatbot;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.Preconditions;
import app.file.PreferenceStore;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.conversation.OPDefaultItemAnimator;
import com.google.android.material.emptyview.EmptyPageView;
import com.garvivan.rcs.activity.ChatbotDiscoverActivity;
import com.garvivan.rcs.adapter.ChatbotListAdapter;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.service.SDKUpdateService;
import com.garvivan.rcs.utils.ChatbotUtils;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.chatbot.ChatbotApi;
import com.garvivan.services.rcs.chatbot.ChatbotListener;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class ChatbotListActivity extends BugleActionBarActivity {

    /**
     * Receives the whole accumulated mChatbotList after each successful page and also draws the
     * footer whose state is set through setLoadStatus.
     */
    public ChatbotListAdapter mChatbotListAdapter;
    /**
     * Page size: each request asks for at most 20 entries.
     */
    public static final int STEP = 20;
    /**
     * Total entry count from the last successful response; -1 until the first page arrives.
     */
    public int mTotal = -1;
    public List<Chatbot> mChatbotList = new ArrayList<>();
    /**
     * Set true on the UI thread when a task starts and false in displaySearchResult; the scroll
     * listener will not start another page while it is true.
     */
    public boolean mIsLoading = false;
    public Handler mHandler;
    /**
     * The pending or running request; the listener sets it to null when a result is handled, so
     * later cancel calls skip finished tasks.
     */
    public SearchTask mSearchTask;
    public EmptyPageView mEmptyView;
    public MenuItem mSearchMenu;
    public RecyclerView mRecyclerView;
    public static final int EMPTYVIEW_STATUS_INIT = 0;
    public static final int EMPTYVIEW_STATUS_NO_RESULT = 1;
    public static final int EMTPYVIEW_STATUS_LOAD_ERROR = 2;
    public static final int EMPTYVIEW_STATUS_OTHER = 3;

    /**
     * Asks for the next slice, starting at the current list size; only the scroll listener calls
     * this, always with an empty key.
     */
    private void requestMore(String key) {
        // Nothing more to load once the list holds mTotal entries.
        if (mTotal != -1 && mChatbotList.size() >= mTotal) {
            return;
        }
        int loaded = mChatbotList.size();
        // The last page is trimmed to what remains: with 40 loaded and a total of 50, 60 < 50 is
        // false, so num = 10; with 20 loaded and a total of 100, num = 20.
        int num = (loaded + STEP) < mTotal ? STEP : (mTotal - loaded);
        // cancel only sets a flag, so a task already posted still runs and sends its request, but
        // its listener drops the result.
        if (null != mSearchTask && !mSearchTask.isCanceled()) {
            mSearchTask.cancel();
        }
        mSearchTask = new SearchTask(key, loaded, num);
        mHandler.postDelayed(mSearchTask, 100);
    }

    /**
     * Maps a status constant to the empty view's image and text; EMPTYVIEW_STATUS_OTHER and any
     * unknown value hide the empty view.
     */
    private void setEmptyViewStatus(int status) {
        Logger.log(Log.DEBUG, "RCS_TAG", "setEmptyViewStatus = " + status);
        if (mEmptyView != null) {
            switch (status) {
                case EMPTYVIEW_STATUS_INIT:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.getEmptyImageView().setImageResource(
                            R.drawable.no_content);
                    mEmptyView.getEmptyTextView().setText(
                            R.string.rcs_loading_chatbot);
                    break;
                case EMPTYVIEW_STATUS_NO_RESULT:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.getEmptyImageView().setImageResource(
                            R.drawable.no_content);
                    mEmptyView.getEmptyTextView().setText(
                            R.string.rcs_chatbot_not_found);
                    break;
                case EMTPYVIEW_STATUS_LOAD_ERROR:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.getEmptyImageView().setImageResource(
                            R.drawable.rcs_chatbot_service_not_available_image_hint);
                    mEmptyView.getEmptyTextView().setText(
                            R.string.rcs_load_chatbot_error);
                    break;
                case EMPTYVIEW_STATUS_OTHER:
                default:
                    mEmptyView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Posted with runOnUiThread because it is called from the listener callbacks, whose thread the
     * code does not fix.
     */
    private void displaySearchResult(boolean isSuccess) {
        runOnUiThread(() -> {
            mIsLoading = false;
            if (isSuccess) {
                if (mChatbotList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setEmptyViewStatus(EMPTYVIEW_STATUS_OTHER);
                    mChatbotListAdapter.addChatbotList(mChatbotList);
                    // If the list grows past mTotal, neither branch runs and the footer keeps the
                    // loading state set by SearchTask.run.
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
        });
    }

    /**
     * Called from onCreate and again on each register or service-up broadcast.
     */
    private void initData(boolean isRegistered) {
        if (isRegistered) {
            // The Handler binds to the looper of the calling thread, which is the main thread when
            // called from onCreate.
            mHandler = new Handler();
            mSearchTask = new SearchTask("", 0, STEP);
            mHandler.postDelayed(mSearchTask, 100);
            setEmptyViewStatus(EMPTYVIEW_STATUS_INIT);
        } else {
            setEmptyViewStatus(EMTPYVIEW_STATUS_LOAD_ERROR);
            mRecyclerView.setVisibility(View.GONE);
        }
        // mSearchMenu is null until onPrepareOptionsMenu has run, so this only applies on later
        // calls.
        if (null != mSearchMenu) {
            mSearchMenu.setVisible(isRegistered);
        }
        setHintView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(android.R.id.list);
        mChatbotListAdapter = new ChatbotListAdapter(this);
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new OPDefaultItemAnimator());
        mRecyclerView.setAdapter(mChatbotListAdapter);
        // The scroll listener added here is removed in onDestroy.
        mRecyclerView.addOnScrollListener(mOnScrollChangeListener);
        initData(RcsApiInitController.getRcsRealRegisterState());
        // Lets register-state changes reach mSDKUpdateCallBack; removed again in onDestroy.
        SDKUpdateService.addConFragCallBack(mSDKUpdateCallBack);
    }

    /**
     * If the API throws, the failure is reported through the same listener at once on the calling
     * thread, so the UI goes through the normal failure path.
     */
    private void requestChatbotList(String key, int index, int num, ChatbotListener listener) {
        try {
            ChatbotApi.getInstance().requestChatbotDirectory(key, index, num, listener);
        } catch (RcsServiceNotAvailableException | RcsGenericException
                | RcsServiceNotRegisteredException e) {
            Logger.log("RCS_TAG", e.getMessage(), e);
            listener.onRequestFailed(0);
        }
    }

    /**
     * One directory request for mNum entries starting at offset mStart, with the keyword mKeyword.
     */
    public class SearchTask implements Runnable{

        public SearchChatbotListener mListener ;
        public boolean mIsCanceled = false;
        public String mKeyword;
        public int mStart;
        public int mNum;

        public SearchTask(String key, int index, int num){
            mListener = new SearchChatbotListener();
            this.mKeyword = key;
            this.mStart = index;
            this.mNum = num;
        }

        public void cancel() {
            mIsCanceled = true;
        }

        public boolean isCanceled() {
            return mIsCanceled;
        }

        @Override
        public void run() {
            // The loading footer is set before asking, so a result that comes at once (as in the
            // exception path) replaces it.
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
         * Inner to SearchTask, so it reads that task's mIsCanceled and drops results after cancel.
         */
        public class SearchChatbotListener extends ChatbotListener{

            @Override
            public void onRequestChatbotListSucceed(List<Chatbot> chatbotList, int start, int total) {
                Logger.log(Log.DEBUG, "RCS_TAG", "onRequestChatbotListSucceed: chatbotList"
                        + chatbotList + ", start=" + start + ", total=" + total
                        + ", mIsCanceled=" + mIsCanceled);
                if (mIsCanceled) {
                    return;
                }
                // mTotal takes the value from each response, so a changed total on the server
                // moves the stop point in requestMore.
                mTotal = total;
                // A slice starting at 0 replaces the list instead of adding to it, so the first
                // page from a fresh initData does not duplicate earlier rows.
                if (start == 0) {
                    mChatbotList.clear();
                }
                mChatbotList.addAll(chatbotList);
                displaySearchResult(true);
                mSearchTask = null;
            }

            @Override
            public void onRequestFailed(int reasonCode) {
                Logger.log(Log.DEBUG, "RCS_TAG", "onRequestFailed: reasonCode=" + reasonCode);
                if (mIsCanceled) {
                    return;
                }
                // mTotal and the list stay unchanged, so the next scroll to the bottom requests
                // the same offset again.
                mSearchTask = null;
                displaySearchResult(false);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The search item opens the discovery screen. The menu item is only visible while
            // registered.
            case R.id.action_search_chatbot:
                Intent intent = new Intent(this, ChatbotDiscoverActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.chat_bot_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chatbot_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mSearchMenu = menu.findItem(R.id.action_search_chatbot);
        // Visibility follows the current registration state each time the menu is prepared.
        mSearchMenu.setVisible(RcsApiInitController.getRcsRealRegisterState());
        setHintView();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the guide page for the result only while the search item is visible and the first-boot
     * preference is still true (the default when it is unset).
     */
    private void setHintView() {

        if (null != mSearchMenu && mSearchMenu.isVisible()) {
            String chatBotOpenkey = getString(R.string.rcs_chatbot_list_first_boot_key);
            if (!PreferenceStore.getInstance()
                    .getBoolean(chatBotOpenkey, true))
                return;
            Intent intent = new Intent(this, ChatbotGuidePage.class);
            intent.putExtra("type", ChatbotUtils.BOT_LIST_GUIDE_TYPE);
            startActivityForResult(intent, ChatbotUtils.REQUEST_GUIDE_WHETHER_FINISH);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the guide page closes this list as well.
        if (resultCode == RESULT_OK && requestCode == ChatbotUtils.REQUEST_GUIDE_WHETHER_FINISH) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes a request still in flight drop its result after the activity is gone.
        if (null != mSearchTask && !mSearchTask.isCanceled()) {
            mSearchTask.cancel();
        }
        if(mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollChangeListener);
        }
        SDKUpdateService.removeConFragCallBack(mSDKUpdateCallBack);
    }

    public SDKUpdateService.IUpdateUIListener  mSDKUpdateCallBack = new SDKUpdateService.IUpdateUIListener() {
        @Override
        public void onUpdateUICallBack(Intent intent) {
            Preconditions.check();
            String action = intent.getAction();
            if ("com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED".equals(action)
                    || "com.garvivan.services.rcs.action.SERVICE_UP".equals(action)) {
                // A missing code extra defaults to 1 and is treated as not registered; only 0
                // counts as registered.
                int code = intent.getIntExtra("code", 1);
                initData(code == 0);
            }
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
            // Pages load only when scrolling stops and the last adapter position is visible; for
            // example, with 21 items, position 20 must be the last visible one.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                WrapLinearLayoutManager manager = (WrapLinearLayoutManager) recyclerView
                        .getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == mChatbotListAdapter.getItemCount()) {
                    Logger.log(Log.DEBUG, "RCS_TAG",
                            "count=" + mChatbotListAdapter.getItemCount()
                                    + ",mIsLoading=" + mIsLoading);
                    if (!mIsLoading) {
                        requestMore("");
                    }
                }
            }
        }
    };

    /**
     * Catches an IndexOutOfBoundsException from a layout pass and logs it instead of letting it
     * escape.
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
                Logger.log("MessagingApp", "Recycleview onLayoutChildren error = ", e);
            }
        }
    }
}
