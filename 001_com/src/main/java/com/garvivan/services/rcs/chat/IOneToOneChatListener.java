/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.chat;
/**
 * Callback contract for one-to-one chat events carried over Binder. Every call is sent with flags
 * 0, so it is two-way: the sender blocks until the listener's method returns, and may get a
 * RemoteException instead.
 */
public interface IOneToOneChatListener extends android.os.IInterface
{
  /** Default implementation for IOneToOneChatListener. */
  public static class Default implements com.garvivan.services.rcs.chat.IOneToOneChatListener
  {
    /**
     * No-op implementation whose methods ignore their arguments; it can be registered through
     * setDefaultImpl as the fallback.
     */
    @Override public void onMessageStatusChanged(com.garvivan.services.rcs.contact.ContactId contact, java.lang.String mimeType, java.lang.String msgId, int status, int reasonCode) throws android.os.RemoteException
    {
    }
    @Override public void onComposingEvent(com.garvivan.services.rcs.contact.ContactId contact, boolean status) throws android.os.RemoteException
    {
    }
    @Override public void onMessagesDeleted(com.garvivan.services.rcs.contact.ContactId contact, java.util.List<java.lang.String> msgIds) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder backs this implementation, so there is nothing to return.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.chat.IOneToOneChatListener
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.chat.IOneToOneChatListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.chat.IOneToOneChatListener interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.chat.IOneToOneChatListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the binder is the Stub itself. It is returned directly, so calls skip
      // parceling and the callee receives the caller's own objects. Otherwise a Proxy wraps the
      // remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.chat.IOneToOneChatListener))) {
        return ((com.garvivan.services.rcs.chat.IOneToOneChatListener)iin);
      }
      return new com.garvivan.services.rcs.chat.IOneToOneChatListener.Stub.Proxy(obj);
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
        // Answers descriptor queries without enforceInterface, because such a query carries no
        // interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onMessageStatusChanged:
        {
          // Throws SecurityException when the caller's interface token is not DESCRIPTOR, so a
          // binder meant for another interface cannot reach these methods.
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          // A leading int says whether a ContactId follows: 0 means null, any other value means a
          // parcelled ContactId. This mirrors the Proxy, which writes 1 or 0 before the contact.
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          // Fields are read in exactly the order the Proxy writes them: contact, mimeType, msgId,
          // status, reasonCode. A change on one side must be made on the other.
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          this.onMessageStatusChanged(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onComposingEvent:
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
          // Any nonzero int decodes as true; the Proxy only ever sends 1 or 0.
          _arg1 = (0!=data.readInt());
          this.onComposingEvent(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMessagesDeleted:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<java.lang.String> _arg1;
          // Yields null when the sender passed a null list, so a listener can receive a null
          // msgIds as well as an empty one.
          _arg1 = data.createStringArrayList();
          this.onMessagesDeleted(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.chat.IOneToOneChatListener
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
      @Override public void onMessageStatusChanged(com.garvivan.services.rcs.contact.ContactId contact, java.lang.String mimeType, java.lang.String msgId, int status, int reasonCode) throws android.os.RemoteException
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
          _data.writeString(mimeType);
          _data.writeString(msgId);
          _data.writeInt(status);
          _data.writeInt(reasonCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMessageStatusChanged, _data, _reply, 0);
          // transact returns false when the remote side did not handle the code. Only then, and
          // only if a default implementation is registered, is the call handed to it locally.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMessageStatusChanged(contact, mimeType, msgId, status, reasonCode);
            return;
          }
          // Rethrows here any exception the remote side recorded in the reply instead of
          // writeNoException.
          _reply.readException();
        }
        finally {
          // Both parcels go back to the pool on every path, including the early return through the
          // default implementation.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onComposingEvent(com.garvivan.services.rcs.contact.ContactId contact, boolean status) throws android.os.RemoteException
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
          _data.writeInt(((status)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onComposingEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onComposingEvent(contact, status);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMessagesDeleted(com.garvivan.services.rcs.contact.ContactId contact, java.util.List<java.lang.String> msgIds) throws android.os.RemoteException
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
          _data.writeStringList(msgIds);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMessagesDeleted, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMessagesDeleted(contact, msgIds);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.garvivan.services.rcs.chat.IOneToOneChatListener sDefaultImpl;
    }
    /**
     * Transaction codes are positional: each is FIRST_CALL_TRANSACTION plus the method's index.
     * Reordering or inserting methods shifts the codes, so a peer built with the old order would
     * dispatch to the wrong method.
     */
    static final int TRANSACTION_onMessageStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onComposingEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onMessagesDeleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    /**
     * Only the first non-null implementation is kept, and it is shared by every Proxy in the
     * process. Passing null, or calling again once one is set, returns false and changes nothing.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.chat.IOneToOneChatListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.chat.IOneToOneChatListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onMessageStatusChanged(com.garvivan.services.rcs.contact.ContactId contact, java.lang.String mimeType, java.lang.String msgId, int status, int reasonCode) throws android.os.RemoteException;
  public void onComposingEvent(com.garvivan.services.rcs.contact.ContactId contact, boolean status) throws android.os.RemoteException;
  public void onMessagesDeleted(com.garvivan.services.rcs.contact.ContactId contact, java.util.List<java.lang.String> msgIds) throws android.os.RemoteException;
}
