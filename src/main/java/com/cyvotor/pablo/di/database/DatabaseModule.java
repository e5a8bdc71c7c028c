/*
 * Builds the app's Room databases and holds the chain of schema migrations for the persistent one.
 * Each Migration is a static step from one version to the next that runs raw SQL;
 * provideAppDatabase registers all twelve, covering versions 1 through 13, and Room runs the steps
 * between the installed version and the target in version order when the database is opened. The
 * SQL must reproduce the tables, columns, nullability, keys and indexes Room expects from the
 * entity classes, because Room checks the migrated schema against them. provideInMemoryDatabase
 * builds a separate, non-persistent database that uses no migrations.
 */
package com.cyvotor.pablo.di.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.cache.InMemoryDatabase;

public class DatabaseModule {

    /**
     * Version 1 to 2. The first four tables use plain CREATE TABLE, so they must not exist yet or
     * execSQL throws; Banner and BannerLocal use IF NOT EXISTS.
     */
    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // itemName is the primary key, so a second row with the same itemName is rejected by
            // the constraint instead of adding a duplicate.
            database.execSQL("CREATE TABLE `BackupItem` (`itemName` TEXT NOT NULL, `path` TEXT,`backedUpAt` INTEGER NOT NULL,`usedTimestamp` INTEGER NOT NULL,PRIMARY KEY(`itemName`))");
            // Mission and MissionResult both use missionIndex as their primary key, so each index
            // has at most one row in each table; no foreign key ties the two together.
            database.execSQL("CREATE TABLE `Mission` (`imageFilePath` TEXT," +
                "`sortOrder` INTEGER NOT NULL," +
                "`title` TEXT,`levelList` TEXT," +
                "`missionIndex` INTEGER NOT NULL," +
                "`version` INTEGER NOT NULL," +
                "`missionId` TEXT, " +
                "PRIMARY KEY(`missionIndex`))");
            // Every counter is NOT NULL with no default, so inserts must supply each value;
            // migration7To8 later adds seenAdCount with a default of 0 and a nullable
            // completedItems.
            database.execSQL("CREATE TABLE `CumulativeAchievementData` (`dataId` TEXT NOT NULL, " +
                "`cumulativeAttendance` INTEGER NOT NULL," +
                "`cumulativeElapsedTime` INTEGER NOT NULL," +
                "`cumulativeMissCount` INTEGER NOT NULL," +
                "`cumulativeCompletion` INTEGER NOT NULL," +
                "`cumulativeImportCompletion` INTEGER NOT NULL," +
                "`cumulativePixelCount` INTEGER NOT NULL," +
                "`cumulativeShareCount` INTEGER NOT NULL," +
                "`lastAttendanceDate` INTEGER NOT NULL," +
                "PRIMARY KEY(`dataId`))");
            database.execSQL("CREATE TABLE `MissionResult` (`missionIndex` INTEGER NOT NULL, " +
                "`completeReminderList` TEXT," +
                "`level` INTEGER NOT NULL," +
                "`numOfNotification` INTEGER NOT NULL," +
                "PRIMARY KEY(`missionIndex`))");

