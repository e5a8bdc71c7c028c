/*
 * Room data access for item-product rows: saveProducts replaces each given item's stored product
 * set with the new list inside one transaction, and observeBySeq streams the rows for one product
 * sequence.
 */
package com.cyvotor.pablo.api.itemproduct;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.annimon.stream.Stream;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

@Dao
public abstract class ItemProductDao {
    @Insert(onConflict = REPLACE)
    abstract List<Long> insertProducts(List<ItemProduct> products);

    // inserts the products of every item, drops its other rows and returns all inserted row ids
    @Transaction
    public List<Long> saveProducts(Map<String, List<ItemProduct>> products) {
        // An empty map yields an empty list; the ids of all entries are concatenated in map
        // iteration order.
        return Stream.ofNullable(products.entrySet())
                .map(items -> saveEntry(items))
                .flatMap(longs -> toObservable(longs))
                .toList();
    }

    private List<Long> saveEntry(Map.Entry<String, List<ItemProduct>> entry) {
        // The insert must run before the delete, because the returned row ids mark which rows of
        // the item survive.
        List<Long> ids = insertProducts(entry.getValue());
        deleteByItemIdExcept(entry.getKey(), ids);
        return ids;
    }

    private static Stream<Long> toObservable(List<Long> longs) {
        // Wraps an id list in a Stream so flatMap can merge the lists of all entries.
        return Stream.ofNullable(longs);
    }

    // delete everything by item ID except for the given rowids
    @Query("DELETE FROM itemproduct WHERE itemId = :itemId AND _rowid_ NOT IN (:rowIds)")
    abstract int deleteByItemIdExcept(String itemId, List<Long> rowIds);

    @Query("DELETE FROM itemproduct WHERE itemId = :itemId")
    abstract int deleteByItemId(String itemId);

    @Query("SELECT * FROM itemproduct WHERE productSeq = :productSeq ORDER BY sortOrder DESC")
    abstract Flowable<List<ItemProduct>> observeBySeq(long productSeq);
}
