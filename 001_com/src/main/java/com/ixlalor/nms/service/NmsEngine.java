/*
 * Defines the base of a vendor-specific messaging engine: subclasses report their Vendor and
 * supply accounts, account activation, sending, attachment download, reports and a UI switch hook,
 * while this class keeps the configuration and an initialized flag. getAccounts is built on the
 * subclass's getAccount, filtering each subscription's account by the states asked for. The data
 * and capacity resolvers return null until a subclass overrides them.
 */
package com.ixlalor.nms.service;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.file.AddressBook;
import nms.engine.Account;
import nms.engine.CapacityResolver;
import nms.engine.DataResolver;
import nms.engine.EngineConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class NmsEngine {
    public EngineConfig configuration;
    public boolean initialized;

    public enum Vendor {
        HT, GS, MN, NONE;
    }

    /**
     * Stores the config before raising the flag; a second call replaces the config, and nothing in
     * this class clears the flag.
     */
    public void initialize(EngineConfig config) {
        configuration = config;
        initialized = true;
    }

    public EngineConfig getConfiguration() {
        return configuration;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract Vendor getVendor();

    /**
     * The accounts of the active SIMs that hold every state asked for: bit 1 online, bit 2
     * registered (3 both).
     */
    public List<Account> getAccounts(int slot) {
        // slot is a bit mask, not a SIM index: a clear bit skips that check, so slot 0 keeps every
        // non-null account and slot 1 drops offline ones whatever their registration state.
        List<Account> accounts = new ArrayList<>();
        AddressBook.forEachSubscription(subId -> {
            Account account = getAccount(subId);
            if (account != null && ((slot & 1) == 0 || account.isOnline())
                    && ((slot & 2) == 0 || account.isRegistered())) {
                accounts.add(account);
            }
        });
        return accounts;
    }

    public abstract Account getAccount(int phoneId);

    public abstract boolean activateAccount(int phoneId, ContentValues account);

    public abstract void reportSenderBlockingStatus(int senderId, String sendNumber,
                                                    int comparePos, Intent service);

    /**
     * Both resolvers return null here, so callers must handle null unless the subclass overrides
     * them.
     */
    public DataResolver getDataResolver() {
        return null;
    }

    public CapacityResolver getCapacityResolver() {
        return null;
    }

    public abstract void downloadAttachment(String subId, Uri uri, String contentType);

    @NonNull
    public abstract Bundle sendMessage(String action, String host, Parcelable body,
                                       String model);

    public abstract void sendNmsReport(int senderId, int modelId,
                                       int reportType, Parcelable data);

    public abstract void notifyUISwitchChanged(boolean smartmsgStatus);
}
