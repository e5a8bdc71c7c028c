/*
 * Implements the drawing sequence DAO on a RoomDatabase. The constructor prepares an insertion
 * adapter for the seven sequence columns and a shared DELETE statement keyed by itemId. insertAll
 * writes a whole list in one transaction, insert writes a single step, and deleteByItemId clears
 * an item's steps. findByItemId returns a Flowable that rereads the item's steps sorted by order
 * whenever the table changes, mapping the stored 1 or 0 back to isAnswer.
 */
package com.cyvotor.pablo.pixel3d.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Pixel3dDrawingSequenceDaoImpl implements Pixel3dDrawingSequenceDao {
  private final RoomDatabase __db;

  /**
   * Binds one Pixel3dDrawingSequence into INSERT OR REPLACE; a row with a conflicting key is
   * replaced rather than causing an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPixel3dDrawingSequence;

  /**
   * Compiled once and lent out per call through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePixel3dDrawingSequence;

  public Pixel3dDrawingSequenceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPixel3dDrawingSequence = new EntityInsertionAdapter<Pixel3dDrawingSequence>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes bind indexes 1 to 7; order is backquoted because it is an SQL
        // keyword.
        return "INSERT OR REPLACE INTO `pixel3dDrawingSequence`(`sequenceKey`,`sequence`,`itemId`,`colorIndex`,`color`,`isAnswer`,`order`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pixel3dDrawingSequence value) {
        // Both string keys, sequenceKey and itemId, are written as SQL NULL when null, since
        // bindString rejects null.
        if (value.getSequenceKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSequenceKey());
        }
        stmt.bindLong(2, value.getSequence());
        if (value.getItemId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemId());
        }
        stmt.bindLong(4, value.getColorIndex());
        stmt.bindLong(5, value.getColor());
        final int _tmp;
        // Stored as 1 for true and 0 for false because SQLite has no boolean type.
        _tmp = value.isAnswer() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getOrder());
      }
    };
    this.__preparedStmtOfDeletePixel3dDrawingSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Pixel3dDrawingSequence WHERE itemId=?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(List<Pixel3dDrawingSequence> sequences) {
    // One transaction covers the whole list, so if any row fails, endTransaction rolls back all
    // rows written so far.
    __db.beginTransaction();
    try {
      // Ids come back in list order; for example a list of three steps yields a list of three row
      // ids.
      List<Long> _result = __insertionAdapterOfPixel3dDrawingSequence.insertAndReturnIdsList(sequences);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(Pixel3dDrawingSequence sequence) {
    // Same transaction pattern as insertAll, for a single row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPixel3dDrawingSequence.insertAndReturnId(sequence);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByItemId(String itemId) {
    // Acquired before the transaction and released in finally after endTransaction, so it returns
    // to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePixel3dDrawingSequence.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL; itemId = NULL matches no row, so nothing is deleted and 0 is
      // returned.
      if (itemId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, itemId);
      }
      // Returns the count of removed steps; an item with five stored steps returns 5.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePixel3dDrawingSequence.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Pixel3dDrawingSequence>> findByItemId(String itemId) {
    // Sorting happens in SQL, so the emitted list is already in ascending order with no sorting in
    // Java.
    final String _sql = "SELECT * FROM Pixel3dDrawingSequence WHERE itemId=? ORDER BY `order` ASC";
    // The pooled query stays bound for every rerun and is returned to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    // RxRoom reruns call() each time the table is invalidated; a delete followed by insertAll can
    // therefore emit an empty list between the two writes, since they are separate transactions.
    return RxRoom.createFlowable(__db, new String[]{"Pixel3dDrawingSequence"}, new Callable<List<Pixel3dDrawingSequence>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Pixel3dDrawingSequence> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSequenceKey = _cursor.getColumnIndexOrThrow("sequenceKey");
          final int _cursorIndexOfSequence = _cursor.getColumnIndexOrThrow("sequence");
          final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
          final int _cursorIndexOfColorIndex = _cursor.getColumnIndexOrThrow("colorIndex");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfIsAnswer = _cursor.getColumnIndexOrThrow("isAnswer");
          final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
          // Presized to the row count; an item with no steps gives an empty list.
          final List<Pixel3dDrawingSequence> _result = new ArrayList<Pixel3dDrawingSequence>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pixel3dDrawingSequence _item;
            _item = new Pixel3dDrawingSequence();
            final String _tmpSequenceKey;
            _tmpSequenceKey = _cursor.getString(_cursorIndexOfSequenceKey);
            _item.setSequenceKey(_tmpSequenceKey);
            final int _tmpSequence;
            _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            _item.setSequence(_tmpSequence);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _item.setColorIndex(_tmpColorIndex);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final boolean _tmpIsAnswer;
            // Any non-zero stored value reads as true.
            _tmpIsAnswer = _cursor.getInt(_cursorIndexOfIsAnswer) != 0;
            _item.setAnswer(_tmpIsAnswer);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if getColumnIndexOrThrow throws on a
          // missing column.
          _cursor.close();
        }
      }
    });
  }
}
