/*
 * Lays out up to four contact tiles side by side from a cursor and redraws their selection on
 * request. The listener set through setClivHostInterface is handed to each tile when it is bound,
 * so it must be set before bindCursor is called.
 */
package com.ixlalor.mms.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.mms.ui.contact.ContactListItemView;
import com.ixlalor.mms.R;

public class OPContactCardView extends LinearLayout {
    public int itemCount = 0;
    public ContactListItemView.Listener clickListener;
    public Context context;

    public OPContactCardView(Context context) {
        this(context, null);
    }

    public OPContactCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OPContactCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A null or empty cursor leaves the current tiles and itemCount as they were.
     */
    public void bindCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.weight = 1.0f;
        // Four equally weighted tiles are always added, so fewer contacts keep the same slot
        // widths; a 2-row cursor shows two tiles and leaves two invisible ones holding space.
        for (int i = 0; i < 4; i++) {
            // The root of this layout must be an OPContactCardItemView for the casts below.
            View v = inflate(this.context, R.layout.op_contacts_card_item, null);
            v.setVisibility(View.INVISIBLE);
            addView(v, layoutParams);
        }
        this.itemCount = Math.min(4, cursor.getCount());
        cursor.moveToFirst();
        for (int i = 0; i < this.itemCount; i++) {
            OPContactCardItemView cardItemView = (OPContactCardItemView) getChildAt(i);
            cardItemView.setVisibility(View.VISIBLE);
            cardItemView.bindCursor(cursor, this.clickListener, null);
            cursor.moveToNext();
        }
    }

    /**
     * Only the tiles bound in the last bindCursor call are redrawn.
     */
    public void refreshItems() {
        for (int i = 0; i < this.itemCount; i++) {
            ((OPContactCardItemView) getChildAt(i)).refreshView();
        }
    }

    public int getCount() {
        return this.itemCount;
    }

    public void setClivHostInterface(ContactListItemView.Listener listener) {
        this.clickListener = listener;
    }
}
