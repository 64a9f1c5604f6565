package app.ui;

import android.view.View;

import com.android.mms.ui.ViewPagerTabs;

public class TabClickListener implements View.OnClickListener {

    public final ViewPagerTabs tabs;
    public final int index;

    public TabClickListener(ViewPagerTabs tabs, int index) {
        this.tabs = tabs;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The tab index is mapped to a pager position by the tabs themselves rather than used
        // directly.
        tabs.pager.setCurrentItem(tabs.mirrorPosition(index));
    }
}
