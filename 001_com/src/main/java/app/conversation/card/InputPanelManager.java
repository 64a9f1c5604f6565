package app.conversation.card;

import app.conversation.list.SimSelectorData;
import app.file.ContactUtils;
import app.mms.core.datamodel.data.SimManager;

import com.android.mms.ui.conversation.SimSelectorView;
import com.ixlalor.mms.R;

/** The compose bar's SIM selector input, joined to its view and to the screen that sends. */
public class InputPanelManager implements CardSelectionBase.Callback {
    /** The screen that sends: it takes the SIM the user picked. */
    public interface Host {
        void selectSim(SimManager.SimSlot slot);
    }

    public final Host host;
    public final SimInput simInput;

    public InputPanelManager(Host host, SimSelectorView view) {
        this.host = host;
        this.simInput = new SimInput(this);
        simInput.simSelectorView = view;
        view.setItemLayoutId(R.layout.sim_selector_item_view);
        // Selector events go to the same SimInput that this manager holds.
        view.setSelectorListener(new SimSelectorListener(simInput));
    }

    /** The active SIMs are known: the selector lists them and a queued show or hide applies. */
    public void onSimsLoaded(SimSelectorData sims) {
        simInput.simSelectorView.updateSims(sims);
        // This is set before the queued request runs, so that request meets a selector that
        // already holds the SIM list.
        simInput.selectorAttached = true;
        if (simInput.pendingSelection != null) {
            simInput.applySelection(simInput.pendingSelection.first, simInput.pendingSelection.second);
            // Clearing it stops a later load from applying the same request again.
            simInput.pendingSelection = null;
        }
    }

    /** While the SIM selector is open the keyboard is put away. */
    @Override
    public void onInputVisibilityChanged(CardSelectionBase input, boolean visible, boolean fromUser) {
        // Hiding the selector does not bring the keyboard back.
        if (visible) {
            SimSelectorView view = simInput.simSelectorView;
            ContactUtils.hideSoftInput(view.getContext(), view);
        }
    }

    /** The SIM selector of this compose bar. */
    public class SimInput extends SimCardSelector {
        public final InputPanelManager owner;

        public SimInput(InputPanelManager owner) {
            // The same manager is the callback and the owner.
            super(owner);
            this.owner = owner;
        }
    }
}
