/*
 * Configures the SDK object obtained from DefaultSDK.instance(): every setter forwards its value
 * straight to that object, and sdk() hands the same object back. Most setters return the builder
 * for chaining, while the three threshold setters return void, so they must be called as separate
 * statements.
 */
package io.evrilor.soip.android.sdk.impl;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationListener;
import io.evrilor.soip.android.sdk.PolicyController;
import io.evrilor.soip.android.sdk.SDK;
import io.evrilor.soip.android.sdk.SDKBuilder;
import io.evrilor.soip.android.sdk.SDKUpdateListener;

public class DefaultSDKBuilder implements SDKBuilder {

    /**
     * Public and reassignable; each setter acts on whatever object this field holds when it is
     * called.
     */
    public DefaultSDK sdk;

    public DefaultSDKBuilder() {
        // Values land on the SDK object at once, not when sdk() is called, so there is no separate
        // build step.
        sdk = DefaultSDK.instance();
    }

    @Override
    public SDKBuilder enableUpdates(boolean enabled) {
        this.sdk.setEnableUpdate(enabled);
        return this;
    }

    @Override
    public SDK sdk() {
        // Returns the configured object without checking that a context or any other setting was
        // supplied.
        return sdk;
    }

    @Override
    public SDKBuilder setContext(Context context) {
        sdk.context(context);
        return this;
    }

    @Override
    public SDKBuilder setDBName(String dbName) {
        sdk.dbName(dbName);
        return this;
    }

    /**
     * Passes the entity threshold to the shared SDK instance.
     */
    public void setEntityThreshold(double threshold) {
        sdk.setEntityThreshold(threshold);
    }

    public void setInferredThreshold(double threshold) {
        sdk.setInferredThreshold(threshold);
    }

    @Override
    public SDKBuilder setInitFileName(String initFileName) {
        sdk.setInitFileName(initFileName);
        return this;
    }

    @Override
    public SDKBuilder setInitFilePath(String filePath) {
        sdk.setInitFilePath(filePath);
        return this;
    }

    @Override
    public SDKBuilder setInitializationListener(InitializationListener listener) {
        this.sdk.setListener(listener);
        return this;
    }

    public void setIntentThreshold(double threshold) {
        sdk.setIntentThreshold(threshold);
    }

    @Override
    public SDKBuilder setPolicyController(PolicyController policyController) {
        sdk.setPolicyController(policyController);
        return this;
    }

    @Override
    public SDKBuilder setReferenceFileName(String fileName) {
        sdk.setReferenceFileName(fileName);
        return this;
    }

    @Override
    public SDKBuilder setUpdateListener(SDKUpdateListener updateListener) {
        this.sdk.setUpdateListener(updateListener);
        return this;
    }
    
}
