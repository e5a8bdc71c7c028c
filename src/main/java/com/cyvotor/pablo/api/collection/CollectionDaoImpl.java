/*
 * Stores and reads Collection rows in a Room database, with each Collection field mapped to one
 * column of the Collection table. Writes go through a single insertion adapter. Its INSERT OR
 * REPLACE statement is filled by bindCollection, and each call's inserts run inside one
 * transaction. Each read builds a query, binds its argument once and hands a Callable to RxRoom,
 * which runs it now and again whenever the Collection table changes. The Callable turns cursor
 * rows back into Collection objects using the same column-to-field mapping the insert uses, so the
 * insert and the reads must change together.
 */
package com.cyvotor.pablo.api.collection;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CollectionDaoImpl implements CollectionDao {
    private final RoomDatabase database;
    /**
     * Holds the insert statement for Collection rows; its bind method is called once for each
     * entity in the list being inserted.
     */
    private final EntityInsertionAdapter<Collection> insertionAdapter;

    /**
     * The adapter is an anonymous inner class so that its bind can reach this DAO's
     * bindCollection; the database given here is the one every read and write below uses.
     */
    public CollectionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Collection>(database) {
            public String createQuery() {
                // This column order fixes the bind indices used in bindCollection, from
                // collectionSeq at 1 to sortOrder at 11. OR REPLACE means a row that clashes on a
                // key constraint is deleted and the new one is inserted, so sending a collection
                // again overwrites it rather than failing.
                return "INSERT OR REPLACE INTO `Collection`(`collectionSeq`,`collectionId`,`collectionName`,`collectionImagePath`,`collectionImageType`,`bgColor`,`newItem`,`expose`,`startAt`,`endAt`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Collection value) {
                CollectionDaoImpl.this.bindCollection(stmt, value);
            }
        };
    }

    /**
     * Inserts or replaces every collection in one transaction and returns the SQLite row ids in
     * the same order as the input list. If any insert throws, setTransactionSuccessful is never
     * reached, so endTransaction rolls back every row written by this call.
     */
    @Override
    public List<Long> insertCollectionsDao(List<Collection> collections) {
        this.database.beginTransaction();
        try {
            List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(collections);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on success and failure alike; without it the database would be left inside an
            // open transaction.
            this.database.endTransaction();
        }
    }

    /**
     * Emits the collections that are flagged as exposed and whose startAt to endAt window contains
     * the current time, highest sortOrder first, and emits again whenever the Collection table
     * changes.
     */
    @Override
    public Flowable<List<Collection>> getVisibleCollectionsList() {
        // startAt and endAt are compared as epoch milliseconds: strftime('%s', ...) gives whole
        // seconds since the Unix epoch in UTC, which is then multiplied by 1000. With now at 1,000
        // s the bound is 1,000,000, so a row with startAt 999,000 and endAt 1,500,000 is shown,
        // but a row with startAt 1,000,000 is not, because both tests are strict. The second
        // argument, 0, says the query has no bound arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Collection WHERE expose = 1 AND startAt < strftime('%s', CURRENT_TIMESTAMP) * 1000 AND endAt > strftime('%s', CURRENT_TIMESTAMP) * 1000 ORDER BY sortOrder DESC ", 0);
        // The table name array tells RxRoom which table's changes re-run the Callable; a change to
        // any other table does not trigger a new emission.
        return RxRoom.createFlowable(this.database, new String[]{"Collection"}, new Callable<List<Collection>>() {
            // The same query object is reused on every re-run, so it goes back to Room's pool only
            // when the Callable itself is garbage-collected, not after the first query.
            protected void finalize() {
                _statement.release();
            }

            public List<Collection> call() throws Exception {
                Cursor _cursor = CollectionDaoImpl.this.database.query(_statement);
                try {
                    // Column positions are looked up once, before the loop; a column missing from
                    // the result throws IllegalArgumentException rather than filling the wrong
                    // field.
                    int _cursorIndexOfCollectionSeq = _cursor.getColumnIndexOrThrow("collectionSeq");
                    int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
                    int _cursorIndexOfCollectionName = _cursor.getColumnIndexOrThrow("collectionName");
                    int _cursorIndexOfCollectionImagePath = _cursor.getColumnIndexOrThrow("collectionImagePath");
                    int _cursorIndexOfCollectionImageType = _cursor.getColumnIndexOrThrow("collectionImageType");
                    int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                    int _cursorIndexOfNewItem = _cursor.getColumnIndexOrThrow("newItem");
                    int _cursorIndexOfExpose = _cursor.getColumnIndexOrThrow("expose");
                    int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
                    int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
                    int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    // Sized to the row count; an empty result gives an empty list, not null.
                    List<Collection> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int i;
                        boolean _tmpNewItem;
                        boolean _tmpExpose;
                        Collection _item = new Collection();
                        _item.setCollectionSeq(_cursor.getLong(_cursorIndexOfCollectionSeq));
                        _item.setCollectionId(_cursor.getString(_cursorIndexOfCollectionId));
                        _item.setCollectionName(_cursor.getString(_cursorIndexOfCollectionName));
                        _item.setCollectionImagePath(_cursor.getString(_cursorIndexOfCollectionImagePath));
                        _item.setCollectionImageType(_cursor.getInt(_cursorIndexOfCollectionImageType));
                        _item.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
                        // Booleans are stored as integers, and any non-zero value reads as true,
                        // not only 1: a stored 2 also gives true.
                        i = _cursor.getInt(_cursorIndexOfNewItem);
                        if (i != 0) {
                            _tmpNewItem = true;
                        } else {
                            _tmpNewItem = false;
                        }
                        _item.setNewItem(_tmpNewItem);
                        if (_cursor.getInt(_cursorIndexOfExpose) != 0) {
                            _tmpExpose = true;
                        } else {
                            _tmpExpose = false;
                        }
                        _item.setExpose(_tmpExpose);
                        _item.setStartAt(_cursor.getLong(_cursorIndexOfStartAt));
                        _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even if a getter throws, so a failed mapping does not leave the
                    // cursor open.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Looks up one collection by its string id. A null id is bound as SQL NULL, and because
     * collectionId = NULL is never true in SQL, that lookup matches no row.
     */
    @Override
    public Flowable<Collection> getCollectionByIdDao(String collectionId) {
        // LIMIT 1 keeps at most one row even if several rows share the id; there is no ORDER BY,
        // so SQLite decides which row that is.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Collection WHERE collectionId = ? LIMIT 1", 1);
        if (collectionId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, collectionId);
        }
        return RxRoom.createFlowable(this.database, new String[]{"Collection"}, new Callable<Collection>() {
            protected void finalize() {
                _statement.release();
            }

            public Collection call() throws Exception {
                Cursor _cursor = CollectionDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfCollectionSeq = _cursor.getColumnIndexOrThrow("collectionSeq");
                    int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
                    int _cursorIndexOfCollectionName = _cursor.getColumnIndexOrThrow("collectionName");
                    int _cursorIndexOfCollectionImagePath = _cursor.getColumnIndexOrThrow("collectionImagePath");
                    int _cursorIndexOfCollectionImageType = _cursor.getColumnIndexOrThrow("collectionImageType");
                    int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                    int _cursorIndexOfNewItem = _cursor.getColumnIndexOrThrow("newItem");
                    int _cursorIndexOfExpose = _cursor.getColumnIndexOrThrow("expose");
                    int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
                    int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
                    int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    Collection _result = null;
                    // When no row matches, moveToFirst returns false and call returns null.
                    if (_cursor.moveToFirst()) {
                        _result = new Collection();
                        _result.setCollectionSeq(_cursor.getLong(_cursorIndexOfCollectionSeq));
                        _result.setCollectionId(_cursor.getString(_cursorIndexOfCollectionId));
                        _result.setCollectionName(_cursor.getString(_cursorIndexOfCollectionName));
                        _result.setCollectionImagePath(_cursor.getString(_cursorIndexOfCollectionImagePath));
                        _result.setCollectionImageType(_cursor.getInt(_cursorIndexOfCollectionImageType));
                        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
                        _result.setNewItem(_cursor.getInt(_cursorIndexOfNewItem) != 0);
                        _result.setExpose(_cursor.getInt(_cursorIndexOfExpose) != 0);
                        _result.setStartAt(_cursor.getLong(_cursorIndexOfStartAt));
                        _result.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * The same lookup as getCollectionByIdDao, but keyed on collectionSeq; the int argument is
     * widened to long for binding, so a negative seq is passed through unchanged.
     */
    @Override
    public Flowable<Collection> getCollectionBySeqDao(int seq) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Collection WHERE collectionSeq = ? LIMIT 1", 1);
        _statement.bindLong(1, (long) seq);
        return RxRoom.createFlowable(this.database, new String[]{"Collection"}, new Callable<Collection>() {
            protected void finalize() {
                _statement.release();
            }

            public Collection call() throws Exception {
                Cursor _cursor = CollectionDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfCollectionSeq = _cursor.getColumnIndexOrThrow("collectionSeq");
                    int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
                    int _cursorIndexOfCollectionName = _cursor.getColumnIndexOrThrow("collectionName");
                    int _cursorIndexOfCollectionImagePath = _cursor.getColumnIndexOrThrow("collectionImagePath");
                    int _cursorIndexOfCollectionImageType = _cursor.getColumnIndexOrThrow("collectionImageType");
                    int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                    int _cursorIndexOfNewItem = _cursor.getColumnIndexOrThrow("newItem");
                    int _cursorIndexOfExpose = _cursor.getColumnIndexOrThrow("expose");
                    int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
                    int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
                    int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    Collection _result = null;
                    if (_cursor.moveToFirst()) {
                        _result = new Collection();
                        _result.setCollectionSeq(_cursor.getLong(_cursorIndexOfCollectionSeq));
                        _result.setCollectionId(_cursor.getString(_cursorIndexOfCollectionId));
                        _result.setCollectionName(_cursor.getString(_cursorIndexOfCollectionName));
                        _result.setCollectionImagePath(_cursor.getString(_cursorIndexOfCollectionImagePath));
                        _result.setCollectionImageType(_cursor.getInt(_cursorIndexOfCollectionImageType));
                        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
                        _result.setNewItem(_cursor.getInt(_cursorIndexOfNewItem) != 0);
                        _result.setExpose(_cursor.getInt(_cursorIndexOfExpose) != 0);
                        _result.setStartAt(_cursor.getLong(_cursorIndexOfStartAt));
                        _result.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Fills the 11 placeholders of the insert query from one Collection, using 1-based indices in
     * the query's column order. Null string fields are bound as SQL NULL, and booleans are written
     * as 1 or 0 so that the read side's non-zero test recovers them.
     */
    private void bindCollection(SupportSQLiteStatement stmt, Collection value) {
        int i = 1;
        stmt.bindLong(1, value.getCollectionSeq());
        if (value.getCollectionId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getCollectionId());
        }
        if (value.getCollectionName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getCollectionName());
        }
        if (value.getCollectionImagePath() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getCollectionImagePath());
        }
        stmt.bindLong(5, value.getCollectionImageType());
        if (value.getBgColor() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getBgColor());
        }
        stmt.bindLong(7, value.isNewItem() ? 1 : 0);
        // i starts at 1 and drops to 0 only when the collection is not exposed, so column 8
        // receives 1 for an exposed collection and 0 otherwise.
        if (!value.isExpose()) {
            i = 0;
        }
        stmt.bindLong(8, (long) i);
        // Stored as raw longs; getVisibleCollectionsList compares them against the current time in
        // epoch milliseconds, so they must be written in that unit for the visibility window to
        // work.
        stmt.bindLong(9, value.getStartAt());
        stmt.bindLong(10, value.getEndAt());
        stmt.bindLong(11, (long) value.getSortOrder());
    }
}
