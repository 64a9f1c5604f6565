package io.evrilor.registration.sdk;

import android.content.Context;

import io.evrilor.crypto.common.key.EvrilorKeyPair;
import io.evrilor.registration.handler.SoIPEventHandler;
import io.evrilor.registration.init.Initialization;
import io.evrilor.registration.init.InitializationConfig;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.registration.utils.PreferenceManager;

/**
 * Collects the settings of the registration SDK and builds it: the event handler is installed,
 * the device key pair made or loaded, and the SDK initialised with the resulting configuration.
 */
public class SoIPSDKBuilder {

  public static SoIPSDKBuilder instance;

  public final InitializationConfig config = new InitializationConfig();

  public static synchronized SoIPSDKBuilder getInstance() {
    if (instance == null) {
      instance = new SoIPSDKBuilder();
    }
    return instance;
  }

  public SoIPSDKBuilder setAccountId(String accountId) {
    config.setAccountId(accountId);
    return this;
  }

  public SoIPSDKBuilder setApiKey(String apiKey) {
    config.setApiKey(apiKey);
    return this;
  }

  public SoIPSDKBuilder setSimVerificationTimeout(long timeoutMillis) {
    config.setSimVerificationTimeout(timeoutMillis);
    return this;
  }

  public SoIPSDKBuilder setSoIPEventHandler(SoIPEventHandler handler) {
    config.setSoIPEventHandler(handler);
    return this;
  }

  public SoIPSDKBuilder setHandleSimChangeEvent(boolean handleSimChangeEvent) {
    config.setHandleSimChangeEvent(handleSimChangeEvent);
    return this;
  }

  public SoIPSDK build(Context context) {
    Context appContext = context.getApplicationContext();
    EvrilorKeyPair keyPair = EvrilorUtils.generateEvrilorKeyPair(appContext);
    config.setEvrilorKeyPair(keyPair);
    config.setPublicKey(keyPair.getPublicKey().toString());
    config.setFcmToken(PreferenceManager.getInstance(appContext).getFCMToken());
    Initialization.getInstance().setSoIPEventHandler(config.getSoIPEventHandler());
    SoIPSDK sdk = new SoIPSDK(appContext);
    sdk.register.init(config);
    return sdk;
  }
}
