/*
 * Implements AdvantageDao on a RoomDatabase by binding Advantage fields to SQL columns and reading
 * them back from a cursor. Writes go through a reusable insertion adapter inside a transaction.
 * Reads are wrapped by RxRoom in a Flowable that reruns the query each time the advantage table
 * changes. On both paths the tool map goes through DataConverters, to JSON text and back, so
 * toolMapToJson and jsonToToolMap must stay inverse or saved tools come back altered.
 */
package com.cyvotor.pablo.api.advantage;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.api.DataConverters;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class AdvantageDaoImpl implements AdvantageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdvantage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAdvantage;

  public AdvantageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvantage = new EntityInsertionAdapter<Advantage>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 4 below. OR REPLACE makes a second
        // insert with the same id overwrite the existing row.
        return "INSERT OR REPLACE INTO `Advantage`(`id`,`toolItems`,`seen2dTryToast`,`seen3dTryToast`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Advantage value) {
        // SQLite bind indexes start at 1. A null id, or a null JSON string, is bound as SQL NULL
        // rather than being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = DataConverters.toolMapToJson(value.getToolItems());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The int counters are widened to long, because bindLong is the integer bind call.
        stmt.bindLong(3, value.getSeen2dTryToast());
        stmt.bindLong(4, value.getSeen3dTryToast());
      }
    };
    this.__preparedStmtOfDeleteAdvantage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM advantage";
        return _query;
      }
    };
  }

  @Override
  public void insertAdvantage(Advantage advantage) {
    // The transaction makes the insert atomic. If insert throws before setTransactionSuccessful,
    // the endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdvantage.insert(advantage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Advantage> observeAdvantage() {
    final String _sql = "SELECT * FROM advantage";
    // The query takes no bind arguments. The statement is released only when the callable below is
    // finalized, so it lives as long as that callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"advantage"}, new Callable<Advantage>() {
      @Override
      public Advantage call() throws Exception {
        // Runs each time RxRoom re-queries. Columns are looked up by name, so the table's column
        // order does not matter here.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfToolItems = _cursor.getColumnIndexOrThrow("toolItems");
          final int _cursorIndexOfSeen2dTryToast = _cursor.getColumnIndexOrThrow("seen2dTryToast");
          final int _cursorIndexOfSeen3dTryToast = _cursor.getColumnIndexOrThrow("seen3dTryToast");
          final Advantage _result;
          // Only the first row is read, however many rows exist; an empty table makes this
          // callable return null.
          if(_cursor.moveToFirst()) {
            _result = new Advantage();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final HashMap<Integer, ToolItem> _tmpToolItems;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfToolItems);
            _tmpToolItems = DataConverters.jsonToToolMap(_tmp);
            _result.setToolItems(_tmpToolItems);
            final int _tmpSeen2dTryToast;
            _tmpSeen2dTryToast = _cursor.getInt(_cursorIndexOfSeen2dTryToast);
            _result.setSeen2dTryToast(_tmpSeen2dTryToast);
            final int _tmpSeen3dTryToast;
            _tmpSeen3dTryToast = _cursor.getInt(_cursorIndexOfSeen3dTryToast);
            _result.setSeen3dTryToast(_tmpSeen3dTryToast);
          } else {
            _result = null;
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
