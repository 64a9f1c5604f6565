/*
 * Shows or hides a SIM selector view, with both directions going through applySelection. show
 * first announces the selected SIM for accessibility when accessibility is enabled and simLabel is
 * non-empty. Requests made before the view is attached are stored in pendingSelection rather than
 * applied.
 */
package app.conversation.card;

import app.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.Features;

import com.android.mms.ui.conversation.SimSelectorView;
import com.ixlalor.mms.R;

public abstract class SimCardSelector extends CardSelectionBase {
    public SimSelectorView simSelectorView;
    public boolean selectorAttached;
    public String simLabel;
    public Pair<Boolean, Boolean> pendingSelection;

    public SimCardSelector(CardSelectionBase.Callback callback) {
        super(callback, false);
    }

    @Override
    public boolean hide(boolean isAutoApply) {
        return applySelection(false, isAutoApply);
    }

    @Override
    public boolean show(boolean isAutoApply) {
        Context context = ((AppContext) AppHolder.instance).context;
        if (((android.view.accessibility.AccessibilityManager) context.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE)).isEnabled() && !TextUtils.isEmpty(simLabel)) {
            simSelectorView.announceForAccessibility(context.getString(R.string.selected_sim_content_message, simLabel));
        }
        return applySelection(true, isAutoApply);
    }

    public final boolean applySelection(boolean isSelected, boolean isAutoApply) {
        // With the simSelectorEnabled feature off, every request is ignored and reports false.
        if (!Features.simSelectorEnabled) {
            return false;
        }

        if (selectorAttached) {
            simSelectorView.setSelectorVisible(isSelected, isAutoApply);
            // True only when the view's visibility now matches the request.
            return simSelectorView.isSelectorVisible() == isSelected;
        } else {
            // Only the latest request is kept; false is returned because nothing has changed yet.
            pendingSelection = Pair.create(isSelected, isAutoApply);
            return false;
        }
    }
}
