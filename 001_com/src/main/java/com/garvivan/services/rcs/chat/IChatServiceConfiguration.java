/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.garvivan.services.rcs.chat;
/**
 * Binder interface for reading and changing chat service settings. Through a Proxy, each call is a
 * blocking round trip to the service process.
 */
public interface IChatServiceConfiguration extends android.os.IInterface
{
  /** Default implementation for IChatServiceConfiguration. */
  public static class Default implements com.garvivan.services.rcs.chat.IChatServiceConfiguration
  {
    /**
     * Getters here report null, 0 or false and setters do nothing. This object is used only once
     * installed with setDefaultImpl, and only when transact reports a code as unhandled.
     */
    @Override public java.lang.String getAlias() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setAlias(java.lang.String alias) throws android.os.RemoteException
    {
    }
    @Override public int getGroupChatMaxParticipants() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getOpenGroupChatMaxParticipants() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getOneToOneChatMessageMaxLength() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getGroupChatMessageMaxLength() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean isComposingStatusSupported() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setComposingStatusSupported(boolean supported) throws android.os.RemoteException
    {
    }
    @Override public boolean isRespondToDeliveryReportsEnabled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setRespondToDeliveryReports(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public boolean isRespondToDisplayReportsEnabled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setRespondToDisplayReports(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public boolean isGroupChatSupported() throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garvivan.services.rcs.chat.IChatServiceConfiguration
  {
    private static final java.lang.String DESCRIPTOR = "com.garvivan.services.rcs.chat.IChatServiceConfiguration";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Makes queryLocalInterface return this object, so in-process callers skip parceling
      // entirely.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garvivan.services.rcs.chat.IChatServiceConfiguration interface,
     * generating a proxy if needed.
     */
    public static com.garvivan.services.rcs.chat.IChatServiceConfiguration asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface rather than a Proxy around nothing.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garvivan.services.rcs.chat.IChatServiceConfiguration))) {
        return ((com.garvivan.services.rcs.chat.IChatServiceConfiguration)iin);
      }
      return new com.garvivan.services.rcs.chat.IChatServiceConfiguration.Stub.Proxy(obj);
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
        // Answers the descriptor query without enforceInterface, since that query carries no
        // interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getAlias:
        {
          // Each case first checks the interface token, then reads arguments in the order the
          // Proxy wrote them.
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getAlias();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setAlias:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The alias arrives exactly as written by writeString, so a null alias stays null here.
          _arg0 = data.readString();
          this.setAlias(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getGroupChatMaxParticipants:
        {
          data.enforceInterface(descriptor);
          int _result = this.getGroupChatMaxParticipants();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getOpenGroupChatMaxParticipants:
        {
          data.enforceInterface(descriptor);
          int _result = this.getOpenGroupChatMaxParticipants();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getOneToOneChatMessageMaxLength:
        {
          data.enforceInterface(descriptor);
          int _result = this.getOneToOneChatMessageMaxLength();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getGroupChatMessageMaxLength:
        {
          data.enforceInterface(descriptor);
          int _result = this.getGroupChatMessageMaxLength();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isComposingStatusSupported:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isComposingStatusSupported();
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setComposingStatusSupported:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // Any non-zero int reads as true; only 0 means false.
          _arg0 = (0!=data.readInt());
          this.setComposingStatusSupported(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isRespondToDeliveryReportsEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isRespondToDeliveryReportsEnabled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setRespondToDeliveryReports:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setRespondToDeliveryReports(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isRespondToDisplayReportsEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isRespondToDisplayReportsEnabled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setRespondToDisplayReports:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setRespondToDisplayReports(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isGroupChatSupported:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isGroupChatSupported();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Codes not listed above go to Binder.onTransact, which handles the framework's own
          // codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garvivan.services.rcs.chat.IChatServiceConfiguration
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
      @Override public java.lang.String getAlias() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // false means the code was not handled. The default implementation is used only then,
          // and only if one was installed.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAlias, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAlias();
          }
          // readException must precede readString, mirroring writeNoException followed by
          // writeString in the Stub.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // Recycled in finally so the pooled parcels go back even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setAlias(java.lang.String alias) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The alias follows the interface token; the Stub reads them in this same order.
          _data.writeString(alias);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAlias, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAlias(alias);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getGroupChatMaxParticipants() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getGroupChatMaxParticipants, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getGroupChatMaxParticipants();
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
      @Override public int getOpenGroupChatMaxParticipants() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOpenGroupChatMaxParticipants, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getOpenGroupChatMaxParticipants();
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
      @Override public int getOneToOneChatMessageMaxLength() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOneToOneChatMessageMaxLength, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getOneToOneChatMessageMaxLength();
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
      @Override public int getGroupChatMessageMaxLength() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getGroupChatMessageMaxLength, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getGroupChatMessageMaxLength();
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
      @Override public boolean isComposingStatusSupported() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isComposingStatusSupported, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isComposingStatusSupported();
          }
          _reply.readException();
          // Reads the 1/0 int written by the Stub; any non-zero value counts as true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setComposingStatusSupported(boolean supported) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sent as 1 or 0 because the Stub reads an int and compares it with 0.
          _data.writeInt(((supported)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setComposingStatusSupported, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setComposingStatusSupported(supported);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isRespondToDeliveryReportsEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isRespondToDeliveryReportsEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isRespondToDeliveryReportsEnabled();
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
      @Override public void setRespondToDeliveryReports(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setRespondToDeliveryReports, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setRespondToDeliveryReports(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isRespondToDisplayReportsEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isRespondToDisplayReportsEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isRespondToDisplayReportsEnabled();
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
      @Override public void setRespondToDisplayReports(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setRespondToDisplayReports, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setRespondToDisplayReports(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isGroupChatSupported() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isGroupChatSupported, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isGroupChatSupported();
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
      /**
       * One field shared by every Proxy of this interface in the process, not one per instance.
       */
      public static com.garvivan.services.rcs.chat.IChatServiceConfiguration sDefaultImpl;
    }
    /**
     * Codes run from FIRST_CALL_TRANSACTION + 0 to + 12 in declaration order. With
     * FIRST_CALL_TRANSACTION equal to 1, getAlias is 1 and isGroupChatSupported is 13. Reordering
     * or inserting a method shifts every later code, and a peer built with the other order then
     * calls the wrong method.
     */
    static final int TRANSACTION_getAlias = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setAlias = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getGroupChatMaxParticipants = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getOpenGroupChatMaxParticipants = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getOneToOneChatMessageMaxLength = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getGroupChatMessageMaxLength = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_isComposingStatusSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setComposingStatusSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_isRespondToDeliveryReportsEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setRespondToDeliveryReports = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_isRespondToDisplayReportsEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_setRespondToDisplayReports = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_isGroupChatSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    public static boolean setDefaultImpl(com.garvivan.services.rcs.chat.IChatServiceConfiguration impl) {
      // The default can be installed once. A second call or a null impl leaves it unchanged and
      // returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Null until setDefaultImpl succeeds; every Proxy method checks for that before using it.
     */
    public static com.garvivan.services.rcs.chat.IChatServiceConfiguration getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * An in-process caller gets the Stub from asInterface and calls these methods directly, without
   * parceling.
   */
  public java.lang.String getAlias() throws android.os.RemoteException;
  public void setAlias(java.lang.String alias) throws android.os.RemoteException;
  public int getGroupChatMaxParticipants() throws android.os.RemoteException;
  public int getOpenGroupChatMaxParticipants() throws android.os.RemoteException;
  public int getOneToOneChatMessageMaxLength() throws android.os.RemoteException;
  public int getGroupChatMessageMaxLength() throws android.os.RemoteException;
  public boolean isComposingStatusSupported() throws android.os.RemoteException;
  public void setComposingStatusSupported(boolean supported) throws android.os.RemoteException;
  public boolean isRespondToDeliveryReportsEnabled() throws android.os.RemoteException;
  public void setRespondToDeliveryReports(boolean enable) throws android.os.RemoteException;
  public boolean isRespondToDisplayReportsEnabled() throws android.os.RemoteException;
  public void setRespondToDisplayReports(boolean enable) throws android.os.RemoteException;
  public boolean isGroupChatSupported() throws android.os.RemoteException;
}
