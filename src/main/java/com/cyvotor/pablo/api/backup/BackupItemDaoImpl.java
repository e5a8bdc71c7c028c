/*
 * Stores backup items in a Room database table and reads them back as a live stream. insertAll
 * writes a whole batch through the insertion adapter inside one transaction. getAll builds a
 * Flowable that re-runs a SELECT whenever the backupitem table changes and maps each cursor row to
 * a BackupItem. The item id is written to, and read back from, the itemName column.
 */
package com.cyvotor.pablo.api.backup;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.cyvotor.pablo.model.BackupItem;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BackupItemDaoImpl implements BackupDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<BackupItem> insertionAdapter;

    public BackupItemDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // On a key conflict the stored row is replaced by the new one. The column order in the SQL
        // must match bind indices 1 to 4 below.
        this.insertionAdapter = new EntityInsertionAdapter<BackupItem>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BackupItem`(`itemName`,`path`,`backedUpAt`,`usedTimestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BackupItem value) {
                // Null strings are bound as SQL NULL, while the two long columns are always bound
                // as numbers.
                if (value.getItemId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getItemId());
                }
                if (value.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPath());
                }
                statement.bindLong(3, value.getBackedUpAt());
                statement.bindLong(4, value.getUsedTimestamp());
            }
        };
    }

    @Override
    public List<Long> insertAll(List<BackupItem> items) {
        // The batch commits as one unit. If any row fails, setTransactionSuccessful is skipped and
        // endTransaction in finally rolls back, so no row is kept. The returned ids are in input
        // order.
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Flowable<List<BackupItem>> getAll() {
        // This query object is reused on every re-run of call() and goes back to the pool only in
        // finalize, once the callable is no longer referenced.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM backupitem", 0);
        // A fresh list is emitted each time the backupitem table is written.
        return RxRoom.createFlowable(this.database, new String[]{"backupitem"}, new Callable<List<BackupItem>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<BackupItem> call() throws Exception {
                Cursor query = BackupItemDaoImpl.this.database.query(acquire);
                try {
                    int itemNameIndex = query.getColumnIndexOrThrow("itemName");
                    int pathIndex = query.getColumnIndexOrThrow("path");
                    int backedUpAtIndex = query.getColumnIndexOrThrow("backedUpAt");
                    int usedTimestampIndex = query.getColumnIndexOrThrow("usedTimestamp");
                    // An empty table gives an empty list, not null.
                    List<BackupItem> items = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        BackupItem item = new BackupItem();
                        item.setItemId(query.getString(itemNameIndex));
                        item.setPath(query.getString(pathIndex));
                        item.setBackedUpAt(query.getLong(backedUpAtIndex));
                        item.setUsedTimestamp(query.getLong(usedTimestampIndex));
                        items.add(item);
                    }
                    return items;
                } finally {
                    query.close();
                }
            }
        });
    }
}
