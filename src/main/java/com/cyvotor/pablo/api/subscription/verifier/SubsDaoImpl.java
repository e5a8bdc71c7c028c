/*
 * Implements SubsDao on a RoomDatabase: two statement adapters write rows, and two queries map
 * cursor rows back into VerifiedSubs objects. insert and delete each run their adapter inside a
 * transaction on the shared __db and commit only after the statement succeeds. getAll and
 * getActiveSubs return Flowables that run their query on subscription and again whenever Room
 * reports a change to the VerifiedSubs table, so writes through insert or delete push fresh lists
 * to subscribers. The column order in the insert statement must stay in step with the bind
 * indices, and the column names read back must match the entity's fields.
 */
package com.cyvotor.pablo.api.subscription.verifier;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class SubsDaoImpl implements SubsDao {
    // Database shared by both adapters and both queries; every read and write here goes through
    // it.
    private final RoomDatabase __db;

    // Holds the replacing insert statement and binds one VerifiedSubs per call; built once in the
    // constructor.
    private final EntityInsertionAdapter __insertionAdapterOfVerifiedSubs;

    // Deletes by sku only; the other fields of the passed object are ignored.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVerifiedSubs;

    public SubsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // bind must set all eleven placeholders on every call, in the column order listed in
        // createQuery.
        this.__insertionAdapterOfVerifiedSubs = new EntityInsertionAdapter<VerifiedSubs>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a row with an existing sku overwrite the stored one instead of
                // failing on the primary key, matching OnConflictStrategy.REPLACE in SubsDao.
                return "INSERT OR REPLACE INTO `VerifiedSubs`(`sku`,`autoRenewing`,`countryCode`,`developerPayload`,`expiryTimeMillis`,`kind`,`orderId`,`paymentState`,`priceAmountMicros`,`priceCurrencyCode`,`startTimeMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers are 1-based and follow the column list; for example,
            // expiryTimeMillis is fifth, so it binds at 5.
            @Override
            public void bind(SupportSQLiteStatement stmt, VerifiedSubs value) {
                // Nullable strings go through bindNull because binding a null string is rejected;
                // the same pattern repeats for each String column.
                if (value.getSku() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSku());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the read side
                // treats any nonzero value as true.
                stmt.bindLong(2, value.isAutoRenewing() ? 1 : 0);
                if (value.getCountryCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCountryCode());
                }
                if (value.getDeveloperPayload() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDeveloperPayload());
                }
                // Primitive fields cannot be null, so they bind directly; expiry is in epoch
                // milliseconds, the unit getActiveSubs compares against.
                stmt.bindLong(5, value.getExpiryTimeMillis());
                if (value.getKind() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getKind());
                }
                if (value.getOrderId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOrderId());
                }
                stmt.bindLong(8, value.getPaymentState());
                stmt.bindLong(9, value.getPriceAmountMicros());
                if (value.getPriceCurrencyCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPriceCurrencyCode());
                }
                stmt.bindLong(11, value.getStartTimeMillis());
            }
        };
        this.__deletionAdapterOfVerifiedSubs = new EntityDeletionOrUpdateAdapter<VerifiedSubs>(__db) {
            @Override
            public String createQuery() {
                // Only sku is matched, so any object carrying the same sku removes the stored row.
                return "DELETE FROM `VerifiedSubs` WHERE `sku` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VerifiedSubs value) {
                // A null sku binds NULL, and since = never matches NULL in SQL, nothing is
                // deleted.
                if (value.getSku() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSku());
                }
            }
        };
    }

    @Override
    public long insert(VerifiedSubs verifiedSubs) {
        // endTransaction rolls back unless setTransactionSuccessful ran, so a failed write leaves
        // no change behind.
        __db.beginTransaction();
        try {
            // Returns SQLite's row id for the written row; with REPLACE the conflicting row is
            // removed first, so the id can differ from the old row's.
            long _result = __insertionAdapterOfVerifiedSubs.insertAndReturnId(verifiedSubs);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs even when the insert throws, so the transaction is closed and the exception
            // still reaches the caller.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(VerifiedSubs verifiedSubs) {
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so deleting a sku that is not stored completes
            // without error.
            __deletionAdapterOfVerifiedSubs.handle(verifiedSubs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<VerifiedSubs>> getAll() {
        final String _sql = "SELECT * FROM VerifiedSubs";
        // Uses zero bind arguments because the SQL has no placeholders; Room pools the acquired
        // statement, and it must be released once it is no longer needed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array tells Room which table's changes trigger a re-run of call; the
        // Flowable emits each new list in turn.
        return RxRoom.createFlowable(__db, new String[]{"VerifiedSubs"}, new Callable<List<VerifiedSubs>>() {
            // Release is tied to garbage collection of this Callable, because call may run many
            // times over the Flowable's life and needs the statement until then.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<VerifiedSubs> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indices are looked up once per query, not once per row; a missing
                    // column throws before any row is read.
                    final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
                    final int _cursorIndexOfAutoRenewing = _cursor.getColumnIndexOrThrow("autoRenewing");
                    final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
                    final int _cursorIndexOfDeveloperPayload = _cursor.getColumnIndexOrThrow("developerPayload");
                    final int _cursorIndexOfExpiryTimeMillis = _cursor.getColumnIndexOrThrow("expiryTimeMillis");
                    final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
                    final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
                    final int _cursorIndexOfPaymentState = _cursor.getColumnIndexOrThrow("paymentState");
                    final int _cursorIndexOfPriceAmountMicros = _cursor.getColumnIndexOrThrow("priceAmountMicros");
                    final int _cursorIndexOfPriceCurrencyCode = _cursor.getColumnIndexOrThrow("priceCurrencyCode");
                    final int _cursorIndexOfStartTimeMillis = _cursor.getColumnIndexOrThrow("startTimeMillis");
                    // The list is presized to the row count; an empty table yields an empty list,
                    // not null.
                    final List<VerifiedSubs> _result = new ArrayList<VerifiedSubs>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VerifiedSubs _item;
                        _item = new VerifiedSubs();
                        final String _tmpSku;
                        // Each column is copied into a fresh VerifiedSubs through its setters, so
                        // every emission holds new objects.
                        _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        _item.setSku(_tmpSku);
                        final boolean _tmpAutoRenewing;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
                        // Any nonzero stored value reads as true, matching the 1/0 written by
                        // bind.
                        _tmpAutoRenewing = _tmp != 0;
                        _item.setAutoRenewing(_tmpAutoRenewing);
                        final String _tmpCountryCode;
                        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        _item.setCountryCode(_tmpCountryCode);
                        final String _tmpDeveloperPayload;
                        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
                        _item.setDeveloperPayload(_tmpDeveloperPayload);
                        final long _tmpExpiryTimeMillis;
                        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
                        _item.setExpiryTimeMillis(_tmpExpiryTimeMillis);
                        final String _tmpKind;
                        _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        _item.setKind(_tmpKind);
                        final String _tmpOrderId;
                        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        _item.setOrderId(_tmpOrderId);
                        final int _tmpPaymentState;
                        _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
                        _item.setPaymentState(_tmpPaymentState);
                        final long _tmpPriceAmountMicros;
                        _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
                        _item.setPriceAmountMicros(_tmpPriceAmountMicros);
                        final String _tmpPriceCurrencyCode;
                        _tmpPriceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
                        _item.setPriceCurrencyCode(_tmpPriceCurrencyCode);
                        final long _tmpStartTimeMillis;
                        _tmpStartTimeMillis = _cursor.getLong(_cursorIndexOfStartTimeMillis);
                        _item.setStartTimeMillis(_tmpStartTimeMillis);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if a column read or a setter
                    // throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flowable<List<VerifiedSubs>> getActiveSubs() {
        // SQLite computes the cutoff each time the query runs: strftime('%s') gives whole seconds,
        // and multiplying by 1000 gives milliseconds. If now is 1,000 seconds, the bound is
        // 1,000,000, so a row with expiryTimeMillis 1,000,001 is kept and one with 1,000,000 is
        // dropped.
        final String _sql = "SELECT * FROM VerifiedSubs WHERE expiryTimeMillis > strftime('%s', CURRENT_TIMESTAMP) * 1000";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query re-runs only when VerifiedSubs changes, so a row that passes its expiry stays
        // in the last emitted list until the next write to the table or a new subscription.
        return RxRoom.createFlowable(__db, new String[]{"VerifiedSubs"}, new Callable<List<VerifiedSubs>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<VerifiedSubs> call() throws Exception {
                // The row mapping below is identical to getAll; only the WHERE filter differs.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
                    final int _cursorIndexOfAutoRenewing = _cursor.getColumnIndexOrThrow("autoRenewing");
                    final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
                    final int _cursorIndexOfDeveloperPayload = _cursor.getColumnIndexOrThrow("developerPayload");
                    final int _cursorIndexOfExpiryTimeMillis = _cursor.getColumnIndexOrThrow("expiryTimeMillis");
                    final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
                    final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
                    final int _cursorIndexOfPaymentState = _cursor.getColumnIndexOrThrow("paymentState");
                    final int _cursorIndexOfPriceAmountMicros = _cursor.getColumnIndexOrThrow("priceAmountMicros");
                    final int _cursorIndexOfPriceCurrencyCode = _cursor.getColumnIndexOrThrow("priceCurrencyCode");
                    final int _cursorIndexOfStartTimeMillis = _cursor.getColumnIndexOrThrow("startTimeMillis");
                    final List<VerifiedSubs> _result = new ArrayList<VerifiedSubs>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VerifiedSubs _item;
                        _item = new VerifiedSubs();
                        final String _tmpSku;
                        _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        _item.setSku(_tmpSku);
                        final boolean _tmpAutoRenewing;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
                        _tmpAutoRenewing = _tmp != 0;
                        _item.setAutoRenewing(_tmpAutoRenewing);
                        final String _tmpCountryCode;
                        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        _item.setCountryCode(_tmpCountryCode);
                        final String _tmpDeveloperPayload;
                        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
                        _item.setDeveloperPayload(_tmpDeveloperPayload);
                        final long _tmpExpiryTimeMillis;
                        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
                        _item.setExpiryTimeMillis(_tmpExpiryTimeMillis);
                        final String _tmpKind;
                        _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        _item.setKind(_tmpKind);
                        final String _tmpOrderId;
                        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        _item.setOrderId(_tmpOrderId);
                        final int _tmpPaymentState;
                        _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
                        _item.setPaymentState(_tmpPaymentState);
                        final long _tmpPriceAmountMicros;
                        _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
                        _item.setPriceAmountMicros(_tmpPriceAmountMicros);
                        final String _tmpPriceCurrencyCode;
                        _tmpPriceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
                        _item.setPriceCurrencyCode(_tmpPriceCurrencyCode);
                        final long _tmpStartTimeMillis;
                        _tmpStartTimeMillis = _cursor.getLong(_cursorIndexOfStartTimeMillis);
                        _item.setStartTimeMillis(_tmpStartTimeMillis);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Same cleanup as in getAll: the cursor closes whether mapping succeeds or
                    // throws.
                    _cursor.close();
                }
            }
        });
    }
}
