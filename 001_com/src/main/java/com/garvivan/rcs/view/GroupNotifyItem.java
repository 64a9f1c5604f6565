/*
 * Renders one group-notification row from a cursor row. bind reads the JSON in the "parts_texts"
 * column, builds the display text through RcsGroupNotify, and puts it on the text view found in
 * onFinishInflate, so inflation has to finish before bind runs. For "create" events, the character
 * before the open-group-chat phrase is drawn as a tinted icon. The phrase, through to the end of
 * the text, becomes a green tappable span that shows a hint toast. Any exception while building
 * that styling falls back to the plain text.
 */
package com.garvivan.rcs.view;

import app.log.Logger;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.conversation.list.CacheRequest;
import app.conversation.card.TouchAwareItem;
import app.file.ToastUtils;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsGroupNotify;
import com.garvivan.rcs.utils.ApiUtils;
import com.ixlalor.mms.R;

public class GroupNotifyItem extends RelativeLayout implements TouchAwareItem {
    public Context mContext;
    public TextView mText;

    public GroupNotifyItem(Context context) {
        super(context);
        this.mContext = context;
    }

    public GroupNotifyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public GroupNotifyItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Does nothing unless the cursor is open and on a row, so the text from an earlier bind stays
     * in place.
     */
    public void bind(Cursor data) {
        if (isCursorValid(data)) {
            this.setLongClickable(true);
            this.setClickable(true);
            int columnIndex = data.getColumnIndex("parts_texts");
            String jsonStr = data.getString(columnIndex);
            RcsGroupNotify rcsGroupNotify = RcsGroupNotify.parseJson(jsonStr);
            String body = RcsGroupNotify.getNotifyText(mContext, jsonStr, rcsGroupNotify);
            if (TextUtils.equals(rcsGroupNotify.getEvent(), "create")) {
                try {
                    // If the phrase is missing, indexOf gives -1 and the replace below gets -2. If
                    // the phrase starts at 0, it gets -1. Either throws, and the catch shows the
                    // plain text.
                    int start = body.indexOf(getResources().getString(R.string.open_group_chat));
                    StringBuilder sb = new StringBuilder(body);
                    // Swaps the character just before the phrase for a placeholder, so the
                    // ImageSpan below has exactly one character to cover. For example, with the
                    // phrase at index 11, the character at 10 becomes "i" and is later drawn as
                    // the icon.
                    sb.replace(start - 1, start, "i");
                    body = sb.toString();
                    SpannableString spannableString = new SpannableString(body);

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            String strToast;
                            // The hint text depends on whether either of these two controller
                            // modes is on.
                            if (RcsApiInitController.getGoogleUpEnable() || ApiUtils.isAttMode()) {
                                strToast = getResources().getString(R.string.up_open_group_hint);
                            } else {
                                strToast = getResources().getString(R.string.open_group_hint);
                            }
                            ToastUtils.show(strToast);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Replaces the default link look (link color plus underline) with
                            // green text and no underline.
                            ds.setColor(getResources().getColor(R.color.op_control_text_color_green_default, null));
                            ds.setUnderlineText(false);
                        }
                    };

                    Drawable drawable = getResources().getDrawable(R.drawable.rcs_open_group, null);
                    drawable.setTint(getResources().getColor(R.color.op_control_accent_color_green_default, null));
                    // Makes the icon a square 1.25 times the text size. For example, 40px text
                    // gives a 50px by 50px icon.
                    int length = (int) (1.25 * mText.getTextSize());
                    drawable.setBounds(0, 0, length, length);

                    spannableString.setSpan(new ImageSpan(drawable), start - 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The clickable range runs from the phrase start to the end of the text, so
                    // any text after the phrase is tappable too.
                    spannableString.setSpan(clickableSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    mText.setText(spannableString);
                    // ClickableSpan gets taps only with a LinkMovementMethod. The transparent
                    // highlight stops the span from flashing when it is pressed.
                    mText.setMovementMethod(LinkMovementMethod.getInstance());
                    mText.setHighlightColor(getResources().getColor(R.color.transparent, null));
                } catch (Exception e) {
                    mText.setText(body);
                    Logger.log(Log.ERROR, "Mms", "modify the create group chat tips style error" + e);
                }
            } else {
                mText.setText(body);
            }
        }
    }

    /**
     * Returns false for a null or closed cursor, or one positioned before the first or after the
     * last row.
     */
    private boolean isCursorValid(Cursor cursor) {
        // Check whether the cursor is valid or not.
        if (cursor == null || cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return false;
        }
        return true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // mText is read unguarded in bind, so it has to be found here first.
        mText = findViewById(androidx.work.R.id.text);
    }

    @Override
    public CacheRequest getData() {
        // This row has no message data behind it.
        return null;
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    @Override
    public boolean shouldShowSimplifiedVisualStyle() {
        return false;
    }
}
