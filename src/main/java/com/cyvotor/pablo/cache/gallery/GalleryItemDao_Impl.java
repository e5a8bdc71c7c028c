/*
 * Runs the gallery item cache operations declared by CacheDao against a RoomDatabase. The
 * constructor builds one insertion adapter and several reusable delete statements; each write
 * method wraps its statement in a transaction that commits only when execution returns without
 * throwing. Reads are deferred: getItemById binds its argument at call time but runs the query
 * inside an RxJava Single, mapping the first matching row column by column into a GalleryItem.
 */
package com.cyvotor.pablo.cache.gallery;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.api.gallery.GalleryItem;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

public class GalleryItemDao_Impl extends CacheDao {
    /**
     * Database that every statement and transaction in this class runs against; all the wrappers
     * below are bound to it.
     */
    private final RoomDatabase __db;
    /**
     * Writes GalleryItem rows with INSERT OR REPLACE, so an insert whose key conflicts with an
     * existing row replaces that row instead of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfGalleryItem;
    /**
     * Compiled once and reused across deleteById calls; each use must acquire it and hand it back
     * with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByListId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * The wrappers only hold SQL text here; each compiles its statement against __db when it is
     * first used.
     */
    public GalleryItemDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // bind is called once per entity on a statement compiled from createQuery; positions are
        // 1-based.
        this.__insertionAdapterOfGalleryItem = new EntityInsertionAdapter<GalleryItem>(__db) {
            @Override
            public String createQuery() {
                // The 28 column names fix the placeholder positions that bind fills: the nth name
                // is the nth question mark, so adding or reordering a column means changing both
                // places together.
                return "INSERT OR REPLACE INTO `GalleryItem`(`itemSeq`,`itemId`,`userSeq`,`contentsType`,`displayScale`,`difficulty`,`coverPath`,`filePath`,`gif`,`tag`,`newItem`,`expose`,`subscription`,`advertisement`,`deleted`,`likeCount`,`visibleCount`,`completeCount`,`startAt`,`endAt`,`modifiedAt`,`myLiked`,`likedAt`,`nickName`,`userItem`,`publishedJustBefore`,`createdAt`,`soundType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GalleryItem value) {
                // String fields are checked for null and bound as NULL; every other field goes
                // straight to bindLong or bindDouble.
                stmt.bindLong(1, value.getItemSeq());
                if (value.getItemId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getItemId());
                }
                stmt.bindLong(3, value.getUserSeq());
                stmt.bindLong(4, value.getContentsType());
                // displayScale is widened to double for binding; getItemById reads it back with
                // getFloat.
                stmt.bindDouble(5, value.getDisplayScale());
                stmt.bindLong(6, value.getDifficulty());
                if (value.getCoverPath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCoverPath());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFilePath());
                }
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; getItemById reverses this by treating any nonzero value as true.
                _tmp = value.isGif() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                if (value.getTag() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTag());
                }
                final int _tmp_1;
                _tmp_1 = value.isNewItem() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isExpose() ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isSubscription() ? 1 : 0;
                stmt.bindLong(13, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isAdvertisement() ? 1 : 0;
                stmt.bindLong(14, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isDeleted() ? 1 : 0;
                stmt.bindLong(15, _tmp_5);
                // All numeric fields are written with bindLong, but getItemById reads userSeq,
                // contentsType, difficulty, likeCount and soundType back with getInt and the
                // others with getLong.
                stmt.bindLong(16, value.getLikeCount());
                stmt.bindLong(17, value.getVisibleCount());
                stmt.bindLong(18, value.getCompleteCount());
                stmt.bindLong(19, value.getStartAt());
                stmt.bindLong(20, value.getEndAt());
                stmt.bindLong(21, value.getModifiedAt());
                final int _tmp_6;
                _tmp_6 = value.isMyLiked() ? 1 : 0;
                stmt.bindLong(22, _tmp_6);
                stmt.bindLong(23, value.getLikedAt());
                if (value.getNickName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getNickName());
                }
                final int _tmp_7;
                _tmp_7 = value.isUserItem() ? 1 : 0;
                stmt.bindLong(25, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.isPublishedJustBefore() ? 1 : 0;
                stmt.bindLong(26, _tmp_8);
                stmt.bindLong(27, value.getCreatedAt());
                stmt.bindLong(28, value.getSoundType());
            }
        };
        // The two keyed delete statements each have one placeholder at index 1, which the matching
        // method binds before executing.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM GalleryItem WHERE itemId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByListId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same SQL as CacheDao.deleteByListId: an item in lists A and B disappears from
                // GalleryItem after deleting by A, while B's info rows still name it.
                String _query = "DELETE FROM GalleryItem WHERE itemId IN (SELECT gi.itemId FROM GalleryItem AS gi INNER JOIN galleryiteminfo AS giFO ON gi.itemId = giFO.itemId WHERE giFO.listId = ?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM GalleryItem";
                return _query;
            }
        };
    }

    @Override
    public long insert(GalleryItem item) {
        // setTransactionSuccessful is reached only if insertAndReturnId returns, so on an
        // exception the endTransaction in finally rolls the write back.
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the row just written.
            long _result = __insertionAdapterOfGalleryItem.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<GalleryItem> items) {
        // One transaction covers the whole list, so a failure on any item also rolls back the
        // items already written in this call.
        __db.beginTransaction();
        try {
            // One id per element, in the same order as items.
            List<Long> _result = __insertionAdapterOfGalleryItem.insertAndReturnIdsList(items);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteById(String id) {
        // Acquired before the transaction and returned in finally after endTransaction, so a throw
        // from binding or execution still hands the statement back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null id is bound as NULL. "= NULL" is never true, so nothing is deleted and the
            // call returns 0.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            // executeUpdateDelete returns the number of rows removed, 0 when no row has that id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing lets the next deleteById call reuse this compiled statement instead of
            // compiling a new one.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public int deleteByListId(String listId) {
        // Same acquire, bind, execute, release pattern as deleteById; the result counts
        // GalleryItem rows removed, not galleryiteminfo rows, which this method leaves in place.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByListId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null listId matches no galleryiteminfo row, so the subquery is empty and the call
            // returns 0.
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
    public Single<GalleryItem> getItemById(String itemId) {
        // Unlike the deletes, this query comes from RoomSQLiteQuery's pool on each call, sized for
        // one argument, and is bound here rather than at subscription.
        final String _sql = "SELECT * FROM GalleryItem WHERE itemId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        // Nothing touches the database until the Single is subscribed; the callable then runs on
        // the subscribing thread, and every subscription queries again.
        return Single.fromCallable(new Callable<GalleryItem>() {
            @Override
            public GalleryItem call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Positions are looked up by name, so the mapping does not depend on the
                    // column order of SELECT *; a missing column throws before any row is read.
                    final int _cursorIndexOfItemSeq = _cursor.getColumnIndexOrThrow("itemSeq");
                    final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
                    final int _cursorIndexOfUserSeq = _cursor.getColumnIndexOrThrow("userSeq");
                    final int _cursorIndexOfContentsType = _cursor.getColumnIndexOrThrow("contentsType");
                    final int _cursorIndexOfDisplayScale = _cursor.getColumnIndexOrThrow("displayScale");
                    final int _cursorIndexOfDifficulty = _cursor.getColumnIndexOrThrow("difficulty");
                    final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
                    final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    final int _cursorIndexOfGif = _cursor.getColumnIndexOrThrow("gif");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfNewItem = _cursor.getColumnIndexOrThrow("newItem");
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
                    final GalleryItem _result;
                    // Only the first row is read; any further rows with the same itemId are
                    // ignored.
                    if(_cursor.moveToFirst()) {
                        // A fresh GalleryItem is filled through setters, one per column, in the
                        // same field order bind writes them.
                        _result = new GalleryItem();
                        final long _tmpItemSeq;
                        _tmpItemSeq = _cursor.getLong(_cursorIndexOfItemSeq);
                        _result.setItemSeq(_tmpItemSeq);
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        _result.setItemId(_tmpItemId);
                        final int _tmpUserSeq;
                        _tmpUserSeq = _cursor.getInt(_cursorIndexOfUserSeq);
                        _result.setUserSeq(_tmpUserSeq);
                        final int _tmpContentsType;
                        _tmpContentsType = _cursor.getInt(_cursorIndexOfContentsType);
                        _result.setContentsType(_tmpContentsType);
                        final float _tmpDisplayScale;
                        // Read as float, narrowing the double that bind stored, so a value beyond
                        // float precision comes back rounded.
                        _tmpDisplayScale = _cursor.getFloat(_cursorIndexOfDisplayScale);
                        _result.setDisplayScale(_tmpDisplayScale);
                        final int _tmpDifficulty;
                        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
                        _result.setDifficulty(_tmpDifficulty);
                        final String _tmpCoverPath;
                        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
                        _result.setCoverPath(_tmpCoverPath);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _result.setFilePath(_tmpFilePath);
                        final boolean _tmpGif;
                        // Reads the 1/0 flag written by bind: a stored 1 gives gif true, 0 gives
                        // false.
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfGif);
                        _tmpGif = _tmp != 0;
                        _result.setGif(_tmpGif);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _result.setTag(_tmpTag);
                        final boolean _tmpNewItem;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfNewItem);
                        _tmpNewItem = _tmp_1 != 0;
                        _result.setNewItem(_tmpNewItem);
                        final boolean _tmpExpose;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfExpose);
                        _tmpExpose = _tmp_2 != 0;
                        _result.setExpose(_tmpExpose);
                        final boolean _tmpSubscription;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfSubscription);
                        _tmpSubscription = _tmp_3 != 0;
                        _result.setSubscription(_tmpSubscription);
                        final boolean _tmpAdvertisement;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAdvertisement);
                        _tmpAdvertisement = _tmp_4 != 0;
                        _result.setAdvertisement(_tmpAdvertisement);
                        final boolean _tmpDeleted;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_5 != 0;
                        _result.setDeleted(_tmpDeleted);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        _result.setLikeCount(_tmpLikeCount);
                        final long _tmpVisibleCount;
                        _tmpVisibleCount = _cursor.getLong(_cursorIndexOfVisibleCount);
                        _result.setVisibleCount(_tmpVisibleCount);
                        final long _tmpCompleteCount;
                        _tmpCompleteCount = _cursor.getLong(_cursorIndexOfCompleteCount);
                        _result.setCompleteCount(_tmpCompleteCount);
                        final long _tmpStartAt;
                        _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
                        _result.setStartAt(_tmpStartAt);
                        final long _tmpEndAt;
                        _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
                        _result.setEndAt(_tmpEndAt);
                        final long _tmpModifiedAt;
                        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _result.setModifiedAt(_tmpModifiedAt);
                        final boolean _tmpMyLiked;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfMyLiked);
                        _tmpMyLiked = _tmp_6 != 0;
                        _result.setMyLiked(_tmpMyLiked);
                        final long _tmpLikedAt;
                        _tmpLikedAt = _cursor.getLong(_cursorIndexOfLikedAt);
                        _result.setLikedAt(_tmpLikedAt);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _result.setNickName(_tmpNickName);
                        final boolean _tmpUserItem;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfUserItem);
                        _tmpUserItem = _tmp_7 != 0;
                        _result.setUserItem(_tmpUserItem);
                        final boolean _tmpPublishedJustBefore;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfPublishedJustBefore);
                        _tmpPublishedJustBefore = _tmp_8 != 0;
                        _result.setPublishedJustBefore(_tmpPublishedJustBefore);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _result.setCreatedAt(_tmpCreatedAt);
                        final int _tmpSoundType;
                        _tmpSoundType = _cursor.getInt(_cursorIndexOfSoundType);
                        _result.setSoundType(_tmpSoundType);
                    } else {
                        _result = null;
                    }
                    // An empty result is not emitted as null: the Single fails with
                    // EmptyResultSetException, so subscribers must handle an error for an unknown
                    // itemId.
                    if (_result == null) {
                        // The message carries the SQL text with its placeholder, not the bound
                        // itemId.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // The cursor is closed whether mapping succeeds or throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back only when this callable is finalized, not after each
                // call, so repeated subscriptions reuse the same bound statement.
                _statement.release();
            }
        });
    }
}
