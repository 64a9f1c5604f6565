/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.filetransfer;
/**
 * Callback for state and progress of a file transfer in a group chat. Both calls are two-way
 * (flags 0), so the sender blocks until the listener returns.
 */
public interface IGroupFileTransferListener extends android.os.IInterface
{
  /** Default implementation for IGroupFileTransferListener. */
  public static class Default implements com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener
  {
    /**
     * Both callbacks do nothing, and asBinder returns null because no binder stands behind this
     * object.
     */
    @Override public void onStateChanged(long chatId, long transferId, int state, int reasonCode) throws android.os.RemoteException
    {
    }
    @Override public void onProgressUpdate(long chatId, long transferId, long currentSize, long totalSize) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR lets queryLocalInterface return this object in its own
      // process, so asInterface skips the proxy there.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the stub itself comes back and calls run directly with no parceling.
      // Otherwise a Proxy wraps the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener))) {
        return ((com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener)iin);
      }
      return new com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onStateChanged:
        {
          // Rejects a parcel whose interface token is not DESCRIPTOR by throwing
          // SecurityException, before any argument is read.
          data.enforceInterface(descriptor);
          long _arg0;
          // The read order must match the Proxy's write order: chatId, transferId, state,
          // reasonCode.
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          this.onStateChanged(_arg0, _arg1, _arg2, _arg3);
          // Marks a normal return, so the Proxy's readException does not throw.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onProgressUpdate:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          long _arg3;
          _arg3 = data.readLong();
          this.onProgressUpdate(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Other codes, including the system ones, go to Binder.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onStateChanged(long chatId, long transferId, int state, int reasonCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(chatId);
          _data.writeLong(transferId);
          _data.writeInt(state);
          _data.writeInt(reasonCode);
          // Flags 0 make this a two-way call that waits for the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStateChanged, _data, _reply, 0);
          // A false result means the remote did not handle this code. The call then goes to the
          // process-wide default implementation, if one is set.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStateChanged(chatId, transferId, state, reasonCode);
            return;
          }
          // Rethrows here any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Both parcels come from a pool and go back in every case, including a throw.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onProgressUpdate(long chatId, long transferId, long currentSize, long totalSize) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(chatId);
          _data.writeLong(transferId);
          _data.writeLong(currentSize);
          _data.writeLong(totalSize);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onProgressUpdate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onProgressUpdate(chatId, transferId, currentSize, totalSize);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Shared by every proxy of this interface. It is set only through setDefaultImpl.
       */
      public static com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener sDefaultImpl;
    }
    /**
     * Codes follow method order. Reordering the methods shifts them and breaks peers built against
     * the old order.
     */
    static final int TRANSACTION_onStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onProgressUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener impl) {
      // Only the first non-null implementation is kept. Later calls return false and change
      // nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onStateChanged(long chatId, long transferId, int state, int reasonCode) throws android.os.RemoteException;
  public void onProgressUpdate(long chatId, long transferId, long currentSize, long totalSize) throws android.os.RemoteException;
}
