/*
 * Gives callers asynchronous access to the item-collection DAO. Writes are wrapped in Maybe
 * sources that run on the io scheduler only when subscribed, while reads pass the DAO's Flowables
 * through unchanged.
 */
package com.cyvotor.pablo.api.collection;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;
import java.util.Map;

public class ItemCollectionRepository {
    ItemCollectionDao dao;

    public ItemCollectionRepository(ItemCollectionDao dao) {
        this.dao = dao;
    }

    private List<Long> insertItemCollections (Map<String, List<ItemCollection>> itemCollections) {
        return dao.insertItemCollections(itemCollections);
    }


    /**
     * Nothing is written until a subscriber arrives; the Maybe then emits the list of row ids, or
     * an error if the transaction fails.
     */
    public Maybe<List<Long>> insertItemCollectionsAsync(Map<String, List<ItemCollection>> itemCollections) {

        return Maybe.fromCallable(
                () -> {
                    return insertItemCollections(itemCollections);
                }
        ).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()
        );
    }

    private Integer deleteItemCollections(String itemId) {
        return dao.deleteByItemId(itemId);
    }

    /**
     * Emits the number of deleted rows. A count of 0 is still emitted as a value, because the
     * autoboxed int is never null and so the Maybe does not complete empty.
     */
    public Maybe<Integer> deleteItemCollectionsAsync(String itemId) {

        return Maybe.fromCallable(
                () -> {
                    return deleteItemCollections(itemId);
                }
        ).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()
        );
    }

    public Flowable<List<ItemCollection>> getItemCollectionsBySeq(long seq) {
        return dao.getItemCollectionsBySeq(seq);
    }

    public Flowable<List<ItemCollection>> getAllItemCollections() {
        return dao.getAllItemCollections();
    }
}
