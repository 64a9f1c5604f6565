/*
 * A fallback NmsEngine that does nothing. Its resolvers answer null, its shared account reports
 * offline and unregistered, and initialize, notify, download and report calls are empty.
 * NmsEngineManager starts with it as the current engine and selects it again whenever a requested
 * vendor has no registered engine.
 */
package nms.engine;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.ixlalor.nms.service.NmsEngine;

import app.hey.nms.account.SimAccounts.SimAccountImpl;

public final class DefaultNmsEngine extends NmsEngine {

    /**
     * Static and non-final, so all instances share it and other code can replace it;
     * getCapacityResolver returns whatever is stored at call time.
     */
    public static CapacityResolver capacityResolver = new CapacityResolver() {
        public ResolvedEntry resolve(int capacity) {
            return null;
        }

        public ResolvedEntry resolve(String extendData) {
            return null;
        }
    };

    /**
     * Shared, replaceable resolver whose overloads all return null, so callers get a null Bundle
     * for every query.
     */
    public static DataResolver dataResolver = new DataResolver() {

        @Nullable
        public Bundle query(String key, long projection) {
            return null;
        }

        @Nullable
        public Bundle query(String selection, String sortDir) {
            return null;
        }

        @Nullable
        public Bundle query(String key, double first, double second) {
            return null;
        }

        @Nullable
        public Bundle query(int type, String key, int subId) {
            return null;
        }

        @Nullable
        public Bundle query(String key) {
            return null;
        }
    };

    /**
     * One shared account for every subId; it reports offline and unregistered whatever SIM is
     * asked about.
     */
    public final static Account DEFAULT_ACCOUNT = new SimAccountImpl() {
        @Override
        public boolean isOnline() {
            return false;
        }

        @Override
        public boolean isRegistered() {
            return false;
        }
    };

    @Override
    public Vendor getVendor() {
        // NmsEngineManager.getVendor reports NONE while this engine is the current one.
        return Vendor.NONE;
    }

    @Override
    public CapacityResolver getCapacityResolver() {
        return capacityResolver;
    }

    @Override
    public DataResolver getDataResolver() {
        return dataResolver;
    }

    @Override
    public void initialize(EngineConfig config) {

    }

    /**
     * subId is ignored: every slot gets DEFAULT_ACCOUNT.
     */
    @Override
    public Account getAccount(int subId) {
        return DEFAULT_ACCOUNT;
    }

    /**
     * Nothing is sent, so the caller gets no result Bundle.
     */
    @Override
    public Bundle sendMessage(String recipients, String fileUri, Parcelable message, String token) {
        return null;
    }

    @Override
    public void notifyUISwitchChanged(boolean enabled) {
    }

    @Override
    public boolean activateAccount(int subId, ContentValues solicitor) {
        // Always false: no account can be activated through this engine.
        return false;
    }

    @Override
    public void downloadAttachment(String content, Uri persistedUri, String uriString) {
    }


    @Override
    public void reportSenderBlockingStatus(int type, String request, int flag, Intent intent) {
    }

    @Override
    public void sendNmsReport(int size, int state, int recipient, Parcelable reportInfo) {
    }
}
