/*
 * Room queries for the Collection table, returning RxJava Flowables that emit again when the table
 * changes.
 */
package com.cyvotor.pablo.api.collection;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface CollectionDao {

  /**
   * Rows whose collectionSeq already exists are replaced. The returned list holds one row id per
   * inserted collection.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  List<Long> insertCollectionsDao(final List<Collection> collections);

  @Query("SELECT * FROM Collection " +
          "WHERE collectionId = :collectionId " +
          "LIMIT 1")
  Flowable<Collection> getCollectionByIdDao(final String collectionId);

  @Query("SELECT * FROM Collection " +
          "WHERE collectionSeq = :collectionSeq " +
          "LIMIT 1")
  Flowable<Collection> getCollectionBySeqDao(final int collectionSeq);

  /**
   * strftime('%s') gives the current UTC time in seconds, multiplied by 1000 to compare with
   * startAt and endAt as epoch milliseconds. Both bounds are exclusive, and the highest sortOrder
   * comes first.
   */
  @Query("SELECT * FROM Collection " +
          "WHERE expose = 1 AND startAt < (strftime('%s', CURRENT_TIMESTAMP) * 1000) " +
          "AND endAt > (strftime('%s', CURRENT_TIMESTAMP) * 1000) " +
          "ORDER BY sortOrder DESC ")
  Flowable<List<Collection>> getVisibleCollectionsList();
}
