/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs;
/**
 * Binder interface with five calls; both processes must be built from the same definition.
 */
public interface ICommonServiceConfiguration extends android.os.IInterface
{
  /** Default implementation for ICommonServiceConfiguration. */
  public static class Default implements com.garvivan.services.rcs.ICommonServiceConfiguration
  {
    @Override public com.garvivan.services.rcs.contact.ContactId getMyContactId() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setMyContactId(com.garvivan.services.rcs.contact.ContactId contact, int rcsFormat) throws android.os.RemoteException
    {
    }
    @Override public boolean isEnable() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setEnable(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public void disableRcs() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.ICommonServiceConfiguration
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.ICommonServiceConfiguration";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR lets asInterface in this process get this object back
      // directly, with no parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.ICommonServiceConfiguration interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.ICommonServiceConfiguration asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder from the same process yields the local object; a remote one gets a Proxy that
      // parcels every call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.ICommonServiceConfiguration))) {
        return ((com.garvivan.services.rcs.ICommonServiceConfiguration)iin);
      }
      return new com.garvivan.services.rcs.ICommonServiceConfiguration.Stub.Proxy(obj);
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
        // Answers the descriptor so a caller can check which interface the binder speaks.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getMyContactId:
        {
          // Rejects a parcel whose interface token differs from DESCRIPTOR, throwing
          // SecurityException.
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _result = this.getMyContactId();
          reply.writeNoException();
          // A nullable parcelable travels as an int flag: 1 followed by the object, or 0 alone.
          // The Proxy reads the same layout.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_setMyContactId:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          // Mirror of the Proxy's write: a zero flag means a null contact and nothing more for it
          // follows.
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          // Reads must follow write order: the contact first, then rcsFormat.
          _arg1 = data.readInt();
          this.setMyContactId(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isEnable:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isEnable();
          reply.writeNoException();
          // Booleans travel as the int 1 or 0.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setEnable:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setEnable(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disableRcs:
        {
          data.enforceInterface(descriptor);
          this.disableRcs();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.ICommonServiceConfiguration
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
      @Override public com.garvivan.services.rcs.contact.ContactId getMyContactId() throws android.os.RemoteException
      {
        // Parcels come from a pool and are returned in the finally block, even when transact
        // throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.contact.ContactId _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a two-way call that blocks until the remote side replies.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMyContactId, _data, _reply, 0);
          // transact returns false when the remote side did not handle the code; only then, and
          // only with a default implementation set, is the call served locally.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMyContactId();
          }
          // Rethrows an exception that the remote side recorded in the reply.
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setMyContactId(com.garvivan.services.rcs.contact.ContactId contact, int rcsFormat) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((contact!=null)) {
            _data.writeInt(1);
            contact.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(rcsFormat);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setMyContactId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setMyContactId(contact, rcsFormat);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isEnable() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isEnable, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isEnable();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setEnable(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setEnable, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setEnable(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disableRcs() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disableRcs, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disableRcs();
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
       * Shared by all proxies of this interface in the process.
       */
      public static com.garvivan.services.rcs.ICommonServiceConfiguration sDefaultImpl;
    }
    /**
     * Codes are FIRST_CALL_TRANSACTION plus the method's position. Both sides must agree, so
     * reordering or inserting methods changes which call a code reaches.
     */
    static final int TRANSACTION_getMyContactId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setMyContactId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_disableRcs = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.garvivan.services.rcs.ICommonServiceConfiguration impl) {
      // Only the first non-null implementation is kept; later calls return false and change
      // nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.ICommonServiceConfiguration getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.garvivan.services.rcs.contact.ContactId getMyContactId() throws android.os.RemoteException;
  public void setMyContactId(com.garvivan.services.rcs.contact.ContactId contact, int rcsFormat) throws android.os.RemoteException;
  public boolean isEnable() throws android.os.RemoteException;
  public void setEnable(boolean enable) throws android.os.RemoteException;
  public void disableRcs() throws android.os.RemoteException;
}
