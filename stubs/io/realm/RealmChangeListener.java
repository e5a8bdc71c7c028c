// Stand-in for Realm Java (not served): callback for changes of a live collection.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
