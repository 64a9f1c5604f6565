/*
 * Mutable settings holder with public fields and plain accessors for the account, API key, FCM
 * token, key material, SIM verification timeout and an event handler. Nothing here validates
 * values or checks that required ones are set. getPrivateKey is the only accessor that derives a
 * value: it returns the string form of the key pair's private key, or null when no key pair is
 * set. handleSimChangeEvent starts as true, so callers must clear it to opt out. The timeout
 * otherwise defaults to zero and every reference field to null.
 */
package io.evrilor.registration.init;

import io.evrilor.crypto.common.key.EvrilorKeyPair;
import io.evrilor.registration.handler.SoIPEventHandler;

public class InitializationConfig {
  public String accountId;
  public String apiKey;
  public String fcmToken;
  public String publicKey;
  /**
   * No unit is fixed here; the value is stored and returned unchanged.
   */
  public long simVerificationTimeout;
  public EvrilorKeyPair evrilorKeyPair;
  public SoIPEventHandler soIPEventHandler;
  public boolean handleSimChangeEvent = true;

  public String getAccountId() {
    return accountId;
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getFcmToken() {
    return fcmToken;
  }

  public EvrilorKeyPair getEvrilorKeyPair() {
    return evrilorKeyPair;
  }

  public String getPrivateKey() {
    return evrilorKeyPair != null
        ? evrilorKeyPair.getPrivateKey().toString() : null;
  }

  /**
   * Held separately from evrilorKeyPair; setting one does not update the other.
   */
  public String getPublicKey() {
    return publicKey;
  }

  public long getSimVerificationTimeout() {
    return simVerificationTimeout;
  }

  public SoIPEventHandler getSoIPEventHandler() {
    return soIPEventHandler;
  }

  public boolean isHandleSimChangeEvent() {
    return handleSimChangeEvent;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public void setFcmToken(String fcmToken) {
    this.fcmToken = fcmToken;
  }

  public void setEvrilorKeyPair(EvrilorKeyPair evrilorKeyPair) {
    this.evrilorKeyPair = evrilorKeyPair;
  }

  public void setHandleSimChangeEvent(boolean handleSimChangeEvent) {
    this.handleSimChangeEvent = handleSimChangeEvent;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  public void setSimVerificationTimeout(long simVerificationTimeout) {
    this.simVerificationTimeout = simVerificationTimeout;
  }

  public void setSoIPEventHandler(SoIPEventHandler soIPEventHandler) {
    this.soIPEventHandler = soIPEventHandler;
  }
}
