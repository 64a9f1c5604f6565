/*
 * Defines a Binder callback interface through which a chatbot lookup reports a page of chatbots, a
 * single chatbot, or an error code. On the receiving side, Stub.onTransact unmarshals each
 * incoming call by its transaction code and dispatches it to the implementing object. On the
 * calling side, Proxy marshals the same arguments into a Parcel and sends them with the matching
 * code through the remote IBinder. Both sides must agree on argument order and on the mapping from
 * code to method. A process-wide default implementation, settable once, receives a call when the
 * remote transact returns false.
 */
package com.garvivan.services.rcs.chatbot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IChatbotListener extends IInterface {
   void onRequestChatbotListSucceed(List<Chatbot> chatbots, int offset, int totalCount) throws RemoteException;

   void onRequestChatbotSucceed(Chatbot chatbot) throws RemoteException;

   void onRequestFailed(int errorCode) throws RemoteException;

   /**
    * Base class for the receiving side; a subclass supplies the three callbacks, and onTransact
    * routes incoming transactions to them.
    */
   public abstract static class Stub extends Binder implements IChatbotListener {
      public static final String DESCRIPTOR = "com.garvivan.services.rcs.chatbot.IChatbotListener";
      /**
       * Codes do not follow declaration order: the single-chatbot callback uses 1 and the list
       * callback uses 2. onTransact and Proxy use these numbers as literals, so changing a
       * constant alone does not change dispatch.
       */
      public static final int TRANSACTION_onRequestChatbotListSucceed = 2;
      public static final int TRANSACTION_onRequestChatbotSucceed = 1;
      public static final int TRANSACTION_onRequestFailed = 3;

      public Stub() {
         // Registers this object under the descriptor so that asInterface in the same process
         // returns it directly instead of wrapping it in a Proxy.
         this.attachInterface(this, "com.garvivan.services.rcs.chatbot.IChatbotListener");
      }

      public static IChatbotListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.garvivan.services.rcs.chatbot.IChatbotListener");
            // Returns the local object without marshalling when queryLocalInterface finds an
            // IChatbotListener; otherwise it wraps the binder in a Proxy.
            return localInterface != null && localInterface instanceof IChatbotListener ? (IChatbotListener)localInterface : new IChatbotListener.Stub.Proxy(binder);
         }
      }

      public static IChatbotListener getDefaultImpl() {
         return IChatbotListener.Stub.Proxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(IChatbotListener impl) {
         // Accepts only the first non-null implementation; later calls, or a null argument, return
         // false and leave the stored value unchanged.
         if (IChatbotListener.Stub.Proxy.sDefaultImpl == null && impl != null) {
            IChatbotListener.Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  // 1598968902 is INTERFACE_TRANSACTION
                  if (code != 1598968902) {
                     return super.onTransact(code, data, reply, flags);
                  } else {
                     reply.writeString("com.garvivan.services.rcs.chatbot.IChatbotListener");
                     return true;
                  }
               } else {
                  data.enforceInterface("com.garvivan.services.rcs.chatbot.IChatbotListener");
                  this.onRequestFailed(data.readInt());
                  reply.writeNoException();
                  return true;
               }
            } else {
               data.enforceInterface("com.garvivan.services.rcs.chatbot.IChatbotListener");
               // Reads the list, then the offset, then the total count, in the order Proxy writes
               // them; list elements are rebuilt with Chatbot.CREATOR.
               this.onRequestChatbotListSucceed(data.createTypedArrayList(Chatbot.CREATOR), data.readInt(), data.readInt());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.garvivan.services.rcs.chatbot.IChatbotListener");
            Chatbot chatbot;
            // A leading int flags presence: 0 means the sender passed null, and any other value
            // means a Chatbot follows in the parcel.
            if (data.readInt() != 0) {
               chatbot = Chatbot.CREATOR.createFromParcel(data);
            } else {
               chatbot = null;
            }

            this.onRequestChatbotSucceed(chatbot);
            reply.writeNoException();
            return true;
         }
      }

      public static class Proxy implements IChatbotListener {
         /**
          * Shared by every Proxy instance and set through Stub.setDefaultImpl.
          */
         public static IChatbotListener sDefaultImpl;
         public IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.garvivan.services.rcs.chatbot.IChatbotListener";
         }

         @Override
         public void onRequestChatbotListSucceed(List<Chatbot> chatbots, int offset, int totalCount) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garvivan.services.rcs.chatbot.IChatbotListener");
               data.writeTypedList(chatbots);
               data.writeInt(offset);
               data.writeInt(totalCount);
               // If transact returns false and a default implementation exists, the call is handed
               // to that implementation locally; otherwise readException rethrows any exception
               // the remote side wrote into the reply.
               if (this.mRemote.transact(2, data, reply, 0) || IChatbotListener.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IChatbotListener.Stub.getDefaultImpl().onRequestChatbotListSucceed(chatbots, offset, totalCount);
            } finally {
               // Both parcels came from Parcel.obtain and are returned on every path, including
               // when an exception propagates.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onRequestChatbotSucceed(Chatbot chatbot) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garvivan.services.rcs.chatbot.IChatbotListener");
               if (chatbot != null) {
                  // Writes the presence flag 1 before the object so that onTransact can tell it
                  // apart from null, which writes only 0.
                  data.writeInt(1);
                  chatbot.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (this.mRemote.transact(1, data, reply, 0) || IChatbotListener.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IChatbotListener.Stub.getDefaultImpl().onRequestChatbotSucceed(chatbot);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onRequestFailed(int errorCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garvivan.services.rcs.chatbot.IChatbotListener");
               data.writeInt(errorCode);
               if (this.mRemote.transact(3, data, reply, 0) || IChatbotListener.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IChatbotListener.Stub.getDefaultImpl().onRequestFailed(errorCode);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   /**
    * No-op implementation whose asBinder returns null; every callback ignores its arguments.
    */
   public static class Default implements IChatbotListener {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onRequestChatbotListSucceed(List<Chatbot> chatbots, int offset, int totalCount) throws RemoteException {
      }

      @Override
      public void onRequestChatbotSucceed(Chatbot chatbot) throws RemoteException {
      }

      @Override
      public void onRequestFailed(int errorCode) throws RemoteException {
      }
   }
}
