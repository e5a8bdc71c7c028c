/*
 * Room entity pairing a list id with an item id; the composite key admits each item once per list,
 * and itemId is indexed.
 */
package com.cyvotor.pablo.api.gallery;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.Data;

@Entity(indices = @Index("itemId"), primaryKeys = {"listId", "itemId"})
@Data
@Keep
public class GalleryItemInfo {
    @NonNull
    private String listId;
    @NonNull
    private String itemId;

    public GalleryItemInfo() {
    }

    public GalleryItemInfo(@NonNull String listId, @NonNull String itemId) {
        // Nulls throw NullPointerException naming the field; the no-argument constructor skips
        // this check.
        if (listId == null) {
            throw new NullPointerException("listId");
        }
        if (itemId == null) {
            throw new NullPointerException("itemId");
        }
        this.listId = listId;
        this.itemId = itemId;
    }
}
