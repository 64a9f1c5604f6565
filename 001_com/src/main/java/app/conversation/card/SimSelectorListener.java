/*
 * Relays SimSelectorView events: visibility changes go to the selector's
 * onSelectorVisibilityChanged, and a SIM item click reaches the host's selectSim through the
 * selector's owner, so the selector must be an InputPanelManager.SimInput.
 */
package app.conversation.card;

import app.mms.core.datamodel.data.SimManager;

import com.android.mms.ui.conversation.SimSelectorView;

public class SimSelectorListener implements SimSelectorView.SelectorListener {
    public final SimCardSelector selector;

    public SimSelectorListener(SimCardSelector simCardSelector) {
        this.selector = simCardSelector;
    }

    @Override
    public void onSelectionChanged(boolean isVisible) {
        this.selector.onSelectorVisibilityChanged(isVisible);
    }

    @Override
    public void onSimItemClicked(SimManager.SimSlot slot) {
        ((InputPanelManager.SimInput) this.selector).owner.host.selectSim(slot);
    }
}
