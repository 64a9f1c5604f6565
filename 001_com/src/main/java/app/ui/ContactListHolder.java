package app.ui;

import app.log.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.file.ContactUtils;
import app.contact.picker.ui.ContactsCursorAdapter;
import app.file.ToastUtils;
import app.contact.picker.ui.ContactListFragment;

import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringListView;
import com.ixlalor.mms.widget.SpringRelativeLayout;

/**
 * Page that shows the contact list and raises the tab strip's shadow once the list is scrolled
 * away from the top.
 */
public abstract class ContactListHolder extends BasePage implements TabTitled {

    public final Context context;

    public SpringListView listView;

    public SpringRelativeLayout refreshLayout;

    public final ContactsCursorAdapter adapter;

    public EmptyPageView emptyView;

    public boolean hasEmptyView;

    public int scrollState = 0;

    public ContactListHolder(Context context, ContactsCursorAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public View createView(ViewGroup container) {
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshLayout = (SpringRelativeLayout) inflater
                .inflate(R.layout.op_contacts_list_view_layout, null, false);
        refreshLayout.addSpringView(R.id.all_contacts_list);
        this.listView = (SpringListView) refreshLayout.findViewById(R.id.all_contacts_list);
        listView.setAdapter(this.adapter);
        listView.setEdgeEffectFactory(refreshLayout.createViewEdgeEffectFactory());
        listView.disableEdgeGlow();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // This cast requires every subclass to be a ContactListFragment.
                final View tabs = ((ContactListFragment) ContactListHolder.this).headerView;
                if (tabs != null) {
                    // No shadow when the list does not fill the view or nothing is visible.
                    if (totalItemCount < visibleItemCount || visibleItemCount <= 0) {
                        tabs.setElevation(0);
                    } else {
                        if (firstVisibleItem > 0) {
                            tabs.setElevation(
                                    context.getResources().getDimension(
                                            R.dimen.oneplus_contorl_shadow_z5));
                        } else if (firstVisibleItem == 0) {
                            final View firstVisibleItemView =
                                    ContactListHolder.this.listView.getChildAt(0);
                            // When the first row is at the top, the shadow appears only once that
                            // row has moved above the list's top padding.
                            if (firstVisibleItemView == null
                                    || firstVisibleItemView.getTop()
                                    >= ContactListHolder.this.listView.getPaddingTop()) {
                                tabs.setElevation(0);
                            } else {
                                tabs.setElevation(
                                        context.getResources().getDimension(
                                                R.dimen.oneplus_contorl_shadow_z5));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ContactListHolder.this.scrollState = scrollState;
                // Any scroll, whether by touch or fling, dismisses the popups that ContactUtils
                // shows.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ContactUtils.getInstance().dismissOnScroll(context, view);
                }
            }
        });
        updateEmptyView();
        return refreshLayout;
    }

    /**
     * Does nothing until the view has been created and hasEmptyView is set, so call it again after
     * setting the flag.
     */
    public final void updateEmptyView() {
        if (refreshLayout != null && hasEmptyView) {
            emptyView = (EmptyPageView) refreshLayout.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.getEmptyImageView().setImageResource(R.drawable.no_contacts);
                emptyView.getEmptyTextView().setText(R.string.contact_list_empty_title);
                this.listView.setEmptyView(emptyView);
            }
        }
    }

    /**
     * Scroll bars and fast scroll are shown only in landscape.
     */
    public void updateScrollBars() {
        if (listView != null) {
            boolean IS_LANDSCAPE = ToastUtils.isLandscape();
            listView.setVerticalScrollBarEnabled(IS_LANDSCAPE);
            listView.setFastScrollEnabled(IS_LANDSCAPE);
            listView.setFastScrollAlwaysVisible(IS_LANDSCAPE);
            listView.setFastScrollStyle(0);
            Logger.d("Mms",
                    "ListViewHolder : isLandScape = " + IS_LANDSCAPE);

        }
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.contact_picker_all_contacts_tab_title);
    }
}
