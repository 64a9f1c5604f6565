/*
 * Keeps one process-wide connection to the number-recognition service and offers blocking lookups
 * over it. Every lookup except the main-thread path of getNumberWithOperator first calls
 * ensureBound, which runs bindService on a worker thread. bindService checks once whether the
 * service package is installed, starts the bind, and waits on lock until onServiceConnected stores
 * the interface and notifies, or until ten seconds pass. The service field is shared by callers,
 * the connection callbacks and the death recipient, which clears it so the next lookup binds
 * again. bindAsync starts binding ahead of time on a named single-thread executor.
 */
package client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import aidl.INumberService;
import aidl.INumberService.NumberServiceStub.NumberServiceProxy;
import executor.NamedExecutor;

import com.recognize.number.entrys.RecognitionNumber;
import com.recognize.number.entrys.RequestData;

public class NumberClient {
    /**
     * Created lazily by getInstance under the class monitor, so concurrent first calls still build
     * a single client.
     */
    public static NumberClient instance;

    /**
     * Monitor that bindService waits on and that onServiceConnected notifies once the service
     * field is set.
     */
    public static final Object lock = new Object();

    /**
     * 0 means the package has not been checked yet, 1 that it is installed, 2 that it is not; once
     * it is 2, this client never attempts to bind again.
     */
    public int bindState = 0;

    public Context context ;

    public static String getTag() {
        return "a";
    }

    public INumberService service;

