package com.cyvotor.pablo.api.collection;

import io.reactivex.Flowable;
import io.reactivex.l;

import java.util.List;
import java.util.Map;

public class ItemCollectionRepository {
    ItemCollectionDao dao;

    public ItemCollectionRepository(ItemCollectionDao dao) {
        this.dao = dao;
    }

    private List insertItemCollections (Map<String, List<ItemCollection>> itemCollections) {
        return dao.insertItemCollections(itemCollections);
    }


    /**
     * The DAO call sits in a lambda, so nothing touches the database when this method returns. It
     * runs only when that lambda is invoked.
     */
    public l<List<Long>> insertItemCollectionsAsync(Map<String, List<ItemCollection>> itemCollections) {

        return l.b(
                () -> {
                    return insertItemCollections(itemCollections);
                }
        ).b(
                io.reactivex.i.a_2.b()
        );
    }

    private Integer deleteItemCollections(String itemId) {
        return dao.deleteByItemId(itemId);
    }

    /**
     * This uses the same deferral as insertItemCollectionsAsync. The Integer is the number of rows
     * deleted for itemId.
     */
    public l<Integer> deleteItemCollectionsAsync(String itemId) {

        return l.b(
                () -> {
                    return deleteItemCollections(itemId);
                }
        ).b(
                io.reactivex.i.a_2.b()
        );
    }

    /**
     * The DAO Flowable passes through unchanged, with rows ordered highest sortOrder first.
     */
    public Flowable<List<ItemCollection>> getItemCollectionsBySeq(long seq) {
        return dao.getItemCollectionsBySeq(seq);
    }

    public Flowable<List<ItemCollection>> getAllItemCollections() {
        return dao.getAllItemCollections();
    }
}
