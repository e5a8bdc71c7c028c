/*
 * Builds the SQLite open helper for the billing database. It creates the FreePurchase table, keyed
 * by sku, and Room's master table, which records a schema identity hash. After a migration it
 * checks that the table still has the expected shape, and it forwards create and open events to
 * registered callbacks. It also provides the invalidation tracker for FreePurchase, empties the
 * table on request, and lazily creates one shared DAO. Room calls createOpenHelper and
 * createInvalidationTracker while building the database, so both run before getPurchaseDao or
 * clearAllTables can be used.
 */
package com.cyvotor.pablo.billingV3;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cyvotor.pablo.billingV3.freepurchase.FreePurchaseDao;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchaseDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class BillingDatabase_Impl extends BillingDatabase
{
  /**
   * Holds the single DAO once it exists; it is volatile so the unlocked first check in
   * getPurchaseDao sees a fully constructed instance.
   */
  private volatile FreePurchaseDao _purchaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 given to the delegate and the two hashes passed after it let RoomOpenHelper
    // decide whether to create, validate or reject an existing database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because sku is the primary key, the table holds at most one row per sku.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreePurchase` (`sku` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in row 42 so a later open can compare it with the hash given to
        // RoomOpenHelper; INSERT OR REPLACE keeps exactly one such row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f61652f835461fff57b008d511c96ec9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FreePurchase`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection and sets up invalidation tracking on it before user
        // callbacks run, so those callbacks already see a usable database.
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
        final HashMap<String, TableInfo.Column> _columnsFreePurchase = new HashMap<String, TableInfo.Column>(2);
        // Each Column gives the name, SQL type, not-null flag and primary key position; sku is key
        // column 1, and purchaseTime has 0 because it is not part of the key.
        _columnsFreePurchase.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
        _columnsFreePurchase.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreePurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreePurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreePurchase = new TableInfo("FreePurchase", _columnsFreePurchase, _foreignKeysFreePurchase, _indicesFreePurchase);
        final TableInfo _existingFreePurchase = TableInfo.read(_db, "FreePurchase");
        // Any difference in columns, types, nullability, keys, foreign keys or indices throws,
        // showing the expected and found shapes, instead of letting queries run against a
        // different table.
        if (! _infoFreePurchase.equals(_existingFreePurchase)) {
          throw new IllegalStateException("Migration didn't properly handle FreePurchase(com.cyvotor.pablo.billingV3.freepurchase.FreePurchase).\n"
                  + " Expected:\n" + _infoFreePurchase + "\n"
                  + " Found:\n" + _existingFreePurchase);
        }
      }
    }, "f61652f835461fff57b008d511c96ec9", "0e5e6c66444fc7c051d7a731136b0c06");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FreePurchase is tracked, so queries that observe this table are notified after writes
    // to it.
    return new InvalidationTracker(this, "FreePurchase");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FreePurchase`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally so they run even if the delete fails; VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses it inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FreePurchaseDao getPurchaseDao() {
    // Double-checked locking: once the DAO exists, the fast path takes no lock, and the second
    // check under the lock stops two threads from each creating an instance.
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new FreePurchaseDao_Impl(this);
        }
        return _purchaseDao;
      }
    }
  }
}
