/*
 * Declares the Room database for the three gallery cache tables at schema version 1, with one DAO
 * accessor for each. InMemoryDatabase_Impl subclasses it to create the tables and supply the DAOs.
 */
package com.cyvotor.pablo.cache;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryItemInfo;
import com.cyvotor.pablo.api.gallery.GalleryItemListInfo;
import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;

/**
 * Changing any listed entity, or adding or removing one, changes the schema Room expects. The
 * version then has to be raised and a migration supplied, or opening an existing database fails
 * its identity check.
 */
@Database(entities = {GalleryItem.class, GalleryItemInfo.class, GalleryItemListInfo.class}, version = 1)
public abstract class InMemoryDatabase extends RoomDatabase {

    public abstract CacheDao galleryItemDao();
    public abstract GalleryItemInfoDao galleryItemInfoDao();
    public abstract GalleryItemListDao galleryItemListInfoDao();

}
