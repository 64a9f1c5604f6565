/*
 * Frame layout that takes its content from tab pages: setViewHolders asks the first two pages for
 * their views and adds only the second one, so the array needs at least two BasePage entries.
 */
package com.ixlalor.mms.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.ui.BasePage;
import app.ui.TabTitled;

import com.ixlalor.mms.R;

public class OPContactListLayout extends FrameLayout {
  public OPContactListLayout(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
  }

  public void setViewHolders(TabTitled[] tabs) {
    View v;
    v = ((BasePage) tabs[0]).getView(null);
    v = ((BasePage) tabs[1]).getView(null);
    ListView listView = (ListView) v.findViewById(R.id.all_contacts_list);
    addView(v);
  }
}
