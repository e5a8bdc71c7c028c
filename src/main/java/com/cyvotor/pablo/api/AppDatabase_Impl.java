/*
 * Builds and opens the app's SQLite database: it creates twenty tables with their indices, drops
 * them for a rebuild, checks after a schema change that each table still has the expected shape,
 * and empties all of them on request. createOpenHelper wires a RoomOpenHelper delegate (schema
 * version 13) into the platform open-helper factory; the delegate's callbacks run as the database
 * is created, opened or upgraded. The same twenty table names appear in the create, drop,
 * validate, invalidation-tracker and clear steps, so a table added to one list must be added to
 * all of them. Sixteen DAO accessors each build their implementation lazily, once, and cache it in
 * a volatile field.
 */
package com.cyvotor.pablo.api;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cyvotor.pablo.api.advantage.AdvantageDao;
import com.cyvotor.pablo.api.advantage.AdvantageDaoImpl;
import com.cyvotor.pablo.api.backup.BackupDao;
import com.cyvotor.pablo.api.backup.BackupItemDaoImpl;
import com.cyvotor.pablo.api.banner.BannerDao;
import com.cyvotor.pablo.api.banner.BannerDao_Impl;
import com.cyvotor.pablo.api.collection.CollectionDao;
import com.cyvotor.pablo.api.collection.CollectionDaoImpl;
import com.cyvotor.pablo.api.collection.ItemCollectionDao;
import com.cyvotor.pablo.api.collection.ItemCollectionDaoImpl;
import com.cyvotor.pablo.api.coupon.CouponDao;
import com.cyvotor.pablo.api.coupon.CouponDaoImpl;
import com.cyvotor.pablo.api.itemproduct.ItemProductDao;
import com.cyvotor.pablo.api.itemproduct.ItemProductDaoImpl;
import com.cyvotor.pablo.api.mission.MissionDao;
import com.cyvotor.pablo.api.mission.MissionDaoImpl;
import com.cyvotor.pablo.api.product.ProductDao;
import com.cyvotor.pablo.api.product.ProductDaoImpl;
import com.cyvotor.pablo.api.publish.PublishDao;
import com.cyvotor.pablo.api.publish.PublishDaoImpl;
import com.cyvotor.pablo.api.subscription.SubscriptionDao;
import com.cyvotor.pablo.api.subscription.SubscriptionDaoImpl;
import com.cyvotor.pablo.api.subscription.verifier.SubsDao;
import com.cyvotor.pablo.api.subscription.verifier.SubsDaoImpl;
import com.cyvotor.pablo.model.SectionDao;
import com.cyvotor.pablo.model.SectionDaoImpl;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dColorMetaDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dColorMetaDaoImpl;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingItemDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingItemDaoImpl;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingSequenceDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingSequenceDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database over the abstract AppDatabase. It owns the schema SQL, the shape checks run
 * after migrations, and one cached instance of each DAO implementation, each built with this
 * object as its database.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is null until its accessor first runs and then holds that one instance for the
   * life of this object. The fields are volatile because the accessors read them outside a lock;
   * volatile makes the object built inside the synchronized block fully visible to that unlocked
   * read on other threads.
   */
  private volatile ProductDao productDao;

  private volatile ItemProductDao itemProductDao;

  /**
   * Filled and returned by backupDao(); the field name and the accessor name differ, so search by
   * type when tracing uses.
   */
  private volatile BackupDao backupItemDao;

  private volatile MissionDao missionDao;

  private volatile BannerDao bannerDao;

  /**
   * Holds the SubsDao implementation and is returned by verifiedSubsDao().
   */
  private volatile SubsDao verifiedSubsDao;

  private volatile SubscriptionDao subscriptionProductDao;

  /**
   * Holds the Pixel3dDrawingItemDao implementation; the accessor that fills and returns it is
   * pixel3dSequenceDao(), not a method named after the item DAO.
   */
  private volatile Pixel3dDrawingItemDao pixel3dDrawingItemDao;

  /**
   * Holds the Pixel3dDrawingSequenceDao implementation; it is filled and returned by
   * pixel3dItemDao(), so the accessor and field names do not line up.
   */
  private volatile Pixel3dDrawingSequenceDao pixel3dDrawingSequenceDao;

  /**
   * Holds the Pixel3dColorMetaDao implementation and is returned by pixel3dColorDao().
   */
  private volatile Pixel3dColorMetaDao pixel3dColorMetaDao;

  private volatile CollectionDao collectionDao;

  private volatile ItemCollectionDao itemCollectionDao;

  private volatile AdvantageDao advantageDao;

  private volatile CouponDao couponDao;

  /**
   * Holds the PublishDao implementation and is returned by publishInfoDao().
   */
  private volatile PublishDao publishInfoDao;

  private volatile SectionDao sectionDao;

  /**
   * Called by the base database class when it is set up. It returns the helper that opens the file
   * named in the configuration, and every schema step defined in the anonymous delegate below runs
   * through this helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number passed to the delegate is the schema version. The open helper compares it with
    // the version stored in the database file and chooses a fresh create or an upgrade. A change
    // to any table shape below needs this number raised and a matching migration, or
    // validateMigration rejects the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Runs on a fresh database and after dropAllTables during a destructive rebuild. Tables are
      // created in a fixed order with IF NOT EXISTS. The index statements have no such guard, so
      // they expect the tables to be new.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Product rows are keyed by productSeq. Each column marked NOT NULL here must be built
        // with notNull true in validateMigration, or an upgraded file and a freshly created one
        // would differ in shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`productSeq` INTEGER NOT NULL, `productId` TEXT, `productName` TEXT, `productImagePath` TEXT, `productImageType` INTEGER NOT NULL, `bgColor` TEXT, `newItem` INTEGER NOT NULL, `fromVersion` TEXT, `expose` INTEGER NOT NULL, `price` REAL NOT NULL, `discount` REAL NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`productSeq`))");
        // These five non-unique single-column indices speed up lookups and sorting on Product.
        // Each index name must match the index list in validateMigration exactly, because the
        // comparison there is made by name and columns.
        _db.execSQL("CREATE  INDEX `index_Product_productId` ON `Product` (`productId`)");
        _db.execSQL("CREATE  INDEX `index_Product_expose` ON `Product` (`expose`)");
        _db.execSQL("CREATE  INDEX `index_Product_startAt` ON `Product` (`startAt`)");
        _db.execSQL("CREATE  INDEX `index_Product_endAt` ON `Product` (`endAt`)");
        _db.execSQL("CREATE  INDEX `index_Product_sortOrder` ON `Product` (`sortOrder`)");
        // ItemProduct links items to products with a composite key, so a given itemId and
        // productSeq pair can appear only once. The same itemId may still appear under many
        // productSeq values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemProduct` (`itemId` TEXT NOT NULL, `productSeq` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`itemId`, `productSeq`))");
        // Separate indices on each key column, plus one on sortOrder, let queries filter by either
        // side of the link on its own. The composite key only helps lookups that lead with itemId.
        _db.execSQL("CREATE  INDEX `index_ItemProduct_itemId` ON `ItemProduct` (`itemId`)");
        _db.execSQL("CREATE  INDEX `index_ItemProduct_productSeq` ON `ItemProduct` (`productSeq`)");
        _db.execSQL("CREATE  INDEX `index_ItemProduct_sortOrder` ON `ItemProduct` (`sortOrder`)");
        // One BackupItem row per itemName. path may be null, while both timestamps are required
        // integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BackupItem` (`itemName` TEXT NOT NULL, `path` TEXT, `backedUpAt` INTEGER NOT NULL, `usedTimestamp` INTEGER NOT NULL, PRIMARY KEY(`itemName`))");
        // Mission rows are keyed by missionIndex. levelList is stored as a single TEXT value, so
        // any list kept in it has to be turned into and back out of a string elsewhere.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mission` (`missionIndex` INTEGER NOT NULL, `missionId` TEXT, `title` TEXT, `imageFilePath` TEXT, `sortOrder` INTEGER NOT NULL, `version` INTEGER NOT NULL, `levelList` TEXT, PRIMARY KEY(`missionIndex`))");
        // CumulativeAchievementData holds running totals under a text dataId key. All the counters
        // are NOT NULL integers, and only completedItems may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CumulativeAchievementData` (`dataId` TEXT NOT NULL, `cumulativeAttendance` INTEGER NOT NULL, `cumulativeElapsedTime` INTEGER NOT NULL, `cumulativeMissCount` INTEGER NOT NULL, `cumulativeImportCompletion` INTEGER NOT NULL, `cumulativePixelCount` INTEGER NOT NULL, `cumulativeShareCount` INTEGER NOT NULL, `lastAttendanceDate` INTEGER NOT NULL, `cumulativeCompletion` INTEGER NOT NULL, `seenAdCount` INTEGER NOT NULL, `completedItems` TEXT, PRIMARY KEY(`dataId`))");
        // MissionResult uses missionIndex as its own primary key, so each mission index has at
        // most one result row. No foreign key ties it to Mission, so removing a Mission row leaves
        // its result in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionResult` (`missionIndex` INTEGER NOT NULL, `level` INTEGER NOT NULL, `numOfNotification` INTEGER NOT NULL, `completeReminderList` TEXT, PRIMARY KEY(`missionIndex`))");
        // Banner rows are keyed by the text bannerId rather than bannerSeq, so two rows may share
        // a bannerSeq. alpha is a REAL column that may not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`bannerId` TEXT NOT NULL, `bannerSeq` INTEGER NOT NULL, `serviceCode` INTEGER NOT NULL, `scheme` TEXT, `bannerPath` TEXT, `bgColor` TEXT, `align` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `bannerType` INTEGER NOT NULL, `alpha` REAL NOT NULL, PRIMARY KEY(`bannerId`))");
        _db.execSQL("CREATE  INDEX `index_Banner_bannerType` ON `Banner` (`bannerType`)");
        _db.execSQL("CREATE  INDEX `index_Banner_startAt` ON `Banner` (`startAt`)");
        _db.execSQL("CREATE  INDEX `index_Banner_endAt` ON `Banner` (`endAt`)");
        _db.execSQL("CREATE  INDEX `index_Banner_sortOrder` ON `Banner` (`sortOrder`)");
        // BannerLocal keeps a per-device flag for each bannerLocalId. The index on dontShowAgain
        // supports filtering on that flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerLocal` (`bannerLocalId` TEXT NOT NULL, `dontShowAgain` INTEGER NOT NULL, PRIMARY KEY(`bannerLocalId`))");
        _db.execSQL("CREATE  INDEX `index_BannerLocal_dontShowAgain` ON `BannerLocal` (`dontShowAgain`)");
        // VerifiedSubs keeps one row per sku. A second record for the same sku must replace or
        // update the first, because the key allows no duplicates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VerifiedSubs` (`sku` TEXT NOT NULL, `autoRenewing` INTEGER NOT NULL, `countryCode` TEXT, `developerPayload` TEXT, `expiryTimeMillis` INTEGER NOT NULL, `kind` TEXT, `orderId` TEXT, `paymentState` INTEGER NOT NULL, `priceAmountMicros` INTEGER NOT NULL, `priceCurrencyCode` TEXT, `startTimeMillis` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        // subscriptionId is the primary key even though type is declared first. validateMigration
        // therefore gives subscriptionId primary-key position 1 and type position 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubscriptionProduct` (`type` INTEGER NOT NULL, `subscriptionId` TEXT NOT NULL, `price` REAL NOT NULL, `discountedPrice` REAL NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`subscriptionId`))");
        // The column name order is quoted with backquotes everywhere it appears because ORDER is
        // an SQL keyword. Unquoted, it would break the statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pixel3dDrawingSequence` (`sequenceKey` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `itemId` TEXT, `colorIndex` INTEGER NOT NULL, `color` INTEGER NOT NULL, `isAnswer` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`sequenceKey`))");
        // Non-unique indices on sequence and itemId let rows be found by either value. The primary
        // key sequenceKey is a separate text column.
        _db.execSQL("CREATE  INDEX `index_pixel3dDrawingSequence_sequence` ON `pixel3dDrawingSequence` (`sequence`)");
        _db.execSQL("CREATE  INDEX `index_pixel3dDrawingSequence_itemId` ON `pixel3dDrawingSequence` (`itemId`)");
        // pixel3dDrawingItem is keyed by itemId and also carries a separate named index on that
        // column. That index has to be listed in validateMigration as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pixel3dDrawingItem` (`itemId` TEXT NOT NULL, `elapseTime` INTEGER NOT NULL, `missCount` INTEGER NOT NULL, `numOfPixels` INTEGER NOT NULL, `numOfCurrentPixels` INTEGER NOT NULL, `needBackup` INTEGER NOT NULL, `lastIndex` INTEGER NOT NULL, PRIMARY KEY(`itemId`))");
        _db.execSQL("CREATE  INDEX `index_pixel3dDrawingItem_itemId` ON `pixel3dDrawingItem` (`itemId`)");
        // pixel3dColorMeta holds one row per itemId. paletteMetas is a nullable TEXT column, while
        // bgColor and paletteCount are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pixel3dColorMeta` (`itemId` TEXT NOT NULL, `bgColor` INTEGER NOT NULL, `paletteCount` INTEGER NOT NULL, `paletteMetas` TEXT, PRIMARY KEY(`itemId`))");
        _db.execSQL("CREATE  INDEX `index_pixel3dColorMeta_itemId` ON `pixel3dColorMeta` (`itemId`)");
        // Collection has the same layout and the same five indices as Product, minus fromVersion,
        // price and discount.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Collection` (`collectionSeq` INTEGER NOT NULL, `collectionId` TEXT, `collectionName` TEXT, `collectionImagePath` TEXT, `collectionImageType` INTEGER NOT NULL, `bgColor` TEXT, `newItem` INTEGER NOT NULL, `expose` INTEGER NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`collectionSeq`))");
        _db.execSQL("CREATE  INDEX `index_Collection_collectionId` ON `Collection` (`collectionId`)");
        _db.execSQL("CREATE  INDEX `index_Collection_expose` ON `Collection` (`expose`)");
        _db.execSQL("CREATE  INDEX `index_Collection_startAt` ON `Collection` (`startAt`)");
        _db.execSQL("CREATE  INDEX `index_Collection_endAt` ON `Collection` (`endAt`)");
        _db.execSQL("CREATE  INDEX `index_Collection_sortOrder` ON `Collection` (`sortOrder`)");
        // ItemCollection mirrors ItemProduct. A composite key on itemId and collectionSeq allows
        // each pair once, and each key column has its own index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemCollection` (`itemId` TEXT NOT NULL, `collectionSeq` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`itemId`, `collectionSeq`))");
        _db.execSQL("CREATE  INDEX `index_ItemCollection_itemId` ON `ItemCollection` (`itemId`)");
        _db.execSQL("CREATE  INDEX `index_ItemCollection_collectionSeq` ON `ItemCollection` (`collectionSeq`)");
        _db.execSQL("CREATE  INDEX `index_ItemCollection_sortOrder` ON `ItemCollection` (`sortOrder`)");
        // Advantage is keyed by a text id and stores toolItems as nullable TEXT next to two
        // integer flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Advantage` (`id` TEXT NOT NULL, `toolItems` TEXT, `seen2dTryToast` INTEGER NOT NULL, `seen3dTryToast` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Coupon and CouponHistory both use a text id as the key and are separate tables, so a
        // coupon id can have a row in each without conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Coupon` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `expirationHour` INTEGER NOT NULL, `issuedAt` INTEGER NOT NULL, `expiryTimeMillis` INTEGER NOT NULL, `valid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CouponHistory` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `pending` INTEGER NOT NULL, `query` TEXT, PRIMARY KEY(`id`))");
        // PublishInfo is keyed by serverItemId. localItemId is nullable and indexed so rows can
        // also be found by the local id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PublishInfo` (`serverItemId` TEXT NOT NULL, `localItemId` TEXT, `isLiked` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `coverPath` TEXT, `filePath` TEXT, `thumbnailPath` TEXT, `tag` TEXT, `createdAt` INTEGER NOT NULL, `isGif` INTEGER NOT NULL, PRIMARY KEY(`serverItemId`))");
        _db.execSQL("CREATE  INDEX `index_PublishInfo_localItemId` ON `PublishInfo` (`localItemId`)");
        // The primary key lists type, sectionId, viewType in that order, which differs from the
        // column order. Several section fields, such as groupType, seq and count, are nullable
        // INTEGER columns, unlike the NOT NULL integers in the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SectionAsDBEntity` (`subscriptionMainBannerList` TEXT, `categoryIconWithBgList` TEXT, `itemList_IdList` TEXT, `categorySeqList_SeqList` TEXT, `banners_SeqList` TEXT, `collections_SeqList` TEXT, `sectionId` TEXT NOT NULL, `type` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `groupType` INTEGER, `seq` INTEGER, `totalCount` INTEGER, `title` TEXT, `bgColor` TEXT, `imageType` INTEGER, `imagePath` TEXT, `bannerSeq` INTEGER, `updateAt` INTEGER, `count` INTEGER, `subTitle` TEXT, `bgPath` TEXT, `scheme` TEXT, PRIMARY KEY(`type`, `sectionId`, `viewType`))");
        // room_master_table holds a single row whose hash records which schema built this file.
        // INSERT OR REPLACE on a fixed id means each run of createAllTables overwrites that one
        // row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a0338a648520ade597a7556ce66b6b62\")");
      }

      // Drops every app table so createAllTables can rebuild from scratch. SQLite removes a
      // table's indices along with it, so no DROP INDEX is needed. room_master_table is not
      // dropped here; its row is rewritten by the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        _db.execSQL("DROP TABLE IF EXISTS `ItemProduct`");
        _db.execSQL("DROP TABLE IF EXISTS `BackupItem`");
        _db.execSQL("DROP TABLE IF EXISTS `Mission`");
        _db.execSQL("DROP TABLE IF EXISTS `CumulativeAchievementData`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionResult`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `BannerLocal`");
        _db.execSQL("DROP TABLE IF EXISTS `VerifiedSubs`");
        _db.execSQL("DROP TABLE IF EXISTS `SubscriptionProduct`");
        _db.execSQL("DROP TABLE IF EXISTS `pixel3dDrawingSequence`");
        _db.execSQL("DROP TABLE IF EXISTS `pixel3dDrawingItem`");
        _db.execSQL("DROP TABLE IF EXISTS `pixel3dColorMeta`");
        _db.execSQL("DROP TABLE IF EXISTS `Collection`");
        _db.execSQL("DROP TABLE IF EXISTS `ItemCollection`");
        _db.execSQL("DROP TABLE IF EXISTS `Advantage`");
        _db.execSQL("DROP TABLE IF EXISTS `Coupon`");
        _db.execSQL("DROP TABLE IF EXISTS `CouponHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `PublishInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `SectionAsDBEntity`");
      }

      // Runs once after the tables of a new database are created. It hands the new database to
      // each callback registered on the builder, in list order. A null callback list means none
      // were registered, and the loop is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or upgrade. mDatabase is assigned first and the
      // invalidation tracker is set up before user callbacks run, so a callback that queries or
      // observes tables already sees a working tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations, to confirm the upgraded file matches this schema exactly. For each
      // of the twenty tables it builds the expected TableInfo, reads the actual one from the
      // database, and throws on the first table that differs. Later tables are not checked once
      // one fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity is the table's column count. It is only a sizing hint and
        // plays no part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(14);
        // The Column arguments are name, declared type, notNull, and position in the primary key,
        // where 0 means not part of it. productSeq is the only key column, so it gets 1.
        _columnsProduct.put("productSeq", new TableInfo.Column("productSeq", "INTEGER", true, 1));
        _columnsProduct.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
        _columnsProduct.put("productName", new TableInfo.Column("productName", "TEXT", false, 0));
        _columnsProduct.put("productImagePath", new TableInfo.Column("productImagePath", "TEXT", false, 0));
        _columnsProduct.put("productImageType", new TableInfo.Column("productImageType", "INTEGER", true, 0));
        _columnsProduct.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0));
        _columnsProduct.put("newItem", new TableInfo.Column("newItem", "INTEGER", true, 0));
        _columnsProduct.put("fromVersion", new TableInfo.Column("fromVersion", "TEXT", false, 0));
        _columnsProduct.put("expose", new TableInfo.Column("expose", "INTEGER", true, 0));
        _columnsProduct.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsProduct.put("discount", new TableInfo.Column("discount", "REAL", true, 0));
        _columnsProduct.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0));
        _columnsProduct.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0));
        _columnsProduct.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0));
        // Foreign keys are part of the expected shape. This table declares none, so an existing
        // table that had gained one would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index entry is name, unique flag and column list. All indices here are non-unique,
        // matching CREATE INDEX without UNIQUE in createAllTables.
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(5);
        _indicesProduct.add(new TableInfo.Index("index_Product_productId", false, Arrays.asList("productId")));
        _indicesProduct.add(new TableInfo.Index("index_Product_expose", false, Arrays.asList("expose")));
        _indicesProduct.add(new TableInfo.Index("index_Product_startAt", false, Arrays.asList("startAt")));
        _indicesProduct.add(new TableInfo.Index("index_Product_endAt", false, Arrays.asList("endAt")));
        _indicesProduct.add(new TableInfo.Index("index_Product_sortOrder", false, Arrays.asList("sortOrder")));
        // The expected shape combines the table name, its column map, its foreign keys and its
        // indices.
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        // Reads the columns, foreign keys and indices that the table actually has in the open
        // database, whatever migrations produced.
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        // A difference in any column's type, nullability or key position, or in the key or index
        // sets, makes these unequal. For example, a migration that created productId as NOT NULL
        // would fail here even though the names all match.
        if (! _infoProduct.equals(_existingProduct)) {
          // The message includes the expected shape and the one found, so the faulty table and
          // column can be read straight from the exception.
          throw new IllegalStateException("Migration didn't properly handle Product(com.cyvotor.pablo.api.product.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsItemProduct = new HashMap<String, TableInfo.Column>(3);
        // In a composite key the position follows the order in PRIMARY KEY(...): itemId is first
        // and gets 1, productSeq is second and gets 2.
        _columnsItemProduct.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1));
        _columnsItemProduct.put("productSeq", new TableInfo.Column("productSeq", "INTEGER", true, 2));
        _columnsItemProduct.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemProduct = new HashSet<TableInfo.Index>(3);
        _indicesItemProduct.add(new TableInfo.Index("index_ItemProduct_itemId", false, Arrays.asList("itemId")));
        _indicesItemProduct.add(new TableInfo.Index("index_ItemProduct_productSeq", false, Arrays.asList("productSeq")));
        _indicesItemProduct.add(new TableInfo.Index("index_ItemProduct_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoItemProduct = new TableInfo("ItemProduct", _columnsItemProduct, _foreignKeysItemProduct, _indicesItemProduct);
        final TableInfo _existingItemProduct = TableInfo.read(_db, "ItemProduct");
        if (! _infoItemProduct.equals(_existingItemProduct)) {
          throw new IllegalStateException("Migration didn't properly handle ItemProduct(com.cyvotor.pablo.api.itemproduct.ItemProduct).\n"
                  + " Expected:\n" + _infoItemProduct + "\n"
                  + " Found:\n" + _existingItemProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsBackupItem = new HashMap<String, TableInfo.Column>(4);
        _columnsBackupItem.put("itemName", new TableInfo.Column("itemName", "TEXT", true, 1));
        _columnsBackupItem.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsBackupItem.put("backedUpAt", new TableInfo.Column("backedUpAt", "INTEGER", true, 0));
        _columnsBackupItem.put("usedTimestamp", new TableInfo.Column("usedTimestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupItem = new HashSet<TableInfo.ForeignKey>(0);
        // A capacity of zero means this table is expected to have no indices at all. An index
        // added by hand in a migration would make the comparison fail.
        final HashSet<TableInfo.Index> _indicesBackupItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackupItem = new TableInfo("BackupItem", _columnsBackupItem, _foreignKeysBackupItem, _indicesBackupItem);
        final TableInfo _existingBackupItem = TableInfo.read(_db, "BackupItem");
        if (! _infoBackupItem.equals(_existingBackupItem)) {
          throw new IllegalStateException("Migration didn't properly handle BackupItem(com.cyvotor.pablo.model.BackupItem).\n"
                  + " Expected:\n" + _infoBackupItem + "\n"
                  + " Found:\n" + _existingBackupItem);
        }
        final HashMap<String, TableInfo.Column> _columnsMission = new HashMap<String, TableInfo.Column>(7);
        _columnsMission.put("missionIndex", new TableInfo.Column("missionIndex", "INTEGER", true, 1));
        _columnsMission.put("missionId", new TableInfo.Column("missionId", "TEXT", false, 0));
        _columnsMission.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMission.put("imageFilePath", new TableInfo.Column("imageFilePath", "TEXT", false, 0));
        _columnsMission.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0));
        _columnsMission.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsMission.put("levelList", new TableInfo.Column("levelList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMission = new TableInfo("Mission", _columnsMission, _foreignKeysMission, _indicesMission);
        final TableInfo _existingMission = TableInfo.read(_db, "Mission");
        if (! _infoMission.equals(_existingMission)) {
          throw new IllegalStateException("Migration didn't properly handle Mission(com.cyvotor.pablo.api.mission.Mission).\n"
                  + " Expected:\n" + _infoMission + "\n"
                  + " Found:\n" + _existingMission);
        }
        final HashMap<String, TableInfo.Column> _columnsCumulativeAchievementData = new HashMap<String, TableInfo.Column>(11);
        _columnsCumulativeAchievementData.put("dataId", new TableInfo.Column("dataId", "TEXT", true, 1));
        _columnsCumulativeAchievementData.put("cumulativeAttendance", new TableInfo.Column("cumulativeAttendance", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("cumulativeElapsedTime", new TableInfo.Column("cumulativeElapsedTime", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("cumulativeMissCount", new TableInfo.Column("cumulativeMissCount", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("cumulativeImportCompletion", new TableInfo.Column("cumulativeImportCompletion", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("cumulativePixelCount", new TableInfo.Column("cumulativePixelCount", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("cumulativeShareCount", new TableInfo.Column("cumulativeShareCount", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("lastAttendanceDate", new TableInfo.Column("lastAttendanceDate", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("cumulativeCompletion", new TableInfo.Column("cumulativeCompletion", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("seenAdCount", new TableInfo.Column("seenAdCount", "INTEGER", true, 0));
        _columnsCumulativeAchievementData.put("completedItems", new TableInfo.Column("completedItems", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCumulativeAchievementData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCumulativeAchievementData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCumulativeAchievementData = new TableInfo("CumulativeAchievementData", _columnsCumulativeAchievementData, _foreignKeysCumulativeAchievementData, _indicesCumulativeAchievementData);
        final TableInfo _existingCumulativeAchievementData = TableInfo.read(_db, "CumulativeAchievementData");
        if (! _infoCumulativeAchievementData.equals(_existingCumulativeAchievementData)) {
          throw new IllegalStateException("Migration didn't properly handle CumulativeAchievementData(com.cyvotor.pablo.api.mission.CumulativeAchievementData).\n"
                  + " Expected:\n" + _infoCumulativeAchievementData + "\n"
                  + " Found:\n" + _existingCumulativeAchievementData);
        }
        final HashMap<String, TableInfo.Column> _columnsMissionResult = new HashMap<String, TableInfo.Column>(4);
        _columnsMissionResult.put("missionIndex", new TableInfo.Column("missionIndex", "INTEGER", true, 1));
        _columnsMissionResult.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsMissionResult.put("numOfNotification", new TableInfo.Column("numOfNotification", "INTEGER", true, 0));
        _columnsMissionResult.put("completeReminderList", new TableInfo.Column("completeReminderList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMissionResult = new TableInfo("MissionResult", _columnsMissionResult, _foreignKeysMissionResult, _indicesMissionResult);
        final TableInfo _existingMissionResult = TableInfo.read(_db, "MissionResult");
        if (! _infoMissionResult.equals(_existingMissionResult)) {
          throw new IllegalStateException("Migration didn't properly handle MissionResult(com.cyvotor.pablo.api.mission.MissionResult).\n"
                  + " Expected:\n" + _infoMissionResult + "\n"
                  + " Found:\n" + _existingMissionResult);
        }
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(12);
        _columnsBanner.put("bannerId", new TableInfo.Column("bannerId", "TEXT", true, 1));
        _columnsBanner.put("bannerSeq", new TableInfo.Column("bannerSeq", "INTEGER", true, 0));
        _columnsBanner.put("serviceCode", new TableInfo.Column("serviceCode", "INTEGER", true, 0));
        _columnsBanner.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0));
        _columnsBanner.put("bannerPath", new TableInfo.Column("bannerPath", "TEXT", false, 0));
        _columnsBanner.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0));
        _columnsBanner.put("align", new TableInfo.Column("align", "INTEGER", true, 0));
        _columnsBanner.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0));
        _columnsBanner.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0));
        _columnsBanner.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0));
        _columnsBanner.put("bannerType", new TableInfo.Column("bannerType", "INTEGER", true, 0));
        // alpha must be REAL and NOT NULL in the existing table. Storing it as INTEGER after a
        // migration would not match.
        _columnsBanner.put("alpha", new TableInfo.Column("alpha", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(4);
        _indicesBanner.add(new TableInfo.Index("index_Banner_bannerType", false, Arrays.asList("bannerType")));
        _indicesBanner.add(new TableInfo.Index("index_Banner_startAt", false, Arrays.asList("startAt")));
        _indicesBanner.add(new TableInfo.Index("index_Banner_endAt", false, Arrays.asList("endAt")));
        _indicesBanner.add(new TableInfo.Index("index_Banner_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (! _infoBanner.equals(_existingBanner)) {
          throw new IllegalStateException("Migration didn't properly handle Banner(com.cyvotor.pablo.api.banner.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        final HashMap<String, TableInfo.Column> _columnsBannerLocal = new HashMap<String, TableInfo.Column>(2);
        _columnsBannerLocal.put("bannerLocalId", new TableInfo.Column("bannerLocalId", "TEXT", true, 1));
        _columnsBannerLocal.put("dontShowAgain", new TableInfo.Column("dontShowAgain", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannerLocal = new HashSet<TableInfo.Index>(1);
        _indicesBannerLocal.add(new TableInfo.Index("index_BannerLocal_dontShowAgain", false, Arrays.asList("dontShowAgain")));
        final TableInfo _infoBannerLocal = new TableInfo("BannerLocal", _columnsBannerLocal, _foreignKeysBannerLocal, _indicesBannerLocal);
        final TableInfo _existingBannerLocal = TableInfo.read(_db, "BannerLocal");
        if (! _infoBannerLocal.equals(_existingBannerLocal)) {
          throw new IllegalStateException("Migration didn't properly handle BannerLocal(com.cyvotor.pablo.api.banner.BannerLocal).\n"
                  + " Expected:\n" + _infoBannerLocal + "\n"
                  + " Found:\n" + _existingBannerLocal);
        }
        final HashMap<String, TableInfo.Column> _columnsVerifiedSubs = new HashMap<String, TableInfo.Column>(11);
        _columnsVerifiedSubs.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
        _columnsVerifiedSubs.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", true, 0));
        _columnsVerifiedSubs.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsVerifiedSubs.put("developerPayload", new TableInfo.Column("developerPayload", "TEXT", false, 0));
        _columnsVerifiedSubs.put("expiryTimeMillis", new TableInfo.Column("expiryTimeMillis", "INTEGER", true, 0));
        _columnsVerifiedSubs.put("kind", new TableInfo.Column("kind", "TEXT", false, 0));
        _columnsVerifiedSubs.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0));
        _columnsVerifiedSubs.put("paymentState", new TableInfo.Column("paymentState", "INTEGER", true, 0));
        _columnsVerifiedSubs.put("priceAmountMicros", new TableInfo.Column("priceAmountMicros", "INTEGER", true, 0));
        _columnsVerifiedSubs.put("priceCurrencyCode", new TableInfo.Column("priceCurrencyCode", "TEXT", false, 0));
        _columnsVerifiedSubs.put("startTimeMillis", new TableInfo.Column("startTimeMillis", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVerifiedSubs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVerifiedSubs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVerifiedSubs = new TableInfo("VerifiedSubs", _columnsVerifiedSubs, _foreignKeysVerifiedSubs, _indicesVerifiedSubs);
        final TableInfo _existingVerifiedSubs = TableInfo.read(_db, "VerifiedSubs");
        if (! _infoVerifiedSubs.equals(_existingVerifiedSubs)) {
          throw new IllegalStateException("Migration didn't properly handle VerifiedSubs(com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs).\n"
                  + " Expected:\n" + _infoVerifiedSubs + "\n"
                  + " Found:\n" + _existingVerifiedSubs);
        }
        final HashMap<String, TableInfo.Column> _columnsSubscriptionProduct = new HashMap<String, TableInfo.Column>(5);
        _columnsSubscriptionProduct.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        // subscriptionId gets key position 1 because it is the only key column, even though type
        // is inserted into the map first. Map insertion order has no effect on the comparison.
        _columnsSubscriptionProduct.put("subscriptionId", new TableInfo.Column("subscriptionId", "TEXT", true, 1));
        _columnsSubscriptionProduct.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsSubscriptionProduct.put("discountedPrice", new TableInfo.Column("discountedPrice", "REAL", true, 0));
        _columnsSubscriptionProduct.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptionProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptionProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptionProduct = new TableInfo("SubscriptionProduct", _columnsSubscriptionProduct, _foreignKeysSubscriptionProduct, _indicesSubscriptionProduct);
        final TableInfo _existingSubscriptionProduct = TableInfo.read(_db, "SubscriptionProduct");
        if (! _infoSubscriptionProduct.equals(_existingSubscriptionProduct)) {
          throw new IllegalStateException("Migration didn't properly handle SubscriptionProduct(com.cyvotor.pablo.api.subscription.SubscriptionProduct).\n"
                  + " Expected:\n" + _infoSubscriptionProduct + "\n"
                  + " Found:\n" + _existingSubscriptionProduct);
        }
        // Seven columns, matching the CREATE statement for pixel3dDrawingSequence. sequenceKey is
        // the text primary key, and itemId is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsPixel3dDrawingSequence = new HashMap<String, TableInfo.Column>(7);
        _columnsPixel3dDrawingSequence.put("sequenceKey", new TableInfo.Column("sequenceKey", "TEXT", true, 1));
        _columnsPixel3dDrawingSequence.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0));
        _columnsPixel3dDrawingSequence.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsPixel3dDrawingSequence.put("colorIndex", new TableInfo.Column("colorIndex", "INTEGER", true, 0));
        _columnsPixel3dDrawingSequence.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsPixel3dDrawingSequence.put("isAnswer", new TableInfo.Column("isAnswer", "INTEGER", true, 0));
        // The map key and column name are the unquoted word order. Quoting is only needed inside
        // SQL text.
        _columnsPixel3dDrawingSequence.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPixel3dDrawingSequence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPixel3dDrawingSequence = new HashSet<TableInfo.Index>(2);
        _indicesPixel3dDrawingSequence.add(new TableInfo.Index("index_pixel3dDrawingSequence_sequence", false, Arrays.asList("sequence")));
        _indicesPixel3dDrawingSequence.add(new TableInfo.Index("index_pixel3dDrawingSequence_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoPixel3dDrawingSequence = new TableInfo("pixel3dDrawingSequence", _columnsPixel3dDrawingSequence, _foreignKeysPixel3dDrawingSequence, _indicesPixel3dDrawingSequence);
        final TableInfo _existingPixel3dDrawingSequence = TableInfo.read(_db, "pixel3dDrawingSequence");
        if (! _infoPixel3dDrawingSequence.equals(_existingPixel3dDrawingSequence)) {
          throw new IllegalStateException("Migration didn't properly handle pixel3dDrawingSequence(com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence).\n"
                  + " Expected:\n" + _infoPixel3dDrawingSequence + "\n"
                  + " Found:\n" + _existingPixel3dDrawingSequence);
        }
        final HashMap<String, TableInfo.Column> _columnsPixel3dDrawingItem = new HashMap<String, TableInfo.Column>(7);
        _columnsPixel3dDrawingItem.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1));
        _columnsPixel3dDrawingItem.put("elapseTime", new TableInfo.Column("elapseTime", "INTEGER", true, 0));
        _columnsPixel3dDrawingItem.put("missCount", new TableInfo.Column("missCount", "INTEGER", true, 0));
        _columnsPixel3dDrawingItem.put("numOfPixels", new TableInfo.Column("numOfPixels", "INTEGER", true, 0));
        _columnsPixel3dDrawingItem.put("numOfCurrentPixels", new TableInfo.Column("numOfCurrentPixels", "INTEGER", true, 0));
        _columnsPixel3dDrawingItem.put("needBackup", new TableInfo.Column("needBackup", "INTEGER", true, 0));
        _columnsPixel3dDrawingItem.put("lastIndex", new TableInfo.Column("lastIndex", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPixel3dDrawingItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPixel3dDrawingItem = new HashSet<TableInfo.Index>(1);
        // The expected set includes the extra itemId index, so a migration that recreates
        // pixel3dDrawingItem must recreate that index too.
        _indicesPixel3dDrawingItem.add(new TableInfo.Index("index_pixel3dDrawingItem_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoPixel3dDrawingItem = new TableInfo("pixel3dDrawingItem", _columnsPixel3dDrawingItem, _foreignKeysPixel3dDrawingItem, _indicesPixel3dDrawingItem);
        final TableInfo _existingPixel3dDrawingItem = TableInfo.read(_db, "pixel3dDrawingItem");
        if (! _infoPixel3dDrawingItem.equals(_existingPixel3dDrawingItem)) {
          throw new IllegalStateException("Migration didn't properly handle pixel3dDrawingItem(com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem).\n"
                  + " Expected:\n" + _infoPixel3dDrawingItem + "\n"
                  + " Found:\n" + _existingPixel3dDrawingItem);
        }
        final HashMap<String, TableInfo.Column> _columnsPixel3dColorMeta = new HashMap<String, TableInfo.Column>(4);
        _columnsPixel3dColorMeta.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1));
        _columnsPixel3dColorMeta.put("bgColor", new TableInfo.Column("bgColor", "INTEGER", true, 0));
        _columnsPixel3dColorMeta.put("paletteCount", new TableInfo.Column("paletteCount", "INTEGER", true, 0));
        _columnsPixel3dColorMeta.put("paletteMetas", new TableInfo.Column("paletteMetas", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPixel3dColorMeta = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPixel3dColorMeta = new HashSet<TableInfo.Index>(1);
        _indicesPixel3dColorMeta.add(new TableInfo.Index("index_pixel3dColorMeta_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoPixel3dColorMeta = new TableInfo("pixel3dColorMeta", _columnsPixel3dColorMeta, _foreignKeysPixel3dColorMeta, _indicesPixel3dColorMeta);
        final TableInfo _existingPixel3dColorMeta = TableInfo.read(_db, "pixel3dColorMeta");
        if (! _infoPixel3dColorMeta.equals(_existingPixel3dColorMeta)) {
          throw new IllegalStateException("Migration didn't properly handle pixel3dColorMeta(com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta).\n"
                  + " Expected:\n" + _infoPixel3dColorMeta + "\n"
                  + " Found:\n" + _existingPixel3dColorMeta);
        }
        final HashMap<String, TableInfo.Column> _columnsCollection = new HashMap<String, TableInfo.Column>(11);
        _columnsCollection.put("collectionSeq", new TableInfo.Column("collectionSeq", "INTEGER", true, 1));
        _columnsCollection.put("collectionId", new TableInfo.Column("collectionId", "TEXT", false, 0));
        _columnsCollection.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0));
        _columnsCollection.put("collectionImagePath", new TableInfo.Column("collectionImagePath", "TEXT", false, 0));
        _columnsCollection.put("collectionImageType", new TableInfo.Column("collectionImageType", "INTEGER", true, 0));
        _columnsCollection.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0));
        _columnsCollection.put("newItem", new TableInfo.Column("newItem", "INTEGER", true, 0));
        _columnsCollection.put("expose", new TableInfo.Column("expose", "INTEGER", true, 0));
        _columnsCollection.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0));
        _columnsCollection.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0));
        _columnsCollection.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollection = new HashSet<TableInfo.Index>(5);
        _indicesCollection.add(new TableInfo.Index("index_Collection_collectionId", false, Arrays.asList("collectionId")));
        _indicesCollection.add(new TableInfo.Index("index_Collection_expose", false, Arrays.asList("expose")));
        _indicesCollection.add(new TableInfo.Index("index_Collection_startAt", false, Arrays.asList("startAt")));
        _indicesCollection.add(new TableInfo.Index("index_Collection_endAt", false, Arrays.asList("endAt")));
        _indicesCollection.add(new TableInfo.Index("index_Collection_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoCollection = new TableInfo("Collection", _columnsCollection, _foreignKeysCollection, _indicesCollection);
        final TableInfo _existingCollection = TableInfo.read(_db, "Collection");
        if (! _infoCollection.equals(_existingCollection)) {
          throw new IllegalStateException("Migration didn't properly handle Collection(com.cyvotor.pablo.api.collection.Collection).\n"
                  + " Expected:\n" + _infoCollection + "\n"
                  + " Found:\n" + _existingCollection);
        }
        final HashMap<String, TableInfo.Column> _columnsItemCollection = new HashMap<String, TableInfo.Column>(3);
        _columnsItemCollection.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1));
        _columnsItemCollection.put("collectionSeq", new TableInfo.Column("collectionSeq", "INTEGER", true, 2));
        _columnsItemCollection.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemCollection = new HashSet<TableInfo.Index>(3);
        _indicesItemCollection.add(new TableInfo.Index("index_ItemCollection_itemId", false, Arrays.asList("itemId")));
        _indicesItemCollection.add(new TableInfo.Index("index_ItemCollection_collectionSeq", false, Arrays.asList("collectionSeq")));
        _indicesItemCollection.add(new TableInfo.Index("index_ItemCollection_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoItemCollection = new TableInfo("ItemCollection", _columnsItemCollection, _foreignKeysItemCollection, _indicesItemCollection);
        final TableInfo _existingItemCollection = TableInfo.read(_db, "ItemCollection");
        if (! _infoItemCollection.equals(_existingItemCollection)) {
          throw new IllegalStateException("Migration didn't properly handle ItemCollection(com.cyvotor.pablo.api.collection.ItemCollection).\n"
                  + " Expected:\n" + _infoItemCollection + "\n"
                  + " Found:\n" + _existingItemCollection);
        }
        final HashMap<String, TableInfo.Column> _columnsAdvantage = new HashMap<String, TableInfo.Column>(4);
        _columnsAdvantage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAdvantage.put("toolItems", new TableInfo.Column("toolItems", "TEXT", false, 0));
        _columnsAdvantage.put("seen2dTryToast", new TableInfo.Column("seen2dTryToast", "INTEGER", true, 0));
        _columnsAdvantage.put("seen3dTryToast", new TableInfo.Column("seen3dTryToast", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvantage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvantage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvantage = new TableInfo("Advantage", _columnsAdvantage, _foreignKeysAdvantage, _indicesAdvantage);
        final TableInfo _existingAdvantage = TableInfo.read(_db, "Advantage");
        if (! _infoAdvantage.equals(_existingAdvantage)) {
          throw new IllegalStateException("Migration didn't properly handle Advantage(com.cyvotor.pablo.api.advantage.Advantage).\n"
                  + " Expected:\n" + _infoAdvantage + "\n"
                  + " Found:\n" + _existingAdvantage);
        }
        final HashMap<String, TableInfo.Column> _columnsCoupon = new HashMap<String, TableInfo.Column>(6);
        _columnsCoupon.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCoupon.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsCoupon.put("expirationHour", new TableInfo.Column("expirationHour", "INTEGER", true, 0));
        _columnsCoupon.put("issuedAt", new TableInfo.Column("issuedAt", "INTEGER", true, 0));
        _columnsCoupon.put("expiryTimeMillis", new TableInfo.Column("expiryTimeMillis", "INTEGER", true, 0));
        _columnsCoupon.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoupon = new TableInfo("Coupon", _columnsCoupon, _foreignKeysCoupon, _indicesCoupon);
        final TableInfo _existingCoupon = TableInfo.read(_db, "Coupon");
        if (! _infoCoupon.equals(_existingCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle Coupon(com.cyvotor.pablo.api.coupon.Coupon).\n"
                  + " Expected:\n" + _infoCoupon + "\n"
                  + " Found:\n" + _existingCoupon);
        }
        final HashMap<String, TableInfo.Column> _columnsCouponHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsCouponHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCouponHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsCouponHistory.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsCouponHistory.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0));
        _columnsCouponHistory.put("pending", new TableInfo.Column("pending", "INTEGER", true, 0));
        _columnsCouponHistory.put("query", new TableInfo.Column("query", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCouponHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCouponHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCouponHistory = new TableInfo("CouponHistory", _columnsCouponHistory, _foreignKeysCouponHistory, _indicesCouponHistory);
        final TableInfo _existingCouponHistory = TableInfo.read(_db, "CouponHistory");
        if (! _infoCouponHistory.equals(_existingCouponHistory)) {
          throw new IllegalStateException("Migration didn't properly handle CouponHistory(com.cyvotor.pablo.api.coupon.CouponHistory).\n"
                  + " Expected:\n" + _infoCouponHistory + "\n"
                  + " Found:\n" + _existingCouponHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsPublishInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsPublishInfo.put("serverItemId", new TableInfo.Column("serverItemId", "TEXT", true, 1));
        _columnsPublishInfo.put("localItemId", new TableInfo.Column("localItemId", "TEXT", false, 0));
        _columnsPublishInfo.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0));
        _columnsPublishInfo.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0));
        _columnsPublishInfo.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0));
        _columnsPublishInfo.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0));
        _columnsPublishInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsPublishInfo.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0));
        _columnsPublishInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsPublishInfo.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsPublishInfo.put("isGif", new TableInfo.Column("isGif", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublishInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPublishInfo = new HashSet<TableInfo.Index>(1);
        _indicesPublishInfo.add(new TableInfo.Index("index_PublishInfo_localItemId", false, Arrays.asList("localItemId")));
        final TableInfo _infoPublishInfo = new TableInfo("PublishInfo", _columnsPublishInfo, _foreignKeysPublishInfo, _indicesPublishInfo);
        final TableInfo _existingPublishInfo = TableInfo.read(_db, "PublishInfo");
        if (! _infoPublishInfo.equals(_existingPublishInfo)) {
          throw new IllegalStateException("Migration didn't properly handle PublishInfo(com.cyvotor.pablo.api.publish.PublishInfo).\n"
                  + " Expected:\n" + _infoPublishInfo + "\n"
                  + " Found:\n" + _existingPublishInfo);
        }
        // Twenty-two columns. Six of them are list-valued fields stored as TEXT, and every column
        // outside the primary key is nullable here.
        final HashMap<String, TableInfo.Column> _columnsSectionAsDBEntity = new HashMap<String, TableInfo.Column>(22);
        _columnsSectionAsDBEntity.put("subscriptionMainBannerList", new TableInfo.Column("subscriptionMainBannerList", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("categoryIconWithBgList", new TableInfo.Column("categoryIconWithBgList", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("itemList_IdList", new TableInfo.Column("itemList_IdList", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("categorySeqList_SeqList", new TableInfo.Column("categorySeqList_SeqList", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("banners_SeqList", new TableInfo.Column("banners_SeqList", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("collections_SeqList", new TableInfo.Column("collections_SeqList", "TEXT", false, 0));
        // Key positions follow PRIMARY KEY(type, sectionId, viewType), not column order. sectionId
        // is listed seventh among the columns but is second in the key, so it gets 2, while type
        // gets 1 and viewType gets 3.
        _columnsSectionAsDBEntity.put("sectionId", new TableInfo.Column("sectionId", "TEXT", true, 2));
        _columnsSectionAsDBEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 1));
        _columnsSectionAsDBEntity.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 3));
        _columnsSectionAsDBEntity.put("groupType", new TableInfo.Column("groupType", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("seq", new TableInfo.Column("seq", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("imageType", new TableInfo.Column("imageType", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("bannerSeq", new TableInfo.Column("bannerSeq", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("count", new TableInfo.Column("count", "INTEGER", false, 0));
        _columnsSectionAsDBEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("bgPath", new TableInfo.Column("bgPath", "TEXT", false, 0));
        _columnsSectionAsDBEntity.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSectionAsDBEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSectionAsDBEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSectionAsDBEntity = new TableInfo("SectionAsDBEntity", _columnsSectionAsDBEntity, _foreignKeysSectionAsDBEntity, _indicesSectionAsDBEntity);
        final TableInfo _existingSectionAsDBEntity = TableInfo.read(_db, "SectionAsDBEntity");
        if (! _infoSectionAsDBEntity.equals(_existingSectionAsDBEntity)) {
          throw new IllegalStateException("Migration didn't properly handle SectionAsDBEntity(com.cyvotor.pablo.model.SectionAsDBEntity).\n"
                  + " Expected:\n" + _infoSectionAsDBEntity + "\n"
                  + " Found:\n" + _existingSectionAsDBEntity);
        }
      }
    }, "a0338a648520ade597a7556ce66b6b62", "6d321d0a851f7bbd980b72a5e38d81a6");
    // The configuration names the file from the builder and attaches the callback above. Every
    // create, upgrade and open event therefore reaches the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration builds the actual helper, so a different SQLite
    // backend can be plugged in without changes here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells the invalidation tracker which tables to watch, so observers of queries on these tables
   * are notified when they change. A table missing from this list would never trigger such
   * notifications.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Product","ItemProduct","BackupItem","Mission","CumulativeAchievementData","MissionResult","Banner","BannerLocal","VerifiedSubs","SubscriptionProduct","pixel3dDrawingSequence","pixel3dDrawingItem","pixel3dColorMeta","Collection","ItemCollection","Advantage","Coupon","CouponHistory","PublishInfo","SectionAsDBEntity");
  }

  /**
   * Deletes every row from all twenty tables in one transaction, then compacts the file. Table
   * structure and room_master_table are left as they are.
   */
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the deletes, checkpoint and VACUUM can block
    // for a long time on a large file.
    super.assertNotMainThread();
    // Opening the writable database here may itself trigger creation or migration if the database
    // has not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the database object rather than the raw handle, so the
      // base class's own transaction handling wraps the deletes.
      super.beginTransaction();
      // The delete order does not matter, because no table declares a foreign key.
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `ItemProduct`");
      _db.execSQL("DELETE FROM `BackupItem`");
      _db.execSQL("DELETE FROM `Mission`");
      _db.execSQL("DELETE FROM `CumulativeAchievementData`");
      _db.execSQL("DELETE FROM `MissionResult`");
      _db.execSQL("DELETE FROM `Banner`");
      _db.execSQL("DELETE FROM `BannerLocal`");
      _db.execSQL("DELETE FROM `VerifiedSubs`");
      _db.execSQL("DELETE FROM `SubscriptionProduct`");
      _db.execSQL("DELETE FROM `pixel3dDrawingSequence`");
      _db.execSQL("DELETE FROM `pixel3dDrawingItem`");
      _db.execSQL("DELETE FROM `pixel3dColorMeta`");
      _db.execSQL("DELETE FROM `Collection`");
      _db.execSQL("DELETE FROM `ItemCollection`");
      _db.execSQL("DELETE FROM `Advantage`");
      _db.execSQL("DELETE FROM `Coupon`");
      _db.execSQL("DELETE FROM `CouponHistory`");
      _db.execSQL("DELETE FROM `PublishInfo`");
      _db.execSQL("DELETE FROM `SectionAsDBEntity`");
      // Reached only if all twenty deletes succeed. If any one throws, this line is skipped and
      // endTransaction rolls back every delete, leaving the tables unchanged.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed before the cleanup
      // steps below.
      super.endTransaction();
      // A full checkpoint moves pages from the write-ahead log into the main file, so the
      // following VACUUM can shrink it. The cursor is closed at once because only the side effect
      // is wanted. The checkpoint and VACUUM also run when the deletes were rolled back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction above closed only the inner one and the connection is still in
      // a transaction, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The first call creates the DAO and every later call returns that same instance. The other
   * fifteen accessors follow the same pattern.
   */
  @Override
  public ProductDao productDao() {
    // Fast path without locking: once the field is set, callers get the cached DAO without
    // contention.
    if (productDao != null) {
      return productDao;
    } else {
      // Locks on this database object, the same lock all the accessors share, so only one DAO is
      // built at a time.
      synchronized(this) {
        // Checked again inside the lock. Two threads can both see null before it; for example, if
        // thread A builds the DAO first, thread B then finds it set and returns A's instance
        // instead of building a second one.
        if(productDao == null) {
          productDao = new ProductDaoImpl(this);
        }
        // Returned inside the lock so the caller gets the field's value as it stood after the
        // check, never null.
        return productDao;
      }
    }
  }

  @Override
  public ItemProductDao itemProductDao() {
    if (itemProductDao != null) {
      return itemProductDao;
    } else {
      synchronized(this) {
        if(itemProductDao == null) {
          itemProductDao = new ItemProductDaoImpl(this);
        }
        return itemProductDao;
      }
    }
  }

  /**
   * Backs onto the backupItemDao field. It returns the single BackupItemDaoImpl built with this
   * database.
   */
  @Override
  public BackupDao backupDao() {
    if (backupItemDao != null) {
      return backupItemDao;
    } else {
      synchronized(this) {
        if(backupItemDao == null) {
          backupItemDao = new BackupItemDaoImpl(this);
        }
        return backupItemDao;
      }
    }
  }

  @Override
  public MissionDao missionDao() {
    if (missionDao != null) {
      return missionDao;
    } else {
      synchronized(this) {
        if(missionDao == null) {
          missionDao = new MissionDaoImpl(this);
        }
        return missionDao;
      }
    }
  }

  /**
   * The implementation class here is BannerDao_Impl; the other accessors build classes named with
   * an Impl suffix and no underscore.
   */
  @Override
  public BannerDao bannerDao() {
    if (bannerDao != null) {
      return bannerDao;
    } else {
      synchronized(this) {
        if(bannerDao == null) {
          bannerDao = new BannerDao_Impl(this);
        }
        return bannerDao;
      }
    }
  }

  /**
   * Builds a SubsDaoImpl and caches it in verifiedSubsDao, so the field, the interface and the
   * accessor each carry a different name.
   */
  @Override
  public SubsDao verifiedSubsDao() {
    if (verifiedSubsDao != null) {
      return verifiedSubsDao;
    } else {
      synchronized(this) {
        if(verifiedSubsDao == null) {
          verifiedSubsDao = new SubsDaoImpl(this);
        }
        return verifiedSubsDao;
      }
    }
  }

  @Override
  public SubscriptionDao subscriptionProductDao() {
    if (subscriptionProductDao != null) {
      return subscriptionProductDao;
    } else {
      synchronized(this) {
        if(subscriptionProductDao == null) {
          subscriptionProductDao = new SubscriptionDaoImpl(this);
        }
        return subscriptionProductDao;
      }
    }
  }

  /**
   * Returns the drawing-item DAO type despite the method's name. Callers that want
   * Pixel3dDrawingItemDao call this method.
   */
  @Override
  public Pixel3dDrawingItemDao pixel3dSequenceDao() {
    if (pixel3dDrawingItemDao != null) {
      return pixel3dDrawingItemDao;
    } else {
      synchronized(this) {
        if(pixel3dDrawingItemDao == null) {
          pixel3dDrawingItemDao = new Pixel3dDrawingItemDaoImpl(this);
        }
        return pixel3dDrawingItemDao;
      }
    }
  }

  /**
   * Returns the drawing-sequence DAO type despite the method's name. Callers that want
   * Pixel3dDrawingSequenceDao call this method.
   */
  @Override
  public Pixel3dDrawingSequenceDao pixel3dItemDao() {
    if (pixel3dDrawingSequenceDao != null) {
      return pixel3dDrawingSequenceDao;
    } else {
      synchronized(this) {
        if(pixel3dDrawingSequenceDao == null) {
          pixel3dDrawingSequenceDao = new Pixel3dDrawingSequenceDaoImpl(this);
        }
        return pixel3dDrawingSequenceDao;
      }
    }
  }

  /**
   * Builds and caches the colour-meta DAO on first use, with the same double-checked lock as the
   * others.
   */
  @Override
  public Pixel3dColorMetaDao pixel3dColorDao() {
    if (pixel3dColorMetaDao != null) {
      return pixel3dColorMetaDao;
    } else {
      synchronized(this) {
        if(pixel3dColorMetaDao == null) {
          pixel3dColorMetaDao = new Pixel3dColorMetaDaoImpl(this);
        }
        return pixel3dColorMetaDao;
      }
    }
  }

  @Override
  public CollectionDao collectionDao() {
    if (collectionDao != null) {
      return collectionDao;
    } else {
      synchronized(this) {
        if(collectionDao == null) {
          collectionDao = new CollectionDaoImpl(this);
        }
        return collectionDao;
      }
    }
  }

  @Override
  public ItemCollectionDao itemCollectionDao() {
    if (itemCollectionDao != null) {
      return itemCollectionDao;
    } else {
      synchronized(this) {
        if(itemCollectionDao == null) {
          itemCollectionDao = new ItemCollectionDaoImpl(this);
        }
        return itemCollectionDao;
      }
    }
  }

  @Override
  public AdvantageDao advantageDao() {
    if (advantageDao != null) {
      return advantageDao;
    } else {
      synchronized(this) {
        if(advantageDao == null) {
          advantageDao = new AdvantageDaoImpl(this);
        }
        return advantageDao;
      }
    }
  }

  @Override
  public CouponDao couponDao() {
    if (couponDao != null) {
      return couponDao;
    } else {
      synchronized(this) {
        if(couponDao == null) {
          couponDao = new CouponDaoImpl(this);
        }
        return couponDao;
      }
    }
  }

  /**
   * Caches the PublishDaoImpl in publishInfoDao, so repeated calls on any thread share one
   * instance.
   */
  @Override
  public PublishDao publishInfoDao() {
    if (publishInfoDao != null) {
      return publishInfoDao;
    } else {
      synchronized(this) {
        if(publishInfoDao == null) {
          publishInfoDao = new PublishDaoImpl(this);
        }
        return publishInfoDao;
      }
    }
  }

  /**
   * The last of the sixteen lazily built DAOs. Like the others, it is never cleared, even after
   * clearAllTables.
   */
  @Override
  public SectionDao sectionDao() {
    if (sectionDao != null) {
      return sectionDao;
    } else {
      synchronized(this) {
        if(sectionDao == null) {
          sectionDao = new SectionDaoImpl(this);
        }
        return sectionDao;
      }
    }
  }
}
