/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.chat;
/**
 * Binder interface for one group chat: state queries, sending messages, participant changes,
 * subject and icon, and leaving.
 */
public interface IGroupChat extends android.os.IInterface
{
  /** Default implementation for IGroupChat. */
  public static class Default implements com.garvivan.services.rcs.chat.IGroupChat
  {
    /**
     * Getters report 0, false or null and commands do nothing. This object is used only once
     * installed with setDefaultImpl and when transact reports a code as unhandled.
     */
    @Override public long getChatId() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public int getType() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getState() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getReasonCode() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public com.garvivan.services.rcs.contact.ContactId getChairman() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.Map getParticipants() throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean isDismiss() throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage(long threadId, java.lang.String text) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage2(long threadId, com.garvivan.services.rcs.chat.Geoloc geoloc) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setComposingStatus(boolean status) throws android.os.RemoteException
    {
    }
    @Override public void inviteParticipants(java.util.List<com.garvivan.services.rcs.contact.ContactId> contacts) throws android.os.RemoteException
    {
    }
    @Override public void kickoutParticipants(java.util.List<com.garvivan.services.rcs.contact.ContactId> contacts) throws android.os.RemoteException
    {
    }
    @Override public void setSubjectAndIcon(java.lang.String subject, android.net.Uri icon) throws android.os.RemoteException
    {
    }
    @Override public void setAdministrator(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
    {
    }
    @Override public void leave(boolean deleteHistory) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.chat.IGroupChat
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.chat.IGroupChat";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Makes queryLocalInterface return this object, so in-process callers get the Stub and skip
      // parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.chat.IGroupChat interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.chat.IGroupChat asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.chat.IGroupChat))) {
        return ((com.garvivan.services.rcs.chat.IGroupChat)iin);
      }
      return new com.garvivan.services.rcs.chat.IGroupChat.Stub.Proxy(obj);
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
          // Answers the descriptor query without enforceInterface, since that query carries no
          // interface token.
          reply.writeString(descriptor);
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
        case TRANSACTION_getType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getState:
        {
          data.enforceInterface(descriptor);
          int _result = this.getState();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getReasonCode:
        {
          data.enforceInterface(descriptor);
          int _result = this.getReasonCode();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getChairman:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _result = this.getChairman();
          reply.writeNoException();
          // A nullable Parcelable travels as a presence flag, 1 followed by the object or 0 alone.
          // The Proxy reads the flag before creating a ContactId.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the write as a function result, which lets the
            // object release anything it kept only for the reply.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getParticipants:
        {
          data.enforceInterface(descriptor);
          java.util.Map _result = this.getParticipants();
          reply.writeNoException();
          // writeMap only handles keys and values that Parcel can write; any other type makes the
          // write throw.
          reply.writeMap(_result);
          return true;
        }
        case TRANSACTION_isDismiss:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isDismiss();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_sendMessage:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.garvivan.services.rcs.chat.IChatMessage _result = this.sendMessage(_arg0, _arg1);
          reply.writeNoException();
          // The returned message crosses as a live binder, not a copy. A null result is sent as a
          // null binder.
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_sendMessage2:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          com.garvivan.services.rcs.chat.Geoloc _arg1;
          // A 0 flag means the caller passed a null Geoloc; otherwise the Geoloc follows.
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
        case TRANSACTION_setComposingStatus:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setComposingStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_inviteParticipants:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.garvivan.services.rcs.contact.ContactId> _arg0;
          // The list is rebuilt from the parcel with ContactId.CREATOR. Cross-process, the service
          // works on its own copy and the caller never sees its changes.
          _arg0 = data.createTypedArrayList(com.garvivan.services.rcs.contact.ContactId.CREATOR);
          this.inviteParticipants(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_kickoutParticipants:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.garvivan.services.rcs.contact.ContactId> _arg0;
          _arg0 = data.createTypedArrayList(com.garvivan.services.rcs.contact.ContactId.CREATOR);
          this.kickoutParticipants(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setSubjectAndIcon:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.net.Uri _arg1;
          // Subject is read first, then the icon's presence flag, mirroring the Proxy's write
          // order.
          if ((0!=data.readInt())) {
            _arg1 = android.net.Uri.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.setSubjectAndIcon(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAdministrator:
        {
          data.enforceInterface(descriptor);
          com.garvivan.services.rcs.contact.ContactId _arg0;
          // A 0 flag means a null contact reaches setAdministrator.
          if ((0!=data.readInt())) {
            _arg0 = com.garvivan.services.rcs.contact.ContactId.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.setAdministrator(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_leave:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // deleteHistory travels as an int; any non-zero value means true.
          _arg0 = (0!=data.readInt());
          this.leave(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.chat.IGroupChat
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
      @Override public long getChatId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatId, _data, _reply, 0);
          // false means the code was not handled. The default implementation is used only then,
          // and only if one is installed.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChatId();
          }
          // readException must precede reading the result, mirroring writeNoException on the Stub
          // side.
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          // Recycled in finally so the pooled parcels go back even when the call throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getType();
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
      @Override public int getState() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getState();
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
      @Override public int getReasonCode() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getReasonCode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getReasonCode();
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
      @Override public com.garvivan.services.rcs.contact.ContactId getChairman() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.contact.ContactId _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChairman, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChairman();
          }
          _reply.readException();
          // A 0 flag means the service returned no chairman, so the result is null.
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
      @Override public java.util.Map getParticipants() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.Map _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getParticipants, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getParticipants();
          }
          _reply.readException();
          // The proxy's class loader resolves any Parcelable values in the map. readHashMap always
          // yields a HashMap, whatever Map type the service returned.
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          _result = _reply.readHashMap(cl);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isDismiss() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isDismiss, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isDismiss();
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
      @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage(long threadId, java.lang.String text) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chat.IChatMessage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(threadId);
          _data.writeString(text);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendMessage(threadId, text);
          }
          _reply.readException();
          // A null binder stays null. A binder from this process yields the local object; any
          // other is wrapped in a new IChatMessage Proxy.
          _result = com.garvivan.services.rcs.chat.IChatMessage.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garvivan.services.rcs.chat.IChatMessage sendMessage2(long threadId, com.garvivan.services.rcs.chat.Geoloc geoloc) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garvivan.services.rcs.chat.IChatMessage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(threadId);
          // The presence flag must come right before the Geoloc, because the Stub reads the flag
          // to decide whether to parse one.
          if ((geoloc!=null)) {
            _data.writeInt(1);
            // Flag 0 because this is an argument, not a return value.
            geoloc.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendMessage2(threadId, geoloc);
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
      @Override public void setComposingStatus(boolean status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sent as 1 or 0; the Stub treats any non-zero int as true.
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
      @Override public void inviteParticipants(java.util.List<com.garvivan.services.rcs.contact.ContactId> contacts) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Each ContactId is written in list order; the Stub rebuilds the list in that order with
          // ContactId.CREATOR.
          _data.writeTypedList(contacts);
          boolean _status = mRemote.transact(Stub.TRANSACTION_inviteParticipants, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().inviteParticipants(contacts);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void kickoutParticipants(java.util.List<com.garvivan.services.rcs.contact.ContactId> contacts) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(contacts);
          boolean _status = mRemote.transact(Stub.TRANSACTION_kickoutParticipants, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().kickoutParticipants(contacts);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setSubjectAndIcon(java.lang.String subject, android.net.Uri icon) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Subject goes before the icon's presence flag, matching the Stub's read order.
          _data.writeString(subject);
          if ((icon!=null)) {
            _data.writeInt(1);
            icon.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSubjectAndIcon, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setSubjectAndIcon(subject, icon);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAdministrator(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null contact is sent as a lone 0 flag and arrives as null.
          if ((contact!=null)) {
            _data.writeInt(1);
            contact.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAdministrator, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAdministrator(contact);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void leave(boolean deleteHistory) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((deleteHistory)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_leave, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().leave(deleteHistory);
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
       * One field shared by every IGroupChat Proxy in the process.
       */
      public static com.garvivan.services.rcs.chat.IGroupChat sDefaultImpl;
    }
    /**
     * Codes follow declaration order from FIRST_CALL_TRANSACTION. With that constant at 1,
     * getChatId is 1 and leave is 15. Inserting or reordering a method shifts every later code for
     * both sides.
     */
    static final int TRANSACTION_getChatId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getReasonCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getChairman = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getParticipants = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_isDismiss = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_sendMessage2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setComposingStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_inviteParticipants = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_kickoutParticipants = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_setSubjectAndIcon = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_setAdministrator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_leave = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    /**
     * Only the first non-null impl is kept. Later calls, or a null argument, return false.
     */
    public static boolean setDefaultImpl(com.garvivan.services.rcs.chat.IGroupChat impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Null until setDefaultImpl succeeds.
     */
    public static com.garvivan.services.rcs.chat.IGroupChat getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public long getChatId() throws android.os.RemoteException;
  public int getType() throws android.os.RemoteException;
  public int getState() throws android.os.RemoteException;
  public int getReasonCode() throws android.os.RemoteException;
  public com.garvivan.services.rcs.contact.ContactId getChairman() throws android.os.RemoteException;
  public java.util.Map getParticipants() throws android.os.RemoteException;
  public boolean isDismiss() throws android.os.RemoteException;
  public com.garvivan.services.rcs.chat.IChatMessage sendMessage(long threadId, java.lang.String text) throws android.os.RemoteException;
  public com.garvivan.services.rcs.chat.IChatMessage sendMessage2(long threadId, com.garvivan.services.rcs.chat.Geoloc geoloc) throws android.os.RemoteException;
  public void setComposingStatus(boolean status) throws android.os.RemoteException;
  /**
   * In-process callers reach the Stub directly through asInterface, so the implementation receives
   * the caller's own list object.
   */
  public void inviteParticipants(java.util.List<com.garvivan.services.rcs.contact.ContactId> contacts) throws android.os.RemoteException;
  public void kickoutParticipants(java.util.List<com.garvivan.services.rcs.contact.ContactId> contacts) throws android.os.RemoteException;
  public void setSubjectAndIcon(java.lang.String subject, android.net.Uri icon) throws android.os.RemoteException;
  public void setAdministrator(com.garvivan.services.rcs.contact.ContactId contact) throws android.os.RemoteException;
  public void leave(boolean deleteHistory) throws android.os.RemoteException;
}
