/*
 * Lets the server push a request and its response back to a client with one-way binder calls. The
 * client hands a Stub subclass to sendOnWayCallBack, and the server wraps it with asInterface.
 * Each onReceiver call is parceled, sent without waiting, and unpacked in the client's
 * Stub.onTransact, which then runs the client's onReceiver.
 */
package com.garrora.znxx.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the server uses to push events and async replies to a client (one-way calls).
 */
public interface IBinderServiceCallback extends IInterface {

    /**
     * When called from another process, this runs on a binder thread of the receiving process.
     */
    void onReceiver(Request request, Response response) throws RemoteException;

    abstract class Stub extends Binder implements IBinderServiceCallback {
        static final String DESCRIPTOR = "com.garrora.znxx.process.IBinderServiceCallback";
        static final int TRANSACTION_onReceiver = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBinderServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBinderServiceCallback) {
                return (IBinderServiceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Reads request, then response, with the same null flags the proxy writes; nothing is
            // written back because the call is one-way.
            if (code == TRANSACTION_onReceiver) {
                data.enforceInterface(DESCRIPTOR);
                Request request = data.readInt() != 0 ? Request.CREATOR.createFromParcel(data) : null;
                Response response = data.readInt() != 0 ? Response.CREATOR.createFromParcel(data) : null;
                onReceiver(request, response);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBinderServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceiver(Request request, Response response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the service stub's writeNullable so the flag format matches what
                    // onTransact reads.
                    IBinderService.Stub.writeNullable(data, request);
                    IBinderService.Stub.writeNullable(data, response);
                    // The caller neither waits for nor hears about the client's handling.
                    remote.transact(TRANSACTION_onReceiver, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
