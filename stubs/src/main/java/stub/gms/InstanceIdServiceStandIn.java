/*
 * Stand-in for the instance-ID service of Google Play services (package com.google.android.gms, bound
 * with the action com.google.android.c2dm.intent.REGISTER), which can't be had here. The served
 * Firebase library (firebase-iid, through play-services-cloud-messaging) asks it for the app's push
 * token over a Messenger; this service answers each request as Play services does: a token per app,
 * sender and scope, made when first asked for and kept until deleted.
 */
package stub.gms;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceIdServiceStandIn extends Service {

    public static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    public static final String PACKAGE = "com.google.android.gms";

    /** Tokens issued, by "app|sender|scope". */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final SecureRandom random = new SecureRandom();

    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handle));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public boolean handle(Message request) {
        Bundle envelope = request.getData();
        Bundle data = envelope.getBundle("data");
        Bundle result = new Bundle();
        if (data == null) {
            result.putString("error", "INVALID_PARAMETERS");
        } else {
            String key = envelope.getString("pkg") + "|" + data.getString("sender") + "|"
                    + data.getString("scope");
            if ("1".equals(data.getString("delete"))) {
                tokens.remove(key);
                result.putString("unregistered", envelope.getString("pkg"));
            } else {
                result.putString("registration_id", tokens.computeIfAbsent(key, k -> newToken()));
            }
        }
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        Bundle answer = new Bundle();
        answer.putBundle("data", result);
        reply.setData(answer);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    /**
     * Tokens are made here from random bytes, with no network call, unlike Play services, which
     * gets them from the Firebase Cloud Messaging servers.
     */
    public String newToken() {
        byte[] id = new byte[8];
        byte[] secret = new byte[64];
        random.nextBytes(id);
        random.nextBytes(secret);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
    }
}
