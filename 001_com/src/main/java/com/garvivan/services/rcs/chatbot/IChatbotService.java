/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.chatbot;
/**
 * Chatbot service contract carried over Binder. All calls are two-way (flags 0): the caller blocks
 * until the service method returns, and a dead or failing remote surfaces as RemoteException.
 */
public interface IChatbotService extends android.os.IInterface
{
  /** Default implementation for IChatbotService. */
  public static class Default implements com.garvivan.services.rcs.chatbot.IChatbotService
  {
    /**
     * No-op implementation: lookups return null, int results return 0, and the other calls ignore
     * their arguments. It can be registered through setDefaultImpl as the fallback.
     */
    @Override public com.garvivan.services.rcs.chatbot.Chatbot getChatbot(java.lang.String chatbotId) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setFavorite(java.lang.String chatbotId, boolean favorite) throws android.os.RemoteException
    {
    }
    @Override public int removeChatbotFromFavorite(java.lang.String chatbotId) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void saveChatbot(com.garvivan.services.rcs.chatbot.Chatbot chatbot) throws android.os.RemoteException
    {
    }
    @Override public void requestChatbot(java.lang.String chatbotId, com.garvivan.services.rcs.chatbot.IChatbotListener listener) throws android.os.RemoteException
    {
    }
    @Override public void requestChatbotList(java.lang.String argument, int index, int offset, com.garvivan.services.rcs.chatbot.IChatbotListener listener) throws android.os.RemoteException
    {
    }
    @Override public int hideChatbotMenu(java.lang.String chatbotId) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public com.garvivan.services.rcs.chatbot.Chatbot getChatbotFromNumber(java.lang.String number) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void reportSpam(com.garvivan.services.rcs.contact.ContactId contact, java.util.List<java.lang.String> reasons, java.lang.String detail) throws android.os.RemoteException
    {
    }
    @Override public void forceRequestChatbotCapabilities(com.garvivan.services.rcs.contact.ContactId chatbotId) throws android.os.RemoteException
    {
    }
    @Override public com.garvivan.services.rcs.capability.Capabilities getChatbotCapabilities(com.garvivan.services.rcs.contact.ContactId chatbotId) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.garvivan.services.rcs.chatbot.Chatbot> getChatbotList(java.lang.String criteria) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder backs this implementation, so there is nothing to return.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.chatbot.IChatbotService
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.chatbot.IChatbotService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.chatbot.IChatbotService interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.chatbot.IChatbotService asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a Proxy.
      if ((obj==null)) {
        return null;
      }
      // In the same process the binder is the Stub itself. It is returned directly, so calls skip
      // parceling and the service receives the caller's own objects. Otherwise a Proxy wraps the
      // remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.chatbot.IChatbotService))) {
        return ((com.garvivan.services.rcs.chatbot.IChatbotService)iin);
      }
      return new com.garvivan.services.rcs.chatbot.IChatbotService.Stub.Proxy(obj);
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
        case TRANSACTION_getChatbot:
        {
          // Throws SecurityException when the caller's interface token is not DESCRIPTOR, so
          // transactions aimed at another interface are refused.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.garvivan.services.rcs.chatbot.Chatbot _result = this.getChatbot(_arg0);
          reply.writeNoException();
          // Reply layout for a parcelable result: the no-exception marker first, then a presence
          // int (1 or 0), then the object only when it is non-null. The Proxy reads these in the
          // same order.
          if ((_result!=null)) {
            reply.writeInt(1);
            // Marks the write as a return value, which tells the parcelable it may release
            // resources it would otherwise keep.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_setFavorite:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.setFavorite(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeChatbotFromFavorite:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.removeChatbotFromFavorite(_arg0);
          reply.writeNoException();
          // An int result follows the no-exception marker; the Proxy calls readException before
          // readInt for the same reason.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_saveChatbot:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.chatbot.Chatbot _arg0;
          // Presence flag written by the Proxy: 0 delivers a null Chatbot to saveChatbot; any
          // other value means a parcelled Chatbot follows.
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.chatbot.Chatbot.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.saveChatbot(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestChatbot:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.garvivan.services.rcs.chatbot.IChatbotListener _arg1;
          // The listener travels as a strong binder reference, not as data, and the service calls
          // back through it. A caller that passed no listener sends a null binder here.
          _arg1 = com.garvivan.services.rcs.chatbot.IChatbotListener.Stub.asInterface(data.readStrongBinder());
          this.requestChatbot(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestChatbotList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Read order must match the Proxy: argument, index, offset, then the listener binder.
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          com.garvivan.services.rcs.chatbot.IChatbotListener _arg3;
          _arg3 = com.garvivan.services.rcs.chatbot.IChatbotListener.Stub.asInterface(data.readStrongBinder());
          this.requestChatbotList(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_hideChatbotMenu:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.hideChatbotMenu(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getChatbotFromNumber:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.garvivan.services.rcs.chatbot.Chatbot _result = this.getChatbotFromNumber(_arg0);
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
        case TRANSACTION_reportSpam:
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
          // Yields null when the sender passed a null list, so reportSpam can receive null reasons
          // as well as an empty list.
          _arg1 = data.createStringArrayList();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.reportSpam(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_forceRequestChatbotCapabilities:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.forceRequestChatbotCapabilities(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getChatbotCapabilities:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.garvivan.services.rcs.capability.Capabilities _result = this.getChatbotCapabilities(_arg0);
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
        case TRANSACTION_getChatbotList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.List<com.garvivan.services.rcs.chatbot.Chatbot> _result = this.getChatbotList(_arg0);
          reply.writeNoException();
          // A null list is written as a count of -1, which createTypedArrayList on the Proxy turns
          // back into null. Null and empty therefore stay distinct across the call.
          reply.writeTypedList(_result);
          return true;
        }
        default:
        {
          // Unknown codes are passed to Binder, which returns false for them. The Proxy treats
          // that as a cue to use the default implementation if one is set.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.chatbot.IChatbotService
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
      @Override public com.garvivan.services.rcs.chatbot.Chatbot getChatbot(java.lang.String chatbotId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chatbot.Chatbot _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatbotId);
          // A false result means the remote side did not handle this code. Only then, and only if
          // a default implementation is registered, is the call answered locally, and the reply is
          // not read.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatbot, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChatbot(chatbotId);
          }
          // Rethrows here any exception the service recorded in the reply. It must come before
          // reading the result, because the exception slot precedes it.
          _reply.readException();
          // Presence flag written by the Stub: 0 yields null; any other value means a parcelled
          // Chatbot follows.
          if ((0!=_reply.readInt())) {
            _result = com.garvivan.services.rcs.chatbot.Chatbot.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          // Recycling runs on every path, including the early default-implementation return. The
          // result is read from the reply before this point.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setFavorite(java.lang.String chatbotId, boolean favorite) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatbotId);
          // A boolean crosses as 1 or 0; the Stub decodes any nonzero int as true.
          _data.writeInt(((favorite)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setFavorite, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setFavorite(chatbotId, favorite);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int removeChatbotFromFavorite(java.lang.String chatbotId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatbotId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeChatbotFromFavorite, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().removeChatbotFromFavorite(chatbotId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void saveChatbot(com.garvivan.services.rcs.chatbot.Chatbot chatbot) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((chatbot!=null)) {
            _data.writeInt(1);
            chatbot.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_saveChatbot, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().saveChatbot(chatbot);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestChatbot(java.lang.String chatbotId, com.garvivan.services.rcs.chatbot.IChatbotListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatbotId);
          // A null listener is sent as a null binder rather than rejected on this side.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestChatbot, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestChatbot(chatbotId, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestChatbotList(java.lang.String argument, int index, int offset, com.garvivan.services.rcs.chatbot.IChatbotListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(argument);
          // index and offset are sent exactly as given; neither side checks their range here.
          _data.writeInt(index);
          _data.writeInt(offset);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestChatbotList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestChatbotList(argument, index, offset, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int hideChatbotMenu(java.lang.String chatbotId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatbotId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_hideChatbotMenu, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().hideChatbotMenu(chatbotId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garvivan.services.rcs.chatbot.Chatbot getChatbotFromNumber(java.lang.String number) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chatbot.Chatbot _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(number);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatbotFromNumber, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChatbotFromNumber(number);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.garvivan.services.rcs.chatbot.Chatbot.CREATOR.createFromParcel(_reply);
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
      @Override public void reportSpam(com.garvivan.services.rcs.contact.ContactId contact, java.util.List<java.lang.String> reasons, java.lang.String detail) throws android.os.RemoteException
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
          _data.writeStringList(reasons);
          _data.writeString(detail);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reportSpam, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().reportSpam(contact, reasons, detail);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void forceRequestChatbotCapabilities(com.garvivan.services.rcs.contact.ContactId chatbotId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A ContactId argument is preceded by a presence int, so a null chatbotId reaches the
          // service as null instead of failing here.
          if ((chatbotId!=null)) {
            _data.writeInt(1);
            chatbotId.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_forceRequestChatbotCapabilities, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().forceRequestChatbotCapabilities(chatbotId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.garvivan.services.rcs.capability.Capabilities getChatbotCapabilities(com.garvivan.services.rcs.contact.ContactId chatbotId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.capability.Capabilities _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((chatbotId!=null)) {
            _data.writeInt(1);
            chatbotId.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatbotCapabilities, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChatbotCapabilities(chatbotId);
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
      @Override public java.util.List<com.garvivan.services.rcs.chatbot.Chatbot> getChatbotList(java.lang.String criteria) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.garvivan.services.rcs.chatbot.Chatbot> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(criteria);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatbotList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChatbotList(criteria);
          }
          _reply.readException();
          // Rebuilds the list with Chatbot.CREATOR. A count of -1 from the Stub, written for a
          // null list, comes back as null rather than an empty list.
          _result = _reply.createTypedArrayList(com.garvivan.services.rcs.chatbot.Chatbot.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.garvivan.services.rcs.chatbot.IChatbotService sDefaultImpl;
    }
    /**
     * Transaction codes are positional, FIRST_CALL_TRANSACTION plus 0 through 11 in declaration
     * order. Reordering, inserting or removing a method shifts every later code and breaks any
     * peer built with the old order.
     */
    static final int TRANSACTION_getChatbot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_removeChatbotFromFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_saveChatbot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_requestChatbot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_requestChatbotList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_hideChatbotMenu = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getChatbotFromNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_reportSpam = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_forceRequestChatbotCapabilities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getChatbotCapabilities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getChatbotList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * Only the first non-null implementation is kept, and it is shared by every Proxy in the
     * process. Passing null, or calling again once one is set, returns false and changes nothing.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.chatbot.IChatbotService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.garvivan.services.rcs.chatbot.IChatbotService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.garvivan.services.rcs.chatbot.Chatbot getChatbot(java.lang.String chatbotId) throws android.os.RemoteException;
  public void setFavorite(java.lang.String chatbotId, boolean favorite) throws android.os.RemoteException;
  public int removeChatbotFromFavorite(java.lang.String chatbotId) throws android.os.RemoteException;
  public void saveChatbot(com.garvivan.services.rcs.chatbot.Chatbot chatbot) throws android.os.RemoteException;
  public void requestChatbot(java.lang.String chatbotId, com.garvivan.services.rcs.chatbot.IChatbotListener listener) throws android.os.RemoteException;
  public void requestChatbotList(java.lang.String argument, int index, int offset, com.garvivan.services.rcs.chatbot.IChatbotListener listener) throws android.os.RemoteException;
  public int hideChatbotMenu(java.lang.String chatbotId) throws android.os.RemoteException;
  public com.garvivan.services.rcs.chatbot.Chatbot getChatbotFromNumber(java.lang.String number) throws android.os.RemoteException;
  public void reportSpam(com.garvivan.services.rcs.contact.ContactId contact, java.util.List<java.lang.String> reasons, java.lang.String detail) throws android.os.RemoteException;
  public void forceRequestChatbotCapabilities(com.garvivan.services.rcs.contact.ContactId chatbotId) throws android.os.RemoteException;
  public com.garvivan.services.rcs.capability.Capabilities getChatbotCapabilities(com.garvivan.services.rcs.contact.ContactId chatbotId) throws android.os.RemoteException;
  public java.util.List<com.garvivan.services.rcs.chatbot.Chatbot> getChatbotList(java.lang.String criteria) throws android.os.RemoteException;
}
