/*
 * Holds a collection seq and a sort order, exposed only through getters, with no setters or
 * constructor.
 */
package com.cyvotor.pablo.api.collection;

import android.support.annotation.Keep;

@Keep
public class ItemCollectionInfo {
    long collectionSeq;
    long sortOrder;

    public long getCollectionSeq() {
        return collectionSeq;
    }

    public long getSortOrder() {
        return sortOrder;
    }
}
