/*
 * Gives callers access to the item-product DAO: writes run as deferred Maybes on the io scheduler,
 * and reads return the DAO's Flowable.
 */
package com.cyvotor.pablo.api.itemproduct;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;

import java.util.List;
import java.util.Map;

public class ItemProductRepository {
    ItemProductDao dao;

    public ItemProductRepository(ItemProductDao dao) {
        this.dao = dao;
    }

    private List<Long> saveProductsNow(Map<String, List<ItemProduct>> products) {
        return dao.saveProducts(products);
    }

    public Maybe<List<Long>> saveProductsAsync(Map<String, List<ItemProduct>> products) {
        // fromCallable defers the DAO call until subscription, so nothing is saved unless the
        // Maybe is subscribed; subscribeOn moves the transaction off the caller's thread.
        return Maybe.fromCallable(() -> saveProductsNow(products)).subscribeOn(Schedulers.io());
    }

    private Integer deleteItemProductsNow(String itemId) {
        return dao.deleteByItemId(itemId);
    }

    public Maybe<Integer> deleteItemProductsAsync(String itemId) {
        return Maybe.fromCallable(() -> deleteItemProductsNow(itemId)).subscribeOn(Schedulers.io());
    }

    public Flowable<List<ItemProduct>> observeProductsBySeq(long seq) {
        return dao.observeBySeq(seq);
    }
}
