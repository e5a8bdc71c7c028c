// Stand-in for Realm Java (not served): marker of classes kept by the in-memory Realm.
package io.realm;

public interface RealmModel {
}
