package com.android.mms.ui.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conversation.list.SimSelectorData;

import com.ixlalor.mms.R;

/** One SIM in the SIM selector: its name and number; a tap picks it. */
public class SimSelectorItemView extends LinearLayout {
    /** Told which SIM was picked. */
    public interface HostInterface {
        void onSimItemClicked(SimSelectorData.Item sim);
    }

    public TextView nameView;
    public TextView detailsView;
    public SimSelectorData.Item data;
    public HostInterface host;

    public SimSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.name);
        detailsView = findViewById(R.id.details);
        // The listener reads data and host when the tap happens, so a later bind or
        // setHostInterface takes effect without setting a new listener.
        setOnClickListener(v -> host.onSimItemClicked(data));
    }

    public void bind(SimSelectorData.Item sim) {
        data = sim;
        nameView.setText(sim.name);
        detailsView.setText(sim.summary);
        // A null or empty summary hides the details line, so the row shows the SIM's name alone.
        detailsView.setVisibility(TextUtils.isEmpty(sim.summary) ? View.GONE : View.VISIBLE);
    }

    public void setHostInterface(HostInterface host) {
        this.host = host;
    }
}
