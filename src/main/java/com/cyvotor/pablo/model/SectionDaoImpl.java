/*
 * Implements SectionDao over a RoomDatabase with explicit SQL. Inserts map each SectionAsDBEntity
 * to 22 bound columns, with list fields turned into JSON text by the entity's converters, and
 * reads map each cursor row back through the matching parsers. Writes run inside a transaction on
 * the shared database, and prepared delete statements are created in the constructor and borrowed
 * per call with acquire and release. Reads are wrapped by RxRoom so the query runs again whenever
 * the SectionAsDBEntity table is invalidated.
 */
package com.cyvotor.pablo.model;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class SectionDaoImpl implements SectionDao {
    // Database that every statement and transaction in this class runs against; all the prepared
    // objects below are bound to it.
    private final RoomDatabase __db;

    // Writes entities with the INSERT OR REPLACE query below, so a row clashing on a key replaces
    // the stored one instead of raising an error.
    private final EntityInsertionAdapter __insertionAdapterOfSectionAsDBEntity;

    // SharedSQLiteStatement hands out a compiled statement on acquire and takes it back on
    // release; callers must pair the two, as deleteByViewType does in its finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByViewType;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBySectionId;

    public SectionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter supplies both the SQL and the binder, and the column order in
        // createQuery is what the indices 1 to 22 in bind follow.
        this.__insertionAdapterOfSectionAsDBEntity = new EntityInsertionAdapter<SectionAsDBEntity>(__db) {
            public String createQuery() {
                // Column names and placeholders must stay aligned with bind: the six list columns
                // come first, then sectionId through scheme. Adding a column means adding a name,
                // a ? and a bind step at the matching index.
                return "INSERT OR REPLACE INTO `SectionAsDBEntity`(`subscriptionMainBannerList`,`categoryIconWithBgList`,`itemList_IdList`,`categorySeqList_SeqList`,`banners_SeqList`,`collections_SeqList`,`sectionId`,`type`,`viewType`,`groupType`,`seq`,`totalCount`,`title`,`bgColor`,`imageType`,`imagePath`,`bannerSeq`,`updateAt`,`count`,`subTitle`,`bgPath`,`scheme`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, SectionAsDBEntity value) {
                final String _tmp;
                // Each list field becomes JSON text through its converter; a null result is stored
                // as SQL NULL, which the read path passes on to the matching parse method.
                _tmp = SectionAsDBEntity.SubscriptionBannerListConverter.toJsonString(value.getSubscriptionMainBannerList());
                if (_tmp == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = SectionAsDBEntity.CategoryIconListConverter.toJsonString(value.getCategoryIconWithBgList());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, _tmp_1);
                }
                final String _tmp_2;
                // Item ids use the string-list converter while the three seq lists below use the
                // long-list converter; the read path must keep the same pairing.
                _tmp_2 = SectionAsDBEntity.StringListConverter.toJsonString(value.getItemList_IdList());
                if (_tmp_2 == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = SectionAsDBEntity.LongListConverter.toJsonString(value.getCategorySeqList_SeqList());
                if (_tmp_3 == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = SectionAsDBEntity.LongListConverter.toJsonString(value.getBanners_SeqList());
                if (_tmp_4 == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = SectionAsDBEntity.LongListConverter.toJsonString(value.getCollections_SeqList());
                if (_tmp_5 == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, _tmp_5);
                }
                // Each field is checked for null first; for the boxed numbers below a null would
                // otherwise throw NullPointerException on unboxing, so it is stored as SQL NULL
                // instead.
                if (value.getSectionId() == null) {
                    stmt.bindNull(7);
                }
                else {
                    stmt.bindString(7, value.getSectionId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(8);
                }
                else {
                    // Integer values widen to long for bindLong; the reader narrows them back with
                    // getInt.
                    stmt.bindLong(8, value.getType());
                }
                // viewType is the column deleteByViewType filters on; a NULL stored here never
                // matches WHERE viewType = ?.
                if (value.getViewType() == null) {
                    stmt.bindNull(9);
                }
                else {
                    stmt.bindLong(9, value.getViewType());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(10);
                }
                else {
                    stmt.bindLong(10, value.getGroupType());
                }
                // Example: an entity with title "Top" and seq null binds "Top" at index 13 and
                // NULL at index 11.
                if (value.getSeq() == null) {
                    stmt.bindNull(11);
                }
                else {
                    stmt.bindLong(11, value.getSeq());
                }
                if (value.getTotalCount() == null) {
                    stmt.bindNull(12);
                }
                else {
                    stmt.bindLong(12, value.getTotalCount());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(13);
                }
                else {
                    stmt.bindString(13, value.getTitle());
                }
                if (value.getBgColor() == null) {
                    stmt.bindNull(14);
                }
                else {
                    stmt.bindString(14, value.getBgColor());
                }
                if (value.getImageType() == null) {
                    stmt.bindNull(15);
                }
                else {
                    stmt.bindLong(15, value.getImageType());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(16);
                }
                else {
                    stmt.bindString(16, value.getImagePath());
                }
                if (value.getBannerSeq() == null) {
                    stmt.bindNull(17);
                }
                else {
                    stmt.bindLong(17, value.getBannerSeq());
                }
                if (value.getUpdateAt() == null) {
                    stmt.bindNull(18);
                }
                else {
                    // updateAt is bound as a long and read back with getLong, so its full range
                    // survives, unlike the int-read columns.
                    stmt.bindLong(18, value.getUpdateAt());
                }
                if (value.getCount() == null) {
                    stmt.bindNull(19);
                }
                else {
                    stmt.bindLong(19, value.getCount());
                }
                if (value.getSubTitle() == null) {
                    stmt.bindNull(20);
                }
                else {
                    stmt.bindString(20, value.getSubTitle());
                }
                if (value.getBgPath() == null) {
                    stmt.bindNull(21);
                }
                else {
                    stmt.bindString(21, value.getBgPath());
                }
                if (value.getScheme() == null) {
                    stmt.bindNull(22);
                }
                else {
                    stmt.bindString(22, value.getScheme());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM SectionAsDBEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByViewType = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM SectionAsDBEntity WHERE viewType = ?";
                return _query;
            }
        };
        // Deletes rows by sectionId, bound as the single ? argument at index 1.
        this.__preparedStmtOfDeleteBySectionId = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM SectionAsDBEntity WHERE sectionId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertSections(List<SectionAsDBEntity> sectionList) {
        // The whole list is written in one transaction: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch.
        __db.beginTransaction();
        try {
            // EntityInsertionAdapter binds and executes each entity in turn with the one statement
            // from createQuery.
            __insertionAdapterOfSectionAsDBEntity.insert(sectionList);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction must run even on failure, or the transaction would stay open on this
            // thread.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByViewType(int viewType) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the shared holder whether the delete succeeds or
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByViewType.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // viewType fills the single ? at index 1; executeUpdateDelete runs the DELETE and
            // returns a row count that this method does not pass on.
            _stmt.bindLong(_argIndex, viewType);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByViewType.release(_stmt);
        }
    }

    @Override
    public Flowable<List<SectionAsDBEntity>> getAllSections() {
        // The query takes no arguments, hence the 0 given to RoomSQLiteQuery.acquire, which takes
        // a reusable query object from Room's pool.
        final String _sql = "SELECT * FROM SectionAsDBEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom.createFlowable runs the Callable on subscription and again whenever
        // SectionAsDBEntity is invalidated by a write through this database, emitting a fresh list
        // each time.
        return RxRoom.createFlowable(__db, new String[]{"SectionAsDBEntity"}, new Callable<List<SectionAsDBEntity>>() {
            public List<SectionAsDBEntity> call() {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up once per run rather than per row;
                    // getColumnIndexOrThrow throws IllegalArgumentException when a name is
                    // missing, so a table lacking any of these 22 columns fails here.
                    final int _cursorIndexOfSubscriptionMainBannerList = _cursor.getColumnIndexOrThrow("subscriptionMainBannerList");
                    final int _cursorIndexOfCategoryIconWithBgList = _cursor.getColumnIndexOrThrow("categoryIconWithBgList");
                    final int _cursorIndexOfItemListIdList = _cursor.getColumnIndexOrThrow("itemList_IdList");
                    final int _cursorIndexOfCategorySeqListSeqList = _cursor.getColumnIndexOrThrow("categorySeqList_SeqList");
                    final int _cursorIndexOfBannersSeqList = _cursor.getColumnIndexOrThrow("banners_SeqList");
                    final int _cursorIndexOfCollectionsSeqList = _cursor.getColumnIndexOrThrow("collections_SeqList");
                    final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
                    final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
                    final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seq");
                    final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
                    final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
                    final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
                    final int _cursorIndexOfBannerSeq = _cursor.getColumnIndexOrThrow("bannerSeq");
                    final int _cursorIndexOfUpdateAt = _cursor.getColumnIndexOrThrow("updateAt");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
                    final int _cursorIndexOfBgPath = _cursor.getColumnIndexOrThrow("bgPath");
                    final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
                    // The list is sized from the cursor's row count so it does not grow while
                    // filling.
                    final List<SectionAsDBEntity> _result = new ArrayList<SectionAsDBEntity>(_cursor.getCount());
                    // Rows come back in whatever order SQLite yields them, since the query has no
                    // ORDER BY.
                    while (_cursor.moveToNext()) {
                        final SectionAsDBEntity _item;
                        // Every field is set through a setter, so a column added to the table but
                        // not read here never reaches the entity.
                        _item = new SectionAsDBEntity();
                        final String _tmp;
                        // Cursor.getString returns null for a NULL column, so the parser receives
                        // null when the converter produced null on insert.
                        _tmp = _cursor.getString(_cursorIndexOfSubscriptionMainBannerList);
                        _item.setSubscriptionMainBannerList(SectionAsDBEntity.SubscriptionBannerListConverter.parseBannerList(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCategoryIconWithBgList);
                        _item.setCategoryIconWithBgList(SectionAsDBEntity.CategoryIconListConverter.parseCategoryIconList(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfItemListIdList);
                        _item.setItemList_IdList(SectionAsDBEntity.StringListConverter.parseStringList(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfCategorySeqListSeqList);
                        _item.setCategorySeqList_SeqList(SectionAsDBEntity.LongListConverter.parseLongList(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfBannersSeqList);
                        _item.setBanners_SeqList(SectionAsDBEntity.LongListConverter.parseLongList(_tmp_4));
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfCollectionsSeqList);
                        _item.setCollections_SeqList(SectionAsDBEntity.LongListConverter.parseLongList(_tmp_5));
                        final String _tmp_6;
                        // Plain string columns need no isNull check, because getString already
                        // gives null for NULL.
                        _tmp_6 = _cursor.getString(_cursorIndexOfSectionId);
                        _item.setSectionId(_tmp_6);
                        final Integer _tmp_7;
                        // getInt returns 0 for NULL, so isNull is checked first to keep a missing
                        // value as null: a row with type NULL yields getType() == null, while a
                        // stored 0 yields 0.
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfType);
                        }
                        _item.setType(_tmp_7);
                        final Integer _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfViewType)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getInt(_cursorIndexOfViewType);
                        }
                        _item.setViewType(_tmp_8);
                        final Integer _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfGroupType)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getInt(_cursorIndexOfGroupType);
                        }
                        _item.setGroupType(_tmp_9);
                        final Integer _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfSeq)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getInt(_cursorIndexOfSeq);
                        }
                        _item.setSeq(_tmp_10);
                        final Integer _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfTotalCount)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getInt(_cursorIndexOfTotalCount);
                        }
                        _item.setTotalCount(_tmp_11);
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmp_12);
                        final String _tmp_13;
                        _tmp_13 = _cursor.getString(_cursorIndexOfBgColor);
                        _item.setBgColor(_tmp_13);
                        final Integer _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfImageType)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getInt(_cursorIndexOfImageType);
                        }
                        _item.setImageType(_tmp_14);
                        final String _tmp_15;
                        _tmp_15 = _cursor.getString(_cursorIndexOfImagePath);
                        _item.setImagePath(_tmp_15);
                        final Integer _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfBannerSeq)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getInt(_cursorIndexOfBannerSeq);
                        }
                        _item.setBannerSeq(_tmp_16);
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmp_17 = null;
                        } else {
                            // updateAt alone is read with getLong, matching its Long field; getInt
                            // would cut off values beyond the int range.
                            _tmp_17 = _cursor.getLong(_cursorIndexOfUpdateAt);
                        }
                        _item.setUpdateAt(_tmp_17);
                        final Integer _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getInt(_cursorIndexOfCount);
                        }
                        _item.setCount(_tmp_18);
                        final String _tmp_19;
                        _tmp_19 = _cursor.getString(_cursorIndexOfSubTitle);
                        _item.setSubTitle(_tmp_19);
                        final String _tmp_20;
                        _tmp_20 = _cursor.getString(_cursorIndexOfBgPath);
                        _item.setBgPath(_tmp_20);
                        final String _tmp_21;
                        _tmp_21 = _cursor.getString(_cursorIndexOfScheme);
                        _item.setScheme(_tmp_21);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor on every run, even when a column read or
                    // a parser throws.
                    _cursor.close();
                }
            }

            // The pooled query must outlive every rerun of call, so it goes back to
            // RoomSQLiteQuery's pool only when this Callable is finalized by the garbage
            // collector.
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
