/*
 * Implements BannerDao's reads and writes on the banner and bannerlocal tables of a RoomDatabase,
 * pairing rows where bannerId equals bannerLocalId. The constructor builds two insertion adapters
 * and one shared update statement once, and every write method runs inside its own transaction so
 * its rows commit together or not at all. The read methods return RxJava Flowables that rerun
 * their query whenever a listed table is invalidated, mapping cursor rows into Banner, BannerLocal
 * and BannerWithLocal objects. The delete methods build their NOT IN lists at call time, and
 * syncBanners wraps the superclass's logic in one transaction.
 */
package com.cyvotor.pablo.api.banner;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance is bound to the one RoomDatabase given to its constructor, and all statements,
 * queries and transactions run against it.
 */
public class BannerDao_Impl extends BannerDao {
    /**
     * Target of every statement and transaction; the Flowables also listen to its invalidation of
     * the banner and bannerlocal tables to know when to query again.
     */
    private final RoomDatabase database;
    /**
     * Writes Banner rows with INSERT OR REPLACE, so an incoming row that conflicts with a stored
     * one on a unique key replaces it with the new values.
     */
    private final EntityInsertionAdapter bannerInsertionAdapter;
    /**
     * Writes BannerLocal rows with INSERT OR IGNORE, so an incoming row that conflicts with a
     * stored one is skipped and the stored dontShowAgain flag survives a re-insert.
     */
    private final EntityInsertionAdapter localInsertionAdapter;
    /**
     * One compiled UPDATE reused across calls; updateDontShowAgain must acquire it before binding
     * and release it afterwards.
     */
    private final SharedSQLiteStatement updateLocalStatement;

    public BannerDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.bannerInsertionAdapter = new EntityInsertionAdapter<Banner>(__db) {
            @Override
            public String createQuery() {
                // The twelve placeholders are numbered 1 to 12 in the listed column order, and
                // bind() below must use exactly those indexes for each field.
                return "INSERT OR REPLACE INTO `Banner`(`bannerId`,`bannerSeq`,`serviceCode`,`scheme`,`bannerPath`,`bgColor`,`align`,`sortOrder`,`startAt`,`endAt`,`bannerType`,`alpha`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Banner value) {
                // Nullable text fields bind SQL NULL instead of a string; the numeric fields are
                // bound directly.
                if (value.getBannerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBannerId());
                }
                stmt.bindLong(2, value.getBannerSeq());

                stmt.bindLong(3, value.getServiceCode());

                if (value.getScheme() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getScheme());
                }

