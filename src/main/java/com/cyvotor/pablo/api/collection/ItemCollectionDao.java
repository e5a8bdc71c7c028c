/*
 * Declares Room queries on the itemcollection table, where each row pairs an item id with a
 * collection sequence and a sort order. It also defines one transactional method that replaces the
 * collection links of several items at once.
 */
package com.cyvotor.pablo.api.collection;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.annimon.stream.Stream;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

@Dao
public abstract class ItemCollectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insert(List<ItemCollection> itemCollection);

    @Query("SELECT * FROM itemcollection WHERE collectionSeq = :collectionSeq ORDER BY sortOrder DESC")
    abstract Flowable<List<ItemCollection>> getItemCollectionsBySeq(long collectionSeq);

    @Query("SELECT * FROM itemcollection ORDER BY sortOrder DESC")
    abstract Flowable<List<ItemCollection>> getAllItemCollections();


    /**
     * _rowid_ is SQLite's internal row id, the same value insert returns, so this removes the
     * item's rows except the ones just written.
     */
    @Query("DELETE FROM itemcollection WHERE itemId = :itemId AND _rowid_ NOT IN (:rowIds)")
    abstract int deleteByItemIdExcept(String itemId, List<Long> rowIds);

    @Query("DELETE FROM itemcollection WHERE itemId = :itemId")
    abstract int deleteByItemId(String itemId);

    /**
     * Runs as one transaction per call. For each item id, inserting first and then deleting the
     * item's other rows leaves that item linked only to its new list; reversing the two steps
     * would leave no new ids to keep. The row ids of all entries are flattened into one list in
     * the map's iteration order. The map itself must not be null, since entrySet is called on it
     * directly.
     */
    @Transaction
    public List<Long> insertItemCollections(Map<String, List<ItemCollection>> itemCollections) {

        return Stream.ofNullable(itemCollections.entrySet())
                .map(entry -> {
                    // - insert each entry in entity ( conflictStrategy auto replace )
                    List<Long> rowIds = insert(entry.getValue());

                    // - delete old entry item id's ( by item id except newly inserted ids )
                    deleteByItemIdExcept(entry.getKey(), rowIds);

                    return rowIds;
                })
                .flatMap(
                        rowIds -> { return Stream.ofNullable(rowIds); }
                )
                .toList()
                ;
    }
}
