/*
 * Implements GalleryItemListDao on a Room database, storing GalleryItemListInfo rows made of
 * listId, lastItemId and an end flag. Insert and delete each run in their own transaction, and the
 * delete reuses a shared statement that is acquired and released around the call. findByListId
 * binds listId once into a pooled query; RxRoom re-runs it on every change to galleryitemlistinfo
 * and maps at most one row into the emitted list.
 */
package com.cyvotor.pablo.cache.gallery;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.api.gallery.GalleryItemListInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class GalleryItemListDaoImpl extends GalleryItemListDao {
	private final RoomDatabase __db;

	private final SharedSQLiteStatement __preparedStmtOfDeleteByListId;

	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	private final EntityInsertionAdapter __insertionAdapterOfGalleryItemListInfo;

	@SuppressWarnings("unchecked")
	public GalleryItemListDaoImpl(RoomDatabase db) {
		this.__db = db;
		this.__insertionAdapterOfGalleryItemListInfo = new EntityInsertionAdapter<GalleryItemListInfo>(db) {
			@Override
			public String createQuery() {
				// Placeholders are listId, lastItemId and end in that order; a row clashing on a
				// unique or primary key is replaced instead of failing.
				return "INSERT OR REPLACE INTO `GalleryItemListInfo`(`listId`,`lastItemId`,`end`) VALUES (?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, GalleryItemListInfo value) {
				if (value.getListId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getListId());
				}
				if (value.getLastItemId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getLastItemId());
				}
				final int _tmp;
				// end is stored as an integer, true as 1 and false as 0; findByListId reads any
				// nonzero value back as true.
				_tmp = value.isEnd() ? 1 : 0;
				stmt.bindLong(3, _tmp);
			}
		};
		this.__preparedStmtOfDeleteByListId = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM galleryitemlistinfo WHERE listId = ?";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM GalleryItemListInfo";
				return _query;
			}
		};
	}

	/**
	 * Writes one row in a transaction and returns its row id; if the insert throws, endTransaction
	 * rolls it back.
	 */
	@Override
	public long insert(GalleryItemListInfo info) {
		__db.beginTransaction();
		try {
			long _result = __insertionAdapterOfGalleryItemListInfo.insertAndReturnId(info);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns the number of rows removed, 0 for an unknown or null listId since listId = NULL
	 * never matches; the shared statement is released in finally after the transaction ends.
	 */
	@Override
	public int deleteByListId(String listId) {
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByListId.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			if (listId == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindString(_argIndex, listId);
			}
			final int _result = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteByListId.release(_stmt);
		}
	}

	@Override
	public Flowable<List<GalleryItemListInfo>> findByListId(String listId) {
		// LIMIT 1 caps the result at one row, so each emitted list has zero or one element.
		final String _sql = "SELECT * FROM galleryitemlistinfo WHERE listId = ? LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (listId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, listId);
		}
		// Re-emits whenever galleryitemlistinfo changes, including after insert or deleteByListId
		// on this DAO.
		return RxRoom.createFlowable(__db, new String[]{"galleryitemlistinfo"}, new Callable<List<GalleryItemListInfo>>() {
			@Override
			public List<GalleryItemListInfo> call() {
				final Cursor _cursor = __db.query(_statement);
				try {
					final int _cursorIndexOfListId = _cursor.getColumnIndexOrThrow("listId");
					final int _cursorIndexOfLastItemId = _cursor.getColumnIndexOrThrow("lastItemId");
					final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
					final List<GalleryItemListInfo> _result = new ArrayList<GalleryItemListInfo>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final GalleryItemListInfo _item;
						_item = new GalleryItemListInfo();
						final String _tmpListId;
						_tmpListId = _cursor.getString(_cursorIndexOfListId);
						_item.setListId(_tmpListId);
						final String _tmpLastItemId;
						_tmpLastItemId = _cursor.getString(_cursorIndexOfLastItemId);
						_item.setLastItemId(_tmpLastItemId);
						final boolean _tmpEnd;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfEnd);
						_tmpEnd = _tmp != 0;
						_item.setEnd(_tmpEnd);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			// Releases the pooled query only once this Callable is garbage collected, since the
			// Flowable may re-run it until then.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}
}
