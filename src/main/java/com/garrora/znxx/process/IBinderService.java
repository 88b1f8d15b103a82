/*
 * Carries the client-to-server service contract across processes through a stub and a proxy. A
 * client turns the service's IBinder into an IBinderService with Stub.asInterface. Each Proxy call
 * writes the interface token and the arguments into a Parcel and transacts with a code. The
 * server's Stub.onTransact reads them back in the same order, calls its own implementation and
 * writes any reply. send and queryBinder wait for that reply, while sendOnWayCallBack returns at
 * once.
 */
package com.garrora.znxx.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface of the server process's service: synchronous send, registration of the client's
 * callback (one-way), and lookup of further binders by code.
 */
public interface IBinderService extends IInterface {

    /**
     * Across processes both arguments arrive as copies, so the client sees only the returned
     * Response; the arguments and the result may each be null.
     */
    Response send(Request request, Response response) throws RemoteException;

    void sendOnWayCallBack(Request request, IBinderServiceCallback callback) throws RemoteException;

    IBinder queryBinder(int binderCode) throws RemoteException;

    abstract class Stub extends Binder implements IBinderService {
        /**
         * Written by every proxy call and checked by enforceInterface in onTransact, so both sides
         * must use the same string.
         */
        static final String DESCRIPTOR = "com.garrora.znxx.process.IBinderService";
        /**
         * Codes are matched by number across processes, so client and server must agree on this
         * order.
         */
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendOnWayCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryBinder = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process queryLocalInterface returns the Stub itself, and calls go straight
         * to it without parceling; otherwise a Proxy wraps the remote binder.
         */
        public static IBinderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBinderService) {
                return (IBinderService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Writes a 1 or 0 flag before the value. Every reader checks readInt() != 0 before calling
         * CREATOR, so the two must stay paired.
         */
        static void writeNullable(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the proxy's write order: request, then response.
                    Request request = data.readInt() != 0 ? Request.CREATOR.createFromParcel(data) : null;
                    Response response = data.readInt() != 0 ? Response.CREATOR.createFromParcel(data) : null;
                    Response result = send(request, response);
                    // The no-exception header comes first so the proxy's readException finds it
                    // before the result flag.
                    reply.writeNoException();
                    writeNullable(reply, result);
                    return true;
                }
                case TRANSACTION_sendOnWayCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    Request request = data.readInt() != 0 ? Request.CREATOR.createFromParcel(data) : null;
                    // Nothing is written to reply. The callback binder comes back as the local
                    // object when it lives in this process, otherwise as a proxy.
                    sendOnWayCallBack(request, IBinderServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_queryBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = queryBinder(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBinderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Response send(Request request, Response response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeNullable(data, request);
                    writeNullable(data, response);
                    // Flags 0 make the call block until the server has written the reply.
                    remote.transact(TRANSACTION_send, data, reply, 0);
                    // Rethrows an exception the server reported; otherwise reading continues with
                    // the result flag.
                    reply.readException();
                    return reply.readInt() != 0 ? Response.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendOnWayCallBack(Request request, IBinderServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeNullable(data, request);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY passes no reply parcel and returns without waiting, so a failure
                    // on the server does not reach the caller.
                    remote.transact(TRANSACTION_sendOnWayCallBack, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder queryBinder(int binderCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(binderCode);
                    remote.transact(TRANSACTION_queryBinder, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
