/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.chat;
/**
 * Binder interface exposing one message id. Every call can throw RemoteException, because a Proxy
 * forwards it to another process.
 */
public interface IChatMessage extends android.os.IInterface
{
  /** Default implementation for IChatMessage. */
  public static class Default implements com.garvivan.services.rcs.chat.IChatMessage
  {
    @Override public long getId() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.chat.IChatMessage
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.chat.IChatMessage";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface find this object. Same-process callers
      // of asInterface then get the Stub itself, not a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.chat.IChatMessage interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.chat.IChatMessage asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.chat.IChatMessage))) {
        return ((com.garvivan.services.rcs.chat.IChatMessage)iin);
      }
      return new com.garvivan.services.rcs.chat.IChatMessage.Stub.Proxy(obj);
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
        case TRANSACTION_getId:
        {
          // Rejects a call whose interface token differs from DESCRIPTOR, so caller and service
          // must use the same descriptor string.
          data.enforceInterface(descriptor);
          long _result = this.getId();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.chat.IChatMessage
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
      @Override public long getId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // transact returns false only when the remote side did not handle the code. Only then is
          // the process-wide default implementation tried.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getId();
          }
          // Rethrows any exception the service wrote. It must come before readLong, matching
          // writeNoException followed by writeLong on the Stub side.
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          // Recycled in finally so both pooled parcels are returned even when the call throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.garvivan.services.rcs.chat.IChatMessage sDefaultImpl;
    }
    /**
     * Code is FIRST_CALL_TRANSACTION plus the method's position, here 1 + 0 = 1.
     */
    static final int TRANSACTION_getId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.garvivan.services.rcs.chat.IChatMessage impl) {
      // Only the first non-null impl is kept. Later calls, or a null argument, return false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.chat.IChatMessage getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public long getId() throws android.os.RemoteException;
}
