/*
 * Concrete implementation of SubscriptionDao, written directly against RoomDatabase and
 * SupportSQLite statements. Inserts go through an EntityInsertionAdapter whose binding order
 * follows its INSERT OR REPLACE statement, reads map cursor columns back onto SubscriptionProduct,
 * and deletes compile a statement with one placeholder per kept rowid. replaceProducts wraps the
 * inherited logic in an outer transaction. The insert and each delete open their own transactions,
 * which nest inside it and commit or roll back together.
 */
package com.cyvotor.pablo.api.subscription;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class SubscriptionDaoImpl extends SubscriptionDao {
    private final RoomDatabase database;
    /**
     * Raw type; the anonymous subclass below fixes the element type to SubscriptionProduct, which
     * is why the class suppresses unchecked warnings.
     */
    private final EntityInsertionAdapter insertionAdapter;

    public SubscriptionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SubscriptionProduct>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SubscriptionProduct value) {
                bindProduct(statement, value);
            }
            public void bindProduct(SupportSQLiteStatement stmt, SubscriptionProduct value) {
                // Indices 1 to 5 must follow the column order in createQuery: type,
                // subscriptionId, price, discountedPrice, groupId.
                stmt.bindLong(1, (long) value.getType());
                // A null id is bound as SQL NULL instead of being passed to bindString.
                if (value.getSubscriptionId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSubscriptionId());
                }
                stmt.bindDouble(3, value.getPrice());
                stmt.bindDouble(4, value.getDiscountedPrice());
                stmt.bindLong(5, (long) value.getGroupId());
            }

            public String createQuery() {
                // On a clash on subscriptionId, OR REPLACE removes the old row and inserts a new
                // one. The returned rowid is that of the row now holding the product, and
                // replaceProducts keeps exactly those rowids when pruning.
                return "INSERT OR REPLACE INTO `SubscriptionProduct`(`type`,`subscriptionId`,`price`,`discountedPrice`,`groupId`) VALUES (?,?,?,?,?)";
            }
        };
    }


    @Override
    List<Long> insertProducts(List<SubscriptionProduct> products) {
        List<Long> ids;
        // Each call runs in its own transaction, so a failure partway through the list rolls back
        // every row of that call; the returned ids follow the order of products.
        database.beginTransaction();

        try {
            ids = this.insertionAdapter.insertAndReturnIdsList(products);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return ids;
    }

    @Override
    public List<Long> replaceProducts(List<SubscriptionProduct> products) {
        // The nested transactions opened by insertProducts and deleteStaleRows commit only if this
        // outer one is marked successful, so an exception in any step undoes the whole
        // replacement.
        database.beginTransaction();

        List<Long> ids;
        try {
            ids = super.replaceProducts(products);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return ids;
    }

    @Override
    List<SubscriptionProduct> getAllProducts() {
        // The pooled query takes no arguments and is handed back with release in the finally
        // block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SubscriptionProduct", 0);
        Cursor cursor = database.query(query);

        List<SubscriptionProduct> products;
        try {
            // Column positions are looked up by name once, before the loop, so the mapping does
            // not depend on the table's column order; a missing column throws.
            int columnIndex = cursor.getColumnIndexOrThrow("type");
            int subscriptionIdColumnIndex = cursor.getColumnIndexOrThrow("subscriptionId");
            int priceColumnIndex = cursor.getColumnIndexOrThrow("price");
            int discountedPriceColumnIndex = cursor.getColumnIndexOrThrow("discountedPrice");
            int groupIdColumnIndex = cursor.getColumnIndexOrThrow("groupId");
            // Sized to the row count; an empty table yields an empty list, never null.
            products = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                SubscriptionProduct product = new SubscriptionProduct();
                product.setType(cursor.getInt(columnIndex));
                product.setSubscriptionId(cursor.getString(subscriptionIdColumnIndex));
                product.setPrice(cursor.getDouble(priceColumnIndex));
                product.setDiscountedPrice(cursor.getDouble(discountedPriceColumnIndex));
                product.setGroupId(cursor.getInt(groupIdColumnIndex));
                products.add(product);
            }

        } finally {
            // The cursor is closed and the query released even if mapping throws.
            cursor.close();
            query.release();
        }

        return products;
    }

    @Override
    Flowable<List<SubscriptionProduct>> observeAllProducts() {
        // Acquired once, outside the callable, because the callable runs again on every table
        // change.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SubscriptionProduct", 0);
        // RxRoom runs the callable once on subscribe and again each time the SubscriptionProduct
        // table is invalidated, emitting a fresh list each time.
        return RxRoom.createFlowable(database, new String[]{"SubscriptionProduct"}, new Callable<List<SubscriptionProduct>>() {
            public List<SubscriptionProduct> call() {
                Cursor cursor = database.query(query);

                List<SubscriptionProduct> products;
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow("type");
                    int subscriptionIdColumnIndex = cursor.getColumnIndexOrThrow("subscriptionId");
                    int priceColumnIndex = cursor.getColumnIndexOrThrow("price");
                    int discountedPriceColumnIndex = cursor.getColumnIndexOrThrow("discountedPrice");
                    int groupIdColumnIndex = cursor.getColumnIndexOrThrow("groupId");
                    products = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        SubscriptionProduct product = new SubscriptionProduct();
                        product.setType(cursor.getInt(columnIndex));
                        product.setSubscriptionId(cursor.getString(subscriptionIdColumnIndex));
                        product.setPrice(cursor.getDouble(priceColumnIndex));
                        product.setDiscountedPrice(cursor.getDouble(discountedPriceColumnIndex));
                        product.setGroupId(cursor.getInt(groupIdColumnIndex));
                        products.add(product);
                    }

                } finally {
                    // Only the cursor is closed per run; the query stays in use for later
                    // emissions.
                    cursor.close();
                }

                return products;
            }

            // The query is shared by every emission, so it is released only when the callable is collected.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    int deleteStaleRows(String subscriptionId, List<Long> rowIds) {
        // The placeholder count depends on rowIds, so the SQL is built per call. Example: rowIds
        // [3, 4] gives NOT IN (?,?), with subscriptionId bound at index 1, 3 at index 2 and 4 at
        // index 3.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM subscriptionproduct WHERE subscriptionId = ");
        builder.append("?");
        builder.append(" AND _rowid_ NOT IN (");
        StringUtil.appendPlaceholders(builder, rowIds.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        if (subscriptionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, subscriptionId);
        }

        // Rowid parameters start at 2 because index 1 holds subscriptionId.
        int idx = 2;

        for (Long rowId : rowIds) {
            if (rowId == null) {
                statement.bindNull(idx);
            } else {
                statement.bindLong(idx, rowId);
            }

            ++idx;
        }

        // Only the execution runs inside the transaction; compiling and binding happen before it.
        database.beginTransaction();

        int deletedRows;
        try {
            deletedRows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Number of rows removed for this subscriptionId.
        return deletedRows;
    }
}
