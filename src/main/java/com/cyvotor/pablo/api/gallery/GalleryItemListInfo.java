/*
 * Room entity keeping, per list id, the last item id and an end flag.
 */
package com.cyvotor.pablo.api.gallery;

import android.arch.persistence.room.Entity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.Data;

@Entity(primaryKeys = {"listId"})
@Data
@Keep
public class GalleryItemListInfo {
    @NonNull
    private String listId;
    private String lastItemId;
    private boolean end;

    public GalleryItemListInfo() {
    }

    public GalleryItemListInfo(@NonNull String listId, String lastItemId, boolean end) {
        // Only listId is null-checked; lastItemId may be null, and the empty constructor leaves
        // listId unset.
        if (listId == null) {
            throw new NullPointerException("listId");
        }
        this.listId = listId;
        this.lastItemId = lastItemId;
        this.end = end;
    }
}
