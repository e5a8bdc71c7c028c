/*
 * Static helpers for Realm lookups by a string field and for creating objects keyed by a string.
 */
package com.cyvotor.pablo.db;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class RealmQueries {

    /**
     * Returns the first object whose field equals value, or creates one with value as its primary
     * key; creating requires an open write transaction.
     */
    public static <T extends RealmObject> T findOrCreate(Realm realm, Class<T> type, String fieldName, String value) {
        T model = findFirst2(realm, type, fieldName, value);

        if (model == null) {
            model = create(realm, type, value);
        }

        return model;
    }

    public static <T extends RealmObject> RealmResults<T> findAllIn(Realm realm, Class<T> type, String fieldName, List<String> values) {
        // Matches objects whose field equals any string in the list.
        return realm.where(type).in(fieldName, values.toArray(new String[values.size()])).findAll();
    }

    public static <T extends RealmObject> T findFirst2(Realm realm, Class<T> type, String fieldName, String value) {
        return realm.where(type).equalTo(fieldName, value).findFirst();
    }

    public static <T extends RealmObject> T create(Realm realm, Class<T> type, String value) {
        return realm.createObject(type, value);
    }

}
