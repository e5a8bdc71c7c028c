/*
 * Realm row keyed by a string key, convertible to an ItemCategoryInfo model.
 */
package com.cyvotor.pablo.db.model;

import com.cyvotor.pablo.model.ItemCategoryInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ItemCategoryInfoRealmModel extends RealmObject implements Mapper<ItemCategoryInfo> {
    @PrimaryKey
    private String key;
    private int categorySeq;
    private int sortOrder;

    /**
     * Only categorySeq and sortOrder, in that order, reach the model; the key is dropped.
     */
    @Override
    public ItemCategoryInfo mapToModel() {
        return new ItemCategoryInfo(categorySeq, sortOrder);
    }
}
