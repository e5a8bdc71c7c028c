// Stand-in for Realm Java (not served): the classes of a stored in-memory Realm, by simple name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return store.getSchema(className, false);
    }

    public RealmObjectSchema create(String className) {
        if (store.getSchema(className, false) != null) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        return store.getSchema(className, true);
    }

    public void remove(String className) {
        if (store.getSchema(className, false) == null) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
        store.removeSchema(className);
    }
}
