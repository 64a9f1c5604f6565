/*
 * Runs a screen that either creates a new open group chat from a list of recipients or edits the
 * name and icon of an existing one, chosen by the "isEditMode" intent extra. onCreate reads the
 * conversation id, photo URI, subject and recipients from the intent, lets saved state override
 * them, then binds a ConversationGroupData through mBinding and starts loading; the data model
 * calls back into onGroupParticipantsListChanged to fill the member list and the name hint. Photo
 * choices go through a lazily made EditorPhotoSelectionHandler whose listener writes mNewPhotoUri
 * and redraws the avatar. The save menu item either runs modifySubjectAndIcon on a pool thread or
 * starts CreateGroupChatSafeAsyncTask, and back navigation compares old and new name and photo to
 * decide whether to ask before discarding.
 */
package com.garvivan.rcs.activity;

import app.log.Logger;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;

import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.messaging.action.GroupInfoStore;
import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.ConversationInfo;
import app.conversation.list.GroupParticipant;
import app.conversation.list.ParticipantDataResult;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;
import app.file.Features;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;
import app.file.Preconditions;
import app.file.ContactUtils;

import com.android.mms.datamodel.data.ConversationGroupData;
import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.PersonItemView;
import com.google.android.material.textfield.TextInputEditText;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.contacts.PhotoActionPopup;
import com.garvivan.rcs.contacts.PhotoSelectionHandler;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsCreateConversationController;
import com.garvivan.rcs.dialog.RemoveMemberDialog;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.RcsInhibitInputSpeFilter;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsMaxAllowedSessionLimitReachedException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.ixlalor.mms.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as the ConversationGroupData listener so the data model reports participant changes
 * here, and as the click listener for the avatar area.
 */
