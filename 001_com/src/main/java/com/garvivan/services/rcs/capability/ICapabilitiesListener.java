/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.capability;
/**
 * Callback the capability service uses to report results. Calls are not one-way (flags 0), so the
 * sender blocks until the listener returns.
 */
public interface ICapabilitiesListener extends android.os.IInterface
{
  /** Default implementation for ICapabilitiesListener. */
  public static class Default implements com.garvivan.services.rcs.capability.ICapabilitiesListener
  {
    @Override public void onCapabilitiesReceived(java.lang.String contact, com.garvivan.services.rcs.capability.Capabilities capabilities) throws android.os.RemoteException
    {
    }
    @Override public void onErrorReceived(java.lang.String contact, int type, int status, java.lang.String reason) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // The default implementation has no binder, so it can serve as a local fallback but cannot
      // be sent across processes.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.capability.ICapabilitiesListener
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.capability.ICapabilitiesListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this stub under DESCRIPTOR so queryLocalInterface finds it and in-process
      // callers skip the proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.capability.ICapabilitiesListener interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.capability.ICapabilitiesListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder from this process returns the stub itself. A remote binder returns null here and
      // gets wrapped in a new Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.capability.ICapabilitiesListener))) {
        return ((com.garvivan.services.rcs.capability.ICapabilitiesListener)iin);
      }
      return new com.garvivan.services.rcs.capability.ICapabilitiesListener.Stub.Proxy(obj);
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
        case TRANSACTION_onCapabilitiesReceived:
        {
          // Rejects a parcel whose interface token is not DESCRIPTOR. The reads that follow must
          // match the Proxy's write order exactly.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.garvivan.services.rcs.capability.Capabilities _arg1;
          // An int marker comes first: 0 means a null Capabilities, any other value means the
          // object follows.
          if ((0!=data.readInt())) {
            _arg1 = com.garvivan.services.rcs.capability.Capabilities.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onCapabilitiesReceived(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onErrorReceived:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          this.onErrorReceived(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.capability.ICapabilitiesListener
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
      @Override public void onCapabilitiesReceived(java.lang.String contact, com.garvivan.services.rcs.capability.Capabilities capabilities) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token goes first, then the arguments in the order onTransact reads them.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(contact);
          if ((capabilities!=null)) {
            _data.writeInt(1);
            capabilities.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCapabilitiesReceived, _data, _reply, 0);
          // transact returns false when the far side does not handle this code. Only then, and
          // only if one was set, the default implementation takes the call.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCapabilitiesReceived(contact, capabilities);
            return;
          }
          _reply.readException();
        }
        finally {
          // Recycled in finally so both parcels go back to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onErrorReceived(java.lang.String contact, int type, int status, java.lang.String reason) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(contact);
          _data.writeInt(type);
          _data.writeInt(status);
          _data.writeString(reason);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onErrorReceived, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onErrorReceived(contact, type, status, reason);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.garvivan.services.rcs.capability.ICapabilitiesListener sDefaultImpl;
    }
    /**
     * Both sides must agree on these codes. They follow method position, so reordering the methods
     * renumbers them.
     */
    static final int TRANSACTION_onCapabilitiesReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onErrorReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Only the first non-null implementation is kept; later calls return false and change nothing.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.capability.ICapabilitiesListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.capability.ICapabilitiesListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onCapabilitiesReceived(java.lang.String contact, com.garvivan.services.rcs.capability.Capabilities capabilities) throws android.os.RemoteException;
  public void onErrorReceived(java.lang.String contact, int type, int status, java.lang.String reason) throws android.os.RemoteException;
}
