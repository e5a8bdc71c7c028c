/*
 * Stores coupons and coupon-history rows in a Room database and exposes them as RxJava streams.
 * The constructor builds one insert adapter per table, a delete-by-id adapter for coupons and a
 * shared statement that empties the Coupon table. Each write method wraps its adapter call in a
 * transaction that commits only when the call returns. Each observe method acquires its query once
 * and hands Room a Callable that reruns it whenever the named table changes, mapping every cursor
 * row into a fresh entity. Writes to Coupon therefore push new lists to both coupon streams.
 */
package com.cyvotor.pablo.api.coupon;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class CouponDaoImpl implements CouponDao {
  /**
   * Database that every adapter, statement and query in this class runs against; it also supplies
   * the transaction calls used by the write methods.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCoupon;
  private final EntityInsertionAdapter __insertionAdapterOfCouponHistory;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoupon;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CouponDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoupon = new EntityInsertionAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a coupon whose id already exists overwrite the stored row
        // instead of failing. Placeholders 1 to 6 follow the column order that bind uses below.
        return "INSERT OR REPLACE INTO `Coupon`(`id`,`type`,`expirationHour`,`issuedAt`,`expiryTimeMillis`,`valid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        // A null id is bound as SQL NULL instead of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getExpirationHour());
        stmt.bindLong(4, value.getIssuedAt());
        stmt.bindLong(5, value.getExpiryTimeMillis());
        // The boolean is stored as an integer, true as 1 and false as 0; the readers below map any
        // non-zero value back to true.
        final int _tmp = value.isValid() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__insertionAdapterOfCouponHistory = new EntityInsertionAdapter<CouponHistory>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict rule as for coupons, keyed on the history row's id.
        return "INSERT OR REPLACE INTO `CouponHistory`(`id`,`type`,`deleted`,`seen`,`pending`,`query`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getDeleted());
        stmt.bindLong(4, value.getSeen());
        stmt.bindLong(5, value.getPending());
        if (value.getQuery() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuery());
        }
      }
    };
    this.__deletionAdapterOfCoupon = new EntityDeletionOrUpdateAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone; the other fields of the passed coupon play no part.
        return "DELETE FROM `Coupon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A parameterless delete of every row, so one compiled statement can be reused across
        // calls.
        final String _query = "DELETE FROM Coupon";
        return _query;
      }
    };
  }

  @Override
  public Long insertCoupon(final Coupon coupon) {
    // The insert runs in its own transaction: setTransactionSuccessful is reached only if
    // insertAndReturnId returns, so an exception lets endTransaction roll back. The result is the
    // row id of the inserted or replacing row.
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfCoupon.insertAndReturnId(coupon);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertCouponHistory(final CouponHistory couponHistory) {
    // Same transaction pattern as insertCoupon, applied to the history table.
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfCouponHistory.insertAndReturnId(couponHistory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCoupon(final Coupon coupon) {
    // handle binds the coupon's id and runs the delete; an id with no matching row changes
    // nothing.
    __db.beginTransaction();
    try {
      __deletionAdapterOfCoupon.handle(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCoupons() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Coupon>> observeValidCoupons() {
    // strftime('%s', CURRENT_TIMESTAMP) gives the current UTC time in whole seconds, and the
    // factor 1000 puts it in milliseconds to compare with expiryTimeMillis. A coupon expiring at
    // 1000500 ms is listed while the clock reads 1000 s (1000000 ms) and drops out at 1001 s
    // (1001000 ms). The time is read only when the query runs, which happens on subscribe and
    // after each change to Coupon.
    final String _sql = "SELECT * FROM Coupon WHERE expiryTimeMillis > strftime('%s', CURRENT_TIMESTAMP) * 1000";
    // The query has no bind arguments, hence 0; it is acquired once per returned stream and reused
    // by every rerun of call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable whenever the Coupon table is invalidated, so each write to Coupon
    // emits a freshly built list.
    return RxRoom.createFlowable(__db, new String[]{"Coupon"}, new Callable<List<Coupon>>() {
      @Override
      public List<Coupon> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per run rather than once per row; a missing column
          // throws instead of returning -1.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfExpirationHour = _cursor.getColumnIndexOrThrow("expirationHour");
          final int _cursorIndexOfIssuedAt = _cursor.getColumnIndexOrThrow("issuedAt");
          final int _cursorIndexOfExpiryTimeMillis = _cursor.getColumnIndexOrThrow("expiryTimeMillis");
          final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
          // The cursor's row count sizes the list; an empty table yields an empty list, not null.
          final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Coupon _item;
            _item = new Coupon();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpExpirationHour;
            _tmpExpirationHour = _cursor.getInt(_cursorIndexOfExpirationHour);
            _item.setExpirationHour(_tmpExpirationHour);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            _item.setIssuedAt(_tmpIssuedAt);
            final long _tmpExpiryTimeMillis;
            _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
            _item.setExpiryTimeMillis(_tmpExpiryTimeMillis);
            final boolean _tmpValid;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp != 0;
            _item.setValid(_tmpValid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, not when a subscriber
        // cancels.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Coupon>> observeAllCoupons() {
    // Same mapping as observeValidCoupons but with no expiry filter, so every stored coupon is
    // emitted, expired or not.
    final String _sql = "SELECT * FROM Coupon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same table as observeValidCoupons, so a single write refreshes both streams.
    return RxRoom.createFlowable(__db, new String[]{"Coupon"}, new Callable<List<Coupon>>() {
      @Override
      public List<Coupon> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfExpirationHour = _cursor.getColumnIndexOrThrow("expirationHour");
          final int _cursorIndexOfIssuedAt = _cursor.getColumnIndexOrThrow("issuedAt");
          final int _cursorIndexOfExpiryTimeMillis = _cursor.getColumnIndexOrThrow("expiryTimeMillis");
          final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
          final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Coupon _item;
            _item = new Coupon();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpExpirationHour;
            _tmpExpirationHour = _cursor.getInt(_cursorIndexOfExpirationHour);
            _item.setExpirationHour(_tmpExpirationHour);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            _item.setIssuedAt(_tmpIssuedAt);
            final long _tmpExpiryTimeMillis;
            _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
            _item.setExpiryTimeMillis(_tmpExpiryTimeMillis);
            final boolean _tmpValid;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp != 0;
            _item.setValid(_tmpValid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<CouponHistory>> observeCouponHistories() {
    final String _sql = "SELECT * FROM CouponHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only CouponHistory, so coupon writes do not rerun this query.
    return RxRoom.createFlowable(__db, new String[]{"CouponHistory"}, new Callable<List<CouponHistory>>() {
      @Override
      public List<CouponHistory> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Same once-per-run column lookup as the coupon readers, over the history table's six
          // columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
          final int _cursorIndexOfPending = _cursor.getColumnIndexOrThrow("pending");
          final int _cursorIndexOfQuery = _cursor.getColumnIndexOrThrow("query");
          final List<CouponHistory> _result = new ArrayList<CouponHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CouponHistory _item;
            _item = new CouponHistory();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            _item.setDeleted(_tmpDeleted);
            final int _tmpSeen;
            _tmpSeen = _cursor.getInt(_cursorIndexOfSeen);
            _item.setSeen(_tmpSeen);
            final int _tmpPending;
            _tmpPending = _cursor.getInt(_cursorIndexOfPending);
            _item.setPending(_tmpPending);
            final String _tmpQuery;
            _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
            _item.setQuery(_tmpQuery);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
