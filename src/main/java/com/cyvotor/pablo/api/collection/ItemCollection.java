/*
 * Room link row placing one item in one collection at a given position. The composite key lets an
 * item belong to several collections, but only once in each.
 */
package com.cyvotor.pablo.api.collection;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@Entity(indices = {
        @Index(value = {"itemId"}),
        @Index(value = {"collectionSeq"}),
        @Index(value = {"sortOrder"})},
        primaryKeys = {"itemId", "collectionSeq"})
@Keep
@NoArgsConstructor
@AllArgsConstructor
public class ItemCollection {

  @NonNull
  String itemId;
  long collectionSeq;
  long sortOrder;
}
