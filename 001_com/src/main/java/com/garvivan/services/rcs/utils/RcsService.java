package com.garvivan.services.rcs.utils;

import android.content.Context;
import android.os.IInterface;

import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;

/**
 * Base of the client proxies: each binds one service of the RCS stack and reports the binding to
 * the ServiceBindListener under its service id.
 */
public abstract class RcsService {

    /**
     * Direction of a message or transfer, as the stack stores it.
     */
    public enum Direction {
        /**
         * valueOf(int) maps back by these numbers, so each value must stay unique.
         */
        INCOMING(0), OUTGOING(1), IRRELEVANT(2);

        private final int mValue;

        Direction(int value) {
            mValue = value;
        }

        public final int toInt() {
            return mValue;
        }

        /**
         * Overloads the built-in valueOf(String). An unknown number such as 3 throws
         * IllegalArgumentException, so this never returns null.
         */
        public static Direction valueOf(int value) {
            for (Direction direction : values()) {
                if (direction.mValue == value) {
                    return direction;
                }
            }
            throw new IllegalArgumentException("No Direction for value " + value);
        }
    }

    public final Context mCtx;

    public final ServiceBindListener mListener;

    /** The bound binder interface, null while not connected. */
    public IInterface mIface;

    public RcsService(Context ctx, ServiceBindListener listener) {
        mCtx = ctx;
        mListener = listener;
    }

    public abstract void connect() throws RcsPermissionDeniedException;

    public abstract void disconnect();

    /**
     * Passing null marks the service as disconnected, because isServiceConnected looks only at
     * mIface.
     */
    public void setApi(IInterface api) {
        mIface = api;
    }

    public IInterface getApi() {
        return mIface;
    }

    /**
     * True as soon as setApi received a non-null interface. Nothing here checks whether the binder
     * is still alive.
     */
    public boolean isServiceConnected() {
        return mIface != null;
    }
}
