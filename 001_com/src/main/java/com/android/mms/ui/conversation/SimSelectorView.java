/*
 * Shows a list of SIMs that fades and slides in or out, and reports the SIM the user picks.
 * updateSims fills the adapter, and setExpanded opens the list only when it holds more than one
 * entry, telling both listeners of each real change. Tapping an item or the view's own background
 * closes the list. Rows are inflated from itemLayoutId, which must be set before the list first
 * draws, and may be either of two item view types; each type reports its clicks back here.
 */
package com.android.mms.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.conversation.list.SimSelectorData;
import app.file.ToastUtils;
import app.mms.core.datamodel.data.SimManager;

import com.garvivan.rcs.view.RcsSimSelectorItemView;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class SimSelectorView extends FrameLayout implements SimSelectorItemView.HostInterface, RcsSimSelectorItemView.HostInterface {
    public SimSelectionListener listener;
    public SelectorListener selectorListener;
    public int itemLayoutId;

    public ListView listView;
    public boolean expanded;

    /**
     * Field initializers run after the super constructor, so getContext() here already returns the
     * view's context.
     */
    public final SimAdapter adapter = new SimAdapter(getContext());
    /**
     * Replaces every entry and redraws the list; setExpanded reads the adapter count, so this
     * should run before the list is opened.
     */
    public void updateSims(SimSelectorData sims) {
        adapter.clear();
        adapter.addAll(sims.entries);
        adapter.notifyDataSetChanged();
    }


    public SimSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        listView = findViewById(R.id.sim_list);
        listView.setAdapter(adapter);


        // A tap on this view outside the list closes the selector with animation.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false, true);
            }
        });

    }

    @Override
    public void onSimItemClicked(SimSelectorData.Item sim) {
        if (selectorListener != null) {
            selectorListener.onSimItemClicked((SimManager.SimSlot) sim);
        } else {
            listener.onSimItemClicked(sim);
        }
        setExpanded(false, true);
    }


    public class SimAdapter extends ArrayAdapter<SimSelectorData.Item> {
        public SimAdapter(Context context) {
            super(context, R.layout.sim_selector_item_view, new ArrayList<SimSelectorData.Item>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView;
            if (convertView != null) {
                if (convertView instanceof RcsSimSelectorItemView) {
                    ((RcsSimSelectorItemView) convertView).bind(getItem(position));
                    return (RcsSimSelectorItemView) convertView;
                }
                ((SimSelectorItemView) convertView).bind(getItem(position));
                return (SimSelectorItemView) convertView;
            }
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = layoutInflater.inflate(itemLayoutId, parent, false);
            if (mView instanceof RcsSimSelectorItemView) {
                RcsSimSelectorItemView simItemView = (RcsSimSelectorItemView) mView;
                simItemView.setHostInterface(SimSelectorView.this);
                simItemView.bind(getItem(position));
                return simItemView;
            }
            SimSelectorItemView simItemView = (SimSelectorItemView) mView;
            simItemView.setHostInterface(SimSelectorView.this);
            simItemView.bind(getItem(position));
            return simItemView;
        }
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public interface SimSelectionListener {
        void onSimItemClicked(SimSelectorData.Item sim);
        void onExpandedChanged(boolean expanded);
    }

    public void setListener(SimSelectionListener listener) {
        this.listener = listener;
    }

    /** Hears of the compose bar's SIM selector: its SIMs are active slots. */
    public interface SelectorListener {
        void onSelectionChanged(boolean isVisible);
        void onSimItemClicked(SimManager.SimSlot slot);
    }

    public void setSelectorListener(SelectorListener selectorListener) {
        this.selectorListener = selectorListener;
    }

    public void setSelectorVisible(boolean visible, boolean animate) {
        setExpanded(visible, animate);
    }

    public boolean isSelectorVisible() {
        return expanded;
    }


    /**
     * Listeners hear only real changes. For example, setExpanded(true) with a single SIM leaves
     * expanded false; if it was already false, nothing is reported or animated.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        boolean wasExpanded = this.expanded;

        // The selector only expands when there is more than one SIM to choose from
        this.expanded = expanded && adapter.getCount() > 1;

        if (wasExpanded != this.expanded) {
            if (listener != null) {
                listener.onExpandedChanged(this.expanded);
            }
            if (selectorListener != null) {
                selectorListener.onSelectionChanged(this.expanded);
            }

            if (animate) {
                // The view is made visible first so a closing fade can play. The end action
                // restores full alpha and sets the final visibility from the field as it stands
                // when the fade ends.
                setVisibility(View.VISIBLE);
                setAlpha(this.expanded ? 0f : 1f);
                animate()
                        .alpha(this.expanded ? 1f : 0f)
                        .setDuration(ToastUtils.ANIMATION_DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                setAlpha(1f);
                                setVisibility(SimSelectorView.this.expanded ? View.VISIBLE : View.GONE);
                            }
                        });
            } else {
                setVisibility(this.expanded ? View.VISIBLE : View.GONE);
            }

            listView.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
            if (animate) {
                // Any earlier slide is stopped, and the list then moves by its own height: opening
                // starts one height below and ends in place, and closing does the reverse.
                listView.clearAnimation();
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, this.expanded ? 1f : 0f,
                        Animation.RELATIVE_TO_SELF, this.expanded ? 0f : 1f);
                animation.setInterpolator(ToastUtils.DEFAULT_INTERPOLATOR);
                animation.setDuration(ToastUtils.ANIMATION_DURATION);
                listView.startAnimation(animation);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }
}
