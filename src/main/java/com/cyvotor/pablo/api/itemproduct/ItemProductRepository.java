package com.cyvotor.pablo.api.itemproduct;

import io.reactivex.Flowable;
import io.reactivex.i.a_2;
import io.reactivex.l;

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

    /**
     * The DAO call sits inside the lambda, so it runs when l invokes it, not when this method
     * returns.
     */
    public l<List<Long>> saveProductsAsync(Map<String, List<ItemProduct>> products) {
        return l.b(() -> saveProductsNow(products)).b(a_2.b());
    }

    private Integer deleteItemProductsNow(String itemId) {
        return dao.deleteByItemId(itemId);
    }

    public l<Integer> deleteItemProductsAsync(String itemId) {
        return l.b(() -> deleteItemProductsNow(itemId)).b(a_2.b());
    }

    /**
     * Emits again whenever the itemproduct table changes, highest sortOrder first.
     */
    public Flowable<List<ItemProduct>> observeProductsBySeq(long seq) {
        return dao.observeBySeq(seq);
    }
}
