package com.ixlalor.mms.ui.simmessage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.simmessage.SimMessageItem;

import com.ixlalor.mms.R;

/**
 * One row of the SIM message list: sender, text and date, with a check box in selection mode.
 */
public class OPSimMessageListItem extends LinearLayout {
    public SimMessageItem item;
    public int position;
    public Handler handler;

    public OPSimMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** animate is false while the list flings, when the row is bound without extra work. */
    public void bind(SimMessageItem item, int position, boolean selectionMode, boolean animate) {
        // The item and position are kept so later work on the row can find what it shows.
        this.item = item;
        this.position = position;
        ((TextView) findViewById(R.id.sim_message_address)).setText(item.contactName);
        ((TextView) findViewById(R.id.sim_message_body)).setText(item.body);
        ((TextView) findViewById(R.id.sim_message_date)).setText(item.dateText);
        final CheckBox check = findViewById(R.id.sim_message_check);
        // The box shows only in selection mode. Its checked state always follows the item, so a
        // recycled row shows no stale tick.
        check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.isChecked());
    }

    public void setSimMsgListItemHandler(Handler handler) {
        this.handler = handler;
    }

    /** Drops the bound item when the row goes to the scrap heap. */
    public void reset() {
        // Unticking here keeps a scrapped row from showing the previous item's check before it is
        // bound again.
        item = null;
        ((CheckBox) findViewById(R.id.sim_message_check)).setChecked(false);
    }
}
