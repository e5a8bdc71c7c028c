// Stand-in for Realm Java (not served): interface of the generated proxy classes of managed objects.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
