/*
 * Supplies the Intent for Duo registration: create returns a provider whose intent carries the gms
 * REGISTER action and is limited to the gms package, whatever context is passed.
 */
package app.duo;

import android.content.Context;
import android.content.Intent;

public abstract class RegisterIntentProvider {

    public abstract Intent getIntent(Context context);

    public static RegisterIntentProvider create() {
        return new RegisterIntentProvider() {
            @Override
            public Intent getIntent(Context context) {
                return new Intent("com.google.android.gms.matchstick.call.action.REGISTER")
                       .setPackage("com.google.android.gms");
            }
        };
    }
}
