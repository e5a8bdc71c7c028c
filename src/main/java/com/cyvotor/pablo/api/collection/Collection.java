/*
 * Room-stored collection row keyed by collectionSeq, with indexed columns for lookup by id, by
 * visibility flag, by time window and by sort order. The pixelItemList field is left out of the
 * table and is filled in memory by the repository after a query. Lombok generates the accessors
 * that clone and other callers use.
 */
package com.cyvotor.pablo.api.collection;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import com.cyvotor.pablo.model.PixelItem;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Entity(primaryKeys = {"collectionSeq"},
        indices = {
        @Index(value = {"collectionId"}),
        @Index(value = {"expose"}),
        @Index(value = {"startAt"}),
        @Index(value = {"endAt"}),
        @Index(value = {"sortOrder"})
})
@Data
@Keep
public class Collection {

  // Primary key. Inserting a collection with an existing value replaces that row.
  private long collectionSeq;
  private String collectionId;
  private String collectionName;
  private String collectionImagePath;
  private int collectionImageType;
  private String bgColor;
  private boolean newItem;
  private boolean expose;
  private long startAt;
  private long endAt;
  private int sortOrder;

  // Not a column, so every row read from the database starts with an empty list until items are
  // attached.
  @Ignore
  List<PixelItem> pixelItemList= new ArrayList<>();

  @Override
  public Collection clone(){
    Collection newCollection= new Collection();
    newCollection.setCollectionSeq(this.collectionSeq);
    newCollection.setCollectionId(this.collectionId);
    newCollection.setCollectionName(this.collectionName);
    newCollection.setCollectionImagePath(this.collectionImagePath);
    newCollection.setCollectionImageType(this.collectionImageType);
    newCollection.setBgColor(this.bgColor);
    newCollection.setNewItem(this.newItem);
    newCollection.setExpose(this.expose);
    newCollection.setStartAt(this.startAt);
    newCollection.setEndAt(this.endAt);
    newCollection.setSortOrder(this.sortOrder);
    // The copy gets a fresh empty list instead of this instance's items, so items must be attached
    // to it again.
    newCollection.setPixelItemList(new ArrayList<>());
    return newCollection;
  }
}