public class GroupConversationEditorActivity extends BugleActionBarActivity implements
        ConversationGroupData.ConversationGroupListener, View.OnClickListener {

    public static final String TAG = "ConversationGroupEdit";
    public static final String KEY_OLD_SUBJECT = "key_old_subject";
    public static final String KEY_NEW_SUBJECT = "key_new_subject";
    public static final String KEY_OLD_PHOTO = "key_old_photo";
    public static final String KEY_NEW_PHOTO = "key_new_photo";
    public static final String KEY_PHOTO_TO_CROP = "key_photo_to_crop";
    public static final int REQUEST_CODE_CAMERA = 101;

    /**
     * The "old" values are what the screen opened with and the "new" values what the user has
     * chosen; isPhotoChange and isNameChange compare each pair. mPhotoUriToCrop holds the URI
     * handed to the photo activity so the listener can report it back.
     */
    public String mNewGroupSubject;
    public String mOldGroupSubject;
    public Uri mOldPhotoUri;
    public Uri mPhotoUriToCrop;
    public Uri mNewPhotoUri;
    public String mConversationId;

    /**
     * Enforced through the InputFilter.LengthFilter set in findViews, so typing or pasting stops
     * at 40 characters.
     */
    public static final int MAX_LENGTH_OF_OGC_NAME = 40;
    public TextInputEditText mGroupNameEdit;
    public AsyncImageView mGroupIconShowView;
    public AlertDialog mCancelConfirmDialog;

    public PhotoSelectionHandler mPhotoSelectionHandler;

    public final Binding<ConversationGroupData> mBinding = new Binding<>(this);

    public LayoutInflater mLayoutInflater;
    public LinearLayout mListContainer;
    public Context mContext;
    /**
     * Chooses the toolbar title, whether the data model is built from a conversation id or from
     * recipients, and which save path onOptionsItemSelected takes.
     */
    public boolean isEditMode;
    /**
     * Read once in onCreate; in landscape findViews narrows the avatar edit layout.
     */
    public boolean isPort;

    @Override
    public int getContentViewRes() {
        return R.layout.group_conversation_editor_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        isPort = orientation == Configuration.ORIENTATION_PORTRAIT;
        mContext = this;
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        mLayoutInflater = getLayoutInflater();
        Intent intent = getIntent();

        mConversationId = intent.getStringExtra("conversation_id");
        mOldPhotoUri = intent.getParcelableExtra("rcs_create_group_uri");
        // The new URI starts equal to the old one, so isPhotoChange stays false until the user
        // picks or removes a photo.
        mNewPhotoUri = mOldPhotoUri;
        mOldGroupSubject = intent.getStringExtra("rcs_create_group_subject");
        ArrayList participantList = intent
                .getParcelableArrayListExtra("rcs_create_group_recipients");

        // Saved values replace the intent values after a recreation. KEY_NEW_PHOTO and
        // KEY_PHOTO_TO_CROP are only written when non-null, so a removed photo comes back as null
        // here, which matches its saved meaning.
        if (savedInstanceState != null) {
            mOldPhotoUri = savedInstanceState.getParcelable(KEY_OLD_PHOTO);
            mPhotoUriToCrop = savedInstanceState.getParcelable(KEY_PHOTO_TO_CROP);
            mNewPhotoUri = savedInstanceState.getParcelable(KEY_NEW_PHOTO);
            mOldGroupSubject = savedInstanceState.getString(KEY_OLD_SUBJECT);
            mNewGroupSubject = savedInstanceState.getString(KEY_NEW_SUBJECT);
        }

        // findViews must run before bindViews, because bindViews writes into mGroupIconShowView
        // and mGroupNameEdit.
        findViews();
        bindViews();
        if (isEditMode) {
            // Edit mode needs a conversation id to load from; without one the activity closes
            // before any data model is created.
            if (TextUtils.isEmpty(mConversationId)) {
                finish();
                return;
            }
            // Create data model with conversation id
            ConversationGroupData data = new ConversationGroupData(
                    mContext,
                    mConversationId,
                    this);
            // The data is bound and checked before loading starts, and startLoading receives the
            // binding itself together with this activity's LoaderManager.
            mBinding.bind(data);
            mBinding.ensureBound();
            mBinding.data.startLoading(LoaderManager.getInstance(this), mBinding);
        } else {
            Preconditions.checkState(participantList != null && participantList.size() > 0);
            // A null or empty recipient list finishes the activity instead of creating a data
            // model with nothing to show.
            if (participantList != null && !participantList.isEmpty()) {
                ConversationGroupData data = new ConversationGroupData(
                        mContext,
                        participantList,
                        this);
                mBinding.bind(data);
                mBinding.ensureBound();
                mBinding.data.startLoading(LoaderManager.getInstance(this), mBinding);
                // Explicitly request the participant data for the OGC
                data.refreshParticipants();
            } else {
                finish();
            }
        }
    }

    /**
     * Required by ConversationGroupListener; this screen only reacts to participant list changes.
     */
    @Override
    public void onConversationGroupDataChanged(ConversationInfo info) {
    }

    @Override
    public void onSelfParticipantListDataLoaded() {
    }

    /**
     * The toolbar navigation button routes through onBackPressed, so unsaved name or photo changes
     * still get the confirmation dialog.
     */
    private void findViews() {
        mToolbar.setTitle(getResources().getString(isEditMode ? R.string.edit_group_title
                : R.string.new_group_title));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        View editLayout = findViewById(R.id.avatarEditLayout);
        if (editLayout != null && !isPort) {
            // In landscape the avatar area width becomes 70% of the screen height, e.g. a 1080 px
            // high screen gives 756 px.
            editLayout.getLayoutParams().width =
                    (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        }
        mGroupIconShowView = findViewById(R.id.group_icon);
        // Each corner radius is half the avatar dimension, which rounds a square view of that size
        // into a circle.
        float r = getResources().getDimension(R.dimen.op_control_avatar_size1) / 2;
        mGroupIconShowView.setCornerRadii(r, r, r, r);

        mGroupNameEdit = findViewById(R.id.group_name);
        // The special-character filter carries the error tip string it shows; the length filter
        // caps the name at MAX_LENGTH_OF_OGC_NAME characters.
        mGroupNameEdit.setFilters(new InputFilter[]{
                new RcsInhibitInputSpeFilter(R.string.rcs_group_name_error_tip),
                new InputFilter.LengthFilter(MAX_LENGTH_OF_OGC_NAME)
        });

        mListContainer = findViewById(R.id.listContainer);

        findViewById(R.id.avatarEditLayout).setOnClickListener(this);
    }

    private void bindViews() {
        // When the photo is unchanged the old URI is shown, which then equals the new one; after a
        // restore with a chosen photo the new one is shown.
        loadPhoto(isPhotoChange() ? mNewPhotoUri : mOldPhotoUri);
        mGroupNameEdit.setText(mOldGroupSubject);
        mGroupNameEdit.requestFocus();
    }

    /**
     * Decodes and shows the given photo on the calling thread, or a disabled-colour placeholder
     * when the URI is null.
     */
    private void loadPhoto(Uri uri) {
        if (uri == null) {
            mGroupIconShowView.setImageResource(R.color.op_control_icon_color_disable_default);
        } else {
            try {
                ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), uri);
                Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                // ImageDecoder returns an immutable bitmap by default and Canvas needs a mutable
                // one, so a mutable RGB_565 copy is drawn on instead.
                Bitmap bm = bitmap.copy(Bitmap.Config.RGB_565, true);
                Canvas canvas = new Canvas(bm);
                // drawColor blends the parsed ARGB colour over the whole copy, tinting the avatar
                // preview.
                canvas.drawColor(Color.parseColor("#4D000000"));
                mGroupIconShowView.setImageBitmap(bm);
            } catch (IOException e) {
                // On a decode failure the error is logged and the view keeps whatever image it
                // showed before.
                Logger.error(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.avatarEditLayout) {
            View view = getWindow().getCurrentFocus();
            // The keyboard is hidden first so the photo dialog is not covered by it.
            if (view != null) {
                ContactUtils.hideKeyboard(mContext, getWindow()
                        .getCurrentFocus());
            }
            // Both READ_CONTACTS and CAMERA must already be granted; otherwise both are requested
            // under REQUEST_CODE_CAMERA and the dialog opens from onRequestPermissionsResult.
            if (Features.hasPermission(Manifest.permission.READ_CONTACTS)
                    && Features.hasPermission(Manifest.permission.CAMERA)) {
                showPhotoSelectOptions();
            } else {
                String[] perArray =
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
                requestPermissions(perArray, REQUEST_CODE_CAMERA);
            }
        } else {
            Logger.log(Log.WARN, TAG, "Ignore");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Only grantResults[0] decides, which is the CAMERA entry because it comes first
                // in the requested array; a denial leaves the screen unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //grant
                    showPhotoSelectOptions();
                }
                break;
        }
    }

    private void showPhotoSelectOptions() {
        // The popup type follows the photo currently shown: the new URI when it differs from the
        // old, otherwise the old one, giving 4 when that URI is null and 14 when one is present.
        final int type =
                isPhotoChange() ? (mNewPhotoUri == null ? 4 : 14) : (mOldPhotoUri == null ? 4 : 14);
        final ArrayList<PhotoActionPopup.ChoiceListItem> items =
                PhotoActionPopup.getChoices(mContext, type);
        // Labels are built in the same order as items, so the dialog's which index maps straight
        // back to items.get(which).
        final CharSequence[] itemsArray = new CharSequence[items.size()];
        for (int i = 0; i < itemsArray.length; i++) {
            itemsArray[i] = items.get(i).toString();
        }
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            final PhotoActionPopup.ChoiceListItem selectedItem = items.get(which);
            // 1: take a photo, 2: pick from gallery, 3: remove the photo
            switch (selectedItem.getId()) {
                case 1: {
                    getPhotoSelectionHandler().getListener().onTakePhotoChosen();
                    break;
                }
                case 2: {
                    getPhotoSelectionHandler().getListener().onPickFromGalleryChosen();
                    break;
                }
                case 3: {
                    getPhotoSelectionHandler().getListener().onRemovePictureChosen();
                    break;
                }
            }
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.menu_change_photo);
        builder.setItems(itemsArray, listener);
        // The cancel button has no listener, so it only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private PhotoSelectionHandler getPhotoSelectionHandler() {
        // Created on first use; onPhotoSelected sets the field back to null, so the next selection
        // starts with a fresh handler.
        if (mPhotoSelectionHandler == null) {
            mPhotoSelectionHandler = new EditorPhotoSelectionHandler(4);
        }
        return mPhotoSelectionHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check if this was a successful 'close' of the contact photo activity (which can be
        // either crop or full-frame)
        if (mPhotoSelectionHandler == null) {
            mPhotoSelectionHandler = getPhotoSelectionHandler();
        }
        // A result the handler consumes stops here; any other request code goes on to the
        // superclass.
        if (mPhotoSelectionHandler.handlePhotoActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Returns whether the photo has changed from its original (whether a new photo was chosen or
     * an existing one removed, this method will return true.
     */
    private boolean isPhotoChange() {
        // For example an old null URI and a new content URI give true, and two equal URIs give
        // false.
        return (mOldPhotoUri == null && mNewPhotoUri != null)
                || (mOldPhotoUri != null && mNewPhotoUri == null)
                || (mOldPhotoUri != null && mNewPhotoUri != null && !mOldPhotoUri.equals(mNewPhotoUri));
    }

    /*
     * Returns whether the name has changed from its original
     */
    private boolean isNameChange() {
        // Also stores the untrimmed text in mNewGroupSubject, which the hint check in
        // onGroupParticipantsListChanged reads. The comparison is untrimmed, so "Team " against
        // "Team" counts as a change.
        mNewGroupSubject = mGroupNameEdit.getText().toString();
        return !TextUtils.equals(mOldGroupSubject, mNewGroupSubject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The data model is unbound and a still-open cancel dialog dismissed, so neither outlives
        // the destroyed window.
        mBinding.unbind();
        if (mCancelConfirmDialog != null && mCancelConfirmDialog.isShowing()) {
            mCancelConfirmDialog.dismiss();
        }
    }

    @Override
    public void onConversationDeleted(String conversationId) {
    }

    @Override
    public void onGroupParticipantsListChanged(List<GroupParticipant> datas) {
        mBinding.ensureBound();
        // The hint is built only while no new subject is known, e.g. participants Ann and Bob give
        // the hint "Ann, Bob".
        if (TextUtils.isEmpty(mNewGroupSubject)) {
            StringBuilder hintName = new StringBuilder();
            int size = datas.size();
            for (int i = 0; i < size; ++i) {
                hintName.append(datas.get(i).getDisplayName(true));
                if (i != size - 1) {
                    hintName.append(", ");
                }
            }
            mGroupNameEdit.setHint(hintName.toString());
        }
        if (mListContainer == null) {
            return;
        }
        // The list is rebuilt on every callback; clearing it first keeps repeated callbacks from
        // adding duplicate rows.
        mListContainer.removeAllViews();
        for (GroupParticipant data : datas) {
            // Each participant is turned into a ParticipantDataResult, the form
            // PersonItemView.bind accepts.
            ParticipantDataResult participant = ComponentFactory.current().createSession(data);

            PersonItemView pv =
                    (PersonItemView) mLayoutInflater.inflate(R.layout.people_list_item_view, null);
            pv.bind(participant);
            pv.setIconClickHandlerDisabled(false);
            // The remove control appears only when both API flags are off and this user is
            // chairman of an OPENED group that has not been dismissed.
            if (!RcsApiInitController.getGoogleUpEnable() && !ApiUtils.isAttMode()) {
                mBinding.ensureBound();
                if (mBinding.data.isSelfChairman()
                        && !mBinding.data.isDismissed()
                        && mBinding.data.getGroupChatType() == GroupChat.GroupChatType.OPENED) {
                    ImageView icArrow = pv.findViewById(R.id.ic_arrow);
                    // The arrow is hidden on the group manager's own row; every other row gets a
                    // close icon that opens the remove dialog.
                    icArrow.setVisibility(isGroupManager(data) ? View.GONE : View.VISIBLE);
                    icArrow.setImageResource(R.drawable.ic_close_selector);
                    // The control stays disabled unless RCS is registered and the group has more
                    // than one participant.
                    boolean enable = false;
                    if(RcsApiInitController.getRcsRegisterState()) {
                        mBinding.ensureBound();
                        enable = mBinding.data.getParticipants().size() > 1;
                    }
                    icArrow.setEnabled(enable);
                    icArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RemoveMemberDialog dialog = new RemoveMemberDialog();
                            ArrayList<String> contacts = new ArrayList<>();
                            if (data != null) {
                                contacts.add(data.destination);
                            }
                            // The contact list is built when the row is tapped; a null participant
                            // gives an empty list.
                            List<ContactId> removedContactIds = ApiUtils.getContactIdList(contacts);
                            dialog.setListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Any exception from removing the participant shows a failure
                                    // toast and is reported.
                                    try {
                                        mBinding.ensureBound();
                                        RcsCreateConversationController.removeParticipants(mBinding.data.getGroupChat(),
                                                removedContactIds);
                                    } catch (Exception e) {
                                        ToastUtils.show(R.string.remove_member_fail, Toast.LENGTH_LONG);
                                        Logger.report("RCS_TAG","Group chat kick out participants error", e);
                                    }
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "");
                        }
                    });
                }
            }
            mListContainer.addView(pv);
        }
        return;
    }

    private boolean isGroupManager(GroupParticipant participant) {
        mBinding.ensureBound();
        GroupChat groupChat = mBinding.data.getGroupChat();
        mBinding.ensureBound();
        // Without a group chat, or for a group type other than OPENED, nobody counts as manager.
        if (groupChat == null || mBinding.data.getGroupChatType()
                != GroupChat.GroupChatType.OPENED) {
            return false;
        }
        boolean isChairman = false;
        try {
            // The destination is formatted into a ContactId and compared with the chairman; a
            // formatting error is reported and the answer stays false.
            ContactId destination = participant != null ? ContactUtil.getInstance(getApplicationContext()).formatContact(participant.destination): null;
            isChairman = mBinding.data.getChairman().equals(destination);
        } catch (RcsPermissionDeniedException|IllegalArgumentException e) {
            Logger.report("RCS_TAG", "can't figure out is manager or not", e);
        }
        return isChairman;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the save item acts, and only once the data model is bound.
        if (item.getItemId() == R.id.menu_save && mBinding.isBound()) {
            if (isEditMode) {
                modifySubjectAndIcon();
            } else {
                mBinding.ensureBound();
                List<GroupParticipant> mParticipants = mBinding.data.getParticipants();
                // Too many recipients shows a toast instead of creating, e.g. with a limit of 10,
                // 11 participants are refused; an empty list does nothing.
                if (mParticipants.size() > RcsApiInitController.getRcsOpenGroupSize()) {
                    ToastUtils.show(R.string.too_many_participants, Toast.LENGTH_LONG);
                } else if (mParticipants.size() > 0) {
                    createGroupChat();
                }
            }
        }
        // Every item, save included, still reaches the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_conversation_editor_menu, menu);
        return true;
    }

    private void showCancelComfirmDialog() {
        // A dialog is never shown on an activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.cancel_confirmation_dialog_message);
        builder.setPositiveButton(R.string.cancel_confirmation_dialog_cancel_editing_button,
                (dialog, which) -> finish());
        builder.setNegativeButton(R.string.cancel_confirmation_dialog_keep_editing_button, null);
        // Kept in a field so onDestroy can dismiss it if it is still showing.
        mCancelConfirmDialog = builder.create();
        mCancelConfirmDialog.show();
    }

    /**
     * Save the UI state of the activity
     *
     * @param outState saved Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_OLD_SUBJECT, mOldGroupSubject);
        outState.putParcelable(KEY_OLD_PHOTO, mOldPhotoUri);
        // Photo URIs are written only when non-null; a missing key reads back as null in onCreate
        // and onRestoreInstanceState.
        if (mPhotoUriToCrop != null) {
            outState.putParcelable(KEY_PHOTO_TO_CROP, mPhotoUriToCrop);
        }
        if (mNewPhotoUri != null) {
            outState.putParcelable(KEY_NEW_PHOTO, mNewPhotoUri);
        }
        if (mGroupNameEdit != null) {
            // The subject is saved trimmed, unlike the untrimmed value isNameChange stores.
            String newSubject = mGroupNameEdit.getText().toString().trim();
            outState.putString(KEY_NEW_SUBJECT, newSubject);
        }
    }

    /**
     * Restore the UI from a previous save state
     *
     * @param inState saved Bundle
     */
    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Runs after onCreate and reassigns the same fields onCreate already read from this
        // bundle, so the views bound in onCreate still match.
        mOldGroupSubject = inState.getString(KEY_OLD_SUBJECT);
        mNewGroupSubject = inState.getString(KEY_NEW_SUBJECT);
        mOldPhotoUri = inState.getParcelable(KEY_OLD_PHOTO);
        mNewPhotoUri = inState.getParcelable(KEY_NEW_PHOTO);
        mPhotoUriToCrop = inState.getParcelable(KEY_PHOTO_TO_CROP);
    }

    @Override
    public void onBackPressed() {
        // isNameChange runs first and also refreshes mNewGroupSubject; the dialog appears if
        // either the name or the photo differs.
        if (isNameChange() || isPhotoChange()) {
            showCancelComfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Creates the group chat and its local conversation off the main thread, then opens it from
     * onPostExecute. Being static and holding only a WeakReference, a pending task does not keep
     * the activity alive; a null Bundle means failure.
     */
    public static class CreateGroupChatSafeAsyncTask extends TimedAsyncTask<Void, Void, Bundle> {

        public ArrayList<GroupParticipant> participantsExcludeSelf;
        public String subject;
        public Uri photoUri;
        public WeakReference<Activity> activityWeakReference;

        public CreateGroupChatSafeAsyncTask(Activity activity, String subject, Uri uri,
                ArrayList<GroupParticipant> participantsExcludeSelf) {
            this.subject = subject;
            this.photoUri = uri;
            this.participantsExcludeSelf = participantsExcludeSelf;
            activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public Bundle doInBackgroundTimed(Void... params) {
            // Create OGC.
            ArrayList<String> phaoneNumbers = new ArrayList<>();
            for (GroupParticipant recipient : participantsExcludeSelf) {
                String destination = recipient.destination;
                phaoneNumbers.add(destination);
            }
            // The HashSet drops repeated ContactIds, so participant_count can be smaller than the
            // list, e.g. two entries for one contact count once.
            Set<ContactId> participants = new HashSet<>(ApiUtils.getContactIdList(phaoneNumbers));
            try {
                // The chat id returned by the RCS API is used as the thread id of the new local
                // conversation.
                GroupChat chat = ChatApi.getInstance().createGroupChat(-1L, participants, subject);
                long groupThreadId = chat.getChatId();
                String conversationId = MessageDao.createConversation(ComponentFactory.current().getSession(), groupThreadId, false, participantsExcludeSelf, false, false, null);
                // The conversation is the open group chat that the conversation screen is told below.
                MessageDao.updateConversationType(ComponentFactory.current().getSession(), conversationId,
                        UiConstants.ConversationType.OPEN_GROUP.toInt());
                // The subject is stored first; when a photo exists a second update stores it as
                // the icon.
                GroupInfoStore.updateGroupInfo(conversationId, subject, false, null);
                if (photoUri != null) {
                    GroupInfoStore.updateGroupInfo(conversationId, null, true, photoUri.toString());
                    Activity activity = activityWeakReference.get();
                    // URI read and write access is granted to that package only while the activity
                    // is still alive; the icon is sent with the subject either way.
                    if(activity != null) {
                        activity.grantUriPermission("com.garvivan.rcs", photoUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.grantUriPermission("com.garvivan.rcs", photoUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    chat.setSubjectAndIcon(subject, photoUri);
                }
                Bundle result = new Bundle();
                result.putString("conversation_id", conversationId);
                result.putLong("group_id", groupThreadId);
                result.putInt("participant_count", participants.size());
                return result;
            } catch (RcsPermissionDeniedException|RcsServiceNotAvailableException|RcsMaxAllowedSessionLimitReachedException|RcsPersistentStorageException|RcsGenericException|RcsServiceNotRegisteredException e) {
                Logger.print("RCS_TAG", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bundle result) {
            if (result != null) {
                String conversationId = result.getString("conversation_id");
                long groupId = result.getLong("group_id");
                int participantCount = result.getInt("participant_count");

                Activity activity = activityWeakReference.get();
                // If the activity is gone by now, the conversation is neither opened nor reported.
                if (activity != null) {
                    // Only the editor receives the creation notice; any activity still gets the
                    // conversation screen with group id, conversation type as a long, and
                    // participant count.
                    if (activity instanceof GroupConversationEditorActivity) {
                        ((GroupConversationEditorActivity) activity).onNewGroupConversationCreated(
                                conversationId);
                    }
                    Intent intent = ((ComposeIntentFactory) ActivationManager.get())
                            .buildConversationIntent(activity, conversationId, null, false);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("conversation_type",
                            (long) UiConstants.ConversationType.OPEN_GROUP.toInt());
                    intent.putExtra("participant_count", participantCount);
                    // FLAG_ACTIVITY_NEW_TASK is added to the conversation intent before it is
                    // started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else {
                ToastUtils.show(R.string.conversation_creation_failed, Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Create a new RCS OGC with subject(name), icon and participants.
     */
    private void createGroupChat() {
        if (mBinding.isBound()) {
            mBinding.ensureBound();
            // A group with fewer than two participants is silently not created.
            if (mBinding.data.getParticipants().size() < 2) {
                return;
            }
        }
        // The subject is trimmed; a null mNewPhotoUri means the group is created without an icon.
        String subject = mGroupNameEdit.getText().toString().trim();
        mBinding.ensureBound();
        ArrayList<GroupParticipant> participants = mBinding.data.getParticipants();
        CreateGroupChatSafeAsyncTask createGroupChatSafeAsyncTask =
                new CreateGroupChatSafeAsyncTask(this, subject, mNewPhotoUri, participants);
        createGroupChatSafeAsyncTask.executeOnThreadPool();
    }

    private void onNewGroupConversationCreated(String conversationId) {
        // The transfer suggestion is dismissed for mConversationId, the conversation id from the
        // launching intent, when one was given.
        if (mConversationId != null) {
            TotalUtils.dismissTransferToOGCSuggestion(this, mConversationId);
        }
    }

    private void modifySubjectAndIcon() {
        mBinding.ensureBound();
        // The conversation id and trimmed subject are read on the main thread before the pool work
        // starts.
        final String conversationId = mBinding.data.getConversationId();
        String subject = mGroupNameEdit.getText().toString().trim();
        TimedAsyncTask.executeOnThreadPool(() -> {
            // The subject is always stored; the icon is stored only when changed, and a removed
            // photo stores a null icon.
            GroupInfoStore.updateGroupInfo(conversationId, subject, false, null);
            if (isPhotoChange()) {
                GroupInfoStore.updateGroupInfo(conversationId, null, true, mNewPhotoUri == null ? null : mNewPhotoUri.toString());
            }
            // The group chat is updated only while getGoogleUpEnable is false; it is found by
            // converting the conversation id to a thread id.
            if (!RcsApiInitController.getGoogleUpEnable()) {
                try {
                    long groupThreadId = DatabaseHelperUtils.getThreadIdFromConversationId(ComponentFactory.current().getSession(), conversationId);
                    GroupChat groupChat = ChatApi.getInstance().getGroupChat(groupThreadId);
                    // A subject is sent only when the trimmed text differs from the original
                    // name. Otherwise only the icon, or nothing, is sent.
                    if (isPhotoChange()) {
                        if (mNewPhotoUri != null) {
                            this.grantUriPermission("com.garvivan.rcs", mNewPhotoUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            this.grantUriPermission("com.garvivan.rcs", mNewPhotoUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // For example an original "Team" and typed text " Team " trim to equal
                        // values, so only the icon is sent.
                        if (!TextUtils.equals(subject, mOldGroupSubject)) {
                            groupChat.setSubjectAndIcon(subject, mNewPhotoUri);
                        } else {
                            groupChat.setSubjectAndIcon(null, mNewPhotoUri);
                        }
                    } else if (!TextUtils.equals(subject, mOldGroupSubject)) {
                        groupChat.setSubjectAndIcon(subject, null);
                    }
                } catch (Exception e) {
                    // Errors are printed and the code goes on, so the keyboard is hidden and the
                    // activity finishes whether or not the update succeeded.
                    e.printStackTrace();
                }
            }
            ContactUtils.hideKeyboard(mContext, getWindow().getDecorView());
            finish();
        });
    }

    /**
     * An inner class, so its listener can write the activity's photo fields and call loadPhoto
     * directly.
     */
    public final class EditorPhotoSelectionHandler extends PhotoSelectionHandler {
        public final EditorPhotoActionListener mPhotoActionListener =
                new EditorPhotoActionListener();

        public EditorPhotoSelectionHandler(int aspectX) {
            super(GroupConversationEditorActivity.this,
                    null,
                    aspectX, false);
        }

        @Override
        public PhotoActionListener getListener() {
            return mPhotoActionListener;
        }

        @Override
        public void startPhotoActivity(final Intent intent, final int requestCode, final Uri uri) {
            // The URI is recorded before the activity starts so getCurrentPhotoUri can return it;
            // it also survives recreation through KEY_PHOTO_TO_CROP.
            mPhotoUriToCrop = uri;
            startActivityForResult(intent, requestCode);
        }

        public final class EditorPhotoActionListener extends PhotoSelectionHandler.PhotoActionListener {
            private EditorPhotoActionListener() {
                super();
            }

            @Override
            public Uri getCurrentPhotoUri() {
                return mPhotoUriToCrop;
            }

            @Override
            public void onPhotoSelected(final Uri uri) {
                // The selection becomes the new photo and is redrawn, and the handler is cleared
                // so getPhotoSelectionHandler builds a new one next time.
                mNewPhotoUri = uri;
                loadPhoto(isPhotoChange() ? mNewPhotoUri : mOldPhotoUri);
                mPhotoSelectionHandler = null;
            }

            @Override
            public void onPhotoSelectionDismissed() {
            }

            @Override
            public void onRemovePictureChosen() {
                // Removing sets the new URI to null; if the old one was also null nothing changed,
                // and the placeholder shows either way.
                mNewPhotoUri = null;
                loadPhoto(isPhotoChange() ? mNewPhotoUri : mOldPhotoUri);
            }
        }
    }
}
