package app.bugle;

import com.android.mms.ui.MessageUtils;

/**
 * Keeps the stored identify agreement and the network-recognition setting in step with the
 * identify switch, as the first-run guide writes them.
 */
public class IdentifyAgreement {
    public void sync() {
        // The switch leads: the agreement and the network recognition both follow it, whether true
        // or false.
        final boolean enabled = MessageUtils.isIdentifyEnabled();
        MessageUtils.setSmsIdentifyAgreement(enabled);
        MessageUtils.setNetworkRecognizeOn(enabled);
    }
}
