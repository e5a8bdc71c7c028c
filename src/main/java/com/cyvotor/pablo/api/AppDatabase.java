/*
 * Declares the app's Room database, listing twenty entity classes, including the section entities
 * filled by SectionDeserializer, at schema version 13. Room generates the implementation of each
 * abstract DAO getter below. Any change to an entity's columns needs a higher version and a
 * matching migration or fallback on the database builder, or Room refuses to open a database
 * written under the old schema.
 */
package com.cyvotor.pablo.api;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.cyvotor.pablo.api.advantage.Advantage;
import com.cyvotor.pablo.api.advantage.AdvantageDao;
import com.cyvotor.pablo.api.backup.BackupDao;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerDao;
import com.cyvotor.pablo.api.banner.BannerLocal;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.CollectionDao;
import com.cyvotor.pablo.api.collection.ItemCollection;
import com.cyvotor.pablo.api.collection.ItemCollectionDao;
import com.cyvotor.pablo.api.coupon.Coupon;
import com.cyvotor.pablo.api.coupon.CouponDao;
import com.cyvotor.pablo.api.coupon.CouponHistory;
import com.cyvotor.pablo.api.itemproduct.ItemProduct;
import com.cyvotor.pablo.api.itemproduct.ItemProductDao;
import com.cyvotor.pablo.api.mission.CumulativeAchievementData;
import com.cyvotor.pablo.api.mission.Mission;
import com.cyvotor.pablo.api.mission.MissionDao;
import com.cyvotor.pablo.api.mission.MissionResult;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductDao;
import com.cyvotor.pablo.api.publish.PublishDao;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.subscription.SubscriptionDao;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.api.subscription.verifier.SubsDao;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.model.SectionDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dColorMetaDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingItemDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingSequenceDao;
import com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;

/**
 * Room compares the stored schema's identity hash with this entity set at this version number, so
 * entities and version must change together.
 */
@Database(entities = {
        Product.class,
        ItemProduct.class, BackupItem.class,
        Mission.class, CumulativeAchievementData.class, MissionResult.class,
        Banner.class, BannerLocal.class,
        VerifiedSubs.class, SubscriptionProduct.class,
        Pixel3dDrawingSequence.class, Pixel3dDrawingItem.class, Pixel3dColorMeta.class, Collection.class,
        ItemCollection.class, Advantage.class, Coupon.class, CouponHistory.class, PublishInfo.class, SectionAsDBEntity.class},
        version = 13)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ProductDao productDao();

    public abstract ItemProductDao itemProductDao();

    public abstract BackupDao backupDao();

    public abstract MissionDao missionDao();

    public abstract BannerDao bannerDao();

    public abstract SubsDao verifiedSubsDao();

    public abstract SubscriptionDao subscriptionProductDao();

    // Returns the drawing-item DAO; callers wanting Pixel3dDrawingItem access come through this
    // method.
    public abstract Pixel3dDrawingItemDao pixel3dSequenceDao();

    // Returns the drawing-sequence DAO; callers wanting Pixel3dDrawingSequence access come through
    // this method.
    public abstract Pixel3dDrawingSequenceDao pixel3dItemDao();

    public abstract Pixel3dColorMetaDao pixel3dColorDao();

    public abstract CollectionDao collectionDao();

    public abstract ItemCollectionDao itemCollectionDao();

    public abstract AdvantageDao advantageDao();

    public abstract CouponDao couponDao();

    public abstract PublishDao publishInfoDao();

    public abstract SectionDao sectionDao();
}
