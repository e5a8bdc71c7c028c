/*
 * Defines a cross-process Binder interface of twenty-five calls and both ends of its wire format.
 * On the receiving side, Stub.onTransact checks the interface token, reads each argument from the
 * Parcel in a fixed order, calls the matching method on itself and writes a no-exception reply. On
 * the calling side, Proxy writes the token and the arguments in that same order, sends them with
 * transact and waits for the reply. asInterface hands back the local object when caller and Stub
 * share a process, and a Proxy otherwise, so callers use one type either way. The transaction
 * codes and each call's field order form the contract both processes must share exactly.
 */
package me.playlist.pablo3d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Pixel3dBridge extends IInterface {
    /**
     * registerCallback and unregisterCallback are the only calls with a result; every other method
     * returns void, and its reply carries only the exception header.
     */
    boolean registerCallback(Pixel3dBridgeCallback callback) throws RemoteException;

    boolean unregisterCallback(Pixel3dBridgeCallback callback) throws RemoteException;

    void upsertPixelItem(String id, String category, boolean isMine, long modified, float percent) throws RemoteException;

    void postUpdateEvent(String id, String caption, long created, int likeCount) throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void startCategoryActivity(String id, int position, int data2) throws RemoteException;

    void addCompletionCount(String id) throws RemoteException;

    void addOneTouchData(int data1) throws RemoteException;

    void startPixelActivity(String name, boolean isMine, boolean isEdit) throws RemoteException;

    void addFinishedDrawingData(int data1, int data2, long created, boolean isMine, String sep, int playTime) throws RemoteException;

    void addRightPixel() throws RemoteException;

    void tryToIssueCoupon() throws RemoteException;

    void seenCoupon() throws RemoteException;

    void isExistFacebook(String checkInterval) throws RemoteException;

    void shareToFacebook(String imagePath) throws RemoteException;

    void updateShow3dToolTip() throws RemoteException;

    void showSaveToast() throws RemoteException;

    void showRewardAds(String id) throws RemoteException;

    void showInterstitialAds(boolean recordTime) throws RemoteException;

    void onPixel3dForeground() throws RemoteException;

    void exit() throws RemoteException;

    /**
     * The nineteen parameters are an id, two ints, and four groups of four values each; the Stub
     * case below gives their byte layout.
     */
    void upsertAdvantageFindTool(String id, int seen2dTryToast, int seen3dTryToast, int firstId, int firstCount, long firstDate, int firstCharged, int secondId, int secondCount, long secondDate, int secondCharged, int thirdId, int thirdCount, long thirdDate, int thirdCharged, int fourthId, int fourthCount, long fourthDate, int fourthCharged) throws RemoteException;

    void sendAppEventNormalColoringCompleted() throws RemoteException;

    void sendAppEventSnsShared() throws RemoteException;

    void setMusicAutoPlayOnOff(boolean isChecked) throws RemoteException;

    abstract class Stub extends Binder implements Pixel3dBridge {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * every case. It also answers INTERFACE_TRANSACTION and is the key queryLocalInterface
         * looks up, so both processes must hold the identical string or every call is refused.
         */
        private static final String DESCRIPTOR = "me.playlist.pablo3d.Pixel3dBridge";

        /**
         * FIRST_CALL_TRANSACTION is 1, so codes run from 1 for registerCallback to 25 for
         * setMusicAutoPlayOnOff. Each offset is written out rather than taken from declaration
         * order, so reordering the interface methods leaves the codes unchanged.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_upsertPixelItem = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_postUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_startCategoryActivity = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addCompletionCount = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addOneTouchData = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_startPixelActivity = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_addFinishedDrawingData = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_addRightPixel = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_tryToIssueCoupon = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_seenCoupon = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isExistFacebook = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_shareToFacebook = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_updateShow3dToolTip = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_showSaveToast = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_showRewardAds = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_showInterstitialAds = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onPixel3dForeground = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_exit = IBinder.FIRST_CALL_TRANSACTION + 20;
        /**
         * Offset 21 gives code 22 for the nineteen-argument call.
         */
        static final int TRANSACTION_upsertAdvantageFindTool = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_sendAppEventNormalColoringCompleted = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_sendAppEventSnsShared = IBinder.FIRST_CALL_TRANSACTION + 23;
        /**
         * The last code, 1 + 24 = 25; a new call would take offset 25 on both sides.
         */
        static final int TRANSACTION_setMusicAutoPlayOnOff = IBinder.FIRST_CALL_TRANSACTION + 24;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it when caller and Stub share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static Pixel3dBridge asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // In the same process this finds the Stub itself, so calls become plain Java calls
            // with no Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof Pixel3dBridge) {
                return (Pixel3dBridge) iin;
            }
            // A binder from another process, or one whose local interface is not a Pixel3dBridge,
            // gets a new Proxy on every asInterface call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns this; Proxy returns the remote binder
            // instead.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system code for asking a binder its descriptor. It is
            // answered before the switch and without an interface check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerCallback: {
                    // enforceInterface throws SecurityException when the leading token is not
                    // DESCRIPTOR, so no argument is read from a parcel meant for another
                    // interface; every case starts this way.
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder reference, not copied data, and is turned
                    // into a Pixel3dBridgeCallback before the call.
                    Pixel3dBridgeCallback callback = Pixel3dBridgeCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(callback);
                    // The exception header must come before the result, because the Proxy reads
                    // them in that order: readException, then readInt.
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Same layout as registerCallback: one binder in, one int flag out.
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    Pixel3dBridgeCallback callback = Pixel3dBridgeCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(callback);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Reads the fields in the exact order the Proxy writes them: string, string, int
                // flag, long, float. A different read order would hand the method misaligned
                // values or fail on the string reads.
                case TRANSACTION_upsertPixelItem: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    String category = data.readString();
                    // Any nonzero int counts as true; the Proxy only ever writes 1 or 0.
                    boolean isMine = data.readInt() != 0;
                    long modified = data.readLong();
                    float percent = data.readFloat();
                    this.upsertPixelItem(id, category, isMine, modified, percent);
                    reply.writeNoException();
                    return true;
                }
                // Layout after the token: id and caption as strings, created as a long, likeCount
                // as an int.
                case TRANSACTION_postUpdateEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    String caption = data.readString();
                    long created = data.readLong();
                    int likeCount = data.readInt();
                    this.postUpdateEvent(id, caption, created, likeCount);
                    reply.writeNoException();
                    return true;
                }
                // One value of each primitive width: int 4 bytes, long 8, boolean as a 4-byte int,
                // float 4, double 8. That makes 28 fixed bytes after the token, before aString.
                case TRANSACTION_basicTypes: {
                    data.enforceInterface(DESCRIPTOR);
                    int anInt = data.readInt();
                    long aLong = data.readLong();
                    boolean aBoolean = data.readInt() != 0;
                    float aFloat = data.readFloat();
                    double aDouble = data.readDouble();
                    String aString = data.readString();
                    this.basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                    reply.writeNoException();
                    return true;
                }
                // id, then two ints, which are passed through unchanged as position and data2.
                case TRANSACTION_startCategoryActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    int position = data.readInt();
                    int data2 = data.readInt();
                    this.startCategoryActivity(id, position, data2);
                    reply.writeNoException();
                    return true;
                }
                // A single string; a null id written by the Proxy reads back as null.
                case TRANSACTION_addCompletionCount: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    this.addCompletionCount(id);
                    reply.writeNoException();
                    return true;
                }
                // One 4-byte int after the token.
                case TRANSACTION_addOneTouchData: {
                    data.enforceInterface(DESCRIPTOR);
                    int data1 = data.readInt();
                    this.addOneTouchData(data1);
                    reply.writeNoException();
                    return true;
                }
                // Two flags follow the name, isMine first and then isEdit; swapping the read order
                // would silently swap their meanings.
                case TRANSACTION_startPixelActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    boolean isMine = data.readInt() != 0;
                    boolean isEdit = data.readInt() != 0;
                    this.startPixelActivity(name, isMine, isEdit);
                    reply.writeNoException();
                    return true;
                }
                // Layout: int, int, long, int flag, string, int. The string sits between
                // fixed-width values, so playTime can only be read after sep has been read in
                // full.
                case TRANSACTION_addFinishedDrawingData: {
                    data.enforceInterface(DESCRIPTOR);
                    int data1 = data.readInt();
                    int data2 = data.readInt();
                    long created = data.readLong();
                    boolean isMine = data.readInt() != 0;
                    String sep = data.readString();
                    int playTime = data.readInt();
                    this.addFinishedDrawingData(data1, data2, created, isMine, sep, playTime);
                    reply.writeNoException();
                    return true;
                }
                // No arguments, so only the token is checked before the call. The same holds for
                // tryToIssueCoupon, seenCoupon, updateShow3dToolTip, showSaveToast,
                // onPixel3dForeground, exit and both sendAppEvent calls: nine calls in all.
                case TRANSACTION_addRightPixel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.addRightPixel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_tryToIssueCoupon: {
                    data.enforceInterface(DESCRIPTOR);
                    this.tryToIssueCoupon();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seenCoupon: {
                    data.enforceInterface(DESCRIPTOR);
                    this.seenCoupon();
                    reply.writeNoException();
                    return true;
                }
                // checkInterval travels as a string, not a number. The call returns nothing, so
                // its reply carries only the exception header.
                case TRANSACTION_isExistFacebook: {
                    data.enforceInterface(DESCRIPTOR);
                    String checkInterval = data.readString();
                    this.isExistFacebook(checkInterval);
                    reply.writeNoException();
                    return true;
                }
                // Only the path string crosses the process boundary, not the image data.
                case TRANSACTION_shareToFacebook: {
                    data.enforceInterface(DESCRIPTOR);
                    String imagePath = data.readString();
                    this.shareToFacebook(imagePath);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateShow3dToolTip: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updateShow3dToolTip();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showSaveToast: {
                    data.enforceInterface(DESCRIPTOR);
                    this.showSaveToast();
                    reply.writeNoException();
                    return true;
                }
                // The id string is the only argument.
                case TRANSACTION_showRewardAds: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    this.showRewardAds(id);
                    reply.writeNoException();
                    return true;
                }
                // recordTime is decoded from an int, like every boolean in this interface.
                case TRANSACTION_showInterstitialAds: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean recordTime = data.readInt() != 0;
                    this.showInterstitialAds(recordTime);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPixel3dForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPixel3dForeground();
                    reply.writeNoException();
                    return true;
                }
                // exit gets the same two-way handling as the other calls: the reply is written
                // only after this.exit() returns.
                case TRANSACTION_exit: {
                    data.enforceInterface(DESCRIPTOR);
                    this.exit();
                    reply.writeNoException();
                    return true;
                }
                // Nineteen values: the id string, two ints, then four groups each of int id, int
                // count, long date and int charged. Fixed part after the id: 2×4 + 4×(4+4+8+4) =
                // 88 bytes.
                case TRANSACTION_upsertAdvantageFindTool: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    int seen2dTryToast = data.readInt();
                    int seen3dTryToast = data.readInt();
                    // First group. The second, third and fourth groups repeat the same int, int,
                    // long, int order, so a slip in any one group shifts every value after it.
                    int firstId = data.readInt();
                    int firstCount = data.readInt();
                    long firstDate = data.readLong();
                    int firstCharged = data.readInt();
                    int secondId = data.readInt();
                    int secondCount = data.readInt();
                    long secondDate = data.readLong();
                    int secondCharged = data.readInt();
                    int thirdId = data.readInt();
                    int thirdCount = data.readInt();
                    long thirdDate = data.readLong();
                    int thirdCharged = data.readInt();
                    int fourthId = data.readInt();
                    int fourthCount = data.readInt();
                    long fourthDate = data.readLong();
                    int fourthCharged = data.readInt();
                    this.upsertAdvantageFindTool(id, seen2dTryToast, seen3dTryToast, firstId, firstCount, firstDate, firstCharged, secondId, secondCount, secondDate, secondCharged, thirdId, thirdCount, thirdDate, thirdCharged, fourthId, fourthCount, fourthDate, fourthCharged);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAppEventNormalColoringCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.sendAppEventNormalColoringCompleted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAppEventSnsShared: {
                    data.enforceInterface(DESCRIPTOR);
                    this.sendAppEventSnsShared();
                    reply.writeNoException();
                    return true;
                }
                // The last code, offset 24.
                case TRANSACTION_setMusicAutoPlayOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isChecked = data.readInt() != 0;
                    this.setMusicAutoPlayOnOff(isChecked);
                    reply.writeNoException();
                    return true;
                }
                // Any code that no case and not INTERFACE_TRANSACTION matches goes to Binder's own
                // handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The caller-side implementation used when the binder lives in another process. It holds
         * only the remote binder, so each method turns its arguments into one transact round trip.
         */
        private static class Proxy implements Pixel3dBridge {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean registerCallback(Pixel3dBridgeCallback callback) throws RemoteException {
                // Parcels come from the pool with obtain and go back with recycle in finally, so
                // they are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of being rejected here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call: the calling thread blocks until the other
                    // process has run registerCallback and replied.
                    remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // readException throws if the reply carries an exception in place of the
                    // no-exception marker; only after it passes is the result int read.
                    _reply.readException();
                    // Any nonzero int is true, matching the Stub writing 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unregisterCallback(Pixel3dBridgeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder just as registerCallback does, so the other side
                    // receives the same remote object it was given on registration.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void upsertPixelItem(String id, String category, boolean isMine, long modified, float percent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(category);
                    // isMine goes out as 1 or 0, because the Stub reads an int for it.
                    _data.writeInt(isMine ? 1 : 0);
                    _data.writeLong(modified);
                    _data.writeFloat(percent);
                    // Even with no return value, the call waits for the reply so that
                    // readException can surface a failure on the other side.
                    remote.transact(Stub.TRANSACTION_upsertPixelItem, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postUpdateEvent(String id, String caption, long created, int likeCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(caption);
                    _data.writeLong(created);
                    _data.writeInt(likeCount);
                    remote.transact(Stub.TRANSACTION_postUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // aBoolean takes an int slot between the long and the float; the Stub reads it
                    // in the same place.
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    remote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startCategoryActivity(String id, int position, int data2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(position);
                    _data.writeInt(data2);
                    remote.transact(Stub.TRANSACTION_startCategoryActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addCompletionCount(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_addCompletionCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addOneTouchData(int data1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data1);
                    remote.transact(Stub.TRANSACTION_addOneTouchData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPixelActivity(String name, boolean isMine, boolean isEdit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // The order must match the Stub: isMine before isEdit.
                    _data.writeInt(isMine ? 1 : 0);
                    _data.writeInt(isEdit ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_startPixelActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addFinishedDrawingData(int data1, int data2, long created, boolean isMine, String sep, int playTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data1);
                    _data.writeInt(data2);
                    _data.writeLong(created);
                    _data.writeInt(isMine ? 1 : 0);
                    // sep is written between fixed-width fields, mirroring the Stub's read order.
                    _data.writeString(sep);
                    _data.writeInt(playTime);
                    remote.transact(Stub.TRANSACTION_addFinishedDrawingData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRightPixel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, but the reply is still read so that a failure on the
                    // remote side still reaches the caller.
                    remote.transact(Stub.TRANSACTION_addRightPixel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void tryToIssueCoupon() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_tryToIssueCoupon, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void seenCoupon() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_seenCoupon, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void isExistFacebook(String checkInterval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string is passed as given, so null is sent as null.
                    _data.writeString(checkInterval);
                    remote.transact(Stub.TRANSACTION_isExistFacebook, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shareToFacebook(String imagePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imagePath);
                    remote.transact(Stub.TRANSACTION_shareToFacebook, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateShow3dToolTip() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_updateShow3dToolTip, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showSaveToast() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_showSaveToast, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showRewardAds(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_showRewardAds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showInterstitialAds(boolean recordTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // recordTime is sent as 1 or 0.
                    _data.writeInt(recordTime ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_showInterstitialAds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPixel3dForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onPixel3dForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks like every other call until the Stub's exit() has returned and the
                    // reply has come back.
                    remote.transact(Stub.TRANSACTION_exit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void upsertAdvantageFindTool(String id, int seen2dTryToast, int seen3dTryToast, int firstId, int firstCount, long firstDate, int firstCharged, int secondId, int secondCount, long secondDate, int secondCharged, int thirdId, int thirdCount, long thirdDate, int thirdCharged, int fourthId, int fourthCount, long fourthDate, int fourthCharged) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Writes the nineteen values in the Stub's read order; any reordering here
                    // must be matched there field for field.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(seen2dTryToast);
                    _data.writeInt(seen3dTryToast);
                    // Start of the first of four int, int, long, int groups, each 20 bytes.
                    _data.writeInt(firstId);
                    _data.writeInt(firstCount);
                    _data.writeLong(firstDate);
                    _data.writeInt(firstCharged);
                    _data.writeInt(secondId);
                    _data.writeInt(secondCount);
                    _data.writeLong(secondDate);
                    _data.writeInt(secondCharged);
                    _data.writeInt(thirdId);
                    _data.writeInt(thirdCount);
                    _data.writeLong(thirdDate);
                    _data.writeInt(thirdCharged);
                    _data.writeInt(fourthId);
                    _data.writeInt(fourthCount);
                    _data.writeLong(fourthDate);
                    _data.writeInt(fourthCharged);
                    remote.transact(Stub.TRANSACTION_upsertAdvantageFindTool, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendAppEventNormalColoringCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_sendAppEventNormalColoringCompleted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendAppEventSnsShared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_sendAppEventSnsShared, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMusicAutoPlayOnOff(boolean isChecked) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isChecked ? 1 : 0);
                    // Uses the last code, 25.
                    remote.transact(Stub.TRANSACTION_setMusicAutoPlayOnOff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
