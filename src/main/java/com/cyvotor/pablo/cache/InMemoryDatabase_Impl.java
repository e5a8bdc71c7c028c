/*
 * Implements InMemoryDatabase on Room. createOpenHelper supplies a delegate holding the SQL that
 * creates, drops and checks the three gallery tables, and the three DAO getters each lazily create
 * one DAO bound to this database. Room calls createAllTables when the database is first created,
 * onOpen on every open, and validateMigration after migrations run, comparing the live schema with
 * the expected one. clearAllTables empties all three tables in one transaction, then checkpoints
 * the write-ahead log and vacuums. The invalidation tracker is given the same three table names so
 * observers hear about writes to them.
 */
package com.cyvotor.pablo.cache;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemDao_Impl;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDaoImpl;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class InMemoryDatabase_Impl extends InMemoryDatabase {
  /**
   * volatile is what makes the double-checked lazy init in the getters correct: a thread that
   * reads a non-null value also sees a fully built DAO. The other two DAO fields rely on it the
   * same way.
   */
  private volatile CacheDao galleryItemDao;

  private volatile GalleryItemInfoDao galleryItemInfoDao;

  private volatile GalleryItemListDao galleryItemListInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version and must match version in @Database. The two
    // strings that close this call are the identity hash that RoomOpenHelper compares with
    // room_master_table, and a legacy hash accepted for older stored values.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This DDL must agree with validateMigration below: every INTEGER and REAL column is NOT
        // NULL, every TEXT column may be null, and the composite key is (userSeq, itemSeq) in that
        // order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryItem` (`itemSeq` INTEGER NOT NULL, `itemId` TEXT, `userSeq` INTEGER NOT NULL, `contentsType` INTEGER NOT NULL, `displayScale` REAL NOT NULL, `difficulty` INTEGER NOT NULL, `coverPath` TEXT, `filePath` TEXT, `gif` INTEGER NOT NULL, `tag` TEXT, `newItem` INTEGER NOT NULL, `expose` INTEGER NOT NULL, `subscription` INTEGER NOT NULL, `advertisement` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `visibleCount` INTEGER NOT NULL, `completeCount` INTEGER NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `myLiked` INTEGER NOT NULL, `likedAt` INTEGER NOT NULL, `nickName` TEXT, `userItem` INTEGER NOT NULL, `publishedJustBefore` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `soundType` INTEGER NOT NULL, PRIMARY KEY(`userSeq`, `itemSeq`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryItemInfo` (`listId` TEXT NOT NULL, `itemId` TEXT NOT NULL, PRIMARY KEY(`listId`, `itemId`))");
        // The primary key starts with listId, so lookups by itemId alone would scan the table
        // without this separate index.
        _db.execSQL("CREATE  INDEX `index_GalleryItemInfo_itemId` ON `GalleryItemInfo` (`itemId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryItemListInfo` (`listId` TEXT NOT NULL, `lastItemId` TEXT, `end` INTEGER NOT NULL, PRIMARY KEY(`listId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash string passed to
        // RoomOpenHelper or opening the database throws. INSERT OR REPLACE lets this run again
        // after dropAllTables, which leaves room_master_table in place.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c58eb8753ade9d2cb9fca07b50c295c1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room uses this with createAllTables when it falls back to destructive migration. Only
        // the three app tables are dropped, so all cached rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `GalleryItem`");
        _db.execSQL("DROP TABLE IF EXISTS `GalleryItemInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `GalleryItemListInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the RoomDatabase.Callback list from the builder and is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // a callback that queries or observes the database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 28 matches the 28 GalleryItem columns. Each Column takes a name, a type, a
        // not-null flag and a primary-key position. userSeq is 1 and itemSeq is 2, matching
        // PRIMARY KEY(`userSeq`, `itemSeq`), and 0 marks a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsGalleryItem = new HashMap<String, TableInfo.Column>(28);
        _columnsGalleryItem.put("itemSeq", new TableInfo.Column("itemSeq", "INTEGER", true, 2));
        _columnsGalleryItem.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsGalleryItem.put("userSeq", new TableInfo.Column("userSeq", "INTEGER", true, 1));
        _columnsGalleryItem.put("contentsType", new TableInfo.Column("contentsType", "INTEGER", true, 0));
        _columnsGalleryItem.put("displayScale", new TableInfo.Column("displayScale", "REAL", true, 0));
        _columnsGalleryItem.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0));
        _columnsGalleryItem.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0));
        _columnsGalleryItem.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsGalleryItem.put("gif", new TableInfo.Column("gif", "INTEGER", true, 0));
        _columnsGalleryItem.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsGalleryItem.put("newItem", new TableInfo.Column("newItem", "INTEGER", true, 0));
        _columnsGalleryItem.put("expose", new TableInfo.Column("expose", "INTEGER", true, 0));
        _columnsGalleryItem.put("subscription", new TableInfo.Column("subscription", "INTEGER", true, 0));
        _columnsGalleryItem.put("advertisement", new TableInfo.Column("advertisement", "INTEGER", true, 0));
        _columnsGalleryItem.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsGalleryItem.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0));
        _columnsGalleryItem.put("visibleCount", new TableInfo.Column("visibleCount", "INTEGER", true, 0));
        _columnsGalleryItem.put("completeCount", new TableInfo.Column("completeCount", "INTEGER", true, 0));
        _columnsGalleryItem.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0));
        _columnsGalleryItem.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0));
        _columnsGalleryItem.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0));
        _columnsGalleryItem.put("myLiked", new TableInfo.Column("myLiked", "INTEGER", true, 0));
        _columnsGalleryItem.put("likedAt", new TableInfo.Column("likedAt", "INTEGER", true, 0));
        _columnsGalleryItem.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsGalleryItem.put("userItem", new TableInfo.Column("userItem", "INTEGER", true, 0));
        _columnsGalleryItem.put("publishedJustBefore", new TableInfo.Column("publishedJustBefore", "INTEGER", true, 0));
        _columnsGalleryItem.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsGalleryItem.put("soundType", new TableInfo.Column("soundType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryItem = new TableInfo("GalleryItem", _columnsGalleryItem, _foreignKeysGalleryItem, _indicesGalleryItem);
        // TableInfo.read reads the table as it exists in the opened file. Any difference in
        // columns, types, nullability, key positions, foreign keys or indices makes equals fail,
        // so opening stops here rather than running against a mismatched schema.
        final TableInfo _existingGalleryItem = TableInfo.read(_db, "GalleryItem");
        if (! _infoGalleryItem.equals(_existingGalleryItem)) {
          throw new IllegalStateException("Migration didn't properly handle GalleryItem(com.cyvotor.pablo.api.gallery.GalleryItem).\n"
                  + " Expected:\n" + _infoGalleryItem + "\n"
                  + " Found:\n" + _existingGalleryItem);
        }
        final HashMap<String, TableInfo.Column> _columnsGalleryItemInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsGalleryItemInfo.put("listId", new TableInfo.Column("listId", "TEXT", true, 1));
        _columnsGalleryItemInfo.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryItemInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryItemInfo = new HashSet<TableInfo.Index>(1);
        // Must describe the index exactly as created above: the same name, non-unique, on itemId
        // alone. Otherwise validation reports a mismatch.
        _indicesGalleryItemInfo.add(new TableInfo.Index("index_GalleryItemInfo_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoGalleryItemInfo = new TableInfo("GalleryItemInfo", _columnsGalleryItemInfo, _foreignKeysGalleryItemInfo, _indicesGalleryItemInfo);
        final TableInfo _existingGalleryItemInfo = TableInfo.read(_db, "GalleryItemInfo");
        if (! _infoGalleryItemInfo.equals(_existingGalleryItemInfo)) {
          throw new IllegalStateException("Migration didn't properly handle GalleryItemInfo(com.cyvotor.pablo.api.gallery.GalleryItemInfo).\n"
                  + " Expected:\n" + _infoGalleryItemInfo + "\n"
                  + " Found:\n" + _existingGalleryItemInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsGalleryItemListInfo = new HashMap<String, TableInfo.Column>(3);
        // listId is the single key column, so each list has at most one GalleryItemListInfo row.
        _columnsGalleryItemListInfo.put("listId", new TableInfo.Column("listId", "TEXT", true, 1));
        _columnsGalleryItemListInfo.put("lastItemId", new TableInfo.Column("lastItemId", "TEXT", false, 0));
        _columnsGalleryItemListInfo.put("end", new TableInfo.Column("end", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryItemListInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryItemListInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryItemListInfo = new TableInfo("GalleryItemListInfo", _columnsGalleryItemListInfo, _foreignKeysGalleryItemListInfo, _indicesGalleryItemListInfo);
        final TableInfo _existingGalleryItemListInfo = TableInfo.read(_db, "GalleryItemListInfo");
        if (! _infoGalleryItemListInfo.equals(_existingGalleryItemListInfo)) {
          throw new IllegalStateException("Migration didn't properly handle GalleryItemListInfo(com.cyvotor.pablo.api.gallery.GalleryItemListInfo).\n"
                  + " Expected:\n" + _infoGalleryItemListInfo + "\n"
                  + " Found:\n" + _existingGalleryItemListInfo);
        }
      }
    }, "c58eb8753ade9d2cb9fca07b50c295c1", "d825b3dea8739ffa399eadef3db89548");
    // The file name comes from the builder configuration; Room opens an in-memory database when it
    // is null. The callback attaches the delegate above so it runs on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is taken from the configuration, so a custom SupportSQLiteOpenHelper.Factory set
    // on the builder is used here instead of the default.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the table names above exactly. Observers of queries only learn about
    // writes to tables listed here.
    return new InvalidationTracker(this, "GalleryItem","GalleryItemInfo","GalleryItemListInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all. If one throws, endTransaction runs
      // without setTransactionSuccessful and rolls back the others.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GalleryItem`");
      _db.execSQL("DELETE FROM `GalleryItemInfo`");
      _db.execSQL("DELETE FROM `GalleryItemListInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. The FULL checkpoint moves write-ahead-log content into
      // the main file, and close releases the cursor the query returns.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had an outer transaction
      // open, endTransaction above ended only the nested one, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CacheDao galleryItemDao() {
    // Path without a lock: the volatile read sees either null or a finished DAO.
    if (galleryItemDao != null) {
      return galleryItemDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and taking the lock. This keeps one DAO instance per database.
        if(galleryItemDao == null) {
          galleryItemDao = new GalleryItemDao_Impl(this);
        }
        return galleryItemDao;
      }
    }
  }

  @Override
  public GalleryItemInfoDao galleryItemInfoDao() {
    // Same double-checked pattern as galleryItemDao, on the galleryItemInfoDao field.
    if (galleryItemInfoDao != null) {
      return galleryItemInfoDao;
    } else {
      synchronized(this) {
        if(galleryItemInfoDao == null) {
          galleryItemInfoDao = new GalleryItemInfoDaoImpl(this);
        }
        return galleryItemInfoDao;
      }
    }
  }

  @Override
  public GalleryItemListDao galleryItemListInfoDao() {
    // Same double-checked pattern as galleryItemDao, on the galleryItemListInfoDao field.
    if (galleryItemListInfoDao != null) {
      return galleryItemListInfoDao;
    } else {
      synchronized(this) {
        if(galleryItemListInfoDao == null) {
          galleryItemListInfoDao = new GalleryItemListDaoImpl(this);
        }
        return galleryItemListInfoDao;
      }
    }
  }
}
