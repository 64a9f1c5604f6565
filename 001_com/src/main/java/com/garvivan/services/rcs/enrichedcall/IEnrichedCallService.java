/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.enrichedcall;
public interface IEnrichedCallService extends android.os.IInterface
{
  /** Default implementation for IEnrichedCallService. */
  public static class Default implements com.garvivan.services.rcs.enrichedcall.IEnrichedCallService
  {
    @Override public int getServiceVersion() throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.enrichedcall.IEnrichedCallService
  {
    /**
     * Client and service must use this exact string. It is written as the interface token, checked
     * by enforceInterface, and used by asInterface to find a local object.
     */
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.enrichedcall.IEnrichedCallService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.enrichedcall.IEnrichedCallService interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.enrichedcall.IEnrichedCallService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only when the binder lives in this process; calls then go straight to the object
      // without parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.enrichedcall.IEnrichedCallService))) {
        return ((com.garvivan.services.rcs.enrichedcall.IEnrichedCallService)iin);
      }
      return new com.garvivan.services.rcs.enrichedcall.IEnrichedCallService.Stub.Proxy(obj);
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
        // Answers a descriptor query, which carries no interface token to check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getServiceVersion:
        {
          // Throws SecurityException when the token in data is not this descriptor.
          data.enforceInterface(descriptor);
          int _result = this.getServiceVersion();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.enrichedcall.IEnrichedCallService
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
      @Override public int getServiceVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getServiceVersion, _data, _reply, 0);
          // transact returns false when the remote did not handle the code; the default
          // implementation, if one is set, answers instead.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getServiceVersion();
          }
          // Rethrows any exception the remote wrote into the reply, such as
          // ServiceSpecificException, before the result is read.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          // Recycled in finally so the pooled parcels go back even when the call throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.garvivan.services.rcs.enrichedcall.IEnrichedCallService sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in method order. Client and service must agree on
     * them.
     */
    static final int TRANSACTION_getServiceVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Only the first non-null implementation is kept; later calls return false.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.enrichedcall.IEnrichedCallService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.enrichedcall.IEnrichedCallService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int getServiceVersion() throws android.os.RemoteException;
}
