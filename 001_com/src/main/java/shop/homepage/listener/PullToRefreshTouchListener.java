/*
 * Drives the pull-up footer of PullToRefreshListView from touch events. While the list is flagged
 * as touching and at its end (loading), upward drags grow the footer height. On release, the
 * footer either locks at 300 and signals the view's handler to refresh, or collapses to 0. All
 * gesture state lives on the list view and is shared with the scroll listener that sets loading.
 * Returning false lets the list keep handling the events itself.
 */
package shop.homepage.listener;

import android.view.MotionEvent;
import android.view.View;

import com.ixlalor.hey.ui.servicenumber.shop.widget.PullToRefreshListView;

public class PullToRefreshTouchListener implements View.OnTouchListener {
    public final PullToRefreshListView listView;

    public PullToRefreshTouchListener(PullToRefreshListView pullToRefreshListView) {
        listView = pullToRefreshListView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // During a refresh, touches are ignored so the footer stays at 300.
        if (listView.refreshing) {
            return false;
        }

        // The offset is measured from the previous event, not from the gesture start, because
        // touchStartY is overwritten on every event; a negative value means the finger moved up.
        float vOffset = event.getY() - listView.touchStartY;
        float vMarginSum = listView.footerChildParams.height;

        listView.touchStartY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listView.touching && listView.loading ) {
                    // For example, a footer dragged to 320 snaps to 300 and starts a refresh,
                    // while one at 250 collapses.
                    if (vMarginSum >= 300) {
                        listView.refreshing = true;
                        listView.footerChildParams.height = 300;

                        if (listView.handler != null) {
                            listView.handler.sendEmptyMessage(0);
                        }
                    } else {
                        listView.footerChildParams.height = 0;
                    }
                } else {
                    listView.footerChildParams.height = 0;
                }

                listView.updateFooterLayout(listView.footerChildParams);
                listView.touching = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (listView.touching && listView.loading) {
                    // Moving down shrinks the footer by the offset, and moving up grows it. Once
                    // the footer is at or above 400, the next upward move sets it to 400.
                    if (vOffset > 0) {
                        listView.footerChildParams.height -= vOffset;
                    } else if (listView.footerChildParams.height >= 400) {
                        listView.footerChildParams.height = 400;
                    } else {
                        listView.footerChildParams.height -= vOffset;
                    }

                    listView.updateFooterLayout(listView.footerChildParams);
                }
                break;
            default :
                break;
        }
        return false;
    }
}
