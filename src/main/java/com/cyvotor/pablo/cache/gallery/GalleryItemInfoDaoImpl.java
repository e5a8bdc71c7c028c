/*
 * Stores links between a listId and an itemId in the GalleryItemInfo table of a Room database, and
 * reads GalleryItem rows back as RxJava streams. Each write runs in its own database transaction:
 * batch inserts go through an insertion adapter that replaces clashing rows, insertForList wraps
 * the inherited version, and the delete reuses a shared prepared statement that is acquired and
 * released around each call. Each read binds its argument once into a pooled query and hands it to
 * RxRoom. RxRoom re-runs the query whenever a watched table changes, and each cursor row is mapped
 * field by field into a new GalleryItem.
 */
package com.cyvotor.pablo.cache.gallery;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryItemInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract GalleryItemInfoDao against one RoomDatabase; the adapter and statements
 * built in the constructor are tied to that database and reused by every call.
 */
@SuppressWarnings("unchecked")
public class GalleryItemInfoDaoImpl extends GalleryItemInfoDao {
	/**
	 * Database every statement runs on; it also supplies the transactions and the table-change
	 * tracking that the Flowable queries rely on.
	 */
	private final RoomDatabase __db;

	/**
	 * Reusable DELETE-by-listId statement; each use must acquire it and then release it so the
	 * next call can reuse it.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteByListId;

	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	/**
	 * Writes GalleryItemInfo rows with INSERT OR REPLACE, binding listId and itemId to the two
	 * placeholders in that order.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfGalleryItemInfo;

	/**
	 * Creates the adapter and shared statements once per DAO, so later calls reuse them instead of
	 * rebuilding the SQL each time.
	 */
	@SuppressWarnings("unchecked")
	public GalleryItemInfoDaoImpl(RoomDatabase db) {
		this.__db = db;
		this.__insertionAdapterOfGalleryItemInfo = new EntityInsertionAdapter<GalleryItemInfo>(db) {
			@Override
			public String createQuery() {
				// OR REPLACE makes a row that clashes with an existing one on a unique or primary
				// key replace it instead of failing the whole insert.
				return "INSERT OR REPLACE INTO `GalleryItemInfo`(`listId`,`itemId`) VALUES (?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, GalleryItemInfo value) {
				// Placeholder 1 is listId and 2 is itemId, matching the column list; a null value
				// is bound as SQL NULL rather than handed to bindString.
				if (value.getListId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getListId());
				}
				if (value.getItemId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getItemId());
				}
			}
		};
		this.__preparedStmtOfDeleteByListId = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				// The table name differs in case from the insert's, but SQLite table names are
				// case-insensitive, so both address the same table.
				final String _query = "DELETE FROM galleryiteminfo WHERE listId = ?";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM GalleryItemInfo";
				return _query;
			}
		};
	}

	/**
	 * Inserts the whole list in one transaction, so either every row is kept or, if any insert
	 * throws, none are; returns one row id per item in list order, and an empty list for an empty
	 * input.
	 */
	@Override
	public List<Long> insert(List<GalleryItemInfo> items) {
		__db.beginTransaction();
		try {
			List<Long> _result = __insertionAdapterOfGalleryItemInfo.insertAndReturnIdsList(items);
			// Marked successful only after every insert has returned; endTransaction in finally
			// then commits, and on an exception it rolls back instead.
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Runs the inherited insertForList inside a transaction, so the database work it does through
	 * this DAO commits together, or is rolled back together if it throws.
	 */
	@Override
	public List<Long> insertForList(String listId, List<GalleryItemInfo> items) {
		__db.beginTransaction();
		try {
			// The qualified super call reaches the inherited implementation rather than this
			// override, which would otherwise call itself without end.
			List<Long> _result = GalleryItemInfoDaoImpl.super.insertForList(listId, items);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Deletes every link row for listId and returns how many were removed, e.g. 3 for a list that
	 * held three links and 0 for an unknown listId.
	 */
	@Override
	public int deleteByListId(String listId) {
		// Acquired before the transaction and released in finally after it ends, so the shared
		// statement goes back for reuse even if the delete throws.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByListId.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			// A null listId binds NULL, and listId = NULL is never true in SQL, so nothing is
			// deleted and 0 is returned.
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

	/**
	 * Streams every GalleryItem whose myLiked column matches the flag, newest likedAt first, and
	 * emits the full list again whenever the galleryitem table changes.
	 */
	@Override
	public Flowable<List<GalleryItem>> getLikedItems(boolean myLiked) {
		// DESC puts the largest likedAt first, e.g. an item with likedAt 500 comes before one with
		// 300.
		final String _sql = "SELECT galleryitem.* FROM galleryitem  WHERE myLiked = ? ORDER BY likedAt DESC";
		// Pooled query with one argument slot; it is bound once here and reused by every re-run of
		// the Callable, so it can't be released after each query.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// SQLite has no boolean type, so the flag is bound as 1 for true and 0 for false to
		// compare with the stored integer.
		_statement.bindLong(_argIndex, myLiked ? 1 : 0);
		// Only changes to galleryitem trigger a re-query; each run builds a fresh list.
		return RxRoom.createFlowable(__db, new String[]{"galleryitem"}, new Callable<List<GalleryItem>>() {
			@Override
			public List<GalleryItem> call() {
				final Cursor _cursor = __db.query(_statement);
				try {
					// Column positions are looked up once per run, before the loop;
					// getColumnIndexOrThrow throws if a column is missing instead of reading a
					// wrong index.
					final int _cursorIndexOfItemSeq = _cursor.getColumnIndexOrThrow("itemSeq");
					final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
					final int _cursorIndexOfUserSeq = _cursor.getColumnIndexOrThrow("userSeq");
					final int _cursorIndexOfContentsType = _cursor.getColumnIndexOrThrow("contentsType");
					final int _cursorIndexOfDisplayScale = _cursor.getColumnIndexOrThrow("displayScale");
					final int _cursorIndexOfDifficulty = _cursor.getColumnIndexOrThrow("difficulty");
					final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
					final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
					final int _cursorIndexOfIsGif = _cursor.getColumnIndexOrThrow("gif");
					final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
					final int _cursorIndexOfIsNewItem = _cursor.getColumnIndexOrThrow("newItem");
					final int _cursorIndexOfExpose = _cursor.getColumnIndexOrThrow("expose");
					final int _cursorIndexOfSubscription = _cursor.getColumnIndexOrThrow("subscription");
					final int _cursorIndexOfAdvertisement = _cursor.getColumnIndexOrThrow("advertisement");
					final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
					final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
					final int _cursorIndexOfVisibleCount = _cursor.getColumnIndexOrThrow("visibleCount");
					final int _cursorIndexOfCompleteCount = _cursor.getColumnIndexOrThrow("completeCount");
					final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
					final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
					final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
					final int _cursorIndexOfMyLiked = _cursor.getColumnIndexOrThrow("myLiked");
					final int _cursorIndexOfLikedAt = _cursor.getColumnIndexOrThrow("likedAt");
					final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
					final int _cursorIndexOfUserItem = _cursor.getColumnIndexOrThrow("userItem");
					final int _cursorIndexOfPublishedJustBefore = _cursor.getColumnIndexOrThrow("publishedJustBefore");
					final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
					final int _cursorIndexOfSoundType = _cursor.getColumnIndexOrThrow("soundType");
					// Sized to the row count so the list does not grow while filling; no matching
					// rows gives an empty list, not null.
					final List<GalleryItem> _result = new ArrayList<GalleryItem>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final GalleryItem _item;
						_item = new GalleryItem();
						final long _tmpItemSeq;
						_tmpItemSeq = _cursor.getLong(_cursorIndexOfItemSeq);
						_item.setItemSeq(_tmpItemSeq);
						final String _tmpItemId;
						_tmpItemId = _cursor.getString(_cursorIndexOfItemId);
						_item.setItemId(_tmpItemId);
						final int _tmpUserSeq;
						_tmpUserSeq = _cursor.getInt(_cursorIndexOfUserSeq);
						_item.setUserSeq(_tmpUserSeq);
						final int _tmpContentsType;
						_tmpContentsType = _cursor.getInt(_cursorIndexOfContentsType);
						_item.setContentsType(_tmpContentsType);
						final float _tmpDisplayScale;
						_tmpDisplayScale = _cursor.getFloat(_cursorIndexOfDisplayScale);
						_item.setDisplayScale(_tmpDisplayScale);
						final int _tmpDifficulty;
						_tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
						_item.setDifficulty(_tmpDifficulty);
						final String _tmpCoverPath;
						_tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
						_item.setCoverPath(_tmpCoverPath);
						final String _tmpFilePath;
						_tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
						_item.setFilePath(_tmpFilePath);
						final boolean _tmpGif;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfIsGif);
						// Boolean columns are stored as integers and any nonzero value reads as
						// true, e.g. 1 or 2 give true and 0 gives false; the other flags below
						// follow the same rule.
						_tmpGif = _tmp != 0;
						_item.setGif(_tmpGif);
						final String _tmpTag;
						_tmpTag = _cursor.getString(_cursorIndexOfTag);
						_item.setTag(_tmpTag);
						final boolean _tmpNewItem;
						final int _tmp_1;
						_tmp_1 = _cursor.getInt(_cursorIndexOfIsNewItem);
						_tmpNewItem = _tmp_1 != 0;
						_item.setNewItem(_tmpNewItem);
						final boolean _tmpExpose;
						final int _tmp_2;
						_tmp_2 = _cursor.getInt(_cursorIndexOfExpose);
						_tmpExpose = _tmp_2 != 0;
						_item.setExpose(_tmpExpose);
						final boolean _tmpSubscription;
						final int _tmp_3;
						_tmp_3 = _cursor.getInt(_cursorIndexOfSubscription);
						_tmpSubscription = _tmp_3 != 0;
						_item.setSubscription(_tmpSubscription);
						final boolean _tmpAdvertisement;
						final int _tmp_4;
						_tmp_4 = _cursor.getInt(_cursorIndexOfAdvertisement);
						_tmpAdvertisement = _tmp_4 != 0;
						_item.setAdvertisement(_tmpAdvertisement);
						final boolean _tmpDeleted;
						final int _tmp_5;
						_tmp_5 = _cursor.getInt(_cursorIndexOfDeleted);
						_tmpDeleted = _tmp_5 != 0;
						_item.setDeleted(_tmpDeleted);
						final int _tmpLikeCount;
						_tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
						_item.setLikeCount(_tmpLikeCount);
						final long _tmpVisibleCount;
						_tmpVisibleCount = _cursor.getLong(_cursorIndexOfVisibleCount);
						_item.setVisibleCount(_tmpVisibleCount);
						final long _tmpCompleteCount;
						_tmpCompleteCount = _cursor.getLong(_cursorIndexOfCompleteCount);
						_item.setCompleteCount(_tmpCompleteCount);
						final long _tmpStartAt;
						_tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
						_item.setStartAt(_tmpStartAt);
						final long _tmpEndAt;
						_tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
						_item.setEndAt(_tmpEndAt);
						final long _tmpModifiedAt;
						_tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
						_item.setModifiedAt(_tmpModifiedAt);
						final boolean _tmpMyLiked;
						final int _tmp_6;
						_tmp_6 = _cursor.getInt(_cursorIndexOfMyLiked);
						_tmpMyLiked = _tmp_6 != 0;
						_item.setMyLiked(_tmpMyLiked);
						final long _tmpLikedAt;
						_tmpLikedAt = _cursor.getLong(_cursorIndexOfLikedAt);
						_item.setLikedAt(_tmpLikedAt);
						final String _tmpNickName;
						_tmpNickName = _cursor.getString(_cursorIndexOfNickName);
						_item.setNickName(_tmpNickName);
						final boolean _tmpUserItem;
						final int _tmp_7;
						_tmp_7 = _cursor.getInt(_cursorIndexOfUserItem);
						_tmpUserItem = _tmp_7 != 0;
						_item.setUserItem(_tmpUserItem);
						final boolean _tmpPublishedJustBefore;
						final int _tmp_8;
						_tmp_8 = _cursor.getInt(_cursorIndexOfPublishedJustBefore);
						_tmpPublishedJustBefore = _tmp_8 != 0;
						_item.setPublishedJustBefore(_tmpPublishedJustBefore);
						final long _tmpCreatedAt;
						_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
						_item.setCreatedAt(_tmpCreatedAt);
						final int _tmpSoundType;
						_tmpSoundType = _cursor.getInt(_cursorIndexOfSoundType);
						_item.setSoundType(_tmpSoundType);
						_result.add(_item);
					}
					return _result;
				} finally {
					// Closed in finally so the cursor is freed even when a column lookup or read
					// throws.
					_cursor.close();
				}
			}

			// Returns the pooled query to Room only when this Callable is garbage collected,
			// because the Flowable may run it again at any time until then.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	/**
	 * Streams the GalleryItem rows linked to listId through the GalleryItemInfo table, in the
	 * order of the link rows' rowids.
	 */
	@Override
	public Flowable<List<GalleryItem>> getItemsInList(String listId) {
		// Only galleryitem.* is selected, so the join adds no second itemId column to confuse the
		// lookups below; rowid ASC gives link-row order, e.g. links with rowids 7, 8 and 9 yield
		// their items in that order.
		final String _sql = "SELECT galleryitem.* FROM galleryitem INNER JOIN galleryiteminfo ON galleryitem.itemId = galleryiteminfo.itemId WHERE galleryiteminfo.listId = ? ORDER BY galleryiteminfo._rowid_ ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null listId binds NULL, which matches no link row, so the stream emits empty lists.
		if (listId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, listId);
		}
		// Watches both tables, so a change to an item's fields or to a list's membership re-runs
		// the query.
		return RxRoom.createFlowable(__db, new String[]{"galleryitem","galleryiteminfo"}, new Callable<List<GalleryItem>>() {
			@Override
			public List<GalleryItem> call() {
				final Cursor _cursor = __db.query(_statement);
				try {
					// Names resolve against galleryitem's columns alone, since only those are
					// selected; the mapping is the same as in getLikedItems.
					final int _cursorIndexOfItemSeq = _cursor.getColumnIndexOrThrow("itemSeq");
					final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
					final int _cursorIndexOfUserSeq = _cursor.getColumnIndexOrThrow("userSeq");
					final int _cursorIndexOfContentsType = _cursor.getColumnIndexOrThrow("contentsType");
					final int _cursorIndexOfDisplayScale = _cursor.getColumnIndexOrThrow("displayScale");
					final int _cursorIndexOfDifficulty = _cursor.getColumnIndexOrThrow("difficulty");
					final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
					final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
					final int _cursorIndexOfIsGif = _cursor.getColumnIndexOrThrow("gif");
					final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
					final int _cursorIndexOfIsNewItem = _cursor.getColumnIndexOrThrow("newItem");
					final int _cursorIndexOfExpose = _cursor.getColumnIndexOrThrow("expose");
					final int _cursorIndexOfSubscription = _cursor.getColumnIndexOrThrow("subscription");
					final int _cursorIndexOfAdvertisement = _cursor.getColumnIndexOrThrow("advertisement");
					final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
					final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
					final int _cursorIndexOfVisibleCount = _cursor.getColumnIndexOrThrow("visibleCount");
					final int _cursorIndexOfCompleteCount = _cursor.getColumnIndexOrThrow("completeCount");
					final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
					final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
					final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
					final int _cursorIndexOfMyLiked = _cursor.getColumnIndexOrThrow("myLiked");
					final int _cursorIndexOfLikedAt = _cursor.getColumnIndexOrThrow("likedAt");
					final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
					final int _cursorIndexOfUserItem = _cursor.getColumnIndexOrThrow("userItem");
					final int _cursorIndexOfPublishedJustBefore = _cursor.getColumnIndexOrThrow("publishedJustBefore");
					final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
					final int _cursorIndexOfSoundType = _cursor.getColumnIndexOrThrow("soundType");
					final List<GalleryItem> _result = new ArrayList<GalleryItem>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final GalleryItem _item;
						_item = new GalleryItem();
						final long _tmpItemSeq;
						_tmpItemSeq = _cursor.getLong(_cursorIndexOfItemSeq);
						_item.setItemSeq(_tmpItemSeq);
						final String _tmpItemId;
						_tmpItemId = _cursor.getString(_cursorIndexOfItemId);
						_item.setItemId(_tmpItemId);
						final int _tmpUserSeq;
						_tmpUserSeq = _cursor.getInt(_cursorIndexOfUserSeq);
						_item.setUserSeq(_tmpUserSeq);
						final int _tmpContentsType;
						_tmpContentsType = _cursor.getInt(_cursorIndexOfContentsType);
						_item.setContentsType(_tmpContentsType);
						final float _tmpDisplayScale;
						_tmpDisplayScale = _cursor.getFloat(_cursorIndexOfDisplayScale);
						_item.setDisplayScale(_tmpDisplayScale);
						final int _tmpDifficulty;
						_tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
						_item.setDifficulty(_tmpDifficulty);
						final String _tmpCoverPath;
						_tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
						_item.setCoverPath(_tmpCoverPath);
						final String _tmpFilePath;
						_tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
						_item.setFilePath(_tmpFilePath);
						final boolean _tmpGif;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfIsGif);
						_tmpGif = _tmp != 0;
						_item.setGif(_tmpGif);
						final String _tmpTag;
						_tmpTag = _cursor.getString(_cursorIndexOfTag);
						_item.setTag(_tmpTag);
						final boolean _tmpNewItem;
						final int _tmp_1;
						_tmp_1 = _cursor.getInt(_cursorIndexOfIsNewItem);
						_tmpNewItem = _tmp_1 != 0;
						_item.setNewItem(_tmpNewItem);
						final boolean _tmpExpose;
						final int _tmp_2;
						_tmp_2 = _cursor.getInt(_cursorIndexOfExpose);
						_tmpExpose = _tmp_2 != 0;
						_item.setExpose(_tmpExpose);
						final boolean _tmpSubscription;
						final int _tmp_3;
						_tmp_3 = _cursor.getInt(_cursorIndexOfSubscription);
						_tmpSubscription = _tmp_3 != 0;
						_item.setSubscription(_tmpSubscription);
						final boolean _tmpAdvertisement;
						final int _tmp_4;
						_tmp_4 = _cursor.getInt(_cursorIndexOfAdvertisement);
						_tmpAdvertisement = _tmp_4 != 0;
						_item.setAdvertisement(_tmpAdvertisement);
						final boolean _tmpDeleted;
						final int _tmp_5;
						_tmp_5 = _cursor.getInt(_cursorIndexOfDeleted);
						_tmpDeleted = _tmp_5 != 0;
						_item.setDeleted(_tmpDeleted);
						final int _tmpLikeCount;
						_tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
						_item.setLikeCount(_tmpLikeCount);
						final long _tmpVisibleCount;
						_tmpVisibleCount = _cursor.getLong(_cursorIndexOfVisibleCount);
						_item.setVisibleCount(_tmpVisibleCount);
						final long _tmpCompleteCount;
						_tmpCompleteCount = _cursor.getLong(_cursorIndexOfCompleteCount);
						_item.setCompleteCount(_tmpCompleteCount);
						final long _tmpStartAt;
						_tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
						_item.setStartAt(_tmpStartAt);
						final long _tmpEndAt;
						_tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
						_item.setEndAt(_tmpEndAt);
						final long _tmpModifiedAt;
						_tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
						_item.setModifiedAt(_tmpModifiedAt);
						final boolean _tmpMyLiked;
						final int _tmp_6;
						_tmp_6 = _cursor.getInt(_cursorIndexOfMyLiked);
						_tmpMyLiked = _tmp_6 != 0;
						_item.setMyLiked(_tmpMyLiked);
						final long _tmpLikedAt;
						_tmpLikedAt = _cursor.getLong(_cursorIndexOfLikedAt);
						_item.setLikedAt(_tmpLikedAt);
						final String _tmpNickName;
						_tmpNickName = _cursor.getString(_cursorIndexOfNickName);
						_item.setNickName(_tmpNickName);
						final boolean _tmpUserItem;
						final int _tmp_7;
						_tmp_7 = _cursor.getInt(_cursorIndexOfUserItem);
						_tmpUserItem = _tmp_7 != 0;
						_item.setUserItem(_tmpUserItem);
						final boolean _tmpPublishedJustBefore;
						final int _tmp_8;
						_tmp_8 = _cursor.getInt(_cursorIndexOfPublishedJustBefore);
						_tmpPublishedJustBefore = _tmp_8 != 0;
						_item.setPublishedJustBefore(_tmpPublishedJustBefore);
						final long _tmpCreatedAt;
						_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
						_item.setCreatedAt(_tmpCreatedAt);
						final int _tmpSoundType;
						_tmpSoundType = _cursor.getInt(_cursorIndexOfSoundType);
						_item.setSoundType(_tmpSoundType);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			// Same lifetime rule as getLikedItems: the bound query stays alive until this Callable
			// is collected.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}
}