    public NumberClient(Context context) {
        // The application context keeps the long-lived singleton from holding on to a
        // shorter-lived context such as an Activity; the passed context is the fallback when none
        // is returned.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context ;
        }
    }


    public static NumberClient getInstance(Context context) {
        synchronized (NumberClient.class) {
            if (instance == null) {
                instance = new NumberClient(context);
            }
            return instance;
        }
    }

    public void bindAsync() {
        // Skips queuing when already connected; every call with the same tag shares one thread, so
        // repeated requests run one after another.
        if (service != null) {
            return;
        }
        NamedExecutor namedExecutor = new NamedExecutor(getTag());

        namedExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                bindFromThread(NumberClient.this);
            }
        });
    }

    public static void bindFromThread(NumberClient client) {
        client.bindService();
    }

    /**
     * 查询号码信息，并在其后追加运营商名称（CM、CE、CU）
     */
    public String getNumberWithOperator(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        // On the main thread ensureBound would throw, so this path only uses a connection that
        // already exists and returns null otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (service != null) {
                try {
                    String address = ((NumberServiceProxy) service).queryInfo(phone);
                    if (!TextUtils.isEmpty(address)) {

                        // The operator code is queried only after a non-empty address. For
                        // example, address A with code CU returns A plus the CU suffix, while an
                        // empty code or any code other than CM, CU or CE returns A unchanged.
                        String type = ((NumberServiceProxy) service).queryOperator(phone);
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "CM":
                                    return address + "移动";
                                case "CU":
                                    return address + "联通";
                                case "CE":
                                    return address + "电信";
                                default:
                                    break;
                            }
                        }

                    }
                    // An empty or null address is returned as is, without asking for the operator.
                    return address;
                } catch (Exception e) {
                    Log.e(getTag(), "MainLooper RemoteException emit: " + e);
                }
            }
        } else {
            if (ensureBound()) {
                try {
                    // service can be null again here if the death recipient or the disconnect
                    // callback cleared it after ensureBound returned.
                    if (service == null) {
                        return null;
                    }
                    String address = ((NumberServiceProxy) service).queryInfo(phone);
                    if (!TextUtils.isEmpty(address)) {

                        String type = ((NumberServiceProxy) service).queryOperator(phone);
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {

                                case "CM":
                                    return address + "移动";
                                case "CU":
                                    return address + "联通";
                                case "CE":
                                    return address + "电信";
                                default:
                                    break;
                            }
                        }

                    }
                    return address;
                } catch (Exception e) {
                    Log.e(getTag(), "RemoteException emit: " + e);
                }
            }
        }
        return null;
    }



    public byte[] queryBytes(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        if (ensureBound()) {
            try {
                if (service != null) {
                    NumberServiceProxy proxy = (NumberServiceProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // transaction 15 is sent directly through the proxy's binder
                        data.writeInterfaceToken("com.recognize.number.service.INumberService");
                        data.writeString(phone);
                        // No proxy method exists for this code, so the same token-then-number
                        // layout is built here and the reply is read as a byte array.
                        proxy.remote.transact(15, data, reply, 0);
                        reply.readException();
                        return reply.createByteArray();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (Exception e) {
                Log.e(getTag(), "RemoteException emit: " + e);
            }
        }
        return null;
    }

    public String queryInfo(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        if (ensureBound()) {
            try {
                if (service != null) {
                    NumberServiceProxy proxy = (NumberServiceProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // transaction 11 is sent directly through the proxy's binder
                        data.writeInterfaceToken("com.recognize.number.service.INumberService");
                        data.writeString(phone);
                        // Code 11 differs from the code 2 used by the proxy's own queryInfo; the
                        // reply is a single string.
                        proxy.remote.transact(11, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (Exception e) {
                Log.e(getTag(), "RemoteException emit: " + e);
            }
        }
        return null;
    }


    public RecognitionNumber recognize(RequestData requestData) {
        // A null request is rejected here, so the proxy's 0 marker is never sent from this path.
        if (requestData == null) {
            return null ;
        }
        if (ensureBound()) {
            try {
                if (service != null) {
                    return ((NumberServiceProxy) service).recognize(requestData);
                }
            } catch (Exception e) {
                Log.e(getTag(), "RemoteException emit: " + e);
            }
        }
        return null ;
    }

    public final boolean ensureBound() {
        // ServiceConnection callbacks arrive on the main thread, so waiting there would block
        // onServiceConnected until the full timeout ran out; the check fails fast instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("You must call this method in a sub thread!");
        }
        if (service == null) {
            bindService();
        }
        // False when the package is missing, the wait timed out, or the connection was lost again.
        return service != null;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Log.d(getTag(), "onServiceConnected...");
            synchronized (lock) {
                // Set while holding lock so that a thread inside bindService sees the field as
                // soon as it wakes from wait.
                service = INumberService.NumberServiceStub.asInterface(iBinder);
                lock.notifyAll();
            }
            try {
                if (service != null) {
                    // Registering deathRecipient makes a crash of the remote process clear
                    // service.
                    service.asBinder().linkToDeath(deathRecipient, 0);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(getTag(), "onServiceDisconnected...");
            try {
                if (service != null) {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    // Clearing the field makes the next ensureBound call bind again.
                    service = null;
                }
            } catch (Exception e) {
                Log.e(getTag(), "RemoteException emit: " + e);
            }
        }
    };

    public final void bindService() {
        Log.d(getTag(), "bind service begin.");

        //检测是否安装好三方服务
        int state = bindState;
        if (state == 0) {
            boolean installed = false;
            if (!TextUtils.isEmpty("com.recognize.number")) {
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is absent,
                    // so reaching the next line shows that it is installed.
                    context.getPackageManager().getApplicationInfo("com.recognize.number", 8192);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            if (installed) {
                bindState = 1;
            } else {
                bindState = 2;
                Log.d("b.m.a.a", "check package NOT_INSTALLED");
            }
        } else if (state == 2) {
            Log.d("b.m.a.a", "check package NOT_INSTALLED.");
        }
        Log.d("b.m.a.a", "check package INSTALLED.");

        if (bindState != 1) {

            return;
        }

        // The second check under lock keeps two threads from both calling context.bindService.
        if (service == null) {
            synchronized (lock) {
                if (service == null) {
                    try {
                        Intent intent = new Intent("com.recognize.number.service");
                        intent.setPackage("com.recognize.number");
                        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                        // wait releases lock so onServiceConnected can take it; after notifyAll or
                        // ten seconds this returns, leaving service null on a timeout.
                        lock.wait(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.d(getTag(), "bind service end.");
    }

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.d(getTag(), "Remote process was died, mPageService: " + service);
            try {
                if (service != null) {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    // After this, the next lookup on a worker thread binds afresh through
                    // ensureBound.
                    service = null;
                }
            } catch (Exception e) {
                Log.e(getTag(), "RemoteException emit: " + e);
            }
        }
    };
}
