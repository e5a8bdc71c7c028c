/*
 * Implements ItemProductDao by binding entity fields to SQLite statements and wrapping each write
 * in a database transaction. Inserts go through an INSERT OR REPLACE adapter, whole-item deletes
 * through a shared reusable statement, and the keep-list delete through a statement compiled per
 * call. saveProducts opens the outer transaction and delegates to the inherited logic, whose
 * insert and delete calls open nested transactions inside it. observeBySeq returns a Flowable that
 * re-queries when the table changes.
 */
package com.cyvotor.pablo.api.itemproduct;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ItemProductDaoImpl extends ItemProductDao {
    private final RoomDatabase __db;
    /**
     * Builds the INSERT OR REPLACE statement once and binds each ItemProduct to it; a row with an
     * existing (itemId, productSeq) key is replaced.
     */
    private final EntityInsertionAdapter __insertionAdapterOfItemProduct;
    /**
     * Shared statement reused across calls; acquire and release must be paired so the next call
     * can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByItemId;

    public ItemProductDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfItemProduct = new EntityInsertionAdapter<ItemProduct>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ItemProduct`(`itemId`,`productSeq`,`sortOrder`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ItemProduct value) {
                // A null itemId is bound as SQL NULL rather than passed to bindString; placeholder
                // positions 1 to 3 follow the column order in the query.
                if (value.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemId());
                }

                stmt.bindLong(2, value.getProductSeq());
                stmt.bindLong(3, value.getSortOrder());
            }
        };
        this.__preparedStmtOfDeleteByItemId = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String _query = "DELETE FROM itemproduct WHERE itemId = ?";
                return _query;
            }
        };
    }

    List<Long> insertProducts(List<ItemProduct> products) {
        this.__db.beginTransaction();

        List _result;
        try {
            // Returns the row id of each inserted row in the order of the input list, so three
            // products give three ids.
            _result = this.__insertionAdapterOfItemProduct.insertAndReturnIdsList(products);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    public List<Long> saveProducts(Map<String, List<ItemProduct>> products) {
        // SQLite transactions on Android nest, so the transactions begun by insertProducts and
        // deleteByItemIdExcept join this one, and the whole save commits only after
        // setTransactionSuccessful here.
        this.__db.beginTransaction();

        List _result;
        try {
            _result = super.saveProducts(products);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    int deleteByItemId(String itemId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByItemId.acquire();
        this.__db.beginTransaction();

        int _result;
        try {
            if (itemId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, itemId);
            }

            _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release happens after the transaction ends, also on failure, so the shared statement
            // is returned even when the delete throws.
            this.__preparedStmtOfDeleteByItemId.release(_stmt);
        }

        return _result;
    }

    Flowable<List<ItemProduct>> observeBySeq(long productSeq) {
        // Acquires a pooled query with one bind argument; it stays bound for the Flowable's
        // lifetime and is released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM itemproduct WHERE productSeq = ? ORDER BY sortOrder DESC", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productSeq);
        // RxRoom runs the callable on subscription and again whenever the itemproduct table is
        // invalidated, emitting a fresh list each time.
        return RxRoom.createFlowable(this.__db, new String[]{"itemproduct"}, new Callable<List<ItemProduct>>() {
            public List<ItemProduct> call() throws Exception {
                Cursor _cursor = ItemProductDaoImpl.this.__db.query(_statement);

                List _result;
                try {
                    int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
                    int _cursorIndexOfProductSeq = _cursor.getColumnIndexOrThrow("productSeq");
                    int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    List _resultList = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        ItemProduct _item = new ItemProduct();
                        _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
                        _item.setProductSeq(_cursor.getLong(_cursorIndexOfProductSeq));
                        _item.setSortOrder(_cursor.getLong(_cursorIndexOfSortOrder));
                        _resultList.add(_item);
                    }

                    _result = _resultList;
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The SQL text depends on how many ids are kept, so it is built per call: with ids [5, 9] it
     * ends in NOT IN (?,?), itemId binds to index 1 and the ids to 2 and 3.
     */
    int deleteByItemIdExcept(String itemId, List<Long> rowIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM itemproduct WHERE itemId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND _rowid_ NOT IN (");
        int _inputSize = rowIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the placeholder count changes; unlike the shared
        // delete statement it is not pooled.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        if (itemId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemId);
        }

        _argIndex = 2;
        Iterator _iterator = rowIds.iterator();

        while(_iterator.hasNext()) {
            Long _item = (Long)_iterator.next();
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }

            ++_argIndex;
        }

        this.__db.beginTransaction();

        int _result;
        try {
            _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }
}
