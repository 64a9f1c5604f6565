/*
 * Handles Firebase push-token refreshes by passing each new token to the SoIP SDK held in the
 * shared cache store, when one is stored there.
 */
package com.ixlalor.mms.UtilsService;

import app.log.Logger;

import android.util.Log;

import androidx.annotation.NonNull;

import app.cache.store.CacheStore;
import app.message.card.SmsEngineImpl;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.evrilor.registration.sdk.SoIPSDK;

public class MessageFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Logger.log(Log.DEBUG, "auto", "calling on register from firebase token refresh..");
        SoIPSDK sdk = (SoIPSDK) ((SmsEngineImpl) CacheStore.instance).getValue();
        // With no cached SDK the token is only logged, not registered.
        if (sdk != null) {
            sdk.registerFcmToken(token);
        }
    }
}
