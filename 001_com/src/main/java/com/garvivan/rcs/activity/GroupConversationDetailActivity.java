/*
 * Shows details of a group conversation in a sheet that slides up over a dimmed window: the group
 * name, its icon, a row per participant and an edit button. onCreate keeps the scroller hidden,
 * sets up the scrim and the tap-to-dismiss strip, then binds a ConversationGroupData and starts
 * its loader. Data callbacks fill in the name, photo and edit button, while the participant
 * callback rebuilds the rows and reveals the sheet, running the entrance animation once as guarded
 * by mHasAlreadyBeenOpened. Closing scrolls the sheet off the bottom, then finish runs with no
 * window animation.
 */
package com.garvivan.rcs.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import app.messaging.model.ComponentFactory;
import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.ConversationInfo;
import app.conversation.list.GroupParticipant;
import app.conversation.list.ParticipantDataResult;
import app.conversation.list.PersonInfo;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;
import app.ui.ActivationManager;
import app.file.ToastUtils;
import app.file.UriUtils;

import com.android.mms.annotation.VisibleForAnimation;
import com.android.mms.datamodel.data.ConversationGroupData;
import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.BaseBugleActivity;
import com.android.mms.ui.PersonItemView;
import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.ixlalor.hey.ui.servicenumber.shop.ui.MultiShrinkScroller;
import com.ixlalor.mms.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupConversationDetailActivity extends BaseBugleActivity implements
        ConversationGroupData.ConversationGroupListener {
    public AsyncImageView mGroupIconShowView;
    public Uri mPhotoUri;
    public LayoutInflater mLayoutInflater;
    public LinearLayout mListContainer;

    public ArrayList<GroupParticipant> mParticipantDataList;

    public String mConversationId;

    public String mGroupSubject;
    public TextView mGroupNameView;

    /**
     * True once the entrance animation has run or when the activity is recreated from saved state;
     * stops the entrance from playing twice.
     */
    public boolean mHasAlreadyBeenOpened;
    /**
     * Set when the sheet starts scrolling off the bottom, so back presses during the exit are
     * ignored.
     */
    public boolean mIsExitAnimationInProgress;
    public Context mContext;

    public ConversationInfo mConversationMetaData;

    public MultiShrinkScroller mScroller;

    public ColorDrawable mWindowScrim;
    public BottomActionModeView mActionModeView;
    /**
     * Black at alpha 0xC8 (200 of 255); the drawable's own alpha, animated up from 0, scales this
     * further.
     */
    public static final int SCRIM_COLOR = Color.argb(0xC8, 0, 0, 0);

    /**
     * Holds the ConversationGroupData bound in onCreate and unbound in onDestroy; code calls
     * ensureBound before reading its data.
     */
    public final Binding<ConversationGroupData> mBinding = new Binding<ConversationGroupData>(this);

    /**
     * Exit flow: the first callback marks the exit as running, and the second finishes the
     * activity once the sheet is fully off screen.
     */
    public final MultiShrinkScroller.ScrollListener mMultiShrinkScrollerListener = new MultiShrinkScroller.ScrollListener() {
        @Override // com.ixlalor.hey.ui.servicenumber.shop.ui.MultiShrinkScroller.ScrollListener
        public void onStartScrollOffBottom() {
            GroupConversationDetailActivity.this.mIsExitAnimationInProgress = true;
        }

        @Override // com.ixlalor.hey.ui.servicenumber.shop.ui.MultiShrinkScroller.ScrollListener
        public void onScrolledOffBottom() {
            GroupConversationDetailActivity.this.finish();
        }
    };

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the window exit transition, since the sheet has
        // already slid away.
        overridePendingTransition(0, 0);
    }

    private void initView() {
        mGroupNameView = findViewById(R.id.large_title);
        mActionModeView = findViewById(R.id.bottom_action_view);
        mActionModeView.getPositiveButton().setBackgroundResource(R.drawable.card_bg_color_ripple);
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.group_conversation_detail_activity);
        this.mContext = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The status bar is made fully transparent so the sheet can draw behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.mScroller = findViewById(R.id.multiscroller);
        this.mScroller.setScrollListener(this.mMultiShrinkScrollerListener);
        // Stays hidden until showActivity reveals it after the participant rows exist, or, on
        // recreation, until the runWhenReady callback below shows it.
        this.mScroller.setVisibility(View.INVISIBLE);
        initView();

        this.mWindowScrim = new ColorDrawable(SCRIM_COLOR);
        // Starts fully transparent as the window background; startWindowScrimAnimation fades it
        // in.
        this.mWindowScrim.setAlpha(0);
        getWindow().setBackgroundDrawable(this.mWindowScrim);

        View transparentView = findViewById(R.id.transparent_view);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) transparentView.getLayoutParams();
        // The strip above the sheet takes 35% of the screen height, e.g. 2400 px gives 840 px;
        // tapping it dismisses the sheet the same way as back.
        layoutParams.height = (screenHeight * 35) / 100;
        transparentView.setLayoutParams(layoutParams);
        transparentView.setOnClickListener(view -> {
            MultiShrinkScroller multiShrinkScroller = GroupConversationDetailActivity.this.mScroller;
            if (multiShrinkScroller != null) {
                multiShrinkScroller.scrollOffBottom();
            }
        });
        this.mGroupIconShowView = findViewById(R.id.originPhoto);
        float dimension = getResources().getDimension(R.dimen.op_control_avatar_size1);
        // Every corner is rounded by half the avatar dimension, so a view of that size is drawn as
        // a circle.
        this.mGroupIconShowView.setCornerRadii(dimension / 2.0f, dimension / 2.0f, dimension / 2.0f, dimension / 2.0f);

        this.mConversationId = getIntent().getStringExtra("conversation_id");
        this.mListContainer = findViewById(R.id.listContainer);
        this.mLayoutInflater = getLayoutInflater();
        // A non-null bundle means the activity is being recreated, so the sheet is set straight to
        // its full-screen scroll with no entrance animation. On a first open only the scrim fades
        // in here, and the slide-up waits for the participant list.
        this.mHasAlreadyBeenOpened = bundle != null;
        if (bundle != null) { // Opens normally if recreated.
            ToastUtils.runWhenReady(this.mScroller, false, () -> {
                if (GroupConversationDetailActivity.this.mHasAlreadyBeenOpened) {
                    GroupConversationDetailActivity.this.mScroller.setVisibility(View.VISIBLE);
                    GroupConversationDetailActivity.this.mScroller.setScroll(GroupConversationDetailActivity.this.mScroller.getScrollNeededToBeFullScreen());
                }
            });
        } else { // animates with entrance animation the first time it is opened.
            ToastUtils.runWhenReady(this.mScroller, true, () -> {
                if (!GroupConversationDetailActivity.this.mHasAlreadyBeenOpened) {
                    GroupConversationDetailActivity.this.startWindowScrimAnimation();
                }
            });
        }
        // The data object reports back to this activity as listener; it must be bound before
        // startLoading, whose results arrive through the callbacks below.
        ConversationGroupData conversationGroupData = new ConversationGroupData(this.mContext, this.mConversationId, this);
        this.mBinding.bind(conversationGroupData);
        this.mBinding.ensureBound();
        this.mBinding.data.startLoading(LoaderManager.getInstance(this), this.mBinding);
    }

    /**
     * Called on every participant list change; the visibility change and runWhenReady call repeat,
     * but runEntranceAnimation returns early after its first run.
     */
    private void showActivity() {
        if (this.mScroller != null) {
            this.mScroller.setVisibility(View.VISIBLE);
            ToastUtils.runWhenReady(this.mScroller, false, () -> GroupConversationDetailActivity.this.runEntranceAnimation());
        }
    }

    private void runEntranceAnimation() {
        if (this.mHasAlreadyBeenOpened) {
            return;
        }
        this.mHasAlreadyBeenOpened = true;
        this.mScroller.scrollUpForEntranceAnimation(true);
    }

    @VisibleForAnimation
    private void startWindowScrimAnimation() {
        float startingTransparentHeightRatio = this.mScroller.getStartingTransparentHeightRatio();
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Fades the scrim from 0 to 255 times the sheet's starting transparent-height ratio over
        // the system short animation time; a ratio of 0.35 gives a final alpha of 89.
        ObjectAnimator scrimAnimator = ObjectAnimator.ofInt(this.mWindowScrim, "alpha", 0, (int) (((float) 255) * startingTransparentHeightRatio));
        scrimAnimator.setDuration((long) duration);
        scrimAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // With a scroller, back starts the scroll-off exit instead of finishing at once, and
        // further presses do nothing while that exit runs; the default handling applies only when
        // there is no scroller.
        if (this.mScroller != null) {
            if (!this.mIsExitAnimationInProgress) {
                this.mScroller.scrollOffBottom();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConversationGroupDataChanged(ConversationInfo conversationInfo) {
        this.mBinding.ensureBound();
        this.mConversationMetaData = conversationInfo;
        // The title is the category when set; otherwise the participants' display names joined by
        // comma and space, e.g. three members give "A, B, C"; with no participants the
        // invalid-name string is shown.
        this.mGroupSubject = conversationInfo.category;

        if (TextUtils.isEmpty(this.mGroupSubject)) {
            StringBuilder sb = new StringBuilder();
            this.mBinding.ensureBound();
            ArrayList<GroupParticipant> participants = this.mBinding.data.getParticipants();
            int size = participants.size();
            for (int i = 0; i < size; i++) {
                sb.append(participants.get(i).getDisplayName(true));
                if (i != size - 1) {
                    sb.append(", ");
                }
            }
            if (sb.length() > 0) {
                this.mGroupNameView.setText(sb.toString());
            } else {
                this.mGroupNameView.setText(this.getResources().getString(R.string.invalid_conversation_name));
            }
        } else {
            this.mGroupNameView.setText(this.mGroupSubject);
        }

        String uriStr = conversationInfo.iconUri;
        if (!TextUtils.isEmpty(uriStr)) {
            this.mPhotoUri =  Uri.parse(uriStr);
        } else {
            this.mPhotoUri = null;
        }
        this.loadPhoto(this.mPhotoUri);
        this.refreshEditButton();
    }

    @Override // com.android.mms.datamodel.data.ConversationGroupData.ConversationGroupListener
    public void onGroupParticipantsListChanged(List<GroupParticipant> list) {

        this.mBinding.ensureBound();
        // The list passed in must be an ArrayList, or this cast throws.
        this.mParticipantDataList = (ArrayList<GroupParticipant>) list;
        LinearLayout linearLayout = this.mListContainer;
        if (linearLayout != null) {
            // Old rows are removed first so each change rebuilds the list rather than appending
            // duplicates.
            linearLayout.removeAllViews();
            for (GroupParticipant next : list) {
                PersonItemView personItemView = (PersonItemView) this.mLayoutInflater.inflate(R.layout.people_list_item_view, null);
                // Each participant is wrapped by ComponentFactory into the result type that
                // PersonItemView binds to.
                ParticipantDataResult participantData = ComponentFactory.current().createSession(next);
                personItemView.bind(participantData);
                personItemView.setListener(new PersonItemView.PersonClickListener() {
                    @Override
                    public void onPersonClicked(PersonInfo personInfo) {
                        // A tap on the row does the same as a tap on its icon; long press returns
                        // false so it is not consumed.
                        personItemView.performIconClick();
                    }

                    @Override
                    public boolean onPersonLongClicked(PersonInfo personInfo) {
                        return false;
                    }
                });

                this.mListContainer.addView(personItemView);
            }
            // The sheet is revealed only after the rows are in place, so the entrance animation
            // runs over filled content.
            showActivity();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onDestroy() {
        super.onDestroy();
        this.mBinding.unbind();
    }

    // com.android.mms.datamodel.data.ConversationGroupData.ConversationGroupListener
    @Override
    public void onConversationDeleted(String str) {
    }

    @Override
    public void onSelfParticipantListDataLoaded() {
        this.refreshEditButton();
    }

    private void refreshEditButton() {
        boolean canEdit = false;
        // Until conversation metadata arrives the group is treated as open, so visibility then
        // depends only on the self-participant check and the RCS register state.
        boolean isOpenGroup = this.mConversationMetaData != null ? UiConstants.ConversationType.isOpenGroup(this.mConversationMetaData.conversationType) : true;
        this.mBinding.ensureBound();
        // Editing needs all three: an open group, an unchanged self participant and a registered
        // RCS state; any one false leaves canEdit false and hides the button.
        if (isOpenGroup & (!this.mBinding.data.hasSelfParticipantChanged())) {
            canEdit = true;
        }
        boolean registerState = RcsApiInitController.getRcsRegisterState();
        if (canEdit && registerState) {
            canEdit = true;
        } else {
            canEdit = false;
        }
        // The click handler reads the fields when tapped, so the editor gets the newest id, photo
        // URI, subject and participants, not the values at the time of this call.
        this.mActionModeView.setPositiveButton(getString(R.string.edit), v -> {
            GroupConversationDetailActivity activity = GroupConversationDetailActivity.this;
            ActivationManager.getInstance().openGroupEditorForEdit(activity.mContext, activity.mConversationId,activity.mPhotoUri,activity.mGroupSubject,activity.mParticipantDataList);
        });
        if (canEdit) {
            this.mActionModeView.setVisibility(View.VISIBLE);
        } else {
            this.mActionModeView.setVisibility(View.GONE);
        }
    }

    private void loadPhoto(Uri uri) {
        if (uri == null) {
            this.setDefaultPhoto();
            return;
        }
        Bitmap bitmap = null;
        try {
            // Decodes the full bitmap through the content resolver; on IOException only the stack
            // trace is printed and the view keeps whatever it showed before.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            if (bitmap != null) {
                this.mGroupIconShowView.setImageBitmap(bitmap);
            } else {
                this.setDefaultPhoto();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setDefaultPhoto() {
        // The default is an avatar request built from the avatar URI for an empty list, with width
        // and height both set to the avatar dimension.
        @SuppressWarnings("unchecked")
        AvatarRequestDescriptor options = new AvatarRequestDescriptor(UriUtils.buildAvatarUri(new ArrayList()).buildUpon().appendQueryParameter("i", null).build(),
                this.getResources().getDimensionPixelSize(R.dimen.op_control_avatar_size1),
                this.getResources().getDimensionPixelSize(R.dimen.op_control_avatar_size1),
                true);
        this.mGroupIconShowView.setImageResourceId(options);
    }
}
