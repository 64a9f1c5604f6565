/*
 * Defines a Binder interface with four calls and implements both of its ends by hand. Each call
 * takes a module name, an integer method code and an argument map. On the calling side, Proxy
 * writes the interface token and the arguments into a Parcel, sends them under transaction code 1
 * to 4 and reads the reply. On the receiving side, Stub.onTransact reads the same values in the
 * same order and calls the matching execute method of the subclass. The write order in each Proxy
 * method must stay identical to the read order in the matching onTransact branch. A static default
 * implementation can stand in when a transaction goes unhandled.
 */
package com.heytap.cloud.sdk.stream;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface IStreamSyncRemoteAidl extends IInterface {
    public static abstract class Stub extends Binder implements IStreamSyncRemoteAidl {
        public static final String DESCRIPTOR = "com.heytap.cloud.sdk.stream.IStreamSyncRemoteAidl";
        /**
         * Transaction codes sent by Proxy and matched in onTransact: code 1 calls execute, 2 calls
         * execute2, 3 calls execute3 and 4 calls execute4.
         */
        public static final int TRANSACTION_execute = 1;
        public static final int TRANSACTION_execute2 = 2;
        public static final int TRANSACTION_execute3 = 3;
        public static final int TRANSACTION_execute4 = 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IStreamSyncRemoteAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process returns this Stub itself, so calls go straight to the
            // Java methods with no parceling. A remote binder, or one whose local interface is of
            // another type, is wrapped in a new Proxy.
            return (localInterface == null || !(localInterface instanceof IStreamSyncRemoteAidl)) ? new Proxy(obj) : (IStreamSyncRemoteAidl) localInterface;
        }

        public static IStreamSyncRemoteAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once. A second call made while a default is present throws
         * IllegalStateException, and a null argument is refused with false and changes nothing.
         */
        public static boolean setDefaultImpl(IStreamSyncRemoteAidl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = false;
            // The nested checks amount to a switch on code. Codes 1 to 4 reach their execute
            // branch below, the interface query writes back DESCRIPTOR, and any other code goes to
            // Binder.onTransact.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            // INTERFACE_TRANSACTION
                            if (code != 1598968902) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        // Rejects the call unless the caller first wrote the same interface token,
                        // as each Proxy method does.
                        data.enforceInterface(DESCRIPTOR);
                        Bundle bundle = execute4(data.readString(), data.readInt(), data.readHashMap(Stub.class.getClassLoader()));
                        reply.writeNoException();
                        // A leading 1 marks a Bundle that follows, and a 0 marks null.
                        // Proxy.execute4 reads this marker before it tries to build a Bundle.
                        if (bundle != null) {
                            reply.writeInt(1);
                            bundle.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    String module = data.readString();
                    int methodCode = data.readInt();
                    ClassLoader classLoader = Stub.class.getClassLoader();
                    Map args = data.readHashMap(classLoader);
                    // outArgs arrives from the caller and may be filled in by execute3. It is then
                    // written back into the reply after the result int, where Proxy.execute3 reads
                    // it into the caller's map.
                    HashMap outArgs = data.readHashMap(classLoader);
                    boolean result3 = execute3(module, methodCode, args, outArgs);
                    reply.writeNoException();
                    reply.writeInt(result3 ? 1 : 0);
                    reply.writeMap(outArgs);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                String module2 = data.readString();
                int methodCode2 = data.readInt();
                Map args2 = data.readHashMap(Stub.class.getClassLoader());
                // The boolean travels as an int, and any nonzero value becomes true: 1 gives true
                // and 0 gives false.
                int flagValue = data.readInt();
                boolean flag = true;
                if (flagValue == 0) {
                    flag = false;
                }
                boolean result2 = execute2(module2, methodCode2, args2, flag);
                reply.writeNoException();
                reply.writeInt(result2 ? 1 : 0);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            boolean executed = execute(data.readString(), data.readInt(), data.readHashMap(Stub.class.getClassLoader()));
            reply.writeNoException();
            if (executed) {
                result = true;
            }
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        public static class Proxy implements IStreamSyncRemoteAidl {
            /**
             * Shared by every Proxy. It is consulted only when transact returns false, which means
             * the receiving side did not handle the code.
             */
            public static IStreamSyncRemoteAidl sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean execute(String module, int methodCode, Map args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts true and turns false only when the reply int is 0, so a reply of 1, or
                // any other nonzero value, yields true.
                boolean result = true;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    data.writeInt(methodCode);
                    data.writeMap(args);
                    // When transact reports the code as unhandled and a default implementation is
                    // set, the call goes to that default instead. When no default is set, the code
                    // falls through and reads the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute(module, methodCode, args);
                    }
                    // Throws here if the receiving side wrote an exception into the reply.
                    // Otherwise it consumes the no-exception header that Stub writes before the
                    // result.
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean execute2(String module, int methodCode, Map args, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                int flagValue = 1;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    data.writeInt(methodCode);
                    data.writeMap(args);
                    // Sends the flag as 1 for true and 0 for false, matching how onTransact reads
                    // it back.
                    if (!flag) {
                        flagValue = 0;
                    }
                    data.writeInt(flagValue);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute2(module, methodCode, args, flag);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public boolean execute3(String module, int methodCode, Map args, Map outArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    data.writeInt(methodCode);
                    data.writeMap(args);
                    // outArgs is sent along with args, so the remote execute3 starts from the
                    // caller's current entries.
                    data.writeMap(outArgs);
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute3(module, methodCode, args, outArgs);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    // The returned outArgs map is read into the caller's outArgs Map, so remote
                    // changes are visible to the caller.
                    reply.readMap(outArgs, getClass().getClassLoader());
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle execute4(String module, int methodCode, Map args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle bundle = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    data.writeInt(methodCode);
                    data.writeMap(args);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute4(module, methodCode, args);
                    }
                    reply.readException();
                    // A nonzero marker means a Bundle follows in the reply. A 0 marker leaves the
                    // result null.
                    if (reply.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(reply);
                    }
                    return bundle;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Answers every call with false or null and returns no binder. It does no remote work and fits
     * as the argument to setDefaultImpl.
     */
    static class Default implements IStreamSyncRemoteAidl {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean execute(String module, int methodCode, Map args) throws RemoteException {
            return false;
        }

        @Override
        public boolean execute2(String module, int methodCode, Map args, boolean flag) throws RemoteException {
            return false;
        }

        @Override
        public boolean execute3(String module, int methodCode, Map args, Map outArgs) throws RemoteException {
            return false;
        }

        @Override
        public Bundle execute4(String module, int methodCode, Map args) throws RemoteException {
            return null;
        }
    }

    /**
     * Each call names a data module and a method code. execute2 adds a flag, execute3 adds an out
     * map that the callee may fill, and execute4 returns a Bundle instead of a boolean.
     */
    boolean execute(String module, int methodCode, Map args) throws RemoteException;

    boolean execute2(String module, int methodCode, Map args, boolean flag) throws RemoteException;

    boolean execute3(String module, int methodCode, Map args, Map outArgs) throws RemoteException;

    Bundle execute4(String module, int methodCode, Map args) throws RemoteException;
}
