// Stand-in for Realm Java (not served): base class of the model classes kept by the in-memory Realm.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;

    protected RealmObject() {
        RealmStore.register(getClass());
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.delete(java.util.Collections.singletonList(this));
    }
}
