/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.contact;
public interface IContactService extends android.os.IInterface
{
  /** Default implementation for IContactService. */
  public static class Default implements com.garvivan.services.rcs.contact.IContactService
  {
    @Override public com.garvivan.services.rcs.ICommonServiceConfiguration getCommonConfiguration() throws android.os.RemoteException
    {
      // Fallback behaviour: no configuration, nothing marked as spam, and add and delete do
      // nothing.
      return null;
    }
    @Override public boolean isSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void addSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
    {
    }
    @Override public void deleteSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.contact.IContactService
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.contact.IContactService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets queryLocalInterface find this object, so in-process callers skip parcelling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.contact.IContactService interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.contact.IContactService asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface. ContactService relies on this to clear its API.
      if ((obj==null)) {
        return null;
      }
      // A local object with this descriptor is used directly. Any other binder is wrapped in a
      // Proxy that sends transactions.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.contact.IContactService))) {
        return ((com.garvivan.services.rcs.contact.IContactService)iin);
      }
      return new com.garvivan.services.rcs.contact.IContactService.Stub.Proxy(obj);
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
          // Answers a descriptor query without a token check.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getCommonConfiguration:
        {
          // Rejects a parcel whose interface token is not this descriptor, so a call meant for
          // another interface is never run here.
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.ICommonServiceConfiguration _result = this.getCommonConfiguration();
          reply.writeNoException();
          // The configuration is returned as a live binder, not a copy. Null is written as a null
          // binder.
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_isSpamNumber:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          // The leading int marks presence: 0 means a null contact. It must match the 1 or 0 that
          // Proxy writes.
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _result = this.isSpamNumber(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_addSpamNumber:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.addSpamNumber(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_deleteSpamNumber:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.deleteSpamNumber(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder, which returns false. Proxy reads that as an unsupported
          // call.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.contact.IContactService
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
      @Override public com.garvivan.services.rcs.ICommonServiceConfiguration getCommonConfiguration() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.ICommonServiceConfiguration _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCommonConfiguration, _data, _reply, 0);
          // transact returns false when the far side does not know this code. The call then goes
          // to the default implementation if one is set. Otherwise it falls through, and the reply
          // parcel is read as is.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCommonConfiguration();
          }
          // Rethrows an exception that the service wrote in place of writeNoException.
          _reply.readException();
          _result = com.garvivan.services.rcs.ICommonServiceConfiguration.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          // Both parcels come from a shared pool and are always returned, even when the call
          // throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Presence marker first, matching the readInt check in onTransact.
          if ((contact!=null)) {
            _data.writeInt(1);
            contact.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 make the call synchronous, so it blocks until the stack replies.
          boolean _status = mRemote.transact(Stub.TRANSACTION_isSpamNumber, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isSpamNumber(contact);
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
      @Override public void addSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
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
          boolean _status = mRemote.transact(Stub.TRANSACTION_addSpamNumber, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addSpamNumber(contact);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void deleteSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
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
          boolean _status = mRemote.transact(Stub.TRANSACTION_deleteSpamNumber, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().deleteSpamNumber(contact);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.garvivan.services.rcs.contact.IContactService sDefaultImpl;
    }
    /**
     * Codes follow declaration order from FIRST_CALL_TRANSACTION. Both sides must use the same
     * order, or a call runs the wrong method.
     */
    static final int TRANSACTION_getCommonConfiguration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isSpamNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_addSpamNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_deleteSpamNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    /**
     * Only the first non-null implementation is accepted. Later calls return false and leave it
     * unchanged.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.contact.IContactService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.contact.IContactService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.garvivan.services.rcs.ICommonServiceConfiguration getCommonConfiguration() throws android.os.RemoteException;
  public boolean isSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException;
  public void addSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException;
  public void deleteSpamNumber(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException;
}
