/*
 * Declares Room access to the GalleryItem cache table: replacing inserts, a lookup by itemId
 * wrapped in an RxJava Single, and deletes by itemId or by list.
 */
package com.cyvotor.pablo.cache.gallery;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyvotor.pablo.api.gallery.GalleryItem;

import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(GalleryItem item);
    @Query("SELECT * FROM GalleryItem WHERE itemId = :itemId ")
    public abstract Single<GalleryItem> getItemById(String itemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insert(List<GalleryItem> items);

    @Query("DELETE FROM GalleryItem WHERE itemId = :id")
    public abstract int deleteById(String id);

    /**
     * Deletes every cached item that any galleryiteminfo row of listId points to, even if another
     * list also holds it; the info rows themselves stay.
     */
    @Query("DELETE FROM GalleryItem WHERE itemId IN (SELECT gi.itemId FROM GalleryItem AS gi INNER JOIN galleryiteminfo AS giFO ON gi.itemId = giFO.itemId WHERE giFO.listId = :listId)")
    public abstract int deleteByListId(String listId);

}
