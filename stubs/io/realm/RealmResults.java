// Stand-in for Realm Java (not served): live result of a query; it is evaluated again after each change of its Realm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    interface Source<E> {
        List<E> items();
    }

    interface Condition {
        boolean matches(Object object);
    }

    private final RealmStore store;
    private final Source<E> source;
    private final Condition condition;
    private final String sortField;
    private final Sort sortOrder;
    private List<E> current;
    private long currentVersion = -1;

    RealmResults(RealmStore store, Source<E> source, Condition condition, String sortField, Sort sortOrder) {
        this.store = store;
        this.source = source;
        this.condition = condition;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    synchronized List<E> snapshot() {
        long version = store != null ? store.getVersion() : 0;
        if (current == null || version != currentVersion) {
            current = evaluate();
            currentVersion = version;
        }
        return current;
    }

    private List<E> evaluate() {
        List<E> result = new ArrayList<>();
        for (E item : source.items()) {
            if (condition == null || condition.matches(item)) {
                result.add(item);
            }
        }
        if (sortField != null) {
            final boolean descending = sortOrder == Sort.DESCENDING;
            Collections.sort(result, new Comparator<E>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public int compare(E a, E b) {
                    Comparable va = (Comparable) RealmStore.readPath(a, sortField);
                    Comparable vb = (Comparable) RealmStore.readPath(b, sortField);
                    int order;
                    if (va == null || vb == null) {
                        order = va == vb ? 0 : (va == null ? -1 : 1);
                    } else {
                        order = va.compareTo(vb);
                    }
                    return descending ? -order : order;
                }
            });
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    /**
     * isLoaded is fixed to true in this stub, unlike Realm, where the results of an asynchronous
     * query report false until their first evaluation finishes.
     */
    public boolean isLoaded() {
        return true;
    }

    /**
     * No write transaction is required here, unlike Realm, which throws IllegalStateException when
     * deleteAllFromRealm is called outside one.
     */
    public boolean deleteAllFromRealm() {
        List<E> items = snapshot();
        if (items.isEmpty()) {
            return false;
        }
        List<RealmObject> stored = new ArrayList<>();
        for (E item : items) {
            if (item instanceof RealmObject && ((RealmObject) item).realmStore != null) {
                stored.add((RealmObject) item);
            }
        }
        if (!stored.isEmpty()) {
            stored.get(0).realmStore.delete(stored);
        }
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store != null) {
            store.addListener(this, listener);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store != null) {
            store.removeListener(this, listener);
        }
    }
}
