/*
 * Room row linking an item ID to one product sequence with a sort order; itemId and productSeq
 * together form the primary key, so each pair is stored once.
 */
package com.cyvotor.pablo.api.itemproduct;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Entity(
        primaryKeys = { "itemId", "productSeq" },
        indices = { @Index("itemId"), @Index("productSeq"), @Index("sortOrder") }
        )
@Keep
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ItemProduct {
    @NonNull
    String itemId;
    long productSeq;
    long sortOrder;
}
