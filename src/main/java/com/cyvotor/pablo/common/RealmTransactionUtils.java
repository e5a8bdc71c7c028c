package com.cyvotor.pablo.common;

import io.realm.Realm;

/**
 * Runs work inside a Realm write transaction, joining the one already open on this Realm instead
 * of starting a nested one.
 */
public final class RealmTransactionUtils {

    private RealmTransactionUtils() {
    }

    public static void executeTransaction(Realm realm, Realm.Transaction transaction) {
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }
}
