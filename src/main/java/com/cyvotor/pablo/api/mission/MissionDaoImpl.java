/*
 * Implements MissionDao on a RoomDatabase by binding entity fields to SQL parameters and mapping
 * cursor rows back into objects. The constructor prepares one insertion adapter per entity and a
 * shared delete statement. Each write method wraps its statement in a transaction. Each read
 * builds an RxRoom Flowable that reruns its query whenever the named table is invalidated. List
 * columns pass through DataConverters as JSON text in both directions, so each write converter
 * must stay paired with its matching read converter.
 */
package com.cyvotor.pablo.api.mission;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyvotor.pablo.api.DataConverters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MissionDaoImpl implements MissionDao {
  /**
   * Owning database; every statement, transaction and query below runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Binds Mission objects into an INSERT OR REPLACE statement, so a row that clashes on a key is
   * overwritten rather than rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMission;

  /**
   * Same insert-or-replace adapter for per-mission results.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMissionResult;

  /**
   * Same insert-or-replace adapter for the cumulative achievement record.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCumulativeAchievementData;

  /**
   * Reusable compiled DELETE statement; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMissions;

  public MissionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMission = new EntityInsertionAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the 1-based bind positions used in bind below, so adding or
        // reordering a column means changing both places.
        return "INSERT OR REPLACE INTO `Mission`(`missionIndex`,`missionId`,`title`,`imageFilePath`,`sortOrder`,`version`,`levelList`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        // Primitive fields bind directly; String fields need the null branch because bindString
        // rejects null.
        stmt.bindLong(1, value.getMissionIndex());
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getImageFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageFilePath());
        }
        stmt.bindLong(5, value.getSortOrder());
        stmt.bindLong(6, value.getVersion());
        // The level list is stored as one JSON text column; when the converter returns null, the
        // column is set to SQL NULL.
        final String _tmp = DataConverters.missionLevelsToJson(value.getLevelList());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__insertionAdapterOfMissionResult = new EntityInsertionAdapter<MissionResult>(__db) {
      @Override
      public String createQuery() {
        // Four columns, with the reminder list stored as JSON text in the last one.
        return "INSERT OR REPLACE INTO `MissionResult`(`missionIndex`,`level`,`numOfNotification`,`completeReminderList`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionResult value) {
        stmt.bindLong(1, value.getMissionIndex());
        stmt.bindLong(2, value.getLevel());
        stmt.bindLong(3, value.getNumOfNotification());
        // Same JSON pattern as levelList, using the int-list converter whose inverse,
        // jsonToIntList, is applied in getAllResults.
        final String _tmp = DataConverters.intListToJson(value.getCompleteReminderList());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfCumulativeAchievementData = new EntityInsertionAdapter<CumulativeAchievementData>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns in this order; bind must fill positions 1 through 11 to match.
        return "INSERT OR REPLACE INTO `CumulativeAchievementData`(`dataId`,`cumulativeAttendance`,`cumulativeElapsedTime`,`cumulativeMissCount`,`cumulativeImportCompletion`,`cumulativePixelCount`,`cumulativeShareCount`,`lastAttendanceDate`,`cumulativeCompletion`,`seenAdCount`,`completedItems`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CumulativeAchievementData value) {
        // Only dataId and completedItems are text, so only positions 1 and 11 have null branches.
        if (value.getDataId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDataId());
        }
        stmt.bindLong(2, value.getCumulativeAttendance());
        stmt.bindLong(3, value.getCumulativeElapsedTime());
        stmt.bindLong(4, value.getCumulativeMissCount());
        stmt.bindLong(5, value.getCumulativeImportCompletion());
        stmt.bindLong(6, value.getCumulativePixelCount());
        stmt.bindLong(7, value.getCumulativeShareCount());
        stmt.bindLong(8, value.getLastAttendanceDate());
        stmt.bindLong(9, value.getCumulativeCompletion());
        stmt.bindLong(10, value.getSeenAdCount());
        if (value.getCompletedItems() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCompletedItems());
        }
      }
    };
    // Compiles this DELETE once and reuses it across calls to deleteAllMissions.
    this.__preparedStmtOfDeleteAllMissions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mission";
        return _query;
      }
    };
  }

  @Override
  public void insertMissions(List<Mission> missions) {
    // One transaction covers the whole list, so either every mission is written or, if any bind or
    // insert throws, endTransaction rolls all of them back because setTransactionSuccessful was
    // never reached.
    __db.beginTransaction();
    try {
      // An empty list runs no inserts and commits an empty transaction.
      __insertionAdapterOfMission.insert(missions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertResult(MissionResult result) {
    // Single-row inserts use the same pattern of committing only on success as insertMissions.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionResult.insert(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAchievement(CumulativeAchievementData userAchievement) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCumulativeAchievementData.insert(userAchievement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMissions() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMissions.acquire();
    __db.beginTransaction();
    try {
      // Removes every mission row; the results and achievement tables are untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMissions.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Mission>> getAllMissions() {
    final String _sql = "SELECT * FROM mission ORDER BY sortOrder ASC";
    // The query has zero bind arguments; this object is reused on every rerun and released only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom reruns the callable and emits a fresh list whenever the mission table is invalidated,
    // so insertMissions and deleteAllMissions both trigger new emissions; the table names listed
    // here decide which writes do that.
    return RxRoom.createFlowable(__db, new String[]{"mission"}, new Callable<List<Mission>>() {
      @Override
      public List<Mission> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfMissionIndex = _cursor.getColumnIndexOrThrow("missionIndex");
          final int _cursorIndexOfMissionId = _cursor.getColumnIndexOrThrow("missionId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfImageFilePath = _cursor.getColumnIndexOrThrow("imageFilePath");
          final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final int _cursorIndexOfLevelList = _cursor.getColumnIndexOrThrow("levelList");
          // Sized to the row count so the list does not grow while rows are copied.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          // Rows arrive sorted by sortOrder, and the list keeps that order.
          while(_cursor.moveToNext()) {
            final Mission _item;
            // Each row builds a fresh Mission through its setters, so Mission needs a no-argument
            // constructor.
            _item = new Mission();
            final int _tmpMissionIndex;
            _tmpMissionIndex = _cursor.getInt(_cursorIndexOfMissionIndex);
            _item.setMissionIndex(_tmpMissionIndex);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _item.setMissionId(_tmpMissionId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpImageFilePath;
            _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
            _item.setImageFilePath(_tmpImageFilePath);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLevelList);
            // Text in the levelList column, or NULL, is turned back into the level list by
            // jsonToMissionLevels, the inverse of the converter used in bind.
            _item.setLevelList(DataConverters.jsonToMissionLevels(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally even when a column lookup or a conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected, because every
        // rerun of the flowable reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MissionResult>> getAllResults() {
    final String _sql = "SELECT * FROM missionresult";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same rerun pattern as getAllMissions, keyed on the missionresult table; with no ORDER BY,
    // row order is whatever SQLite returns.
    return RxRoom.createFlowable(__db, new String[]{"missionresult"}, new Callable<List<MissionResult>>() {
      @Override
      public List<MissionResult> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMissionIndex = _cursor.getColumnIndexOrThrow("missionIndex");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
          final int _cursorIndexOfNumOfNotification = _cursor.getColumnIndexOrThrow("numOfNotification");
          final int _cursorIndexOfCompleteReminderList = _cursor.getColumnIndexOrThrow("completeReminderList");
          final List<MissionResult> _result = new ArrayList<MissionResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionResult _item;
            _item = new MissionResult();
            final int _tmpMissionIndex;
            _tmpMissionIndex = _cursor.getInt(_cursorIndexOfMissionIndex);
            _item.setMissionIndex(_tmpMissionIndex);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final int _tmpNumOfNotification;
            _tmpNumOfNotification = _cursor.getInt(_cursorIndexOfNumOfNotification);
            _item.setNumOfNotification(_tmpNumOfNotification);
            final List<Integer> _tmpCompleteReminderList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCompleteReminderList);
            // The reminder list comes back from JSON through jsonToIntList, mirroring
            // intListToJson in the insert adapter.
            _tmpCompleteReminderList = DataConverters.jsonToIntList(_tmp);
            _item.setCompleteReminderList(_tmpCompleteReminderList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<CumulativeAchievementData> getAchievement() {
    final String _sql = "SELECT * FROM CumulativeAchievementData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits a single object rather than a list.
    return RxRoom.createFlowable(__db, new String[]{"CumulativeAchievementData"}, new Callable<CumulativeAchievementData>() {
      @Override
      public CumulativeAchievementData call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("dataId");
          final int _cursorIndexOfCumulativeAttendance = _cursor.getColumnIndexOrThrow("cumulativeAttendance");
          final int _cursorIndexOfCumulativeElapsedTime = _cursor.getColumnIndexOrThrow("cumulativeElapsedTime");
          final int _cursorIndexOfCumulativeMissCount = _cursor.getColumnIndexOrThrow("cumulativeMissCount");
          final int _cursorIndexOfCumulativeImportCompletion = _cursor.getColumnIndexOrThrow("cumulativeImportCompletion");
          final int _cursorIndexOfCumulativePixelCount = _cursor.getColumnIndexOrThrow("cumulativePixelCount");
          final int _cursorIndexOfCumulativeShareCount = _cursor.getColumnIndexOrThrow("cumulativeShareCount");
          final int _cursorIndexOfLastAttendanceDate = _cursor.getColumnIndexOrThrow("lastAttendanceDate");
          final int _cursorIndexOfCumulativeCompletion = _cursor.getColumnIndexOrThrow("cumulativeCompletion");
          final int _cursorIndexOfSeenAdCount = _cursor.getColumnIndexOrThrow("seenAdCount");
          final int _cursorIndexOfCompletedItems = _cursor.getColumnIndexOrThrow("completedItems");
          final CumulativeAchievementData _result;
          // moveToFirst maps only the first row; any further rows in CumulativeAchievementData are
          // ignored.
          if(_cursor.moveToFirst()) {
            _result = new CumulativeAchievementData();
            final String _tmpDataId;
            _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
            _result.setDataId(_tmpDataId);
            final int _tmpCumulativeAttendance;
            _tmpCumulativeAttendance = _cursor.getInt(_cursorIndexOfCumulativeAttendance);
            _result.setCumulativeAttendance(_tmpCumulativeAttendance);
            final int _tmpCumulativeElapsedTime;
            _tmpCumulativeElapsedTime = _cursor.getInt(_cursorIndexOfCumulativeElapsedTime);
            _result.setCumulativeElapsedTime(_tmpCumulativeElapsedTime);
            final int _tmpCumulativeMissCount;
            _tmpCumulativeMissCount = _cursor.getInt(_cursorIndexOfCumulativeMissCount);
            _result.setCumulativeMissCount(_tmpCumulativeMissCount);
            final int _tmpCumulativeImportCompletion;
            _tmpCumulativeImportCompletion = _cursor.getInt(_cursorIndexOfCumulativeImportCompletion);
            _result.setCumulativeImportCompletion(_tmpCumulativeImportCompletion);
            final int _tmpCumulativePixelCount;
            _tmpCumulativePixelCount = _cursor.getInt(_cursorIndexOfCumulativePixelCount);
            _result.setCumulativePixelCount(_tmpCumulativePixelCount);
            final int _tmpCumulativeShareCount;
            _tmpCumulativeShareCount = _cursor.getInt(_cursorIndexOfCumulativeShareCount);
            _result.setCumulativeShareCount(_tmpCumulativeShareCount);
            final long _tmpLastAttendanceDate;
            // Read as long to match the bindLong write; the other counters are read with getInt.
            _tmpLastAttendanceDate = _cursor.getLong(_cursorIndexOfLastAttendanceDate);
            _result.setLastAttendanceDate(_tmpLastAttendanceDate);
            final int _tmpCumulativeCompletion;
            _tmpCumulativeCompletion = _cursor.getInt(_cursorIndexOfCumulativeCompletion);
            _result.setCumulativeCompletion(_tmpCumulativeCompletion);
            final int _tmpSeenAdCount;
            _tmpSeenAdCount = _cursor.getInt(_cursorIndexOfSeenAdCount);
            _result.setSeenAdCount(_tmpSeenAdCount);
            final String _tmpCompletedItems;
            _tmpCompletedItems = _cursor.getString(_cursorIndexOfCompletedItems);
            _result.setCompletedItems(_tmpCompletedItems);
          } else {
            // An empty table yields null; RxRoom does not pass a null on, so subscribers get no
            // item for that run.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same pooled-query release as in getAllMissions.
        _statement.release();
      }
    });
  }
}
