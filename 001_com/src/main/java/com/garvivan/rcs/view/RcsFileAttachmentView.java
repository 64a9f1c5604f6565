/*
 * Shows a file attachment as a card with a type icon, the file name and a "view files" caption,
 * plus RCS progress and status controls when RCS is on at inflation. bindMessagePartData works out
 * a file name (from the part, or else from its URI), picks and tints the icon, and wires the close
 * and tap listeners. It uses mData, set through setConversationMessageData, to choose between the
 * status button and the file icon; the tap listener reads mData again at tap time.
 * updateViewAppearance, which also runs from onLayoutChange, rebuilds the title. Comma-containing
 * names are shortened with a suffix once the title width is measured.
 */
package com.garvivan.rcs.view;

import app.log.Logger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.cache.task.ConversationTypeUtils;
import app.file.DrawableUtils;
import app.file.FileUtil2;
import app.file.ToastUtils;

import com.android.mms.ui.conversation.ConversationMessageView;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsMessageStatusController;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

/**
 * Extension of android.widget.LinearLayout that represents attachments that are files.
 *
 */
public class RcsFileAttachmentView extends LinearLayout implements View.OnLayoutChangeListener {

    public ImageView mIconView;
    public TextView mTitleTextView;
    public TextView mContentTextView;
    public CacheRequest mData;
    public ImageView mCloseView;
    public ConversationMessageView.Host mHost;
    /**
     * Set by bindMessagePartData and read by updateViewAppearance and getDisplayName.
     */
    public String mFileName;
    public View mFileIcon;

    /**
     * These three views are looked up only when RCS is enabled at inflation and stay null
     * otherwise. Each use below sits behind the same getRcsEnableState check.
     */
    public ProgressBar mRcsProgress;
    public ImageView mRcsCancel;
    public View mSendingBtn;
    public static final String TAG = "RCS_TAG";

