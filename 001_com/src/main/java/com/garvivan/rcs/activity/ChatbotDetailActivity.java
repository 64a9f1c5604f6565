/*
 * Shows a detail sheet for one chatbot, identified by the service id in the launching intent. From
 * the sheet the user can dial, text, email, open the website or terms, save the chatbot as a
 * contact, or block and unblock it. onCreate reads the intent extras, binds the views and arms a
 * five-second fallback that shows a failure state. It then starts loadChatbotData, which runs on a
 * worker thread and either reads a cached chatbot from the database or asks ChatbotApi for a fresh
 * one. Both paths end in setChatbotDetail on the UI thread, which fills the views and cancels the
 * fallback. Blacklist queries and changes go through BlacklistUtil, and its success callback feeds
 * handleBlacklistResult and updateBlockAction.
 */
package com.garvivan.rcs.activity;

import app.log.Logger;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import lib.mms.app.datamodel.action.ConversationAction;
import app.messaging.action.ActionRequest;
import app.conversation.list.GroupParticipant;
import app.contact.picker.ui.AddContactDialog;
import app.ui.ActivationManager;
import app.file.Features;
import app.file.AddressBook;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.file.AttachmentFactory;
import app.file.Preconditions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import app.avatar.NameToken;
import app.feature.avatar.AvatarRequest;
import app.feature.avatar.AvatarFetcher;
import app.messaging.action2.BlacklistUtil;
import com.google.gson.internal.bind.util.ISO8601Utils;

import com.android.mms.annotation.VisibleForAnimation;
import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.BaseBugleActivity;
import com.garvivan.rcs.dialog.ChatbotBlockChatbotDialog;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.capability.CapabilityApi;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.chatbot.ChatbotApi;
import com.garvivan.services.rcs.chatbot.ChatbotListener;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.ixlalor.hey.ui.servicenumber.shop.ui.MultiShrinkScroller;
import com.ixlalor.mms.R;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every tappable row and bottom button, and onClick tells them
 * apart by view id. It also receives the BlacklistUtil callbacks for its own queued blacklist
 * requests.
 */
