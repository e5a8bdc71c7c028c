/*
 * Stores and reads PublishInfo rows in the SQLite table publishinfo through a Room database, using
 * reusable prepared statements and queries built once per call. Writes (insert, insertAll,
 * deleteByServerItemId) run synchronously on the caller's thread, each inside its own transaction
 * that commits only if the statement succeeds. Reads are returned as RxJava types that run nothing
 * until subscribed: getAllInfos emits the whole table as a list and emits it again whenever Room
 * reports the table changed, while the two find methods emit a single matching row or fail. Each
 * read maps the same eleven columns back into a fresh PublishInfo, so the column lists in the
 * insert SQL, the binder and the three readers must stay in step.
 */
package com.cyvotor.pablo.api.publish;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PublishDaoImpl implements PublishDao {
    /**
     * Shared by every method; its transactions and query calls are the only path to the table.
     */
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE statement; Room keeps one compiled copy and binds each entity
     * through bind below.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Pooled DELETE statement; callers must acquire it, bind, execute and release it so the next
     * call can reuse it.
     */
    private final SharedSQLiteStatement deleteByServerIdStatement;

    /**
     * Builds the insert adapter and the delete statements against the given database; their SQL
     * comes from the createQuery overrides.
     */
    public PublishDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<PublishInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                // The eleven ? placeholders are filled in the order of this column list, so
                // placeholder 1 is serverItemId and 11 is isGif; a row that conflicts with an
                // existing key or unique constraint is removed and replaced rather than causing an
                // error.
                return "INSERT OR REPLACE INTO `PublishInfo`(`serverItemId`,`localItemId`,`isLiked`,`likeCount`,`modifiedAt`,`coverPath`,`filePath`,`thumbnailPath`,`tag`,`createdAt`,`isGif`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PublishInfo publishInfo) {
                bindPublishInfo(supportSQLiteStatement, publishInfo);
            }

            // Fills each placeholder by position: nullable strings bind NULL when absent, and
            // numbers and booleans are always bound as integers.
            public void bindPublishInfo(SupportSQLiteStatement statement, PublishInfo value) {
                if (value.getServerItemId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getServerItemId());
                }
                if (value.getLocalItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getLocalItemId());
                }
                // Booleans are stored as 1 or 0; the readers turn any nonzero value back into
                // true, so true round-trips as 1 -> true.
                statement.bindLong(3, (long) (value.isLiked() ? 1 : 0));
                // The int like count is widened to long for binding and read back with getInt, so
                // values outside int range never reach the table from here.
                statement.bindLong(4, (long) value.getLikeCount());
                statement.bindLong(5, value.getModifiedAt());
                if (value.getCoverPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getCoverPath());
                }
                if (value.getFilePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getFilePath());
                }
                if (value.getThumbnailPath() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getThumbnailPath());
                }
                if (value.getTag() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTag());
                }
                statement.bindLong(10, value.getCreatedAt());
                statement.bindLong(11, (long) (value.isGif() ? 1 : 0));
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM publishinfo";
            }
        };
        this.deleteByServerIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // LIKE compares the bound id as a pattern, so SQLite treats % and _ in it as
                // wildcards and matches ASCII letters without regard to case.
                return "DELETE FROM publishinfo WHERE serverItemId LIKE ?";
            }
        };
    }

    @Override
    public long insert(PublishInfo publishInfo) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached; an exception from the insert skips that call, so the insert is rolled back and
        // the exception propagates.
        this.database.beginTransaction();
        try {
            // Returns the SQLite rowid of the inserted or replacing row.
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(publishInfo);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<PublishInfo> list) {
        this.database.beginTransaction();
        try {
            // Every element is inserted inside this one transaction, so a failure on any element
            // rolls back the ones before it; an empty list commits with no change.
            this.insertionAdapter.insert((Iterable) list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByServerItemId(String id) {
        // The statement is taken from its pool before the transaction and given back only after
        // the transaction ends, so the finally block covers both success and failure.
        SupportSQLiteStatement acquire = this.deleteByServerIdStatement.acquire();
        this.database.beginTransaction();
        try {
            // A null id binds NULL, and serverItemId LIKE NULL evaluates to NULL for every row, so
            // nothing is deleted and 0 is returned.
            if (id == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, id);
            }
            // Number of rows removed; with LIKE this can exceed 1 when several server ids match
            // the pattern.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Releasing clears the bindings for the next caller; it runs after endTransaction so
            // the statement is not reused while the transaction is still open.
            this.deleteByServerIdStatement.release(acquire);
        }
    }

    @Override
    public Flowable<List<PublishInfo>> getAllInfos() {
        // No arguments are bound; rows come back ordered by modifiedAt with the largest value
        // first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM publishinfo ORDER BY modifiedAt DESC", 0);
        // RxRoom runs the callable once on subscription and again each time Room invalidates the
        // publishinfo table, so every later insert or delete yields a fresh full list.
        return RxRoom.createFlowable(this.database, new String[]{"publishinfo"}, new Callable<List<PublishInfo>>() {
            @Override
            protected void finalize() {
                // The one query object is reused for every re-run of call, so it goes back to
                // Room's pool only when this callable is garbage-collected.
                acquire.release();
            }

            @Override
            public List<PublishInfo> call() throws Exception {
                Cursor _cursor = PublishDaoImpl.this.database.query(acquire);
                try {
                    // Indexes are looked up by name once per run because SELECT * fixes no order;
                    // a missing column throws before any row is read.
                    int _cursorIndexOfServerItemId = _cursor.getColumnIndexOrThrow("serverItemId");
                    int _cursorIndexOfLocalItemId = _cursor.getColumnIndexOrThrow("localItemId");
                    int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("isLiked");
                    int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
                    int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
                    int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
                    int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                    int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    int _cursorIndexOfIsGif = _cursor.getColumnIndexOrThrow("isGif");
                    // Sized from the cursor count; an empty table yields an empty list, never
                    // null.
                    List<PublishInfo> arrayList = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        PublishInfo publishInfo = new PublishInfo();
                        publishInfo.setServerItemId(_cursor.getString(_cursorIndexOfServerItemId));
                        publishInfo.setLocalItemId(_cursor.getString(_cursorIndexOfLocalItemId));
                        // Any nonzero stored value maps to true, matching the 1/0 written by the
                        // binder.
                        publishInfo.setLiked(_cursor.getInt(_cursorIndexOfIsLiked) != 0);
                        publishInfo.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
                        publishInfo.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
                        publishInfo.setCoverPath(_cursor.getString(_cursorIndexOfCoverPath));
                        publishInfo.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
                        publishInfo.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
                        publishInfo.setTag(_cursor.getString(_cursorIndexOfTag));
                        publishInfo.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                        publishInfo.setGif(_cursor.getInt(_cursorIndexOfIsGif) != 0);
                        arrayList.add(publishInfo);
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even when a getter or column lookup
                    // throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Single<PublishInfo> findByLocalItemId(String id) {
        // The id is bound now, when the method is called, but the query itself runs only when the
        // returned Single is subscribed.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM publishinfo WHERE localItemId LIKE ?", 1);
        if (id == null) {
            // A null id binds NULL, which makes LIKE match no row, so the Single fails with
            // EmptyResultSetException.
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        return Single.fromCallable(new Callable<PublishInfo>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public PublishInfo call() throws Exception {
                PublishInfo publishInfo;

                // Runs on whatever scheduler the subscriber uses; Room may reject this on the main
                // thread unless the database allows it.
                Cursor _cursor = PublishDaoImpl.this.database.query(acquire);
                try {
                    int _cursorIndexOfServerItemId = _cursor.getColumnIndexOrThrow("serverItemId");
                    int _cursorIndexOfLocalItemId = _cursor.getColumnIndexOrThrow("localItemId");
                    int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("isLiked");
                    int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
                    int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
                    int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
                    int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                    int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    int _cursorIndexOfIsGif = _cursor.getColumnIndexOrThrow("isGif");
                    // Only the first matching row is mapped; further matches from the LIKE pattern
                    // are ignored, and their order is not fixed since the query has no ORDER BY.
                    if (_cursor.moveToFirst()) {
                        publishInfo = new PublishInfo();
                        publishInfo.setServerItemId(_cursor.getString(_cursorIndexOfServerItemId));
                        publishInfo.setLocalItemId(_cursor.getString(_cursorIndexOfLocalItemId));
                        publishInfo.setLiked(_cursor.getInt(_cursorIndexOfIsLiked) != 0);
                        publishInfo.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
                        publishInfo.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
                        publishInfo.setCoverPath(_cursor.getString(_cursorIndexOfCoverPath));
                        publishInfo.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
                        publishInfo.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
                        publishInfo.setTag(_cursor.getString(_cursorIndexOfTag));
                        publishInfo.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                        publishInfo.setGif(_cursor.getInt(_cursorIndexOfIsGif) != 0);
                    } else {
                        publishInfo = null;
                    }
                    if (publishInfo != null) {
                        return publishInfo;
                    }
                    // A Single cannot emit null, so an empty result is reported as an error
                    // carrying the query SQL instead.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Single<PublishInfo> findByServerItemId(String id) {
        // Same flow as findByLocalItemId but matches on serverItemId; the binding happens at call
        // time and the lookup on subscription.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM publishinfo WHERE serverItemId LIKE ?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        return Single.fromCallable(new Callable<PublishInfo>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public PublishInfo call() throws Exception {
                PublishInfo publishInfo;

                Cursor _cursor = PublishDaoImpl.this.database.query(acquire);
                try {
                    int _cursorIndexOfServerItemId = _cursor.getColumnIndexOrThrow("serverItemId");
                    int _cursorIndexOfLocalItemId = _cursor.getColumnIndexOrThrow("localItemId");
                    int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("isLiked");
                    int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
                    int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
                    int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
                    int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                    int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    int _cursorIndexOfIsGif = _cursor.getColumnIndexOrThrow("isGif");
                    // Maps just the first row of the cursor, using the same column mapping as the
                    // other readers.
                    if (_cursor.moveToFirst()) {
                        publishInfo = new PublishInfo();
                        publishInfo.setServerItemId(_cursor.getString(_cursorIndexOfServerItemId));
                        publishInfo.setLocalItemId(_cursor.getString(_cursorIndexOfLocalItemId));
                        publishInfo.setLiked(_cursor.getInt(_cursorIndexOfIsLiked) != 0);
                        publishInfo.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
                        publishInfo.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
                        publishInfo.setCoverPath(_cursor.getString(_cursorIndexOfCoverPath));
                        publishInfo.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
                        publishInfo.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
                        publishInfo.setTag(_cursor.getString(_cursorIndexOfTag));
                        publishInfo.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                        publishInfo.setGif(_cursor.getInt(_cursorIndexOfIsGif) != 0);
                    } else {
                        publishInfo = null;
                    }
                    if (publishInfo != null) {
                        return publishInfo;
                    }
                    // No match, including a null id, ends the Single with this error rather than a
                    // value.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
