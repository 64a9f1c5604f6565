/*
 * Gives list fragments a scroll-state flag and a message handler that turns link messages into
 * dialogs. The scroll listener stores each new RecyclerView state in scrollState, which
 * isScrollIdle reads for the HandlerHost interface. getHandler exposes the handler so other code
 * can post link messages to it. The flag changes only after scrollListener is attached to a
 * RecyclerView; until then it stays idle.
 */
package com.android.mms.ui.conversationlist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.mms.ui.conversation.paser.LinkDialogFragment;

public class CommonBaseFragment extends Fragment implements PromoCouponActivity.HandlerHost {
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public boolean isScrollIdle() {
        return scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // each message type opens its own link dialog for the "value" text
            switch(what) {
                // Codes 7, 8, 6 and 5 open the phone, mail, URL and map dialogs, each on the
                // fragment's current activity; any other code is ignored.
                case 7:
                    LinkDialogFragment.showTelDialog(CommonBaseFragment.this.getActivity(), msg.getData().getString("value"));
                    break;
                case 8:
                    LinkDialogFragment.showMailDialog(CommonBaseFragment.this.getActivity(), msg.getData().getString("value"));
                    break;
                case 6:
                    LinkDialogFragment.showUrlDialog(CommonBaseFragment.this.getActivity(), msg.getData().getString("value"));
                    break;
                case 5:
                    LinkDialogFragment.showMapDialog(CommonBaseFragment.this.getActivity(), msg.getData().getString("value"));
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            // Stored before the idle check, so isScrollIdle reports false for every non-idle
            // state, including dragging and settling.
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When scrolling settles, every bound row is rebound in one full adapter refresh.
                rv.getAdapter().notifyDataSetChanged();
            }
        }
    };
}
