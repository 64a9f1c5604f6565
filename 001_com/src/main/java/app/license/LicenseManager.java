/*
 * Answers license and readiness questions from the DuoCallManager held in state, plus feature
 * flags and a carrier check; with no state, checkLicense and isPrepared both return false.
 */
package app.license;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.duo.AvatarPainter;
import app.duo.CarrierRestrictions;
import app.duo.DuoCallManager;
import app.file.FeatureFlags;
import app.file.Preconditions;

public class LicenseManager implements AvatarPainter {
    public DuoCallManager state;

    @MainThread
    public boolean checkLicense(@NonNull Context context, @Nullable String phone) {
        Preconditions.checkMainThread();
        Preconditions.checkContext(context);
        if (state == null) {
            return false;
        }

        return state.isCallActive(phone);
    }

    public boolean isPrepared(@NonNull Context context) {
        return state != null && state.duoInstalled && state.duoEnabled;
    }

    /**
     * True only when activation is enabled, the progress ticker flag is off and the carrier is not
     * marked forbidden.
     */
    public boolean needsActivation(@NonNull Context context) {
        return FeatureFlags.ACTIVATION_ENABLED && !FeatureFlags.PROGRESS_TICKER_ENABLED
                && !CarrierRestrictions.getInstance(context).isForbiddenCarrier();
    }
}
