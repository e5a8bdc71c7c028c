/*
 * Implements the item-collection DAO against a Room database. Inserts go through an INSERT OR
 * REPLACE adapter. Deletes use either a shared statement or a statement compiled per call and
 * sized to its list. Reads come from RxRoom Flowables that re-query whenever the itemcollection
 * table changes. Each write opens its own transaction, and when insertItemCollections calls insert
 * and deleteByItemIdExcept, their transactions nest inside its outer one, so the whole map is
 * committed or rolled back together.
 */
package com.cyvotor.pablo.api.collection;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ItemCollectionDaoImpl extends ItemCollectionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ItemCollection> insertionAdapter;
    /**
     * One compiled DELETE by item id, shared across calls; deleteByItemId acquires it and then
     * hands it back.
     */
    private final SharedSQLiteStatement deleteStatement;

    public ItemCollectionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ItemCollection>(database) {
            public String createQuery() {
                // Binds itemId, collectionSeq and sortOrder in that order, matching
                // bindItemCollection.
                return "INSERT OR REPLACE INTO `ItemCollection`(`itemId`,`collectionSeq`,`sortOrder`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ItemCollection value) {
                ItemCollectionDaoImpl.this.bindItemCollection(stmt, value);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM itemcollection WHERE itemId = ?";
            }
        };
    }

    /**
     * Returns the row ids in input order; insertItemCollections passes these ids to
     * deleteByItemIdExcept as the rows to keep.
     */
    @Override
    List<Long> insert(List<ItemCollection> itemCollection) {
        this.database.beginTransaction();
        try {
            List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(itemCollection);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Wraps the parent class's stream logic in a transaction, so a failure on any map entry also
     * rolls back the entries already written in this call.
     */
    @Override
    public List<Long> insertItemCollections(Map<String, List<ItemCollection>> itemCollections) {
        this.database.beginTransaction();
        try {
            List<Long> _result = super.insertItemCollections(itemCollections);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    int deleteByItemId(String itemId) {
        // Acquired before the transaction begins and released in finally, after endTransaction, so
        // the shared statement is returned even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            if (itemId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, itemId);
            }
            // The number of rows deleted; this is 0 when the item had no rows.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * Rows of one collection, highest sortOrder first, emitted again on any change to
     * itemcollection.
     */
    @Override
    Flowable<List<ItemCollection>> getItemCollectionsBySeq(long seqId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM itemcollection WHERE collectionSeq = ? ORDER BY sortOrder DESC", 1);
        _statement.bindLong(1, seqId);
        return RxRoom.createFlowable(this.database, new String[]{"itemcollection"}, new Callable<List<ItemCollection>>() {
            protected void finalize() {
                _statement.release();
            }

            public List<ItemCollection> call() throws Exception {
                Cursor _cursor = ItemCollectionDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
                    int _cursorIndexOfCollectionSeq = _cursor.getColumnIndexOrThrow("collectionSeq");
                    int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    List<ItemCollection> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        ItemCollection _item = new ItemCollection();
                        _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
                        _item.setCollectionSeq(_cursor.getLong(_cursorIndexOfCollectionSeq));
                        _item.setSortOrder(_cursor.getLong(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    Flowable<List<ItemCollection>> getAllItemCollections() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM itemcollection ORDER BY sortOrder DESC", 0);
        return RxRoom.createFlowable(this.database, new String[]{"itemcollection"}, new Callable<List<ItemCollection>>() {
            protected void finalize() {
                _statement.release();
            }

            public List<ItemCollection> call() throws Exception {
                Cursor _cursor = ItemCollectionDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
                    int _cursorIndexOfCollectionSeq = _cursor.getColumnIndexOrThrow("collectionSeq");
                    int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    List<ItemCollection> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        ItemCollection _item = new ItemCollection();
                        _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
                        _item.setCollectionSeq(_cursor.getLong(_cursorIndexOfCollectionSeq));
                        _item.setSortOrder(_cursor.getLong(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * The statement is built and compiled on every call because the number of placeholders follows
     * the list size. For itemId "a" and rowIds [5, 9], the SQL ends with NOT IN (?,?), with "a"
     * bound at 1, 5 at 2 and 9 at 3. An empty list gives NOT IN (), which SQLite treats as true,
     * so every row of the item is deleted. A null in the list makes NOT IN yield NULL for unlisted
     * rows, so none of them is deleted.
     */
    @Override
    int deleteByItemIdExcept(String itemId, List<Long> rowIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM itemcollection WHERE itemId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND _rowid_ NOT IN (");
        int _inputSize = rowIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.database.compileStatement(_stringBuilder.toString());
        if (itemId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, itemId);
        }
        int _argIndex = 2;
        for (Long _item : rowIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // Only the execution runs inside the transaction; compiling and binding happen before it
        // begins.
        this.database.beginTransaction();

        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            try {
                _stmt.close();
            } catch (Exception ignored) {
                // The statement is not reused, so a failed close is not acted on.
            }
        }
    }

    /**
     * Fills the three insert placeholders from one ItemCollection; a null itemId is stored as SQL
     * NULL.
     */
    private void bindItemCollection(SupportSQLiteStatement stmt, ItemCollection value) {
        if (value.getItemId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getItemId());
        }
        stmt.bindLong(2, value.getCollectionSeq());
        stmt.bindLong(3, value.getSortOrder());
    }
}
