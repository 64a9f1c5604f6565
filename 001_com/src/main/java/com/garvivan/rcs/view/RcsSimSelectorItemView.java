/*
 * One row of a SIM selector dialog. bind stores a SimSelectorData.Item and fills in the name, a
 * details line and a SIM slot icon. A tap on the row passes the bound item to the HostInterface.
 * The click listener is installed at inflation but reads mHost and mData only when tapped, so
 * setHostInterface and bind need to run before the first tap.
 */
package com.garvivan.rcs.view;

import app.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.conversation.list.SimSelectorData;
import app.file.Preconditions;
import app.file.AddressBook;

import com.ixlalor.mms.R;

/**
 * A view that shows the sim selector item of sim selector dialog.
 *
 */
public class RcsSimSelectorItemView extends RelativeLayout {
    public TextView mNameTextView;
    public TextView mDetailsTextView;
    public ImageButton mSimIconView;
    public SimSelectorData.Item mData;
    public HostInterface mHost;

    public RcsSimSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mNameTextView = findViewById(R.id.name);
        mDetailsTextView = findViewById(R.id.details);
        mSimIconView = findViewById(R.id.self_send_icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHost.onSimItemClicked(mData);
            }
        });
    }

    private void updateViewAppearance() {
        Preconditions.checkNotNull(mData);
        final String title = mData.name;
        // An empty name hides the name line; the details line below is always shown.
        if (TextUtils.isEmpty(title)) {
            mNameTextView.setVisibility(View.GONE);
        } else {
            mNameTextView.setVisibility(View.VISIBLE);
            mNameTextView.setText(title);
        }
        String summary = mData.summary;
        // With no summary, the details show the carrier name of the item's subscription.
        if (!TextUtils.isEmpty(summary)) {
            mDetailsTextView.setText(summary);
        }else{
            mDetailsTextView.setText(AddressBook.forSubscription(mData.subId).getCarrierName());
        }
        mDetailsTextView.setVisibility(View.VISIBLE);
        // getResId can return -1 when no slot icon applies.
        int  mSimIconRes = getResId(mData.subId);
        mSimIconView.setImageResource(mSimIconRes);
    }

    /**
     * Binds the view to a particular sim selector item.
     *
     * @param data The data representing the sim item.
     */
    public void bind(SimSelectorData.Item data) {
        Preconditions.checkNotNull(data);
        mData = data;
        updateViewAppearance();
    }

    public void setHostInterface(final HostInterface host) {
        mHost = host;
    }

    /**
     * Maps a subscription to its slot icon: slot 0 gives SIM 1 and slot 1 gives SIM 2. Soft SIMs
     * are forced to slot -1, so they, like any other slot, return -1. For example, a non-soft
     * subscription on slot 1 returns ic_swap_sim2.
     */
    private int getResId(int subId){
        AddressBook subInfo = AddressBook.forSubscription(subId);
        boolean isSoftSim= subInfo.isSoftSim();
        int slotId = isSoftSim ? -1 : subInfo.getSlotId();
        Logger.d("FAT-7845", "getResId : subId = " + subId + ", slotId" + subInfo.getSlotId() +
                ", isSoftSim = " + isSoftSim);
        int mSimIconRes = -1;
        switch (slotId) {
            case 0:
                mSimIconRes = R.drawable.ic_swap_sim1;
                break;
            case 1:
                mSimIconRes = R.drawable.ic_swap_sim2;
                break;
            default:
                break;
        }
        return mSimIconRes;
    }

    /**
     * Receives the item behind a tapped row.
     */
    public interface HostInterface {
        /**
         * @param selector The item that was clicked.
         */
        void onSimItemClicked(SimSelectorData.Item selector);
    }
}
