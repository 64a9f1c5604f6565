/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.capability;
/**
 * Capability queries and listener registration on the stack. Every call blocks until the remote
 * side replies.
 */
public interface ICapabilityService extends android.os.IInterface
{
  /** Default implementation for ICapabilityService. */
  public static class Default implements com.garvivan.services.rcs.capability.ICapabilityService
  {
    @Override public com.garvivan.services.rcs.capability.Capabilities getMyCapabilities() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.garvivan.services.rcs.capability.Capabilities getContactCapabilities(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void requestContactCapabilities(com.garvivan.services.rcs.contact.ContactId contact, boolean force) throws android.os.RemoteException
    {
    }
    @Override public void addCapabilitiesListener(com.garvivan.services.rcs.capability.ICapabilitiesListener listener) throws android.os.RemoteException
    {
    }
    @Override public void removeCapabilitiesListener(com.garvivan.services.rcs.capability.ICapabilitiesListener listener) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.capability.ICapabilityService
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.capability.ICapabilityService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets in-process asInterface calls return this stub instead of a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.capability.ICapabilityService interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.capability.ICapabilityService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Local binders come back as themselves; remote ones get a new Proxy on every call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.capability.ICapabilityService))) {
        return ((com.garvivan.services.rcs.capability.ICapabilityService)iin);
      }
      return new com.garvivan.services.rcs.capability.ICapabilityService.Stub.Proxy(obj);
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
        // Answers a descriptor query without enforceInterface, as the base Binder protocol
        // expects.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getMyCapabilities:
        {
          data.enforceInterface(descriptor);
          // writeNoException must come before the payload because the Proxy calls readException
          // before reading the result.
          com.garvivan.services.rcs.capability.Capabilities _result = this.getMyCapabilities();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // Marks the object as a return value while it is written into the reply.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getContactCapabilities:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          // An int marker of 0 means the caller passed a null ContactId.
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.garvivan.services.rcs.capability.Capabilities _result = this.getContactCapabilities(_arg0);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_requestContactCapabilities:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _arg1;
          // The boolean travels as an int, and any non-zero value reads as true.
          _arg1 = (0!=data.readInt());
          this.requestContactCapabilities(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addCapabilitiesListener:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.capability.ICapabilitiesListener _arg0;
          // A null binder yields a null listener. A remote listener arrives as a new Proxy each
          // time, so add and remove calls for the same listener give different objects. Match them
          // by asBinder().
          _arg0 = com.garvivan.services.rcs.capability.ICapabilitiesListener.Stub.asInterface(data.readStrongBinder());
          this.addCapabilitiesListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeCapabilitiesListener:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.capability.ICapabilitiesListener _arg0;
          // Same decoding as add, so matching the listener to remove must also go by its binder.
          _arg0 = com.garvivan.services.rcs.capability.ICapabilitiesListener.Stub.asInterface(data.readStrongBinder());
          this.removeCapabilitiesListener(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.capability.ICapabilityService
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
      @Override public com.garvivan.services.rcs.capability.Capabilities getMyCapabilities() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.capability.Capabilities _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Falls back to the default implementation only when the remote does not handle this
          // code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMyCapabilities, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMyCapabilities();
          }
          _reply.readException();
          // An int marker of 0 means the service returned null.
          if ((0!=_reply.readInt())) {
            _result = com.garvivan.services.rcs.capability.Capabilities.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // The result is fully read before the reply is recycled, so returning it after finally is
        // safe for the caller.
        return _result;
      }
      @Override public com.garvivan.services.rcs.capability.Capabilities getContactCapabilities(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.capability.Capabilities _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((contact!=null)) {
            _data.writeInt(1);
            // Flag 0 here, unlike the stub's return-value flag.
            contact.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getContactCapabilities, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getContactCapabilities(contact);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.garvivan.services.rcs.capability.Capabilities.CREATOR.createFromParcel(_reply);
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
      @Override public void requestContactCapabilities(com.garvivan.services.rcs.contact.ContactId contact, boolean force) throws android.os.RemoteException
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
          // Written as 1 or 0 to match the stub's non-zero test.
          _data.writeInt(((force)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestContactCapabilities, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestContactCapabilities(contact, force);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addCapabilitiesListener(com.garvivan.services.rcs.capability.ICapabilitiesListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener travels as a null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addCapabilitiesListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addCapabilitiesListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeCapabilitiesListener(com.garvivan.services.rcs.capability.ICapabilitiesListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeCapabilitiesListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeCapabilitiesListener(listener);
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
       * One process-wide slot, shared by every Proxy of this interface.
       */
      public static com.garvivan.services.rcs.capability.ICapabilityService sDefaultImpl;
    }
    /**
     * Codes come from method position. Both sides must use the same numbering.
     */
    static final int TRANSACTION_getMyCapabilities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getContactCapabilities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_requestContactCapabilities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_addCapabilitiesListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_removeCapabilitiesListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * The first non-null implementation wins; any later call returns false.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.capability.ICapabilityService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.capability.ICapabilityService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.garvivan.services.rcs.capability.Capabilities getMyCapabilities() throws android.os.RemoteException;
  public com.garvivan.services.rcs.capability.Capabilities getContactCapabilities(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException;
  public void requestContactCapabilities(com.garvivan.services.rcs.contact.ContactId contact, boolean force) throws android.os.RemoteException;
  public void addCapabilitiesListener(com.garvivan.services.rcs.capability.ICapabilitiesListener listener) throws android.os.RemoteException;
  public void removeCapabilitiesListener(com.garvivan.services.rcs.capability.ICapabilitiesListener listener) throws android.os.RemoteException;
}
