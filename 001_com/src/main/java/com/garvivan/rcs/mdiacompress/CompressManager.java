/*
 * Runs the compression of a list of media items before they are sent, and reports the results back
 * on the main thread. The caller fills the origin list, may ask whether any item needs
 * compression, and then starts the run. A CompressRunnable runs on a single-thread executor and
 * posts messages to a main-looper Handler. Each item-change message advances the index and keeps
 * the item's output if it succeeded; the run then reports either a change or, once the index
 * reaches the list size, completion with the result list. Progress messages go straight to the
 * callback. Cancelling sets a flag that makes the handler drop later messages, stops the executor
 * and clears both lists.
 */
package com.garvivan.rcs.mdiacompress;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.MediaPayload;
import app.cache.task.MmsConfig;
import app.file.PreferenceStore;
import app.file.StringUtils;
import app.file.ToastUtils;
import app.attach.picker.AttachListener;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsMediaData;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类名：CompressManager
 * 作用: 管理压缩操作，创建压缩检测和压缩存放列表，监听压缩结果，通知压缩结果
 */
public class CompressManager {
    //监听压缩结果
    public static final int HANDLE_COMPRESS_ITEM_CHANGE = 0;
    //监听压缩进度
    public static final int HANDLE_COMPRESS_PROGRESS_CHANGE = 1;
    public static final String TAG = "RCS_TAG";
    public Context mContext;
    /**
     * Messages carry their kind in arg1, a progress value in arg2 and, for item changes, a
     * CompressResult in obj.
     */
    public Handler mHandler;
    //压缩元素所在压缩列表的位置
    public int currentCompressIndex;
    //等待压缩的资源列表
    public List<RcsMediaData> mOriginMessageList;
    //压缩完成后生成的资源列表
    public List<RcsMediaData> mResultMessageList;
    /**
     * cancel2Compress shuts this executor down and initCompressThread replaces it for the next
     * run, so the field can point to different executors over time.
     */
    public ExecutorService mCompressThread;
    //压缩等级
    public CompressUtils.CompressLevel mCompressLevel;
    //保存本身的引用 用于传递到压缩对话框
    public CompressManager mCompressManager;
    //是否取消压缩
    public boolean mIsCompressCancel;
    //是否正在压缩
    public boolean mIsInCompression;
    //是否压缩完成
    public boolean mIsCompressComplete;
    //判断是否进行过压缩检测
    public boolean mIsCheckNeed2Compress;
    //回调，主要用于压缩完成后通知activity处理
    public RcsCompressCallBack mRcsCompressCallBack;
    /**
     * Set by startCompress; cancel2Compress calls cancelCompress on it, so a run is expected to
     * have started before a cancel.
     */
    public CompressRunnable mCompressRunnable;
    //压缩对话框
    public CompressDialog mCompressDialog = null;

