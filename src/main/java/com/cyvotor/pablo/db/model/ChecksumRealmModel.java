/*
 * Realm object storing a single long, lastItemModifiedAt.
 */
package com.cyvotor.pablo.db.model;

import io.realm.RealmObject;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ChecksumRealmModel extends RealmObject {
    private long lastItemModifiedAt;
}