                if (value.getBannerPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBannerPath());
                }

                if (value.getBgColor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBgColor());
                }

                stmt.bindLong(7, value.getAlign());

                stmt.bindLong(8, value.getSortOrder());

                stmt.bindLong(9, value.getStartAt());

                stmt.bindLong(10, value.getEndAt());

                stmt.bindLong(11, value.getBannerType());

                // alpha is bound as a double here and read back with getFloat in the queries
                // below.
                stmt.bindDouble(12, value.getAlpha());
            }
        };
        this.localInsertionAdapter = new EntityInsertionAdapter<BannerLocal>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `BannerLocal`(`bannerLocalId`,`dontShowAgain`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BannerLocal value) {
                if (value.bannerLocalId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.bannerLocalId);
                }
                // The boolean is stored as 1 or 0; the readers below turn it back with != 0.
                stmt.bindLong(2, value.dontShowAgain ? 1 : 0);
            }
        };
        this.updateLocalStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new flag and placeholder 2 the id, the order
                // updateDontShowAgain binds them in.
                return "UPDATE bannerLocal SET dontShowAgain = ? WHERE bannerLocalId = ?";
            }
        };
    }

    @Override
    List<Long> insertBanners(final List<Banner> banners) {
        // The whole list goes in under one transaction: if any row throws, endTransaction runs
        // without setTransactionSuccessful and none of the rows is kept.
        this.database.beginTransaction();
        try {
            // One row id per input banner, in the order of the input list.
            List<Long> _result = this.bannerInsertionAdapter.insertAndReturnIdsList(banners);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    List<Long> insertBannerLocals(final List<BannerLocal> locals) {
        this.database.beginTransaction();
        try {
            // Same all-or-nothing pattern as insertBanners, applied to the local flag rows.
            List<Long> _result = this.localInsertionAdapter.insertAndReturnIdsList(locals);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void syncBanners(final List<Banner> banners) {
        this.database.beginTransaction();
        try {
            // Whatever steps the superclass performs commit together, or roll back together if it
            // throws.
            super.syncBanners(banners);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateDontShowAgain(final String bannerLocalId, final boolean dontShowAgain) {
        // Acquired before the transaction and released in finally only after endTransaction, so
        // the shared statement goes back even when the update throws.
        final SupportSQLiteStatement _stmt = this.updateLocalStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, dontShowAgain ? 1 : 0);
            _argIndex = 2;
            if (bannerLocalId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, bannerLocalId);
            }
            // Number of rows changed; 0 when no bannerlocal row has this id.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.updateLocalStatement.release(_stmt);
        }
    }

    @Override
    public Flowable<BannerWithLocal> getBannerWithLocal(final String bannerLocalId) {
        // The argument is compared with bannerId, but the join forces bannerId to equal
        // bannerLocalId, so it matches the local id too; a banner without a bannerlocal row, or
        // the reverse, yields no row.
        final String _sql = "SELECT banner.*, bannerLocal.* FROM banner JOIN bannerlocal ON banner.bannerId = bannerLocal.bannerLocalId WHERE bannerId = ? LIMIT 1";
        // Taken from a shared pool and handed back in finalize below rather than after the first
        // query, because the Flowable reruns call() on every table change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (bannerLocalId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bannerLocalId);
        }
        // Queries again and emits whenever banner or bannerlocal is invalidated, so a later
        // updateDontShowAgain reaches subscribers.
        return RxRoom.createFlowable(this.database, new String[]{"banner", "bannerlocal"}, new Callable<BannerWithLocal>() {
            @Override
            public BannerWithLocal call() {
                Cursor _cursor = BannerDao_Impl.this.database.query(_statement);
                try {
                    // Columns are located by name; a column missing from the result makes
                    // getColumnIndexOrThrow throw IllegalArgumentException.
                    final int _cursorIndexOfBannerId = _cursor.getColumnIndexOrThrow("bannerId");
                    final int _cursorIndexOfBannerSeq = _cursor.getColumnIndexOrThrow("bannerSeq");
                    final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("serviceCode");
                    final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
                    final int _cursorIndexOfBannerPath = _cursor.getColumnIndexOrThrow("bannerPath");
                    final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                    final int _cursorIndexOfAlign = _cursor.getColumnIndexOrThrow("align");
                    final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                    final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
                    final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
                    final int _cursorIndexOfBannerType = _cursor.getColumnIndexOrThrow("bannerType");
                    final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
                    final int _cursorIndexOfBannerLocalId = _cursor.getColumnIndexOrThrow("bannerLocalId");
                    final int _cursorIndexOfDontShowAgain = _cursor.getColumnIndexOrThrow("dontShowAgain");
                    // Remains null when the query finds no row, and call() then returns null.
                    BannerWithLocal _result = null;
                    boolean _cursorHasValue = _cursor.moveToFirst();
                    if (_cursorHasValue) {
                        // Each part stays null when all of its columns are null
                        Banner _tmpBanner;
                        _tmpBanner = null;
                        // A Banner is built as soon as any one of its twelve columns is non-null.
                        if (!(_cursor.isNull(_cursorIndexOfBannerId) && _cursor.isNull(_cursorIndexOfBannerSeq) && _cursor.isNull(_cursorIndexOfServiceCode) && _cursor.isNull(_cursorIndexOfScheme) && _cursor.isNull(_cursorIndexOfBannerPath) && _cursor.isNull(_cursorIndexOfBgColor) && _cursor.isNull(_cursorIndexOfAlign) && _cursor.isNull(_cursorIndexOfSortOrder) && _cursor.isNull(_cursorIndexOfStartAt) && _cursor.isNull(_cursorIndexOfEndAt) && _cursor.isNull(_cursorIndexOfBannerType) && _cursor.isNull(_cursorIndexOfAlpha))) {
                            _tmpBanner = new Banner();
                            _tmpBanner.setBannerId(_cursor.getString(_cursorIndexOfBannerId));
                            _tmpBanner.setBannerSeq(_cursor.getInt(_cursorIndexOfBannerSeq));
                            _tmpBanner.setServiceCode(_cursor.getInt(_cursorIndexOfServiceCode));
                            _tmpBanner.setScheme(_cursor.getString(_cursorIndexOfScheme));
                            _tmpBanner.setBannerPath(_cursor.getString(_cursorIndexOfBannerPath));
                            _tmpBanner.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
                            _tmpBanner.setAlign(_cursor.getInt(_cursorIndexOfAlign));
                            _tmpBanner.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                            _tmpBanner.setStartAt(_cursor.getLong(_cursorIndexOfStartAt));
                            _tmpBanner.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                            _tmpBanner.setBannerType(_cursor.getInt(_cursorIndexOfBannerType));
                            _tmpBanner.setAlpha(_cursor.getFloat(_cursorIndexOfAlpha));
                        }
                        BannerLocal _tmpLocal;
                        _tmpLocal = null;
                        // Likewise a BannerLocal is built when either of its two columns is
                        // non-null.
                        if (!(_cursor.isNull(_cursorIndexOfBannerLocalId) && _cursor.isNull(_cursorIndexOfDontShowAgain))) {
                            _tmpLocal = new BannerLocal();
                            _tmpLocal.bannerLocalId = _cursor.getString(_cursorIndexOfBannerLocalId);
                            // A stored 1 reads back as true and 0 as false.
                            _tmpLocal.dontShowAgain = _cursor.getInt(_cursorIndexOfDontShowAgain) != 0;
                        }
                        _result = new BannerWithLocal();
                        _result.banner = _tmpBanner;
                        _result.local = _tmpLocal;
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is released even when a column lookup or
                    // read throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query only once this Callable is garbage-collected, when the
                // Flowable can no longer rerun it.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<Banner>> getActiveBannersByType(final int bannerType) {
        // strftime('%s', CURRENT_TIMESTAMP) is the current Unix time in seconds, and times 1000 it
        // compares with startAt and endAt as milliseconds. At 1000 s the bound is 1000000, so a
        // banner with startAt 999999 and endAt 1000001 qualifies while one with startAt 1000000
        // does not, as both bounds are strict. The inner join drops banners with no bannerlocal
        // row, dontShowAgain = 0 drops dismissed ones, and a higher sortOrder comes first.
        final String _sql = "SELECT banner.* FROM banner INNER JOIN bannerlocal ON banner.bannerId = bannerLocal.bannerLocalId WHERE bannerLocal.dontShowAgain = 0 AND bannerType = ? AND startAt < strftime('%s', CURRENT_TIMESTAMP) * 1000 AND endAt > strftime('%s', CURRENT_TIMESTAMP) * 1000 ORDER BY sortOrder DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bannerType);
        // The time window is checked only when the query runs, so a banner that expires while
        // neither table changes stays in the last emitted list until the next change.
        return RxRoom.createFlowable(this.database, new String[]{"banner", "bannerlocal"},
                new Callable<List<Banner>>() {
                    @Override
                    public List<Banner> call() {
                        final Cursor _cursor = BannerDao_Impl.this.database.query(_statement);
                        try {
                            final int _cursorIndexOfBannerId = _cursor.getColumnIndexOrThrow("bannerId");
                            final int _cursorIndexOfBannerSeq = _cursor.getColumnIndexOrThrow("bannerSeq");
                            final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("serviceCode");
                            final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
                            final int _cursorIndexOfBannerPath = _cursor.getColumnIndexOrThrow("bannerPath");
                            final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                            final int _cursorIndexOfAlign = _cursor.getColumnIndexOrThrow("align");
                            final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                            final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
                            final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
                            final int _cursorIndexOfBannerType = _cursor.getColumnIndexOrThrow("bannerType");
                            final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
                            // Presized to the row count; no matching rows yields an empty list,
                            // never null.
                            final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
                            // The cursor starts before the first row, so moveToNext visits each
                            // row once.
                            while (_cursor.moveToNext()) {
                                final Banner _item;
                                _item = new Banner();
                                _item.setBannerId(_cursor.getString(_cursorIndexOfBannerId));
                                _item.setBannerSeq(_cursor.getInt(_cursorIndexOfBannerSeq));
                                _item.setServiceCode(_cursor.getInt(_cursorIndexOfServiceCode));
                                _item.setScheme(_cursor.getString(_cursorIndexOfScheme));
                                _item.setBannerPath(_cursor.getString(_cursorIndexOfBannerPath));
                                _item.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
                                _item.setAlign(_cursor.getInt(_cursorIndexOfAlign));
                                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                                _item.setStartAt(_cursor.getLong(_cursorIndexOfStartAt));
                                _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                                _item.setBannerType(_cursor.getInt(_cursorIndexOfBannerType));
                                _item.setAlpha(_cursor.getFloat(_cursorIndexOfAlpha));
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Returns the pooled query once this Callable is garbage-collected.
                        _statement.release();
                    }
                });
    }

    @Override
    public Flowable<List<Banner>> getAllBanners() {
        final String _sql = "SELECT * FROM banner";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only the banner table, so changes to bannerlocal alone do not bring a new
        // emission.
        return RxRoom.createFlowable(this.database, new String[]{"banner"},
                new Callable<List<Banner>>() {
                    @Override
                    public List<Banner> call() {
                        final Cursor _cursor = BannerDao_Impl.this.database.query(_statement);
                        try {
                            final int _cursorIndexOfBannerId = _cursor.getColumnIndexOrThrow("bannerId");
                            final int _cursorIndexOfBannerSeq = _cursor.getColumnIndexOrThrow("bannerSeq");
                            final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("serviceCode");
                            final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
                            final int _cursorIndexOfBannerPath = _cursor.getColumnIndexOrThrow("bannerPath");
                            final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                            final int _cursorIndexOfAlign = _cursor.getColumnIndexOrThrow("align");
                            final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
                            final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
                            final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
                            final int _cursorIndexOfBannerType = _cursor.getColumnIndexOrThrow("bannerType");
                            final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
                            // Empty table gives an empty list; rows come back in no order set by
                            // the query.
                            final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Banner _item;
                                _item = new Banner();
                                _item.setBannerId(_cursor.getString(_cursorIndexOfBannerId));
                                _item.setBannerSeq(_cursor.getInt(_cursorIndexOfBannerSeq));
                                _item.setServiceCode(_cursor.getInt(_cursorIndexOfServiceCode));
                                _item.setScheme(_cursor.getString(_cursorIndexOfScheme));
                                _item.setBannerPath(_cursor.getString(_cursorIndexOfBannerPath));
                                _item.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
                                _item.setAlign(_cursor.getInt(_cursorIndexOfAlign));
                                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                                _item.setStartAt(_cursor.getLong(_cursorIndexOfStartAt));
                                _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                                _item.setBannerType(_cursor.getInt(_cursorIndexOfBannerType));
                                _item.setAlpha(_cursor.getFloat(_cursorIndexOfAlpha));
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Same deferred release of the pooled query as in the other readers.
                        _statement.release();
                    }
                });
    }

    @Override
    int deleteBannersNotIn(final List<String> bannerIds) {
        // The placeholder count depends on the list size, so the SQL text is built and compiled
        // anew on each call instead of using a shared statement.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM banner WHERE bannerId NOT IN (");
        // With an empty list the clause becomes NOT IN (), which SQLite treats as true for every
        // row, so all banner rows are deleted.
        final int _inputSize = bannerIds.size();
        // For three ids this appends ?,?,? giving NOT IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Binds each id to its placeholder in list order, starting at index 1.
        for (String _item : bannerIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // Returns how many banner rows were deleted.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    int deleteBannerLocalsNotIn(final List<String> locals) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Same construction as deleteBannersNotIn but over bannerLocalId, so only local flags
        // whose id is listed are kept.
        _stringBuilder.append("DELETE FROM bannerlocal WHERE bannerLocalId NOT IN (");
        final int _inputSize = locals.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : locals) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // Returns how many bannerlocal rows were removed.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }
}
