package com.ixlalor.nms.servicenumber.utils;

import android.util.Log;
import app.log.NmsLogger;

import im.floo.floolib.BMXMessage;

public final class Utilities {
    private Utilities() {
    }

    /** Debug log; the message is formatted only when arguments are given. */
    public static void logD(String tag, String format, Object... params) {
        if (params != null && params.length > 0) {
            format = String.format(format, params);
        }
        NmsLogger.log(Log.DEBUG, tag, format);
    }

    public static String bmxMsgToString(BMXMessage message) {
        if (message == null) {
            return "BMXMessage{null}";
        }
        return String.format("BMXMessage{msgId=%d, from=%d, to=%d, type=%s}",
                message.msgId(), message.fromId(), message.toId(), message.contentType());
    }
}
