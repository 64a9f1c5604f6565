package io.evrilor.soip.android.sdk.impl;

/**
 * Shared constants of the classification SDK; DefaultSDK implements it.
 */
public interface SDKConstants {
}
