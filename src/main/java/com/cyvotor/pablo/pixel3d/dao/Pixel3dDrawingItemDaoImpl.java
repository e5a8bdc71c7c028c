/*
 * Implements the drawing item DAO on a RoomDatabase. The constructor prepares an insertion adapter
 * for the seven progress columns and a shared DELETE statement keyed by itemId. insert and
 * deleteByItemId each run inside their own transaction. findByItemId returns a Flowable that
 * rereads all matching rows whenever Room reports a change to the table. The boolean needBackup is
 * stored as an integer, 1 or 0, and read back by comparing with zero.
 */
package com.cyvotor.pablo.pixel3d.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Pixel3dDrawingItemDaoImpl implements Pixel3dDrawingItemDao {
  private final RoomDatabase __db;

  /**
   * Maps one Pixel3dDrawingItem onto the INSERT OR REPLACE statement; REPLACE removes a row with a
   * conflicting key before writing the new one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPixel3dDrawingItem;

  /**
   * Compiled once and lent out through acquire and release, so repeated deletes do not recompile
   * the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePixel3dDrawingItem;

  public Pixel3dDrawingItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPixel3dDrawingItem = new EntityInsertionAdapter<Pixel3dDrawingItem>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes 1 to 7 used in bind below.
        return "INSERT OR REPLACE INTO `pixel3dDrawingItem`(`itemId`,`elapseTime`,`missCount`,`numOfPixels`,`numOfCurrentPixels`,`needBackup`,`lastIndex`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pixel3dDrawingItem value) {
        // SQL NULL stands in for a null itemId, since bindString cannot take null.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        // elapseTime is a long and keeps its full range; the other counters are ints widened for
        // binding.
        stmt.bindLong(2, value.getElapseTime());
        stmt.bindLong(3, value.getMissCount());
        stmt.bindLong(4, value.getNumOfPixels());
        stmt.bindLong(5, value.getNumOfCurrentPixels());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isNeedBackup() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getLastIndex());
      }
    };
    this.__preparedStmtOfDeletePixel3dDrawingItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Pixel3dDrawingItem WHERE itemId=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Pixel3dDrawingItem pixel3dDrawingItem) {
    // A throw before setTransactionSuccessful makes endTransaction roll back, so the insert is all
    // or nothing.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPixel3dDrawingItem.insertAndReturnId(pixel3dDrawingItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByItemId(String itemId) {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePixel3dDrawingItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL; itemId = NULL matches nothing, so the delete returns 0.
      if (itemId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, itemId);
      }
      // Returns the number of rows removed; for example two rows with the same itemId give 2, and
      // none gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction comes before release so the statement is not handed to another caller while
      // this transaction is still open.
      __db.endTransaction();
      __preparedStmtOfDeletePixel3dDrawingItem.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Pixel3dDrawingItem>> findByItemId(String itemId) {
    final String _sql = "SELECT * FROM Pixel3dDrawingItem WHERE itemId=?";
    // Pooled query holding one argument; it stays bound across reruns and is returned to the pool
    // in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    // RxRoom reruns call() after each invalidation of this table, emitting a new full list each
    // time.
    return RxRoom.createFlowable(__db, new String[]{"Pixel3dDrawingItem"}, new Callable<List<Pixel3dDrawingItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Pixel3dDrawingItem> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
          final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapseTime");
          final int _cursorIndexOfMissCount = _cursor.getColumnIndexOrThrow("missCount");
          final int _cursorIndexOfNumOfPixels = _cursor.getColumnIndexOrThrow("numOfPixels");
          final int _cursorIndexOfNumOfCurrentPixels = _cursor.getColumnIndexOrThrow("numOfCurrentPixels");
          final int _cursorIndexOfNeedBackup = _cursor.getColumnIndexOrThrow("needBackup");
          final int _cursorIndexOfLastIndex = _cursor.getColumnIndexOrThrow("lastIndex");
          // Presized to the row count; no rows give an empty list.
          final List<Pixel3dDrawingItem> _result = new ArrayList<Pixel3dDrawingItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pixel3dDrawingItem _item;
            _item = new Pixel3dDrawingItem();
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final long _tmpElapseTime;
            _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
            _item.setElapseTime(_tmpElapseTime);
            final int _tmpMissCount;
            _tmpMissCount = _cursor.getInt(_cursorIndexOfMissCount);
            _item.setMissCount(_tmpMissCount);
            final int _tmpNumOfPixels;
            _tmpNumOfPixels = _cursor.getInt(_cursorIndexOfNumOfPixels);
            _item.setNumOfPixels(_tmpNumOfPixels);
            final int _tmpNumOfCurrentPixels;
            _tmpNumOfCurrentPixels = _cursor.getInt(_cursorIndexOfNumOfCurrentPixels);
            _item.setNumOfCurrentPixels(_tmpNumOfCurrentPixels);
            final boolean _tmpNeedBackup;
            // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
            _tmpNeedBackup = _cursor.getInt(_cursorIndexOfNeedBackup) != 0;
            _item.setNeedBackup(_tmpNeedBackup);
            final int _tmpLastIndex;
            _tmpLastIndex = _cursor.getInt(_cursorIndexOfLastIndex);
            _item.setLastIndex(_tmpLastIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if a column is missing and
          // getColumnIndexOrThrow throws.
          _cursor.close();
        }
      }
    });
  }
}
