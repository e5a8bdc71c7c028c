/*
 * Declares Room operations on galleryitemlistinfo: stream a lookup by listId, insert replacing a
 * clashing row, and delete by listId returning the number of rows removed.
 */
package com.cyvotor.pablo.cache.gallery;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyvotor.pablo.api.gallery.GalleryItemListInfo;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class GalleryItemListDao {
	/**
	 * LIMIT 1 keeps the emitted list to zero or one element.
	 */
	@Query("SELECT * FROM galleryitemlistinfo WHERE listId = :listId LIMIT 1")
	public abstract Flowable<List<GalleryItemListInfo>> findByListId(String listId);

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	public abstract long insert(GalleryItemListInfo info);

	@Query("DELETE FROM galleryitemlistinfo WHERE listId = :listId")
	public abstract int deleteByListId(String listId);
}
