/*
 * Room queries over the product table; reads return Flowables that Room re-emits when the table
 * changes, and inserts replace rows with the same primary key.
 */
package com.cyvotor.pablo.api.product;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertProducts(List<Product> items); // 상품목록 저장

    @Query("SELECT * FROM product WHERE productId = :productId LIMIT 1")
    Flowable<Product> getProductById(String productId); // 상품 조회

    @Query("SELECT * FROM product WHERE productId in (:productIds)")
    Flowable<List<Product>> getProductsByIds(List<String> productIds); // 상품목록 조회

    @Query("SELECT * FROM product  ORDER BY sortOrder DESC ")
    Flowable<List<Product>> getAllProducts(); // 상품목록 조회

    /**
     * strftime('%s') gives seconds, so multiplying by 1000 compares startAt and endAt as epoch
     * milliseconds; both bounds are strict.
     */
    @Query("SELECT * FROM product WHERE expose = 1 AND startAt < strftime('%s', CURRENT_TIMESTAMP) * 1000 AND endAt > strftime('%s', CURRENT_TIMESTAMP) * 1000 ORDER BY sortOrder DESC ")
    Flowable<List<Product>> getExposedProducts(); // 상품목록 조회

}
