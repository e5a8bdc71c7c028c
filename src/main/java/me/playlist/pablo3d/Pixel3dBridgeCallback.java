/*
 * Defines a Binder callback contract of eleven void notifications, along with the Stub that
 * receives them and the Proxy that sends them to another process. A caller holding an IBinder
 * passes it to Stub.asInterface, which returns either the local implementation or a Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel and calls transact with
 * a fixed code. Stub.onTransact matches that code, checks the token, reads the arguments back in
 * the same order and invokes the abstract method that a concrete subclass supplies. Both sides
 * must agree on the descriptor string, the code numbering and the argument order.
 */
package me.playlist.pablo3d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns void and declares RemoteException because a call may cross a process
 * boundary, where the peer can die or the transaction can fail.
 */
public interface Pixel3dBridgeCallback extends IInterface {
    void onNotificationChanged() throws RemoteException;

    void onCouponReady() throws RemoteException;

    /**
     * The state arrives as a raw int with no range defined here, so whatever the sender passes
     * reaches the implementation unchanged.
     */
    void onCouponStateChanged(int state) throws RemoteException;

    void onMissionItemComplete() throws RemoteException;

    void updatedPurchase() throws RemoteException;

    void needInstallFacebook(boolean after) throws RemoteException;

    void shareToFacebookResult(boolean result) throws RemoteException;

    /**
     * itemId may be null, because Parcel.writeString and readString carry a null string through as
     * null.
     */
    void onRewardVideoClosed(String itemId, boolean rewarded) throws RemoteException;

    void onInterstitialVideoClosed() throws RemoteException;

    void onRewardVideoLoadStateChanged(boolean loadState) throws RemoteException;

    void onBgmAutoPlayChanged(boolean auto) throws RemoteException;

    /**
     * Server side of the contract: a subclass implements the eleven callbacks, and its asBinder
     * result is what gets handed to another process so that process can call in.
     */
    abstract class Stub extends Binder implements Pixel3dBridgeCallback {
        /**
         * Token written at the head of every request and checked by enforceInterface; it is also
         * the key queryLocalInterface uses to find a same-process instance. If only one side
         * changes it, every call fails the token check.
         */
        private static final String DESCRIPTOR = "me.playlist.pablo3d.Pixel3dBridgeCallback";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION in declaration order, so
         * onCouponStateChanged is FIRST_CALL_TRANSACTION + 2. Appending a new code keeps the
         * existing ones stable, while inserting or reordering shifts them and makes an unchanged
         * peer dispatch to the wrong method.
         */
        static final int TRANSACTION_onNotificationChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onCouponReady = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCouponStateChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onMissionItemComplete = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updatedPurchase = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_needInstallFacebook = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_shareToFacebookResult = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onRewardVideoClosed = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onInterstitialVideoClosed = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onRewardVideoLoadStateChanged = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onBgmAutoPlayChanged = IBinder.FIRST_CALL_TRANSACTION + 10;

        /**
         * Registering under DESCRIPTOR makes queryLocalInterface on this object return the object
         * itself rather than null, which is what lets asInterface skip the Proxy within one
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder owned by this process yields its own Stub, so calls
         * become direct method invocations with no parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static Pixel3dBridgeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof Pixel3dBridgeCallback) {
                return (Pixel3dBridgeCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the platform's descriptor query; replying with DESCRIPTOR
            // lets a peer confirm which interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case runs the same steps in order: verify the token, read the arguments in the
            // order the Proxy wrote them, invoke the callback, then write the no-exception header
            // that the caller's readException expects.
            switch (code) {
                case TRANSACTION_onNotificationChanged: {
                    // enforceInterface throws SecurityException when the token at the head of data
                    // differs from DESCRIPTOR, so a request built for another interface never
                    // reaches the callback.
                    data.enforceInterface(DESCRIPTOR);
                    this.onNotificationChanged();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCouponReady: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCouponReady();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCouponStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is forwarded without validation.
                    int state = data.readInt();
                    this.onCouponStateChanged(state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMissionItemComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMissionItemComplete();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatedPurchase: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updatedPurchase();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_needInstallFacebook: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans decode as readInt() != 0. The Proxy's 1 becomes true and its 0
                    // becomes false, and any other nonzero int from a different sender also counts
                    // as true.
                    boolean after = data.readInt() != 0;
                    this.needInstallFacebook(after);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shareToFacebookResult: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = data.readInt() != 0;
                    this.shareToFacebookResult(result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRewardVideoClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the int to mirror Proxy.onRewardVideoClosed. A
                    // Parcel is read sequentially, so swapping the two reads would misparse both
                    // values.
                    String itemId = data.readString();
                    boolean rewarded = data.readInt() != 0;
                    this.onRewardVideoClosed(itemId, rewarded);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInterstitialVideoClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onInterstitialVideoClosed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRewardVideoLoadStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean loadState = data.readInt() != 0;
                    this.onRewardVideoLoadStateChanged(loadState);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBgmAutoPlayChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean auto = data.readInt() != 0;
                    this.onBgmAutoPlayChanged(auto);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not matched above go to Binder's default handling instead of being
                    // rejected here.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that turns each call into a transaction on the wrapped
         * IBinder, which belongs to a Stub in another process.
         */
        private static class Proxy implements Pixel3dBridgeCallback {
            /**
             * Set once in the constructor and returned by asBinder, so the proxy can be passed on
             * or compared by binder identity.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotificationChanged() throws RemoteException {
                // Both parcels come from the platform pool and must be returned with recycle. The
                // finally block does that even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a synchronous call: the calling thread blocks until the
                    // remote onTransact returns and the reply is filled.
                    remote.transact(Stub.TRANSACTION_onNotificationChanged, _data, _reply, 0);
                    // readException rethrows here any exception the remote wrote into the reply,
                    // and returns quietly after the Stub's writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCouponReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onCouponReady, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCouponStateChanged(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments follow the token because the Stub checks the token before reading
                    // anything else.
                    _data.writeInt(state);
                    remote.transact(Stub.TRANSACTION_onCouponStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMissionItemComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onMissionItemComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatedPurchase() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_updatedPurchase, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void needInstallFacebook(boolean after) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0, which matches the Stub's != 0 decode.
                    _data.writeInt(after ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_needInstallFacebook, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shareToFacebookResult(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_shareToFacebookResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRewardVideoClosed(String itemId, boolean rewarded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // itemId is written before rewarded because the Stub reads them in that order.
                    _data.writeString(itemId);
                    _data.writeInt(rewarded ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onRewardVideoClosed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInterstitialVideoClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onInterstitialVideoClosed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRewardVideoLoadStateChanged(boolean loadState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(loadState ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onRewardVideoLoadStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBgmAutoPlayChanged(boolean auto) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(auto ? 1 : 0);
                    // Each proxy method sends its own transaction code. Sending another method's
                    // code would run the wrong callback on the remote side even though the
                    // arguments parse.
                    remote.transact(Stub.TRANSACTION_onBgmAutoPlayChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