    public RcsFileAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mIconView = findViewById(R.id.rcs_file_icon);
        mTitleTextView = findViewById(androidx.work.R.id.title);
        mContentTextView = findViewById(R.id.content);
        mCloseView = findViewById(R.id.op_id_close);
        mFileIcon = findViewById(R.id.rcs_icon_bg);
        if (RcsApiInitController.getRcsEnableState()) {
            mRcsProgress = findViewById(R.id.rcs_progress);
            mRcsCancel = findViewById(R.id.rcs_cancel_icon);
            mSendingBtn = findViewById(R.id.rcs_sending_button);
        }
        setContentDescription(getContext().getString(R.string.op_file_attachment_content_description));
    }

    public void setDetailsTextColor(int color) {
        mContentTextView.setTextColor(color);
    }

    public void setNameTextColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    /**
     * bindMessagePartData reads these while binding, and the tap listener reads mData when the
     * card is tapped. If mData is still null at bind time, the status controls are hidden; if it
     * is null at tap time, the tap shows an error toast.
     */
    public void setConversationMessageData(CacheRequest data, ConversationMessageView.Host host) {
        mData = data;
        mHost = host;
    }

    /**
     * bindMessagePartData later replaces this image and sets its own tint list, so a color set
     * here lasts only until the next bind.
     */
    public void setIconViewColor(int color) {
        Drawable drawable = mIconView.getDrawable();
        drawable = DrawableUtils.tintDrawable(getContext(), drawable, color);
        mIconView.setImageDrawable(drawable);
    }

    /**
     * set the default text of the contentTextView(view_files)
     *
     */
    private void setContentTextView() {
        mContentTextView.setText(R.string.view_files);
    }

    /**
     * Set the display name of the file
     *
     */
    private void setTitleTextView() {
        CharSequence title = getDisplayName();
        // An empty or null display name hides the title line instead of showing an empty row.
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
            return;
        }
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
    }

    /**
     * Binds the view to a particular attachment
     *
     * @param data the data of the message part
     * @param listener the listener of the operation
     */
    public void bindMessagePartData(final MessagePart data, OPAttachmentView.AttachmentSelectListener listener) {
        if (data == null) {
            Logger.log(Log.DEBUG, TAG, "RcsFileAttachmentView data is null");
            return;
        }

        final Uri uri = data.uri;
        String fileName = data.attachmentName;
        String contentType = data.contentType;
        // Falls back to the URI only when the part has no name. MMS part URIs and other (RCS) URIs
        // are resolved by different helpers. With no URI, the name stays empty and
        // updateViewAppearance blanks the title.
        if (TextUtils.isEmpty(fileName) && uri != null) {
            if (TotalUtils.isMmsPartUri(uri)) {
                fileName = ConversationTypeUtils.getMmsPartFileName(getContext(), uri);
            } else {
                fileName = TotalUtils.getRcsFileNameByUri(getContext(), uri);
            }
        }
        mFileName = fileName;
        Logger.log(Log.DEBUG, TAG, TotalUtils.getDebugTraceInfo() + " RcsFileAttachmentView contentType=" + contentType);
        // Runs after mFileName is set, so the title shows the new name rather than the one from a
        // recycled bind.
        updateViewAppearance();

        int iconRes = R.drawable.rcs_ic_default_file;

        // PDF names get the PDF icon. After that comes APK, matched by MIME type or by the ".apk"
        // extension, then text files. Anything else keeps the default icon.
        if (FileUtil2.isPdfMimeType(fileName)) {
            iconRes = R.drawable.rcs_icon_pdf;
        } else {
            boolean isApk = ((!TextUtils.isEmpty(contentType) && contentType.equals("application/vnd.android.package-archive"))
                    || (!TextUtils.isEmpty(fileName) && "apk".equals(FileUtil2.getFileExtension(fileName))));
            if (isApk) {
                iconRes = R.drawable.rcs_ic_apk_file;
            } else {
                boolean isTxt = ((!TextUtils.isEmpty(contentType) && contentType.equals("text/plain"))
                        || (!TextUtils.isEmpty(fileName) && "txt".equals(FileUtil2.getFileExtension(fileName))));
                if (isTxt) {
                    iconRes = R.drawable.rcs_ic_txt_file;
                }
            }
        }
        // Each icon type gets the same inactive tint, whichever drawable was chosen.
        mIconView.setImageResource(iconRes);
        mIconView.setImageTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.oos_common_icon_inactive_color)));

        // Hands the bound part back to the listener. A null listener makes the close button do
        // nothing.
        mCloseView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAttachmentSelected(data);
            }
        });

        // updateProgressAndStatusButton reports whether the status button should show. The file
        // icon is swapped against it, so only one of the two is visible at a time.
        if (RcsApiInitController.getRcsEnableState() && mData != null && mData.isRcsMessage()) {
            boolean showStatusButton = RcsMessageStatusController.updateProgressAndStatusButton(mRcsProgress,
                    mRcsCancel, mData, mHost, mContentTextView, false);
            mSendingBtn.setVisibility(showStatusButton ? VISIBLE : GONE);
            mFileIcon.setVisibility(showStatusButton ? GONE : VISIBLE);
        } else {
            // mSendingBtn exists only when RCS is enabled, so it is touched only then. The file
            // icon always shows in this branch.
            if (RcsApiInitController.getRcsEnableState()) {
                mSendingBtn.setVisibility(GONE);
            }
            mFileIcon.setVisibility(VISIBLE);
        }

        // State is checked when the card is tapped. An incoming file that is still downloading
        // gets a "downloading" toast, and an incoming file that failed or expired gets an error
        // toast. Any outgoing message, and any finished incoming one, is opened.
        setOnClickListener(view -> {
            if (mData == null) {
                ToastUtils.show(R.string.view_file_error, Toast.LENGTH_LONG);
                return;
            }
            if (mData.isIncoming() && mData.isDownloading()) {
                ToastUtils.show(R.string.file_downing, Toast.LENGTH_LONG);
                return;
            } else if (mData.isIncoming() && (mData.isFailed() || mData.isExpired())) {
                ToastUtils.show(R.string.view_file_error, Toast.LENGTH_LONG);
                return;
            }
            TotalUtils.openFile(getContext(), data, mData);
        });
    }

    public void clearShadow() {
        setElevation(0);
    }

    public void setCloseButtonVisible(int visible) {
        mCloseView.setVisibility(visible);
    }

    /**
     * get the file name will be show.
     *
     */
    public CharSequence getDisplayName() {
        // The measured width is 0 before the first layout. In that case shortening is skipped and
        // the full name is returned; onLayoutChange redoes the title once a width exists.
        int titleWidth = mTitleTextView.getMeasuredWidth();
        String displayName = mFileName;
        // Only names containing a comma are shortened with the plus-N suffix, to fit the measured
        // title width. Other names come back unchanged.
        if (titleWidth != 0 && !TextUtils.isEmpty(displayName) && displayName.contains(",")) {
            String plusNStr = getContext().getString(R.string.plus_n);
            CharSequence newDisplayName = ToastUtils.ellipsizeWithSuffix(displayName, mTitleTextView.getPaint(), titleWidth,
                    plusNStr);
            return newDisplayName;
        }
        return displayName;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        updateViewAppearance();

    }

    /**
     * update the apperance of the view, display name and content.
     *
     */
    public void updateViewAppearance() {
        // An empty name clears the title text but leaves its visibility and the caption as they
        // were.
        if (!TextUtils.isEmpty(mFileName)) {
            setTitleTextView();
            setContentTextView();
        } else {
            mTitleTextView.setText("");
        }

    }

}
