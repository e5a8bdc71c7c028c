package com.cyvotor.pablo.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One backed-up artwork: its backup id (stored in the itemName column), the server path of its
 * backup file, when it was backed up and when the artwork was last used.
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BackupItem {
    @PrimaryKey
    @ColumnInfo(name = "itemName")
    private String itemId;
    private String path;
    private long backedUpAt;
    private long usedTimestamp;
}
