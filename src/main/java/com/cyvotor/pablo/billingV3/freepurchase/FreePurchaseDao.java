/*
 * Room access for FreePurchase rows. insert replaces any row with the same SKU, getAll streams all
 * rows newest purchaseTime first and re-emits on table changes, and deleteBySku returns how many
 * rows it removed.
 */
package com.cyvotor.pablo.billingV3.freepurchase;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface FreePurchaseDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE) public long insert(FreePurchase purchase);

  @Query("SELECT * FROM freepurchase ORDER BY purchaseTime DESC")
  Flowable<List<FreePurchase>> getAll();

  @Query("DELETE FROM freepurchase WHERE sku = :sku")
  int deleteBySku(String sku);

}
