package com.garvivan.services.rcs.filetransfer;

import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;

import app.rcs.common.exceptions.TextBuilder;

/**
 * File transfer settings of the stack, read and written through the binder.
 */
public class FileTransferServiceConfiguration {

    /**
     * Every call crosses the binder; no value is cached here.
     */
    public final IFileTransferServiceConfiguration mIConfig;

    public FileTransferServiceConfiguration(IFileTransferServiceConfiguration iConfig) {
        mIConfig = iConfig;
    }

    /**
     * Getter failures, RemoteException included, always become RcsGenericException.
     */
    public long getWarnSize() throws RcsGenericException {
        try {
            return mIConfig.getWarnSize();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public long getMaxSize() throws RcsGenericException {
        try {
            return mIConfig.getMaxSize();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isAutoAcceptEnabled() throws RcsGenericException {
        try {
            return mIConfig.isAutoAcceptEnabled();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isAutoAcceptInRoamingEnabled() throws RcsGenericException {
        try {
            return mIConfig.isAutoAcceptInRoamingEnabled();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Setters hand failures to TextBuilder.toRcsException instead of wrapping them as
     * RcsGenericException.
     */
    public void setAutoAccept(boolean autoAccept) throws RcsPersistentStorageException,
            RcsGenericException {
        try {
            mIConfig.setAutoAccept(autoAccept);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public void setAutoAcceptInRoaming(boolean autoAccept) throws RcsPersistentStorageException,
            RcsGenericException {
        try {
            mIConfig.setAutoAcceptInRoaming(autoAccept);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }
}