    /**
     * An Activity context is required because the alert dialogs and the CompressDialog are built
     * from mContext; any other context throws IllegalArgumentException.
     */
    public CompressManager(Context context) {
        mContext = context;

        if (!(context instanceof Activity)) {

            throw new IllegalArgumentException("Context need instanceof Activity");
        }

        // Bound to the main looper, so handleCompressResult, the list updates and every callback
        // run on the UI thread whichever thread posts the message.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                CompressManager.this.handleCompressResult(msg);
            }
        };

        mIsCompressCancel = false;
        //资源的压缩等级
        mCompressLevel = CompressUtils.getMediaCompressLevel();

        currentCompressIndex = 0;

        mOriginMessageList = new ArrayList<>();
        mResultMessageList = new ArrayList<>();

        mIsCheckNeed2Compress = false;

        mCompressThread = Executors.newSingleThreadExecutor();
    }

    //添加压缩完成后的RcsMediaData
    private void addSuccessItem(CompressResult compressResult) {

        // Builds a new RcsMediaData from the compressed output's path, type, name and on-disk
        // size. No content type is set here, so compressComplete derives it from the file
        // extension when it is empty.
        RcsMediaData resultMedia = new RcsMediaData();
        resultMedia.setMediaPath(compressResult.getFilePath());
        resultMedia.setMediaType(compressResult.getMediaType());
        Uri uri = Uri.parse("file://" + compressResult.getFilePath());
        resultMedia.setMediaUri(uri);
        resultMedia.setMediaSize(TotalUtils.getMediaSizeByPath(compressResult.getFilePath()));
        resultMedia.setMediaName(compressResult.getFileName());

        mResultMessageList.add(resultMedia);
    }

    //关闭压缩等待对话框
    private void dismissCompressDialog() {

        if (mCompressDialog != null) {
            mCompressDialog.dismissDialog();
        }
    }

    /**
     * Creates the dialog lazily on first use. It receives mCompressManager, which stays null
     * unless initDocumentImageCompress has run.
     */
    private CompressDialog getCompressDialog() {

        if (mCompressDialog == null) {
            mCompressDialog = new CompressDialog(mContext, mCompressManager);
        }
        return mCompressDialog;
    }

    //获取当前压缩位置
    private int getCurCompressIndex() {

        // Turns the zero-based index into a one-based position for display. It is read after
        // moveCompressIndex, so it names the item now being compressed. For a list of 3, the start
        // shows 1/3, the end of item 0 shows 2/3, the end of item 1 shows 3/3, and the end of item
        // 2 makes the index 3, which equals the size and completes the run.
        return (currentCompressIndex + 1);
    }

    /**
     * Handles one message per finished item. The index moves before the completion check so that
     * the last item's own message triggers completion.
     */
    private void handleCompressItemChange(Message message) {
        //移动到下一个需要压缩的资源位置
        moveCompressIndex();
        CompressResult compressResult = (CompressResult) message.obj;
        //如果当前资源压缩成功，将其添加到结果列表中
        if (compressResult.getResultEnum() == CompressResultEnum.Success) {
            addSuccessItem(compressResult);
        }
        //如果压缩全部完成，通知压缩结束
        if (isCompressComplete()) {
            // Completion carries only the last item's result; earlier results were reported one by
            // one through compressChange.
            notifyCompressComplete(compressResult);
        } else {  //更新压缩状态
            notifyCompressChange(compressResult, false);
        }
    }

    //通知压缩进度变化
    private void handleCompressProgressChange(Message message) {
        int progress = message.arg2;

        notifyCompressProgressChange(progress);
    }

    //监听压缩结果，处理压缩进度和状态结果
    private void handleCompressResult(Message msg) {
        Logger.log(Log.INFO, TAG, "handleCompressResult type: " + msg.arg1);

        //已取消压缩时忽略结果
        if (mIsCompressCancel) {
            return;
        }
        // Any message kind other than the two constants is ignored.
        switch (msg.arg1) {
            //压缩状态
            case HANDLE_COMPRESS_ITEM_CHANGE:
                handleCompressItemChange(msg);
                break;
            //压缩进度
            case HANDLE_COMPRESS_PROGRESS_CHANGE:
                handleCompressProgressChange(msg);
                break;

            default:
                break;
        }
    }

    //开启压缩线程
    private void initCompressThread() {

        // An executor that has been shut down rejects new tasks, so after a cancel a fresh one is
        // created before the next execute.
        if (mCompressThread.isShutdown()) {
            mCompressThread = Executors.newSingleThreadExecutor();
        }
    }

    //根据压缩列表索引判断是否压缩完成
    private boolean isCompressComplete() {

        return currentCompressIndex == mOriginMessageList.size();
    }

    //更新当前需要压缩的资源位置
    private void moveCompressIndex() {

        currentCompressIndex++;
    }

    private void notifyCompressCancel() {

        if (mRcsCompressCallBack == null) {
            return;
        }
        mRcsCompressCallBack.compressCancel();
    }

    /**
     * Nothing is reported once the run is complete. The start report uses the first item's type,
     * position 1 and a Nothing result, so it expects a non-empty origin list.
     */
    private void notifyCompressChange(CompressResult compressResult, boolean isStart) {
        //压缩状态更新的回调
        if (mRcsCompressCallBack == null || mIsCompressComplete) {
            return;
        }
        //压缩启动的回调，压缩结果为空
        if (isStart) {
            RcsMediaData rcsData = mOriginMessageList.get(0);

            mRcsCompressCallBack.compressChange(rcsData.getMediaType(), 1, mOriginMessageList
                    .size(), 0, CompressResult.getRcsCompressResult(CompressResultEnum.Nothing));
        } else {
            // Progress is always passed as 0 here; live progress arrives separately through
            // compressProgress.
            mRcsCompressCallBack.compressChange(compressResult.getMediaType(),
                    getCurCompressIndex(),
                    mOriginMessageList.size(),
                    0,
                    compressResult);
        }
    }

    //压缩完成的通知
    private void notifyCompressComplete(CompressResult compressResult) {

        if (mRcsCompressCallBack == null) {
            return;
        }
        // The flags are set before the callback, so any change or progress message still queued is
        // dropped by the mIsCompressComplete checks.
        mIsCompressComplete = true;
        mIsInCompression = false;
        mRcsCompressCallBack.compressComplete(mResultMessageList, compressResult);
    }

    //通知压缩进度
    private void notifyCompressProgressChange(int progress) {

        if (mRcsCompressCallBack == null || mIsCompressComplete) {
            return;
        }
        Logger.log(Log.INFO, TAG, "notifyCompressProgressChange progress:" + progress);
        mRcsCompressCallBack.compressProgress(progress);
    }

    //第一次配置压缩选项的提示
    private void showFirstReminderCompressRatioDialog() {

        // A non-cancelable reminder with a single button. Pressing it stores false under the tips
        // key, so begin2Compress skips the reminder next time, and then opens the ratio dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(R.string.first_adjust_image_video_dialog_reminder);
        builder.setMessage(R.string.first_adjust_image_video_dialog_title);
        builder.setNegativeButton(mContext.getString(R.string.first_adjust_image_video_dialog_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        String need_compress_ratio_tips_pref_key = mContext.getString(R.string.need_compress_ratio_tips_pref_key);
                        PreferenceStore.getInstance().putBoolean(need_compress_ratio_tips_pref_key, false);
                        showImageOrVideoCompressRatioDialog(mContext);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Offers the resize choices from the string array and stores the picked index. Any dismissal
     * runs the size checks below and then starts compression unless a check aborts.
     */
    private void showImageOrVideoCompressRatioDialog(final Context context) {

        final String compressRatio = context.getString(R.string.compress_ratio_pref_key);
        // The stored choice defaults to index 1 when nothing has been saved yet.
        int curResizeSettingIndex = PreferenceStore.getInstance().getInt(compressRatio, 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The first item whose flag blocks sending shows its message and returns;
                // compression does not start and both lists keep their contents.
                for (RcsMediaData mediaData : mOriginMessageList) {
                    int fileFlag = MediaCompressCheck.getInstance().getNeedShowFile(
                            mediaData.getMediaUri(), mediaData.getContentType());
                    // Flags 2 through 5 each abort with their own message. Flag 0 aborts only when
                    // the item is larger than the MMS maximum and the limit is OriginLimit. Any
                    // other value lets the loop continue.
                    switch (fileFlag) {
                        case 3: {
                            ToastUtils.showToast(R.string.too_large_to_send, Toast.LENGTH_LONG);
                            return;
                        }
                        case 4: {
                            ToastUtils.showMessage(mContext.getString(R.string.rcs_gif_send_error_tip,
                                    TotalUtils.formatSize(mContext,
                                            RcsApiInitController.getImMaxSizeFileTr() * 1024L)));
                            return;
                        }
                        case 2: {
                            ToastUtils.showToast(R.string.too_large_contact_cannot_receive,
                                    Toast.LENGTH_LONG);
                            return;
                        }
                        case 5: {
                            ToastUtils.showMessage(mContext.getString(R.string.file_not_exist));
                            return;
                        }
                        case 0: {
                            if (mediaData.getMediaSize() > MmsConfig.get(-1).getMaxMessageSize()
                                    && MediaCompressCheck.getInstance().getRcsMediaLimit()
                                    == CompressUtils.MediaLimit.OriginLimit) {
                                ToastUtils.showToast(R.string.too_large_to_send, Toast.LENGTH_LONG);
                                return;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                startCompress();
            }
        });
        String[] compressRatios = context.getResources().getStringArray(
                R.array.resize_set_strings);

        if (RcsApiInitController.getGoogleUpEnable()) {
            compressRatios = context.getResources().getStringArray(R.array.rcs_up_resize_strings);
        }

        // A stored index left over from a longer array falls back to 1; for example, 4 with a
        // three-entry array becomes 1.
        if (curResizeSettingIndex >= compressRatios.length) {
            curResizeSettingIndex = 1;
        }
        builder.setTitle(R.string.pref_title_adjust_image_video_dialog);
        builder.setSingleChoiceItems(compressRatios, curResizeSettingIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceStore.getInstance().putInt(compressRatio, which);
                        // The list position is used as the CompressLevel ordinal, so the entry
                        // order in both string arrays must match the enum order.
                        mCompressLevel = CompressUtils.CompressLevel.values()[which];
                        dialog.dismiss();
                    }
                });
        // The cancel button still dismisses the dialog, which fires the dismiss listener and so
        // starts compression as well.
        builder.setNegativeButton(context.getString(R.string.share_cancel), null);
        builder.show();
    }

    /**
     * Reports the start, builds a runnable over the current level and origin list, makes sure the
     * executor is live, and resets the flags before submitting. The flags are reset first so a
     * stale cancel flag cannot make the handler drop this run's first message.
     */
    private void startCompress() {
        Logger.log(Log.DEBUG, TAG,
                "begin2Compress  list size: " + mOriginMessageList.size() + " compress level:" + mCompressLevel);
        //显示压缩之前的信息
        notifyCompressChange(null, true);

        mCompressRunnable = new CompressRunnable(mContext, mHandler, mCompressLevel,
                mOriginMessageList);

        initCompressThread();

        mIsCompressCancel = false;
        mIsCompressComplete = false;
        mIsInCompression = true;
        mCompressThread.execute(mCompressRunnable);
    }

    //开始启动压缩
    public void begin2Compress() {

        // The preference key is read through the application-wide context from AppHolder rather
        // than mContext.
        Context context = ((AppContext) AppHolder.instance).context;
        String need_compress_ratio_tips_pref_key = context.getString(R.string.need_compress_ratio_tips_pref_key);

        boolean need_compress_ratio_tips = PreferenceStore.getInstance().getBoolean(need_compress_ratio_tips_pref_key,true);

        // The reminder appears only when UP is off and the tips preference is still true, which is
        // its default.
        if (!RcsApiInitController.getGoogleUpEnable() && need_compress_ratio_tips) {  //提示配置压缩选项
            showFirstReminderCompressRatioDialog();
        } else {                     //开启压缩
            startCompress();
        }
    }

    //取消压缩
    public void cancel2Compress() {

        // Acts once per run and never after completion. The cancel flag is set first so messages
        // already queued are ignored; then the runnable is stopped, the executor is shut down with
        // interruption, the lists are cleared and the callback is told.
        if (!mIsCompressCancel && !mIsCompressComplete) {
            mIsCompressCancel = true;
            mIsInCompression = false;
            mCompressRunnable.cancelCompress();
            mCompressThread.shutdownNow();
            // The origin list is cleared, so setOriginMessageList must be called again before
            // another run.
            resetRcsCompressManager();
            notifyCompressCancel();
        }
    }

    public List<RcsMediaData> getOriginMessageList() {
        return mOriginMessageList;
    }

    /**
     * Stores the given manager for the dialog and installs the default callback on that manager.
     * When it is this same instance, the dialog and the callbacks share one object.
     */
    public void initDocumentImageCompress(CompressManager compressManager, Context context, AttachListener documentSelectionListener) {
        mCompressManager = compressManager;
        mCompressManager.setRcsCompressManagerCallBack(new RcsCompressManagerCallBack(context, documentSelectionListener));
    }

    public boolean isCheckedCompress() {

        return mIsCheckNeed2Compress;
    }

    public boolean isInCompression() {
        return mIsInCompression;
    }

    /**
     * Returns true at the first item that needs compression. mIsCheckNeed2Compress becomes true
     * only when every item was checked and none needs it; an empty list returns false without
     * setting it.
     */
    public boolean isNeed2Compress() {
        if (mOriginMessageList.isEmpty()) {
            return false;
        }
        //逐一检测资源压缩规则
        for (RcsMediaData mediaData : mOriginMessageList) {

            if (MediaCompressCheck.getInstance().isNeedToCompress(mediaData.getMediaUri(), mediaData.getContentType())) {

                return true;
            }
        }

        mIsCheckNeed2Compress = true;

        return false;
    }

    public boolean isVideoOrImage(String contentType) {

        return (StringUtils.isVideo(contentType) || StringUtils.isImage(contentType));
    }

    public void resetRcsCompressManager() {
        currentCompressIndex = 0;
        mOriginMessageList.clear();
        mResultMessageList.clear();
        // The level is reloaded from CompressUtils, and the callback and run flags are left as
        // they are.
        mCompressLevel = CompressUtils.getMediaCompressLevel();
        mIsCheckNeed2Compress = false;
    }

    public void setOriginMessageList(List<RcsMediaData> originMessageList) {
        // Refills the existing list object in place, so a reference returned earlier by
        // getOriginMessageList sees the new contents.
        mOriginMessageList.clear();
        mOriginMessageList.addAll(originMessageList);
    }

    public void setRcsCompressManagerCallBack(RcsCompressCallBack rcsCompressCallBack) {
        mRcsCompressCallBack = rcsCompressCallBack;
    }

    /**
     * The default callback drives the CompressDialog. On completion it sends only the first result
     * through the listener when that result is under the size limit, and otherwise shows an alert.
     * As an inner class it reaches the enclosing manager's dialog helpers and origin list. Its own
     * mContext hides the outer field.
     */
    public class RcsCompressManagerCallBack implements RcsCompressCallBack {
        public Context mContext;
        public AttachListener documentSelectionListener;

        public RcsCompressManagerCallBack(Context context, AttachListener listener) {
            mContext = context;
            documentSelectionListener = listener;
        }

        @Override
        public void compressCancel() {
            ToastUtils.showToast(R.string.rcs_compress_cancel, Toast.LENGTH_LONG);
            dismissCompressDialog();
        }

        //压缩状态更新
        @Override
        public void compressChange(
                int mediaType,
                int currentIndex,
                int listSize,
                int progress,
                CompressResult compressResult) {
            Logger.log(Log.INFO, TAG, "compressChange,mediaType = " + mediaType + ",currentIndex = "
                    + currentIndex + ",listSize = " + listSize + ",progress = " + progress + "," +
                    "compressResult = " + compressResult);
            getCompressDialog().updateMessage(currentIndex, listSize);
            CompressUtils.showCompressErrorInfo(mContext, compressResult);
        }

        //压缩完成
        @Override
        public void compressComplete(
                List<RcsMediaData> resultData,
                CompressResult compressResult) {
            if (TotalUtils.isValidActivity(mContext)) {
                dismissCompressDialog();
            }

            CompressUtils.showCompressErrorInfo(mContext, compressResult);

            // Only the first result is used, even when several items were compressed.
            if (resultData != null && resultData.size() > 0) {
                RcsMediaData mediaData = resultData.get(0);
                if (mediaData == null) {
                    Logger.log(Log.WARN, TAG, "compress result is null");

                    return;
                }
                String contentType = mediaData.getContentType();
                if (TextUtils.isEmpty(contentType)) {
                    String mediaName = TotalUtils.getMediaName(mediaData.getMediaPath());
                    // Takes the text after the last dot and lowercases it; for example, IMG_1.JPG
                    // gives jpg. A name with no dot yields the whole name, and MimeTypeMap may
                    // return null for an unknown extension.
                    String typeFromUrl = mediaName.substring(mediaName.lastIndexOf(".") + 1).toLowerCase();

                    contentType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(typeFromUrl);
                }

                // The byte size is cut down to whole kilobytes by integer division before the
                // comparison; for example, 5000000 bytes gives 4882, which is sent when the limit
                // is 10240.
                if ((mediaData.getMediaSize() / 1024L) < RcsApiInitController
                        .getImMaxSizeFileTr()) {

                    if (documentSelectionListener != null) {
                        MediaPayload payload = MediaPayload.create(contentType, mediaData.getMediaUri());
                        // The original URI is always taken from the first origin item.
                        payload.originUri = mOriginMessageList.get(0).getMediaUri();
                        documentSelectionListener.sendAttachment(payload);
                    }
                } else {
                    if (TotalUtils.isValidActivity(mContext)) {
                        new AlertDialog.Builder(mContext).setTitle(R.string.too_large_to_send)
                                .setPositiveButton(android.R.string.ok, null).create().show();
                    }
                }
            }
        }

        //压缩进度更新
        @Override
        public void compressProgress(int value) {
            Logger.log(Log.DEBUG, TAG, "value=" + value);
            // A progress value of exactly 1 is not passed to the dialog.
            if (value == 1) {
                return;
            }
            getCompressDialog().updateProgress(value);
        }
    }

    /**
     * Receives the events of one run, all on the main thread through the handler: a change per
     * finished item, progress values, then either completion or a cancel.
     */
    public interface RcsCompressCallBack {

        void compressCancel();

        void compressChange(int mediaType, int currentIndex, int listSize, int progress,
                            CompressResult compressResult);

        void compressComplete(List<RcsMediaData> resultData, CompressResult compressResult);

        void compressProgress(int value);
    }

}
