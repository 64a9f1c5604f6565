/*
 * Shows one cell of the media picker's gallery grid: either a media thumbnail or a document-picker
 * entry. Each cell owns one item data object that bind refills from the cursor, so recycled views
 * can be rebound. Clicks and long clicks go through dispatchItemClick while RCS is registered.
 * That method asks the compression check whether the file can be sent and either forwards the
 * click to the listener or shows a tip and unchecks the box. onFinishInflate must run before bind,
 * since bind uses the child views it finds. onMeasure keeps the cell square.
 */
package com.android.mms.ui.mediapicker;

import app.log.Logger;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.messaging.common.text.TextBuilder;
import app.messaging.model.ComponentFactory;
import app.conversation.list.GalleryItemData;

import com.android.mms.ui.AsyncImageView;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.concurrent.TimeUnit;

/**
 * Shows an image in the gallery grid.
 */
public class GalleryGridItemView extends FrameLayout {
    // Delegate for handling item clicks.
    public interface ItemActionListener {
        /**
         * isLongClick is true for long presses, and also for plain clicks made while RCS is not
         * registered.
         */
        void onItemClick(View itemView, GalleryItemData item, boolean isLongClick);
        void showRcsFileDialogTips();
        void showRcsFileToastTips(String str);
        /**
         * bind uses the selection queries below to draw the selection badge, mask and check box.
         */
        boolean isSelectionMode();
        boolean isItemSelected(GalleryItemData item);
        int getSelectionIndex(GalleryItemData item);
        boolean isUriSelected(Uri uri);
    }

    /**
     * Created once per view and rebound with new cursor data on every bind.
     */
    public GalleryItemData mData;

    // UI controls.
    public AsyncImageView thumbnail;

