package io.evrilor.soip.android.sdk.impl;

import io.evrilor.soip.android.sdk.SMS;

/**
 * An SMS read from the phone. Built empty when a structured message carries no usable "sms"
 * object; its fields are then empty, slot 0 and time 0.
 */
public class PhoneSMS implements SMS {
    public String sender = "";
    public String msg = "";
    public int simSlot;
    public long ts;

    public PhoneSMS() {
    }

    @Override
    public String sender() {
        return sender;
    }

    @Override
    public String msg() {
        return msg;
    }

    @Override
    public int simSlot() {
        return simSlot;
    }

    @Override
    public long ts() {
        return ts;
    }
}
