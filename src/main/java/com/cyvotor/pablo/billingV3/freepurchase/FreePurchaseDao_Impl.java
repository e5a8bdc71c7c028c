/*
 * Implements FreePurchaseDao on a RoomDatabase. insert and deleteBySku each run a single statement
 * inside their own transaction, and getAll maps the query cursor into FreePurchase objects. The
 * insertion adapter and the delete statement are built once in the constructor and reused, so the
 * placeholder order in their SQL must match the bind indexes used below.
 */
package com.cyvotor.pablo.billingV3.freepurchase;

import android.arch.persistence.db.SupportSQLiteStatement;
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
public class FreePurchaseDao_Impl implements FreePurchaseDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfFreePurchase;
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySku;

  public FreePurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreePurchase = new EntityInsertionAdapter<FreePurchase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FreePurchase`(`sku`,`purchaseTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreePurchase value) {
        // The SKU binds to the first placeholder and purchaseTime to the second; a null SKU is
        // bound as SQL NULL.
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        stmt.bindLong(2, value.getPurchaseTime());
      }
    };
    this.__preparedStmtOfDeleteBySku = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM freepurchase WHERE sku = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(FreePurchase purchase) {
    // setTransactionSuccessful is reached only if the insert did not throw, so on a failure
    // endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row.
      long _result = __insertionAdapterOfFreePurchase.insertAndReturnId(purchase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBySku(String sku) {
    // The shared statement is handed out here and returned by release in finally, after the
    // transaction ends, whether or not the delete threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySku.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (sku == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sku);
      }
      // Returns the number of rows removed, which is zero when no row has that SKU.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySku.release(_stmt);
    }
  }

  @Override
  public Flowable<List<FreePurchase>> getAll() {
    final String _sql = "SELECT * FROM freepurchase ORDER BY purchaseTime DESC";
    // The query has no arguments, hence zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs the callable again whenever the freepurchase table is invalidated, so
    // subscribers receive a fresh list after each insert or delete.
    return RxRoom.createFlowable(__db, new String[]{"freepurchase"}, new Callable<List<FreePurchase>>() {
      @Override
      public List<FreePurchase> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once by name before the loop, and the result list is
          // sized from the cursor's row count; the cursor is closed in finally even if mapping
          // throws.
          final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
          final int _cursorIndexOfPurchaseTime = _cursor.getColumnIndexOrThrow("purchaseTime");
          final List<FreePurchase> _result = new ArrayList<FreePurchase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FreePurchase _item;
            _item = new FreePurchase();
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _item.setSku(_tmpSku);
            final long _tmpPurchaseTime;
            _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _item.setPurchaseTime(_tmpPurchaseTime);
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