public class ChatbotDetailActivity extends BaseBugleActivity
        implements BlacklistUtil.Callback, View.OnClickListener {

    /* Activity for displaying Chatbot details. */

    public static final int SCRIM_COLOR = Color.argb(200, 0, 0, 0);

    /**
     * Holds the whole sheet. Its entrance and exit animations drive when the activity appears and
     * when it finishes.
     */
    public MultiShrinkScroller mScroller;
    public LayoutInflater mLayoutInflater;
    public ColorDrawable mWindowScrim;
    /**
     * True when the activity is restored from saved state, or once the entrance animation has
     * started. It keeps the entrance animation and the scrim fade from running a second time.
     */
    public boolean mHasAlreadyBeenOpened;
    /**
     * Set as soon as the sheet starts sliding off the bottom, so onBackPressed ignores further
     * presses while the exit runs.
     */
    public boolean mIsExitAnimationInProgress;
    public String mConversationId;
    public TextView mServiceNameView;
    public Uri mPhotoUri;
    public String mServiceName;
    public String mServiceId;
    public TextView mServiceIdView;
    public TextView mServiceDescriptionView;
    public ProgressBar mWaitProgress;
    public ImageView mFailureImage;
    public TextView mWaitStatus;
    public Button mTermsView;
    /**
     * Stays null until a chatbot is shown. The SMS row handlers in onClick act only when it is
     * non-null.
     */
    public String mSmsNumber = null;
    public TextView mSmsNumberView;
    public String mCallBackPhoneNumber = null;
    public TextView mCallBackPhoneNumberView;
    public String mChatbotConversationId = null;
    /**
     * Parsed from an "smsto:" URI built on the chatbot's number in setChatbotDetail.
     */
    public String[] mChatbotRecipients = null;
    /**
     * Gets one participant per parsed recipient each time setChatbotDetail runs, and is never
     * cleared here.
     */
    public ArrayList<GroupParticipant> mChatbotDatas = new ArrayList<GroupParticipant>();
    /**
     * Non-null while a blacklist request is in flight. getOrUpdateBlacklist enqueues only when it
     * is null, so there is at most one request at a time. It is cleared by both callbacks and by
     * onDestroy.
     */
    public BlacklistUtil.BlockListTask mBlackListActionMonitor;
    /**
     * Drives the block icon and decides whether the next block action is "ADD" or "REMOVE". It is
     * set only from blacklist results.
     */
    public boolean mIsInBlackList = false;
    public ImageView mBlockBtn;
    /**
     * Local copy of the downloaded icon, written by loadPhoto. The save-contact action prefers it
     * over the intent's photo URI.
     */
    public String mIconFilePath = null;
    /**
     * Pending conversation request. getOrCreateConversation starts a new one only while this is
     * null.
     */
    public ConversationAction.ConversationMonitor mMonitor = null;

    public RelativeLayout mWaitngLayout;
    public AppCompatButton mRefreshStatus;
    public LinearLayout mContentLayout;
    public TextView mverifiedCriticaView;
    public TextView mVerifiedView;
    public TextView mUnVerifiedView;
    public TextView mCategoryView;
    public TextView mServiceAddress;
    public LinearLayout mServiceAddressLayout;
    public LinearLayout mSmsLayout;
    public LinearLayout mCallBackLayout;
    public LinearLayout mCategoryLayout;
    public LinearLayout mEmailLayout;
    public LinearLayout mWebLayout;
    public TextView mCompanyProvider;
    public LinearLayout mCompanyProviderLayout;
    public TextView mWebView;
    public TextView mEmailView;
    public String mServiceIconUrl;
    public AsyncImageView mServiceIconView;
    public AvatarFetcher mContactsDefaultPhotoManager;

    /**
     * Written both from the worker thread in loadChatbotData and from the UI thread by the
     * listener. Click handlers check it for null before using chatbot fields.
     */
    public Chatbot mChatbot;
    /**
     * Created in onCreate on the main thread, so every runnable it posts, including
     * delayExecuteRunnable, touches views on the UI thread.
     */
    public Handler mHandler;

    /**
     * Finishes the activity only once the sheet has fully left the screen. The flag is set as soon
     * as the slide begins, so back presses in between are ignored.
     */
    public final MultiShrinkScroller.ScrollListener mMultiShrinkScrollerListener = new MultiShrinkScroller.ScrollListener() {
        @Override
        public void onScrolledOffBottom() {
            finish();
        }

        @Override
        public void onStartScrollOffBottom() {
            mIsExitAnimationInProgress = true;
        }
    };

    /**
     * Each callback first checks that the request is the one held in mMonitor. Clearing mMonitor
     * at the end lets the next getOrCreateConversation call start a new request.
     */
    public ConversationAction.ConversationListener mConversationListener = new ConversationAction.ConversationListener() {
        @Override
        public void onGetOrCreateConversationFailed(ActionRequest request, Object data) {
            Preconditions.checkArgument(request == mMonitor);
            Logger.log(Log.ERROR, "MessagingApp",
                    "onGetOrCreateConversationFailed");
            ToastUtils.showToast(R.string.conversation_creation_failed, Toast.LENGTH_LONG);
            mMonitor = null;
        }

        @Override
        public void onGetOrCreateConversationSucceeded(
                ActionRequest request, Object data, String conversationId) {
            Preconditions.checkArgument(request == mMonitor);
            Preconditions.checkArgument(conversationId != null);

            mChatbotConversationId = conversationId;
            // Opens the found or created conversation with the keyboard, passing false as the last
            // argument.
            ActivationManager.getInstance().openConversationKeyboard(ChatbotDetailActivity.this, mChatbotConversationId, false);
            mMonitor = null;
        }
    };

    public ChatbotListenerImpl mListener = new ChatbotListenerImpl();

    /**
     * An empty participant list does nothing. While a request is pending, further calls are
     * ignored rather than queued.
     */
    public void getOrCreateConversation(ArrayList<GroupParticipant> participants) {
        if (participants.size() > 0) {
           if (mMonitor == null) {
                mMonitor = ConversationAction.getOrCreate(participants, null, mConversationListener);
            }
        }
    }

    /**
     * actionType is "QUERY", "ADD" or "REMOVE" at every call site here. The argument map carries
     * that type and the service id as the number. isReadyForBlackList can reject the call, and for
     * non-query actions it may show a snackbar asking to change the default SMS app.
     */
    public void getOrUpdateBlacklist(String actionType) {
        if (isReadyForBlackList(actionType)) {
            if (mBlackListActionMonitor == null) {
                Map<String, String> args = new HashMap<>();
                args.put("actionType", actionType);
                args.put("participant_number", mServiceId);
                mBlackListActionMonitor = BlacklistUtil.enqueue(args, this);
            }
        }
    }

    /**
     * Receives the result of ChatbotApi.requestChatbot. On success it stores the chatbot and
     * renders it on the UI thread. On failure it posts delayExecuteRunnable at once, showing the
     * failure state without waiting for the five-second timeout.
     */
    public class ChatbotListenerImpl extends ChatbotListener{
        @Override
        public void onRequestChatbotSucceed(final Chatbot chatbot){
            Logger.log(Log.DEBUG, "RCS_TAG", "[ChatbotDetailActivity] onRequesetChatbotSucceed: chatbot="+chatbot);
            ChatbotDetailActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ChatbotDetailActivity.this.mChatbot = chatbot;
                    ChatbotDetailActivity.this.setChatbotDetail(mChatbot);
                }
            });
        }
        @Override
        public void onRequestFailed(final int reasonCode){
            mHandler.post(delayExecuteRunnable);
        }

    }

    /**
     * Switches the waiting area to its failure state: spinner hidden, failure text, failure image
     * and refresh button shown. It runs either five seconds after onCreate or a refresh tap, or
     * immediately on a request failure. setChatbotDetail removes any pending post of it.
     */
    public Runnable delayExecuteRunnable = new Runnable() {
        @Override
        public void run() {
            mWaitProgress.setVisibility(View.INVISIBLE);
            mWaitStatus.setText(R.string.rcs_chatbot_failed_to_request);
            mRefreshStatus.setVisibility(View.VISIBLE);
            mWaitngLayout.setVisibility(View.VISIBLE);
            mFailureImage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The undo listener reads mIsInBlackList when tapped, so it reverses whichever state was just
     * applied. For example, after a successful "ADD" sets the flag true, undo sends "REMOVE".
     * "QUERY" only records the state and shows no snackbar. A failed "ADD" or "REMOVE" leaves the
     * state unchanged. The icon is refreshed in every case.
     */
    private void handleBlacklistResult(String type, boolean result){
        View.OnClickListener listener = view -> {
            if(mIsInBlackList) {
                getOrUpdateBlacklist("REMOVE");
            }else {
                getOrUpdateBlacklist("ADD");
            }
        };
        switch (type){
            case "QUERY":
                mIsInBlackList = result;
                break;
            case "ADD":
                if (result){
                    mIsInBlackList = true;
                    ToastUtils.showSnackBar(getWindow().getDecorView(),
                            getString(R.string.rcs_added_to_blacklist,mServiceName),
                            getString(R.string.snack_bar_undo),
                            listener);
                }
                break;
            case "REMOVE":
                if (result){
                    mIsInBlackList = false;
                    ToastUtils.showSnackBar(getWindow().getDecorView(),
                            getString(R.string.rcs_removed_from_blacklist,mServiceName),
                            getString(R.string.snack_bar_undo),
                            listener);
                }
                break;
            default:
                break;
        }
        updateBlockAction();
    }

    /**
     * Clears the handle so a later tap can retry. The block state and icon are left as they were.
     */
    @Override
    public void onBlackListFailed(ActionRequest request, Object data) {
        Preconditions.checkArgument(request == mBlackListActionMonitor);
        Logger.log(Log.ERROR, "MessagingApp", "onBlackListFailed");
        mBlackListActionMonitor = null;
    }

    @Override
    public void onBlackListSucceeded(ActionRequest request, Object data, Map resultMap) {
        Preconditions.checkArgument(request == mBlackListActionMonitor);
        Preconditions.checkArgument(resultMap != null);

        if (resultMap != null) {
            handleBlacklistResult((String) ((HashMap) resultMap).get("actionType"),
                    "success".equals(((HashMap) resultMap).get("action_result")));
        }
        mBlackListActionMonitor = null;
    }


    /**
     * Strips a four-character "sip:" or "tel:" prefix and anything from the first "@" onward, then
     * always prepends "ID: ". For example, "sip:12345@host" becomes "ID: 12345" and "tel:555"
     * becomes "ID: 555". An empty input skips the stripping but still gets the prefix.
     */
    public static String getNumberFromServiceId(String serviceId) {
        if (!TextUtils.isEmpty(serviceId)) {
            if (serviceId.startsWith("sip:") || serviceId.startsWith("tel:")) {
                serviceId = serviceId.substring("sip:".length());
            }
            if (serviceId.contains("@")) {
                serviceId = serviceId.substring(0, serviceId.indexOf("@"));
            }
        }
        return "ID: " + serviceId;
    }

    /**
     * mBlockBtn must be bound before updateBlockAction, which sets its image and description.
     */
    private void initBottomAction() {
        findViewById(R.id.bottom_save).setOnClickListener(ChatbotDetailActivity.this);
        mBlockBtn = findViewById(R.id.img_block);
        findViewById(R.id.bottom_block).setOnClickListener(ChatbotDetailActivity.this);
        findViewById(R.id.bottom_chat).setOnClickListener(ChatbotDetailActivity.this);

        updateBlockAction();
    }
    /**
     * Runs on the thread pool. A cached chatbot that has not expired is rendered directly;
     * otherwise a network request is sent and its answer arrives through mListener. The capability
     * refresh is forced in both cases. An RCS service exception is logged and skips the rest of
     * the try block, but the blacklist query and the intent photo load still run afterwards.
     */
    private void loadChatbotData() {
        TimedAsyncTask.executeOnThreadPool(() -> {
            try {
                mChatbot = ApiUtils.getChatbotByDb(mServiceId);
                if (mChatbot == null || mChatbot.isChatbotExpire()) {
                    ChatbotApi.getInstance().requestChatbot(mServiceId, mListener);
                } else {
                    runOnUiThread(() -> {
                        setChatbotDetail(mChatbot);
                    });
                }
                CapabilityApi.getInstance().forceRequestChatbotCapabilities(ApiUtils.getContactId(mServiceId));
            } catch (RcsServiceNotAvailableException | RcsServiceNotRegisteredException
                    | RcsGenericException e) {
                Logger.logException("RCS_TAG",e.getMessage(),e);
            }

            getOrUpdateBlacklist("QUERY");

            // init Service Photo
            if (mPhotoUri != null) {
                loadPhoto(mPhotoUri.toString());
            }
        });
    }

    /**
     * An empty URL sets the default avatar at once on the caller's thread. Otherwise the work runs
     * on the thread pool: Glide downloads the file at original size, the blocking get waits for
     * it, and TotalUtils copies it to a path tied to mChatbot. The copy is decoded and shown on
     * the UI thread. An empty copy path stops quietly, an undecodable file falls back to the
     * default avatar, and any exception is only logged, leaving the current image in place.
     */
    private void loadPhoto(final String url) {
        if (TextUtils.isEmpty(url)) {
            setDefaultPhoto();
            return;
        }

        TimedAsyncTask.executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                FutureTarget<File> future = Glide.with(getApplicationContext())
                        .download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    File cacheFile = future.get();
                    if (cacheFile != null) {
                        String filePath = TotalUtils.copyIconToSD(cacheFile, mChatbot);
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        mIconFilePath = filePath;
                        final Bitmap bitmap = BitmapFactory.decodeFile(mIconFilePath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    refreshUIFromIcon(bitmap);
                                } else {
                                    setDefaultPhoto();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.error("RCS_TAG", e.getMessage(), e);
                }
            }
        });
    }


    /**
     * A recycled bitmap cannot be drawn, so null or recycled input is logged and skipped.
     */
    private void refreshUIFromIcon(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.log(Log.INFO, "RCS_TAG", "refreshUIFromIcon is valid");
            return;
        }
        mServiceIconView.setImageBitmap(bitmap);
    }


    /**
     * The sheet stays invisible until showActivity, and the scrim starts fully transparent. Intent
     * extras are read before initDetailView because it shows mServiceName. The handler must exist
     * before the five-second fallback is posted and before any chatbot result arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbot_detail_two);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mScroller = findViewById(R.id.multiscroller);
        mScroller.setScrollListener(mMultiShrinkScrollerListener);
        mScroller.setVisibility(View.INVISIBLE);

        mWindowScrim = new ColorDrawable(SCRIM_COLOR);
        mWindowScrim.setAlpha(0);
        getWindow().setBackgroundDrawable(mWindowScrim);

        View transparent = findViewById(R.id.transparent_view);
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)transparent.getLayoutParams();
        // The clickable gap above the sheet is 35% of the screen height, so 2400 px gives 2400 *
        // 35 / 100 = 840 px. Tapping it dismisses the sheet.
        params.height = windowHeight * 35 / 100;
        transparent.setLayoutParams(params);

        transparent.setOnClickListener((v) -> {
            if (mScroller != null) {
                mScroller.scrollOffBottom();
            }
        });

        mServiceIconView = findViewById(R.id.originPhoto);
        float cornerSize = getResources().getDimension(R.dimen.op_control_avatar_size1)/2;
        mServiceIconView.setCornerRadii(cornerSize,cornerSize,cornerSize,cornerSize);
        mConversationId = getIntent().getStringExtra("conversation_id");

        mLayoutInflater = getLayoutInflater();

        mHasAlreadyBeenOpened = (savedInstanceState != null);
        // A restored activity jumps straight to full-screen scroll with no entrance animation. A
        // fresh start fades in the scrim instead.
        if (savedInstanceState != null) {
            ToastUtils.showAnimated(mScroller, false, () -> {
                if (mHasAlreadyBeenOpened) {
                    mScroller.setVisibility(View.VISIBLE);
                    mScroller.setScroll(mScroller.getScrollNeededToBeFullScreen());
                }
            });
        }else {
            ToastUtils.showAnimated(mScroller, true, () -> {
                if (!mHasAlreadyBeenOpened) {
                    startWindowScrimAnimation();
                }
            });
        }

        mServiceName = getIntent().getStringExtra("service_name");
        mServiceId = getIntent().getStringExtra("service_id");
        mPhotoUri = getIntent().getParcelableExtra("service_icon");

        initDetailView();

        initBottomAction();

        mHandler = new Handler();
        mHandler.postDelayed(delayExecuteRunnable,5000);
        this.loadChatbotData();

        showActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMonitor != null) {
            mMonitor.cancel();
        }
        mMonitor = null;

        if (mBlackListActionMonitor != null) {
            mBlackListActionMonitor.cancel();
        }
        mBlackListActionMonitor = null;
    }

    /**
     * The service name from the intent is shown right away and replaced later by the chatbot's own
     * name. setItemClick runs last because it needs these views and mServiceIconView, which
     * onCreate binds first.
     */
    public void initDetailView() {
        mServiceNameView = findViewById(R.id.large_title);
        if (!TextUtils.isEmpty(mServiceName)) {
            mServiceNameView.setText(mServiceName);
        }
        mServiceIdView = findViewById(R.id.serviceId);

        mContentLayout = findViewById(R.id.contentLayout);
        mVerifiedView =  findViewById(R.id.verified_by_tmo);
        mverifiedCriticaView = findViewById(R.id.verified_as_critica);
        mUnVerifiedView = findViewById(R.id.unVerified);
        mServiceDescriptionView = findViewById(R.id.serviceDescription);
        mCategoryView = findViewById(R.id.category);
        mServiceAddress = findViewById(R.id.address_content);
        mCallBackPhoneNumberView = findViewById(R.id.callBackPhoneNumber);
        mSmsNumberView = findViewById(R.id.smsNumber);
        mTermsView = findViewById(R.id.termsContitions);
        mSmsLayout = findViewById(R.id.smsLayout);
        mCallBackLayout = findViewById(R.id.callBackLayout);
        mWaitngLayout = findViewById(R.id.waitingLayout);
        mServiceAddressLayout = findViewById(R.id.addressLayout);
        mCategoryLayout = findViewById(R.id.categoryLayout);
        mEmailLayout = findViewById(R.id.emailLayout);
        mWebLayout = findViewById(R.id.webLayout);
        mCompanyProviderLayout = findViewById(R.id.companyLayout);
        mCompanyProvider = findViewById(R.id.companyName);
        mWebView = findViewById(R.id.webName);
        mEmailView = findViewById(R.id.emailAddress);
        mWaitProgress = findViewById(R.id.waitProgress);
        mFailureImage = findViewById(R.id.img_failure);
        mWaitStatus = findViewById(R.id.waitStatus);
        mRefreshStatus = findViewById(R.id.refresh_status);

        setItemClick();
    }

    /**
     * All three badges are reset to hidden first, so they stay hidden when the chatbot does not
     * support verification. An unverified chatbot shows the unverified label. A verified one shows
     * "verified by" unless its ISO 8601 expiry parses to a past date. A missing or unparsable
     * expiry is treated as still valid.
     */
    private void setVerifiedViewVisible(Chatbot mChatbot) {
        mUnVerifiedView.setVisibility(View.GONE);
        mverifiedCriticaView.setVisibility(View.GONE);
        mVerifiedView.setVisibility(View.GONE);
        if (mChatbot.isSupportVerified()) {
            boolean isVerified = mChatbot.getVerified();
            if (!isVerified){
                mUnVerifiedView.setVisibility(View.VISIBLE);
            }else {
                String expires = mChatbot.getVerifiedExpires();
                ParsePosition pos = new ParsePosition(0);
                Date expiresDate = null;
                try{
                    expiresDate = expires == null ? null : ISO8601Utils.parse(expires, pos);
                }catch (ParseException e){
                    Logger.log(Log.ERROR,"RCS_TAG","ISO8601Utils.parse fail");
                }
                if (expiresDate!=null && expiresDate.before(new Date())){
                    mVerifiedView.setVisibility(View.GONE);
                }
                else {
                    mVerifiedView.setVisibility(View.VISIBLE);
                    mVerifiedView.setText(getString(R.string.rcs_verified_by, mChatbot.getVerifiedBy()));
                }
            }
        }
    }

    /**
     * "QUERY" is always allowed. Any other action needs this app to be the default SMS app;
     * otherwise a snackbar offers a button that launches the change-default intent with request
     * code 1, and false is returned so nothing is enqueued.
     */
    public boolean isBlackListAvailable(String actionType) {
        if (actionType != "QUERY" && !AddressBook.getInstance().isDefaultSmsApp()) {
            Application app = getApplication();
            View view = getWindow().getDecorView().getRootView();
            String mRequireDefaultAppDesc = getString(R.string.requires_default_sms_app);
            Runnable rsRequireDefaultAppPositiveAction = new Runnable() {
                @Override
                public void run() {
                    final Intent intent = ActivationManager.getInstance().defaultSmsIntent(ChatbotDetailActivity.this);
                    startActivityForResult(intent, 1);
                }
            };
            String butTxt = getString(R.string.requires_default_sms_change_button);
            ToastUtils.showSnackBar(
                view,
                mRequireDefaultAppDesc,
                butTxt,
                v -> rsRequireDefaultAppPositiveAction.run());
            return false;
        }
        return true;
    }

    /**
     * All three conditions must hold. Because the default-app check runs first, its snackbar can
     * appear whatever the other two checks would return.
     */
    public boolean isReadyForBlackList(String actionType) {
        return isBlackListAvailable(actionType) && ToastUtils.isActionReady() && !Features.isRestricted();
    }

    private void updateBlockAction() {
        // The icon and its description name the action a tap would take, so the unblock icon shows
        // while blocked.
        mBlockBtn.setImageResource(mIsInBlackList ? R.drawable.ic_unblock : R.drawable.ic_block);
        mBlockBtn.setContentDescription(
                getString(mIsInBlackList ? R.string.rcs_chatbot_detail_unblock : R.string.rcs_chatbot_detail_block));
    }

    /**
     * A null chatbot changes nothing, so the waiting area and pending fallback stay as they are.
     * Otherwise the content replaces the waiting area and the timeout is cancelled. Each optional
     * field either fills its view or hides its row; nothing here shows a row again once it has
     * been hidden.
     */
    public void setChatbotDetail(Chatbot chatbot) {
        if (chatbot!=null) {
            mWaitngLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            setVerifiedViewVisible(chatbot);
            mHandler.removeCallbacks(delayExecuteRunnable);
            mConversationNumber = chatbot.getNumber();
            mChatbotRecipients = AttachmentFactory.parseRecipients(
                    Uri.parse("smsto:" + mConversationNumber));
            for (String sendTo : mChatbotRecipients) {
                mChatbotDatas.add(GroupParticipant.create(sendTo, GroupParticipant.OTHER_THAN_SELF_SUB_ID));
            }

            //service icon
            mServiceIconUrl = chatbot.getServiceIcon();
            loadPhoto(mServiceIconUrl);


            //service name
            mServiceName = chatbot.getServiceName();
            mServiceNameView.setText(mServiceName);

            //service id
            String serviceId = getNumberFromServiceId(mServiceId);
            // Shows the stripped id, for example "ID: 12345".
            mServiceIdView.setText(TextUtils.isEmpty(serviceId) ? mServiceId : serviceId);
            mServiceIdView.setVisibility(TextUtils.isEmpty(mServiceIdView.getText()) ? View.GONE : View.VISIBLE);

            //description
            if (chatbot.getServiceDescription()!=null && !"".equals(chatbot.getServiceDescription())) {
                mServiceDescriptionView.setText(chatbot.getServiceDescription());
            }
            mServiceDescriptionView.setVisibility(
                    TextUtils.isEmpty(mServiceDescriptionView.getText()) ? View.GONE : View.VISIBLE);

            //callback
            mCallBackPhoneNumber = chatbot.getCallBackPhoneNumber();
            // With no callback number, the row shows the stripped service id in parentheses, for
            // example "(ID: 12345)". mCallBackPhoneNumber stays empty, but it is not null, so the
            // callback row handlers in onClick still run.
            if (TextUtils.isEmpty(mCallBackPhoneNumber) && !TextUtils.isEmpty(serviceId)) {
                mCallBackPhoneNumberView.setText("(" + serviceId + ")");
            } else {
                mCallBackPhoneNumberView.setText(mCallBackPhoneNumber);
            }
            //sms
            mSmsNumber = chatbot.getSms();
            if (TextUtils.isEmpty(mSmsNumber)) {
                mSmsLayout.setVisibility(View.GONE);
            } else {
                mSmsNumberView.setText(mSmsNumber);
            }

            if (TextUtils.isEmpty(chatbot.getAddress())) {
                mServiceAddressLayout.setVisibility(View.GONE);
            } else {
                mServiceAddress.setText(chatbot.getAddress());
            }

            if (TextUtils.isEmpty(chatbot.getEmail())) {
                mEmailLayout.setVisibility(View.GONE);
            } else {
                mEmailView.setText(chatbot.getEmail());
            }

            if (TextUtils.isEmpty(chatbot.getWebsite())) {
                mWebLayout.setVisibility(View.GONE);
            } else {
                String codeUrlStr = chatbot.getWebsite();
                String starAgreementUrl = codeUrlStr.startsWith("https://") || codeUrlStr.startsWith("http://") ? codeUrlStr : "https://".concat(codeUrlStr);
                mWebView.setText(starAgreementUrl);
            }

            if (TextUtils.isEmpty(chatbot.getProvider())) {
                mCompanyProviderLayout.setVisibility(View.GONE);
            } else {
                mCompanyProvider.setText(chatbot.getProvider());
            }

            if (TextUtils.isEmpty(chatbot.getTcpage())) {
                mTermsView.setVisibility(View.GONE);
            }


            // Joins the categories with ", " and no trailing separator, so ["News", "Sports"]
            // becomes "News, Sports". A null or empty list leaves the builder empty, which hides
            // the category row.
            StringBuilder category = new StringBuilder();
            List<String> chatbotCategoryList = chatbot.getCategoryList();
            if (chatbotCategoryList != null) {
                int size = chatbotCategoryList.size();
                for(int i = 0; i < size; i++) {
                    category.append(chatbotCategoryList.get(i));
                    if (i+1 < size){
                        category.append(", ");
                    }
                }
            }


            if ("".equals(category)||category.length()==0) {
                mCategoryLayout.setVisibility(View.GONE);
            } else {
                mCategoryView.setText(category);
            }

        }
    }

    /**
     * Every tappable row and button routes to onClick, which dispatches on view id.
     */
    public void setItemClick() {
        mRefreshStatus.setOnClickListener(ChatbotDetailActivity.this);
        mTermsView.setOnClickListener(ChatbotDetailActivity.this);
        findViewById(R.id.smsLayout).setOnClickListener(ChatbotDetailActivity.this);
        findViewById(R.id.sms_send).setOnClickListener(ChatbotDetailActivity.this);
        findViewById(R.id.callBackLayout).setOnClickListener(ChatbotDetailActivity.this);
        findViewById(R.id.call_sms).setOnClickListener(ChatbotDetailActivity.this);
        mServiceIconView.setOnClickListener(ChatbotDetailActivity.this);
        mEmailLayout.setOnClickListener(ChatbotDetailActivity.this);
        mWebLayout.setOnClickListener(ChatbotDetailActivity.this);
    }

    @Override
    public void onBackPressed() {
        if (mScroller != null) {
            if (!mIsExitAnimationInProgress) {
                mScroller.scrollOffBottom();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The entrance scroll starts from the callback passed to showAnimated, and
     * runEntranceAnimation guards it against running twice.
     */
    private void showActivity() {
        if (mScroller != null) {
            mScroller.setVisibility(View.VISIBLE);
            ToastUtils.showAnimated(mScroller, false, () -> runEntranceAnimation());
        }
    }

    /**
     * Marks the sheet as opened before scrolling, so a later call returns at once.
     */
    private void runEntranceAnimation() {
        if (mHasAlreadyBeenOpened) {
            return;
        }
        mHasAlreadyBeenOpened = true;
        mScroller.scrollUpForEntranceAnimation(true);
    }
    /**
     * Animates the scrim's "alpha" property up to 255 times the scroller's starting
     * transparent-height ratio, over the system short animation time. A ratio of 0.35 gives (int)
     * 89.25 = 89.
     */
    @VisibleForAnimation
    private void startWindowScrimAnimation() {
        final float maxShadow = mScroller.getStartingTransparentHeightRatio();
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        final ObjectAnimator anim =
                ObjectAnimator.ofInt(mWindowScrim, "alpha", 0, (int)(255 * maxShadow));
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * An empty name with a default icon of -1 asks the avatar loader for a generic drawable. The
     * fetcher is created on first use and reused afterwards.
     */
    private void setDefaultPhoto() {
        AvatarRequest request = new AvatarRequest(new NameToken("", -1), null,null,0);
        request.defaultIcon = -1;
        if (mContactsDefaultPhotoManager == null) {
            mContactsDefaultPhotoManager = new AvatarFetcher(((app.bugle.AppContext) app.bugle.AppHolder.instance).avatarStore);
        }
        Drawable defaultDrawable = mContactsDefaultPhotoManager.loader.load(request);
        mServiceIconView.setImageDrawable(defaultDrawable);
    }

    /**
     * Passes the chatbot's remote icon URL, not the local copy, to the full-screen viewer, and
     * slides in from the right.
     */
    public void showIconFullScreen() {
        Intent intent = new Intent(this, ChatbotFullImageDisplayActivity.class);
        intent.putExtra("media_uri", mServiceIconUrl);
        startActivity(intent);
        overridePendingTransition(R.animator.chatbot_slide_in_right,R.animator.chatbot_slide_out_left);
    }


    /**
     * The dial rows use ACTION_DIAL, which only fills in the dialer and does not place a call. The
     * message buttons use ACTION_SENDTO with an "smsto:" URI. Save contact prefers the local icon
     * copy over the intent's photo URI. The block dialog receives the opposite of the current
     * state, and confirming sends "REMOVE" or "ADD" to match. Refresh restores the waiting state,
     * re-arms the five-second fallback and reloads the chatbot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smsLayout:
                if(mSmsNumber!=null && mChatbot!=null){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+mChatbot.getSms()));
                    startActivity(intent);
                }
                break;
            case R.id.callBackLayout:
                if(mCallBackPhoneNumber!=null && mChatbot!=null){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+mChatbot.getCallBackPhoneNumber()));
                    startActivity(intent);
                }
                break;
            case R.id.sms_send:
                if(mSmsNumber!=null && mChatbot!=null){
                    Uri uri = Uri.parse("smsto:" + mChatbot.getSms());
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                }
                break;
            case R.id.call_sms:
                if(mCallBackPhoneNumber!=null && mChatbot!=null){
                Uri uri = Uri.parse("smsto:" + mChatbot.getCallBackPhoneNumber());
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                }

                break;
            case R.id.originPhoto:
                if(mChatbot!=null){
                    showIconFullScreen();
                }
                break;

            case R.id.bottom_save:
                Uri sendIconUri = mPhotoUri;
                if (!TextUtils.isEmpty(mIconFilePath)) {
                    sendIconUri = Uri.fromFile(new File(mIconFilePath));
                }
                AddContactDialog addContactTask = new AddContactDialog(this, sendIconUri,
                        mCallBackPhoneNumber, mServiceName);
                addContactTask.showDialog(mAddContactListenner);
                break;
            case R.id.bottom_block:
                ChatbotBlockChatbotDialog dialog = new ChatbotBlockChatbotDialog();
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("serviceName",mServiceName);
                    bundle.putBoolean("isBlock",!mIsInBlackList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setArguments(bundle);
                dialog.setListener((dialog12, which) -> {
                    getOrUpdateBlacklist(mIsInBlackList?"REMOVE":"ADD");
                });
                dialog.show(getSupportFragmentManager(),"");
                break;
            case R.id.bottom_chat:
                if(mChatbot!=null) {
                    Uri uri = Uri.parse("smsto:" + mChatbot.getServiceId());
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                }
                break;
            case R.id.emailLayout:
                Intent emailIntent = new Intent();
                emailIntent.setData(Uri.parse("mailto:" + mChatbot.getEmail()));
                startActivity(emailIntent);
                break;
            case R.id.webLayout:
                if(mChatbot!=null) {
                    String codeUrlStr = mChatbot.getWebsite();
                    String starAgreementUrl = codeUrlStr.startsWith("https://") || codeUrlStr.startsWith("http://") ? codeUrlStr : "https://".concat(codeUrlStr);
                    ActivationManager.getInstance().viewUri(this, starAgreementUrl);
                }
                break;
            case R.id.termsContitions:
                if(mChatbot!=null) {
                    String codeUrlStr = mChatbot.getTcpage();
                    String starAgreementUrl = codeUrlStr.startsWith("https://") || codeUrlStr.startsWith("http://") ? codeUrlStr : "https://".concat(codeUrlStr);
                    ActivationManager.getInstance().viewUri(this, starAgreementUrl);
                }
                break;
            case R.id.refresh_status:
                mWaitProgress.setVisibility(View.VISIBLE);
                mFailureImage.setVisibility(View.GONE);
                mWaitStatus.setText(R.string.rcs_chatbot_waiting_warning);
                mRefreshStatus.setVisibility(View.GONE);
                mHandler.postDelayed(delayExecuteRunnable,5000);
                loadChatbotData();
                break;
            default:
                Logger.log(Log.WARN, "RCS_TAG", "ignore click event");
                break;
        }
    }

    /**
     * The chatbot's number from setChatbotDetail, used to build mChatbotRecipients.
     */
    public String mConversationNumber;

    /**
     * Runs when the add-contact dialog is confirmed. It writes the contact from the chatbot and
     * the icon copy made by loadPhoto; that path is still null if no icon has been copied.
     */
    public DialogInterface.OnClickListener mAddContactListenner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            TotalUtils.addToContact(mIconFilePath, mChatbot);
        }
    };
}
