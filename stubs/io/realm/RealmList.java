// Stand-in for Realm Java (not served): list field of a model; when its owner is stored, added objects are stored too.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    transient RealmStore realmStore;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        synchronized (items) {
            return items.get(index);
        }
    }

    @Override
    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void add(int index, E element) {
        // There is no write-transaction check; Realm throws IllegalStateException when a managed
        // list is changed outside a transaction.
        if (realmStore != null && element instanceof RealmObject && ((RealmObject) element).realmStore != realmStore) {
            element = (E) realmStore.copyToStore((RealmObject) element, new IdentityHashMap<>());
        }
        synchronized (items) {
            items.add(index, element);
        }
        modCount++;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E set(int index, E element) {
        if (realmStore != null && element instanceof RealmObject && ((RealmObject) element).realmStore != realmStore) {
            element = (E) realmStore.copyToStore((RealmObject) element, new IdentityHashMap<>());
        }
        synchronized (items) {
            return items.set(index, element);
        }
    }

    @Override
    public E remove(int index) {
        E removed;
        synchronized (items) {
            removed = items.remove(index);
        }
        modCount++;
        return removed;
    }

    void addStored(E element) {
        synchronized (items) {
            items.add(element);
        }
    }

    void removeStored(Set<Object> deleted) {
        synchronized (items) {
            items.removeIf(deleted::contains);
        }
    }

    List<E> copyItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public RealmResults<E> sort(String fieldName) {
        // This also runs on an unmanaged list, where Realm throws UnsupportedOperationException.
        return new RealmResults<>(realmStore, this::copyItems, null, fieldName, Sort.ASCENDING);
    }

    /**
     * On an unmanaged list this just clears it; Realm throws UnsupportedOperationException
     * instead.
     */
    public void deleteAllFromRealm() {
        List<RealmObject> stored = new ArrayList<>();
        for (E element : copyItems()) {
            if (element instanceof RealmObject && ((RealmObject) element).realmStore != null) {
                stored.add((RealmObject) element);
            }
        }
        synchronized (items) {
            items.clear();
        }
        modCount++;
        if (!stored.isEmpty()) {
            stored.get(0).realmStore.delete(stored);
        }
    }
}