            // Banner rows are keyed by bannerSeq rather than bannerId, so two rows may share a
            // bannerId but never a bannerSeq.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Banner` (" +
                    "`bannerId` TEXT NOT NULL, " +
                    "`bannerSeq` INTEGER NOT NULL, " +
                    "`serviceCode` INTEGER NOT NULL, " +
                    "`scheme` TEXT, " +
                    "`bannerPath` TEXT, " +
                    "`bgColor` TEXT, " +
                    "`align` INTEGER NOT NULL, " +
                    "`sortOrder` INTEGER NOT NULL, " +
                    "`startAt` INTEGER NOT NULL, " +
                    "`endAt` INTEGER NOT NULL, " +
                    "`bannerType` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`bannerSeq`)" +
                    ")"
            );

            // Each index covers a single column and follows the index_<table>_<column> naming;
            // plain CREATE INDEX throws if an index with that name already exists.
            database.execSQL("CREATE INDEX index_Banner_bannerType ON Banner(bannerType)");
            database.execSQL("CREATE INDEX index_Banner_startAt ON Banner(startAt)");
            database.execSQL("CREATE INDEX index_Banner_endAt ON Banner(endAt)");
            database.execSQL("CREATE INDEX index_Banner_sortOrder ON Banner(sortOrder)");

            // Kept in its own table with its own text key and no foreign key, so deleting or
            // replacing Banner rows leaves these rows untouched.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `BannerLocal` (" +
                    "`bannerLocalId` TEXT NOT NULL, " +
                    "`dontShowAgain` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`bannerLocalId`)" +
                    ")"
            );
            database.execSQL("CREATE INDEX index_BannerLocal_dontShowAgain ON BannerLocal(dontShowAgain)");
        }
    };

    /**
     * Version 2 to 3 adds two tables with IF NOT EXISTS, so an existing table of the same name is
     * left as it is.
     */
    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // sku is the primary key, so only one row per sku can be stored. SQLite INTEGER holds
            // up to 8 bytes, so millisecond values such as expiryTimeMillis and startTimeMillis
            // fit without overflow.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `VerifiedSubs` (`sku` TEXT NOT NULL, " +
                    "`autoRenewing` INTEGER NOT NULL, " +
                    "`countryCode` TEXT, " +
                    "`developerPayload` TEXT, " +
                    "`expiryTimeMillis` INTEGER NOT NULL, " +
                    "`kind` TEXT, " +
                    "`orderId` TEXT, " +
                    "`paymentState` INTEGER NOT NULL, " +
                    "`priceAmountMicros` INTEGER NOT NULL, " +
                    "`priceCurrencyCode` TEXT, " +
                    "`startTimeMillis` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`sku`))"

            );

            // This first SubscriptionProduct allows one row per type; migration9To10 drops it and
            // recreates it with subscriptionId as the key.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `SubscriptionProduct` (`type` INTEGER NOT NULL, " +
                    "`subscriptionId` TEXT, " +
                    "`price` REAL NOT NULL, " +
                    "`discountedPrice` REAL NOT NULL, " +
                    "PRIMARY KEY(`type`)" +
                    ")"
            );
        }
    };


    /**
     * Version 3 to 4 adds the drawing sequence and drawing item tables along with their indexes.
     */
    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // The `order` column must stay quoted in backticks because ORDER is an SQL keyword and
            // cannot serve as a bare column name.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `pixel3dDrawingSequence` (" +
                    "`sequenceKey` TEXT NOT NULL, " +
                    "`sequence` INTEGER NOT NULL, " +
                    "`itemId` TEXT, " +
                    "`colorIndex` INTEGER NOT NULL, " +
                    "`color` INTEGER NOT NULL, " +
                    "`isAnswer` INTEGER NOT NULL, " +
                    "`order` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`sequenceKey`)" +
                    ")"
            );

            // sequence and itemId get their own indexes so rows can be found by either column
            // without a full table scan.
            database.execSQL("CREATE INDEX index_pixel3dDrawingSequence_sequence ON pixel3dDrawingSequence(sequence)");
            database.execSQL("CREATE INDEX index_pixel3dDrawingSequence_itemId ON pixel3dDrawingSequence(itemId)");
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `pixel3dDrawingItem` (" +
                    "`itemId` TEXT NOT NULL, " +
                    "`elapseTime` INTEGER NOT NULL, " +
                    "`missCount` INTEGER NOT NULL, " +
                    "`numOfPixels` INTEGER NOT NULL, " +
                    "`numOfCurrentPixels` INTEGER NOT NULL, " +
                    "`needBackup` INTEGER NOT NULL, " +
                    "`lastIndex` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`itemId`)" +
                    ")"
            );
            database.execSQL("CREATE INDEX index_pixel3dDrawingItem_itemId ON pixel3dDrawingItem(itemId)");
        }
    };

    /**
     * Version 4 to 5 adds a table keyed by itemId, the same key as pixel3dDrawingItem, which
     * allows at most one color row per item.
     */
    static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `pixel3dColorMeta` (" +
                    "`itemId` TEXT NOT NULL, " +
                    "`bgColor` INTEGER NOT NULL, " +
                    "`paletteCount` INTEGER NOT NULL, " +
                    "`paletteMetas` TEXT, " +
                    "PRIMARY KEY(`itemId`)" +
                    ")"
            );
            database.execSQL("CREATE INDEX index_pixel3dColorMeta_itemId ON pixel3dColorMeta(itemId)");

        }
    };

    /**
     * Version 5 to 6. The homeGroup table created here is dropped again in migration12To13, so
     * that later step depends on this one having run.
     */
    static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `homeGroup` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`seqList` TEXT, " +
                    "`title` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            );

            // collection is keyed by the integer collectionSeq; collectionId is nullable and only
            // indexed, not unique, so several rows may share one collectionId.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `collection` (" +
                    "`collectionSeq` INTEGER NOT NULL, " +
                    "`collectionId` TEXT, " +
                    "`collectionName` TEXT, " +
                    "`collectionImagePath` TEXT, " +
                    "`collectionImageType` INTEGER NOT NULL, " +
                    "`bgColor` TEXT, " +
                    "`newItem` INTEGER NOT NULL, " +
                    " `expose` INTEGER NOT NULL, " +
                    "`startAt` INTEGER NOT NULL, " +
                    "`endAt` INTEGER NOT NULL, " +
                    "`sortOrder` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`collectionSeq`)" +
                    ")"
            );

            database.execSQL("CREATE INDEX index_collection_collectionId ON collection(collectionId)");
            database.execSQL("CREATE INDEX index_collection_expose ON collection(expose)");
            database.execSQL("CREATE INDEX index_collection_startAt ON collection(startAt)");
            database.execSQL("CREATE INDEX index_collection_endAt ON collection(endAt)");
            database.execSQL("CREATE INDEX index_collection_sortOrder ON collection(sortOrder)");


            // The composite key (itemId, collectionSeq) lets an item belong to many collections
            // but appear only once in each.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `itemcollection` (" +
                    "`itemId` TEXT NOT NULL, " +
                    "`collectionSeq` INTEGER NOT NULL, " +
                    "`sortOrder` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`itemId`, `collectionSeq`)" +
                    ")"
            );

            // The composite primary key can only speed up lookups that start with itemId, so
            // collectionSeq needs its own index for lookups by collection.
            database.execSQL("CREATE INDEX index_ItemCollection_itemId ON itemcollection(itemId)");
            database.execSQL("CREATE INDEX index_ItemCollection_collectionSeq ON itemcollection(collectionSeq)");
            database.execSQL("CREATE INDEX index_ItemCollection_sortOrder ON itemcollection(sortOrder)");

        }
    };


    /**
     * Version 6 to 7 adds the Advantage table and a new column on Banner.
     */
    static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {


            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Advantage` (" +
                    "`id` TEXT NOT NULL, " +
                    "`toolItems` TEXT," +
                    "`seen2dTryToast` INTEGER NOT NULL," +
                    "`seen3dTryToast` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            );

            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given;
            // Banner rows that exist before the migration get alpha = 0.
            database.execSQL("ALTER TABLE Banner  ADD COLUMN alpha FLOAT default 0 NOT NULL");

        }
    };

    /**
     * Version 7 to 8 adds the Coupon and CouponHistory tables and two columns on
     * CumulativeAchievementData.
     */
    static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {


            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Coupon` (" +
                    "`id` TEXT NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`expirationHour` INTEGER NOT NULL," +
                    "`issuedAt` INTEGER NOT NULL," +
                    "`expiryTimeMillis` INTEGER NOT NULL," +
                    "`valid` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            );

            // seenAdCount needs the default 0 for the NOT NULL add to succeed, so a row written
            // under version 7 reads seenAdCount = 0 afterwards; completedItems is nullable, so
            // existing rows get NULL.
            database.execSQL("ALTER TABLE CumulativeAchievementData  ADD COLUMN seenAdCount INTEGER default 0 NOT NULL");
            database.execSQL("ALTER TABLE CumulativeAchievementData  ADD COLUMN completedItems TEXT");


            // CouponHistory has its own id key and no foreign key to Coupon, so its rows are
            // stored and removed independently of Coupon rows.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `CouponHistory` (" +
                    "`id` TEXT NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`deleted` INTEGER NOT NULL, " +
                    "`seen` INTEGER NOT NULL," +
                    "`pending` INTEGER NOT NULL," +
                    "`query` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            );


        }
    };

    /**
     * Version 8 to 9 adds PublishInfo and an index on its local id.
     */
    static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // serverItemId is the NOT NULL primary key while localItemId may be null, so a row can
            // only be stored once it has a server id.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `PublishInfo` (" +
                    "`localItemId` TEXT, " +
                    "`serverItemId` TEXT NOT NULL, " +
                    "`isLiked` INTEGER NOT NULL, " +
                    "`likeCount` INTEGER NOT NULL," +
                    "`modifiedAt` INTEGER NOT NULL," +
                    "`coverPath` TEXT," +
                    "`filePath` TEXT ," +
                    "`thumbnailPath` TEXT, " +
                    "PRIMARY KEY(`serverItemId`)" +
                    ")"
            );

            // The index speeds lookups by localItemId but does not make it unique, so several rows
            // may share one local id.
            database.execSQL("CREATE INDEX index_publishInfo_localItemId ON PublishInfo(localItemId)");
        }
    };

    /**
     * Version 9 to 10 rebuilds SubscriptionProduct because SQLite's ALTER TABLE cannot change a
     * primary key or make an existing column NOT NULL; the new table uses subscriptionId as its
     * key and adds groupId.
     */
    static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Dropping the table discards every stored product row and none are copied over, so
            // the table starts empty at version 10; plain DROP TABLE also needs the table from
            // migration2To3 to exist.
            database.execSQL("DROP TABLE SubscriptionProduct");


            database.execSQL(
                "CREATE TABLE `SubscriptionProduct` (" +
                    "`type` INTEGER NOT NULL, " +
                    "`subscriptionId` TEXT NOT NULL, " +
                    "`price` REAL NOT NULL, " +
                    "`discountedPrice` REAL NOT NULL, " +
                    "`groupId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`subscriptionId`)" +
                    ")"
            );

        }
    };

    /**
     * Version 10 to 11 adds two PublishInfo columns.
     */
    static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // tag is nullable and needs no default; createdAt is NOT NULL, so default 0 fills it
            // in for rows that existed before version 11.
            database.execSQL("ALTER TABLE PublishInfo  ADD COLUMN tag TEXT");
            database.execSQL("ALTER TABLE PublishInfo  ADD COLUMN createdAt INTEGER default 0 NOT NULL");
        }
    };

    /**
     * Version 11 to 12 adds a single PublishInfo column.
     */
    static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Because isGif is NOT NULL, the default is required; each row published before
            // version 12 reads isGif = 0.
            database.execSQL("ALTER TABLE PublishInfo  ADD COLUMN isGif INTEGER NOT NULL default 0");
        }
    };

    /**
     * Version 12 to 13 creates the section table and then removes homeGroup.
     */
    static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {


            // The composite key (type, sectionId, viewType) lets one sectionId appear once for
            // each type and viewType pair. The columns with List in their names are TEXT, so each
            // list is stored as a single string value.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `SectionAsDBEntity` (" +
                    "`type` INTEGER NOT NULL, " +
                    "`sectionId` TEXT NOT NULL, " +
                    "`viewType` INTEGER NOT NULL, " +
                    "`groupType` INTEGER, " +
                    "`seq` INTEGER, " +
                    "`totalCount` INTEGER, " +
                    "`title` TEXT, " +
                    "`bgColor` TEXT, " +
                    "`imageType` INTEGER, " +
                    "`imagePath` TEXT, " +
                    "`bannerSeq` INTEGER, " +
                    "`updateAt` INTEGER, " +
                    "`count` INTEGER, " +
                    "`subTitle` TEXT, " +
                    "`bgPath` TEXT, " +
                    "`scheme` TEXT, " +

                    "`itemList_IdList` TEXT, " +
                    "`categorySeqList_SeqList` TEXT, " +
                    "`banners_SeqList` TEXT, " +
                    "`collections_SeqList` TEXT, " +
                    "`subscriptionMainBannerList` TEXT, " +
                    "`categoryIconWithBgList` TEXT, " +
                    "PRIMARY KEY(`type`, `sectionId`, `viewType`)" +
                    ")"
            );

            // homeGroup and its rows are dropped only after the new table exists; DROP TABLE
            // without IF EXISTS throws if the table is already gone.
            database.execSQL("DROP TABLE homeGroup");

        }
    };

    /**
     * Builds the app database with all schema migrations.
     *
     * @param context Context from Application
     */
    /* package */ static AppDatabase provideAppDatabase(Context context) {
        // The file name "pablo" identifies the database on disk, so changing it would open a new
        // empty database instead of migrating the old one. Room picks steps by their start and end
        // versions: upgrading an installed version 9 to 13 runs 9 to 10, 10 to 11, 11 to 12 and 12
        // to 13 in that order. If no path exists to the target version, opening throws, because no
        // destructive fallback is set here.
        return Room.databaseBuilder(context, AppDatabase.class, "pablo")
            .addMigrations(
                migration1To2,
                migration2To3,
                migration3To4,
                migration4To5,
                migration5To6,
                migration6To7,
                migration7To8,
                migration8To9,
                migration9To10,
                migration10To11,
                migration11To12,
                migration12To13
            ).build();
    }

    /**
     * In-memory database, rebuilt destructively on schema changes.
     */
    /* package */ static InMemoryDatabase provideInMemoryDatabase(Context context) {
        // Each call creates its own in-memory database whose contents are lost when it is closed
        // or the process ends, so callers that need shared data must share the returned instance.
        return Room.inMemoryDatabaseBuilder(context, InMemoryDatabase.class).fallbackToDestructiveMigration().build();

    }


}
