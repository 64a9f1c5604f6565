/*
 * A list item that shows a calendar event's title and content, loaded through VCalendarLoader. The
 * constructor inflates the item layout into this view, and onFinishInflate looks up the child
 * views. When the loader reports either success or an error, the view keeps the loader as its
 * model, clears the loader's listener and calls updateViews. updateViews shows each text only when
 * the model provides it.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vcalendar.VCalendarLoader;

import com.ixlalor.mms.R;

public class CalendarEventItemView extends LinearLayout implements VCalendarLoader.LoadListener {
    public TextView contentView;
    public View detailsContainer;
    public ImageView iconView;
    public TextView nameView;
    public VCalendarLoader model;

    public CalendarEventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // onFinishInflate can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.calendar_event_item_view, this, true);
    }

    @Override
    public void onLoaded(VCalendarLoader vCalendarLoader) {
        model = vCalendarLoader;
        // The loader's listener field is cleared once a result arrives, so the loader no longer
        // refers back to this view.
        model.listener = null;
        updateViews();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run in onFinishInflate, so the setters and updateViews must not be called
        // before it; the fields would still be null.
        this.nameView = (TextView) findViewById(R.id.title);
        this.contentView = (TextView) findViewById(R.id.content);
        this.iconView = (ImageView) findViewById(R.id.calendar_event_icon);
        this.detailsContainer = findViewById(R.id.details_container);
    }

    public void setAvatarOnly(boolean avatarOnly) {
        this.detailsContainer.setVisibility(avatarOnly ? GONE : VISIBLE);
    }

    public void setDetailsTextColor(int color) {
        this.contentView.setTextColor(color);
    }

    public void setNameTextColor(int color) {
        this.nameView.setTextColor(color);
    }

    public interface Listener { }

    public void setListener(Listener listener) {
    }

    @Override
    public void onError(VCalendarLoader vCalendarLoader, Exception e) {
        // Errors take the same path as success, so the view shows whatever title and content the
        // loader holds at that point.
        model = vCalendarLoader;
        model.listener = null;
        updateViews();
    }

    /**
     * Needs model to be set by onLoaded or onError first; otherwise model is null.
     */
    public void updateViews() {
        // The icon is always the launcher icon, whatever the event.
        iconView.setImageResource(R.drawable.ic_launcher);
        String title = model.getTitle();
        // An empty title hides its TextView (GONE) so it takes no space, rather than leaving a
        // blank line.
        if (TextUtils.isEmpty(title)) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setVisibility(VISIBLE);
            nameView.setText(title);
        }
        String content = model.getContent();
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            contentView.setText(content);
        }
    }
}
