/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.chat;
public interface IOneToOneChat extends android.os.IInterface
{
  /** Default implementation for IOneToOneChat. */
  public static class Default implements com.garvivan.services.rcs.chat.IOneToOneChat
  {
    @Override public boolean isAlive() throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.garvivan.services.rcs.contact.ContactId getRemoteContact() throws android.os.RemoteException
    {
      return null;
    }
    @Override public long getChatId() throws android.os.RemoteException
    {
      // 0 is returned here as a placeholder; it is not a real chat id.
      return 0L;
    }
    @Override public void accept() throws android.os.RemoteException
    {
    }
    @Override public void reject() throws android.os.RemoteException
    {
    }
    @Override public void openChat() throws android.os.RemoteException
    {
    }
    @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage(long msgId, java.lang.String text) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage2(long msgId, com.garvivan.services.rcs.chat.Geoloc geoloc) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean isAllowedToSendMessage() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setComposingStatus(boolean status) throws android.os.RemoteException
    {
    }
    @Override public com.garvivan.services.rcs.chat.IChatMessage sendChatbotResponse(java.lang.String text, java.lang.String rcsAct) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void sendChatbotSharedData(java.lang.String text) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.chat.IOneToOneChat
  {
    /**
     * This must be identical on both ends. It is the token checked by enforceInterface and the key
     * used by queryLocalInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.chat.IOneToOneChat";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the object
      // itself for same-process callers.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.chat.IOneToOneChat interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.chat.IOneToOneChat asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a proxy.
      if ((obj==null)) {
        return null;
      }
      // Within the same process the binder is the Stub itself, so that object is returned and
      // calls skip marshalling. Across processes, a Proxy wraps the binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.chat.IOneToOneChat))) {
        return ((com.garvivan.services.rcs.chat.IOneToOneChat)iin);
      }
      return new com.garvivan.services.rcs.chat.IOneToOneChat.Stub.Proxy(obj);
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
        // Answers the descriptor query without enforceInterface, so it works before the caller
        // knows which interface this is.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_isAlive:
        {
          // Checks the interface token written by writeInterfaceToken. A caller that used a
          // different descriptor gets an exception before the method runs.
          data.enforceInterface(descriptor);
          boolean _result = this.isAlive();
          // writeNoException must come before the result, because the proxy's readException
          // consumes this header before reading the value.
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getRemoteContact:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _result = this.getRemoteContact();
          reply.writeNoException();
          // The return value uses the same 1/0 marker. The proxy reads it before deciding whether
          // to unpack a ContactId.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells ContactId's writeToParcel that it is writing a
            // return value.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getChatId:
        {
          data.enforceInterface(descriptor);
          long _result = this.getChatId();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_accept:
        {
          data.enforceInterface(descriptor);
          this.accept();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reject:
        {
          data.enforceInterface(descriptor);
          this.reject();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openChat:
        {
          data.enforceInterface(descriptor);
          this.openChat();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendMessage:
        {
          data.enforceInterface(descriptor);
          // Arguments are read in the order the proxy writes them, msgId then text. A Parcel
          // carries no names, so changing the order on one side alone mixes up the values.
          long _arg0;
          _arg0 = data.readLong();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.garvivan.services.rcs.chat.IChatMessage _result = this.sendMessage(_arg0, _arg1);
          reply.writeNoException();
          // A null IChatMessage is sent as a null binder, and the proxy's asInterface then returns
          // null.
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_sendMessage2:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          com.garvivan.services.rcs.chat.Geoloc _arg1;
          // A leading int says whether a Geoloc follows. A 0 means null and nothing more is read;
          // any other value means the object is unpacked from the following bytes. This must
          // mirror the 1/0 written by the proxy.
          if ((0!=data.readInt())) {
            _arg1 = com.garvivan.services.rcs.chat.Geoloc.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          com.garvivan.services.rcs.chat.IChatMessage _result = this.sendMessage2(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_isAllowedToSendMessage:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isAllowedToSendMessage();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setComposingStatus:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // Booleans travel as ints, and any nonzero value counts as true.
          _arg0 = (0!=data.readInt());
          this.setComposingStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendChatbotResponse:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.garvivan.services.rcs.chat.IChatMessage _result = this.sendChatbotResponse(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_sendChatbotSharedData:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.sendChatbotSharedData(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which returns false for codes it does not
          // handle. That false is what lets a Proxy fall back to its default implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.chat.IOneToOneChat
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
      @Override public boolean isAlive() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isAlive, _data, _reply, 0);
          // transact returns false when the remote side does not handle this code, such as a peer
          // built before the method existed. Only then, and only if a default implementation was
          // registered, is the call answered locally. Otherwise the reply is read as usual.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isAlive();
          }
          // Rethrows an exception that the remote method reported through the reply, so a remote
          // failure surfaces here in the caller.
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          // Both parcels go back to the pool on every path: when transact or readException throws,
          // and on the early return to the default implementation. Neither parcel may be used
          // after recycling.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garvivan.services.rcs.contact.ContactId getRemoteContact() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.contact.ContactId _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRemoteContact, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getRemoteContact();
          }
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
      @Override public long getChatId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChatId();
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void accept() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_accept, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().accept();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void reject() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reject, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().reject();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openChat() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openChat, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().openChat();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage(long msgId, java.lang.String text) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chat.IChatMessage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(msgId);
          _data.writeString(text);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendMessage(msgId, text);
          }
          _reply.readException();
          // The returned binder is wrapped through IChatMessage's asInterface, so a message object
          // from the same process comes back as that object.
          _result = com.garvivan.services.rcs.chat.IChatMessage.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage2(long msgId, com.garvivan.services.rcs.chat.Geoloc geoloc) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chat.IChatMessage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(msgId);
          // Write 1 then the object, or 0 alone for null, so the receiving Stub can tell null
          // apart from a Geoloc.
          if ((geoloc!=null)) {
            _data.writeInt(1);
            geoloc.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendMessage2(msgId, geoloc);
          }
          _reply.readException();
          _result = com.garvivan.services.rcs.chat.IChatMessage.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isAllowedToSendMessage() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isAllowedToSendMessage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isAllowedToSendMessage();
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
      @Override public void setComposingStatus(boolean status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((status)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setComposingStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setComposingStatus(status);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.garvivan.services.rcs.chat.IChatMessage sendChatbotResponse(java.lang.String text, java.lang.String rcsAct) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chat.IChatMessage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(text);
          _data.writeString(rcsAct);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendChatbotResponse, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendChatbotResponse(text, rcsAct);
          }
          _reply.readException();
          _result = com.garvivan.services.rcs.chat.IChatMessage.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void sendChatbotSharedData(java.lang.String text) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(text);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendChatbotSharedData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendChatbotSharedData(text);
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
       * Shared by every Proxy of this interface in the process and consulted whenever transact
       * returns false.
       */
      public static com.garvivan.services.rcs.chat.IOneToOneChat sDefaultImpl;
    }
    /**
     * Transaction codes are the wire identity of each method, so both sides must agree on them.
     * Inserting, removing or reordering methods shifts every later code, and a peer built against
     * the old order would then run the wrong method. For example, sendMessage2 is
     * FIRST_CALL_TRANSACTION + 7 only while exactly seven methods come before it.
     */
    static final int TRANSACTION_isAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getRemoteContact = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getChatId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_accept = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_reject = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_openChat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_sendMessage2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_isAllowedToSendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setComposingStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_sendChatbotResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_sendChatbotSharedData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    public static boolean setDefaultImpl(com.garvivan.services.rcs.chat.IOneToOneChat impl) {
      // The default implementation can be set only once and never to null. A second call leaves
      // the first one in place and returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.chat.IOneToOneChat getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean isAlive() throws android.os.RemoteException;
  public com.garvivan.services.rcs.contact.ContactId getRemoteContact() throws android.os.RemoteException;
  public long getChatId() throws android.os.RemoteException;
  public void accept() throws android.os.RemoteException;
  public void reject() throws android.os.RemoteException;
  public void openChat() throws android.os.RemoteException;
  public com.garvivan.services.rcs.chat.IChatMessage sendMessage(long msgId, java.lang.String text) throws android.os.RemoteException;
  public com.garvivan.services.rcs.chat.IChatMessage sendMessage2(long msgId, com.garvivan.services.rcs.chat.Geoloc geoloc) throws android.os.RemoteException;
  public boolean isAllowedToSendMessage() throws android.os.RemoteException;
  public void setComposingStatus(boolean status) throws android.os.RemoteException;
  public com.garvivan.services.rcs.chat.IChatMessage sendChatbotResponse(java.lang.String text, java.lang.String rcsAct) throws android.os.RemoteException;
  public void sendChatbotSharedData(java.lang.String text) throws android.os.RemoteException;
}
