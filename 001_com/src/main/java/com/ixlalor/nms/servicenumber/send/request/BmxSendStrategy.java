/*
 * Send options holding a single dontSave flag, built through a builder. getDefault returns a fresh
 * instance with the flag false. modify() wraps this same instance, so its setters change the
 * original object in place rather than a copy.
 */
package com.ixlalor.nms.servicenumber.send.request;

import androidx.annotation.NonNull;

public final class BmxSendStrategy {

    public static BmxSendStrategy getDefault() {
        return new Builder().dontSave(false).build();
    }

    public boolean mDontSave;

    public boolean dontSave() {
        return mDontSave;
    }

    public Builder modify() {
        return new Builder(this);
    }

    public static final class Builder {
        public final BmxSendStrategy mObj;

        private Builder() {
            mObj = new BmxSendStrategy();
        }

        private Builder(BmxSendStrategy original) {
            mObj = original;
        }

        public Builder dontSave(boolean dontSave) {
            mObj.mDontSave = dontSave;
            return this;
        }

        /**
         * Returns the very object the builder wraps; no copy is made.
         */
        public BmxSendStrategy build() {
            return mObj;
        }
    }

    /* --- [BEGIN] implements Object --- */
    @NonNull
    @Override
    public String toString() {
        return String.format("Strategy{dontSave=%b}", mDontSave);
    }
    /* --- [END] implements Object --- */

    private BmxSendStrategy() {
    }
}
