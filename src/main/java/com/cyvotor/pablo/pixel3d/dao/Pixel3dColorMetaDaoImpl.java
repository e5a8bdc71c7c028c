/*
 * Implements the color metadata DAO on a RoomDatabase. The constructor builds an insertion adapter
 * that maps a Pixel3dColorMeta onto four bound columns, with the palette list stored as JSON text
 * through PaletteMetaConverter, plus a reusable delete statement. insert runs the adapter inside a
 * transaction. findByItemId binds its id once into a pooled query and returns a Flowable that
 * reruns the read and rebuilds the objects row by row whenever Room reports that the table
 * changed.
 */
package com.cyvotor.pablo.pixel3d.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.pixel3d.data.PaletteMetaConverter;
import com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Pixel3dColorMetaDaoImpl implements Pixel3dColorMetaDao {
  /**
   * Supplies the transactions for writes and the cursors for reads.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPixel3dColorMeta;

  private final SharedSQLiteStatement __preparedStmtOfDeletePixel3dColorMeta;

  public Pixel3dColorMetaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binding is positional: indexes 1 to 4 must follow the column order in createQuery, or values
    // land in the wrong columns.
    this.__insertionAdapterOfPixel3dColorMeta = new EntityInsertionAdapter<Pixel3dColorMeta>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pixel3dColorMeta`(`itemId`,`bgColor`,`paletteCount`,`paletteMetas`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pixel3dColorMeta value) {
        // A null itemId is written as SQL NULL, because bindString does not accept null.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        // The int color and count are widened to long for binding and come back through getInt.
        stmt.bindLong(2, value.getBgColor());
        stmt.bindLong(3, value.getPaletteCount());
        final String _tmp;
        // The whole palette list goes into one text column; a null JSON string is stored as NULL.
        _tmp = PaletteMetaConverter.paletteMetasToJson(value.getPaletteMetas());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    // Prepared DELETE by itemId; SharedSQLiteStatement hands out one compiled statement through
    // acquire and takes it back on release.
    this.__preparedStmtOfDeletePixel3dColorMeta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pixel3dColorMeta WHERE itemId=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Pixel3dColorMeta colorMeta) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls back, so a failed write leaves the table unchanged.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPixel3dColorMeta.insertAndReturnId(colorMeta);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Pixel3dColorMeta>> findByItemId(String itemId) {
    final String _sql = "SELECT * FROM pixel3dColorMeta WHERE itemId=?";
    // The query object comes from a shared pool. It stays bound for the Flowable's whole life and
    // goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and itemId = NULL matches no row in SQL, so the stream then emits only
    // empty lists.
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    // RxRoom runs call() again each time the named table is invalidated, so subscribers get a
    // fresh full list after every write.
    return RxRoom.createFlowable(__db, new String[]{"pixel3dColorMeta"}, new Callable<List<Pixel3dColorMeta>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Pixel3dColorMeta> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
          final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
          final int _cursorIndexOfPaletteCount = _cursor.getColumnIndexOrThrow("paletteCount");
          final int _cursorIndexOfPaletteMetas = _cursor.getColumnIndexOrThrow("paletteMetas");
          // Sized to the row count; zero rows give an empty list, never null.
          final List<Pixel3dColorMeta> _result = new ArrayList<Pixel3dColorMeta>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pixel3dColorMeta _item;
            _item = new Pixel3dColorMeta();
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final int _tmpBgColor;
            _tmpBgColor = _cursor.getInt(_cursorIndexOfBgColor);
            _item.setBgColor(_tmpBgColor);
            final int _tmpPaletteCount;
            _tmpPaletteCount = _cursor.getInt(_cursorIndexOfPaletteCount);
            _item.setPaletteCount(_tmpPaletteCount);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPaletteMetas);
            // The JSON text is parsed back for each row; a NULL column reaches the converter as
            // null.
            _item.setPaletteMetas(PaletteMetaConverter.jsonToPaletteMetas(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws.
          _cursor.close();
        }
      }
    });
  }
}