    // The listener for the click event.
    public ItemActionListener listener;
    public final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // While RCS is not registered, the send check is skipped and the click is forwarded as
            // a long click on the whole cell.
            if(RcsApiInitController.getRcsRegisterState()) {
                GalleryGridItemView.dispatchItemClick(GalleryGridItemView.this, v, false);
            }else {
                GalleryGridItemView.this.listener.onItemClick(GalleryGridItemView.this,
                        GalleryGridItemView.this.mData, true);
            }
        }
    };

    public CheckBox check_box;
    public TextView select_item;
    public ImageView iv_mask;

    /**
     * Document-picker items skip the check and are always forwarded. For media, the check's result
     * code picks the outcome: 0 forwards the click, 1 shows a dialog, 2 to 5 show a toast, and any
     * other code does nothing. Every rejected path unchecks the box so the item does not look
     * selected.
     */
    public static void dispatchItemClick(GalleryGridItemView view, View v, boolean isLongClick){
        if (!view.mData.isDocumentPickerItem) {
            int iRet = MediaCompressCheck.getInstance().getNeedShowFile(view.mData.imageDescriptor.uri,
                    view.mData.contentType);
            Logger.log(Log.VERBOSE, "RCS_TAG", "showToastOrDialog, canCompress="+iRet);
            switch (iRet) {
                case 0:
                {
                    view.listener.onItemClick(v, view.mData, isLongClick);
                }
                break;
                case 3:
                {
                    String toastTips = view.getResources().getString(R.string.too_large_to_send);
                    view.listener.showRcsFileToastTips(toastTips);
                    view.check_box.setChecked(false);
                }
                break;
                case 2:
                {
                    String toastTips = view.getResources().getString(
                            R.string.too_large_contact_cannot_receive);
                    view.listener.showRcsFileToastTips(toastTips);
                    view.check_box.setChecked(false);
                }
                break;
                case 4:
                {
                    String toastTips = view.getContext().getString(R.string.rcs_gif_send_error_tip,
                            TotalUtils.formatSize(view.getContext(),
                                    RcsApiInitController.getImMaxSizeFileTr() * 1024L));
                    view.listener.showRcsFileToastTips(toastTips);
                    view.check_box.setChecked(false);
                }
                break;
                case 5:
                {
                    String toastTips = view.getContext().getString(R.string.file_not_exist);
                    view.listener.showRcsFileToastTips(toastTips);
                    view.check_box.setChecked(false);
                }
                break;
                case 1:
                {
                    view.listener.showRcsFileDialogTips();
                    view.check_box.setChecked(false);
                }
                break;

            }
        } else {
            view.listener.onItemClick(v, view.mData, isLongClick);
        }
    }

    public GalleryGridItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mData = ComponentFactory.current().createGalleryItemData();
    }

    public void bind(final Cursor cursor, final ItemActionListener listener) {
        // The same cell size is used for width and height, matching the square measure.
        final int cellSize = getResources().getDimensionPixelSize(R.dimen.gallery_image_cell_size);
        mData.bind(cursor, cellSize, cellSize);
        this.listener = listener;
        if (mData.isDocumentPickerItem) {
            // For document picker view, don't show thumbnail
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            // Clearing the image descriptor stops a recycled cell from loading its previous
            // thumbnail.
            thumbnail.setImageResourceId(null);
            thumbnail.setImageDefaultResource(R.drawable.op_icon_perm_media);
            thumbnail.setContentDescription(getResources()
                    .getString(R.string.pick_image_from_document_library_content_description));
        } else {
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setBackgroundColor(getResources().getColor(R.color.oos11_gallery_image_bg_color));
            thumbnail.setImageResourceId(mData.imageDescriptor);
            // A date of 0 or less picks the description without a date. Seconds are converted to
            // milliseconds for formatting, so 1,000 seconds becomes 1,000,000.
            final long seconds = mData.dateSeconds;
            final int resId = seconds > 0 ? R.string.mediapicker_gallery_image_item_description
                    : R.string.mediapicker_gallery_image_item_description_no_date;
            final String description = String.format(
                    getResources().getString(resId), TimeUnit.SECONDS.toMillis(1L) * seconds);
            thumbnail.setContentDescription(description);
        }
        // Document-picker cells never show selection state, even in selection mode.
        if (listener.isSelectionMode() && !mData.isDocumentPickerItem) {
            if (listener.isItemSelected(mData)) {
                select_item.setVisibility(VISIBLE);
                iv_mask.setVisibility(VISIBLE);
                // The badge shows the item's position in the selection order.
                final int index = listener.getSelectionIndex(mData);
                select_item.setText(TextBuilder.create("").append(index).toString());
                // Cancelling any running thumbnail animation keeps a recycled view from finishing
                // an animation that belonged to its previous item.
                thumbnail.animate().cancel();
                check_box.setChecked(listener.isUriSelected(mData.imageDescriptor.uri));
            } else {
                select_item.setVisibility(View.GONE);
                iv_mask.setVisibility(View.GONE);
                thumbnail.animate().cancel();
                check_box.setChecked(listener.isUriSelected(mData.imageDescriptor.uri));
                }
        } else {
            select_item.setVisibility(View.GONE);
            iv_mask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        select_item = (TextView) findViewById(R.id.select_item);
        findViewById(R.id.image_mask);
        thumbnail = (AsyncImageView) findViewById(R.id.image);
        check_box = (CheckBox) findViewById(R.id.checkbox);
        iv_mask = (ImageView) findViewById(R.id.foreground_mask);
        // The same listener handles taps on the check box and on the whole cell. Only the check
        // box gets a long-click listener.
        check_box.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
        final OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(RcsApiInitController.getRcsRegisterState()) {
                    GalleryGridItemView.dispatchItemClick(GalleryGridItemView.this, view, true);
                }else {
                    GalleryGridItemView.this.listener.onItemClick(view, GalleryGridItemView.this.mData, true);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
        check_box.setOnLongClickListener(longClickListener);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height always equals the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
