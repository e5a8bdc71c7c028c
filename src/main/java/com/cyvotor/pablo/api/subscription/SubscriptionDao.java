/*
 * Room DAO for the SubscriptionProduct table. Plain queries and a replacing insert are declared
 * abstract, and replaceProducts combines them in one transaction so that the table matches a newly
 * supplied product list.
 */
package com.cyvotor.pablo.api.subscription;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;

@Dao
public abstract class SubscriptionDao {

    @Query("SELECT * FROM SubscriptionProduct")
    abstract Flowable<List<SubscriptionProduct>> observeAllProducts();

    @Query("SELECT * FROM SubscriptionProduct")
    abstract List<SubscriptionProduct> getAllProducts();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insertProducts(List<SubscriptionProduct> products);

    @Query("DELETE FROM subscriptionproduct WHERE subscriptionId = :subscriptionId AND _rowid_ NOT IN (:rowIds)")
    abstract int deleteStaleRows(String subscriptionId, List<Long> rowIds);

    // Inserts the products, then deletes every stored row that was not written by this insert.
    @Transaction
    public List<Long> replaceProducts(List<SubscriptionProduct> products) {
        // A null list skips the insert and leaves ids empty; because SQLite treats NOT IN () as
        // true, the prune step then deletes every stored row.
        List<Long> ids = Optional.ofNullable(products)
                .map(this::insertProducts)
                .orElse(Collections.emptyList());

        // Prunes once per stored subscriptionId, keeping only rowids returned by the insert.
        // Example: rows A and B exist, and A and C are inserted with rowids 3 and 4; B's rowid is
        // outside {3, 4}, so B is deleted.
        Stream.ofNullable(getAllProducts())
                .forEach(productsSnapshot -> pruneStaleRows(ids, productsSnapshot));

        return ids;
    }

    private void pruneStaleRows(List<Long> ids, SubscriptionProduct productsSnapshot) {
        deleteStaleRows(productsSnapshot.getSubscriptionId(), ids);
    }
}
