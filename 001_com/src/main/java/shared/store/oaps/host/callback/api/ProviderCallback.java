package shared.store.oaps.host.callback.api;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/** A callback that this app registers with CallbackProvider ("add") and the market fires ("invoke"). */
public interface ProviderCallback extends Serializable {
    void onCallback(Context context, Bundle extras);
}
