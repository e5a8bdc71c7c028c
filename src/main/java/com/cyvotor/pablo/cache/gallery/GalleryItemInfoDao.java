/*
 * Keeps the galleryiteminfo rows that tie items to lists and reads gallery items through them,
 * replacing a list's rows atomically and returning RxJava Flowables.
 */
package com.cyvotor.pablo.cache.gallery;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryItemInfo;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class GalleryItemInfoDao {

    /**
     * Delete and insert share one transaction, so a failure leaves the list's old rows in place.
     */
    @Transaction
    public List<Long> insertForList(String listId, List<GalleryItemInfo> items) {
        deleteByListId(listId);
        return insert(items);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insert(List<GalleryItemInfo> items);

    @Query("DELETE FROM galleryiteminfo WHERE listId = :listId")
    public abstract int deleteByListId(String listId);

    /**
     * Items come back ordered by the rowid of their info rows, that is, their insertion order.
     */
    @Query("SELECT galleryitem.* FROM galleryitem INNER JOIN galleryiteminfo ON galleryitem.itemId = galleryiteminfo.itemId WHERE galleryiteminfo.listId = :listId ORDER BY galleryiteminfo._rowid_ ASC")
    public abstract Flowable<List<GalleryItem>> getItemsInList(String listId);

    /**
     * Newest likedAt first.
     */
    @Query("SELECT galleryitem.* FROM galleryitem  WHERE myLiked = :isLike ORDER BY likedAt DESC")
    public abstract Flowable<List<GalleryItem>> getLikedItems(boolean isLike);
}
