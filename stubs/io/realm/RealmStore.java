// Stand-in for Realm Java (not served): the in-memory storage behind every Realm of one configuration.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Objects are kept per class, in insertion order. A managed object is the stored Java instance
 * itself, so changes made through its setters are stored. Write transactions of all threads are
 * serialised by one lock; after each commit the change listeners of live results are called on
 * the looper of the thread that registered them, when the results' content differs.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<String, Class<?>> KNOWN_CLASSES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private long schemaVersion;
    private volatile long version;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(Realm.path(configuration));
            if (store == null) {
                store = new RealmStore(configuration.getSchemaVersion());
                STORES.put(Realm.path(configuration), store);
                return store;
            }
        }
        store.writeLock.lock();
        try {
            long oldVersion = store.schemaVersion;
            long newVersion = configuration.getSchemaVersion();
            if (oldVersion > newVersion) {
                throw new IllegalArgumentException("Provided schema version " + newVersion
                        + " is less than last set version " + oldVersion + ".");
            }
            if (oldVersion < newVersion) {
                if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    store.clear();
                } else if (configuration.getMigration() == null) {
                    // Realm throws RealmMigrationNeededException in this case, but this stub
                    // throws IllegalStateException, so code that catches the Realm exception type
                    // will not catch this one.
                    throw new IllegalStateException("Migration is required due to the schema version change from "
                            + oldVersion + " to " + newVersion + ".");
                } else {
                    configuration.getMigration().migrate(new DynamicRealm(store), oldVersion, newVersion);
                }
                store.schemaVersion = newVersion;
                store.commit();
            }
        } finally {
            store.writeLock.unlock();
        }
        return store;
    }

    // ---- model classes and their fields

    static void register(Class<?> modelClass) {
        KNOWN_CLASSES.put(modelClass.getSimpleName(), modelClass);
    }

    /**
     * Finds a model class by simple name: a class seen before, or one in the package of a class
     * seen before.
     */
    static Class<?> findClass(String simpleName) {
        Class<?> found = KNOWN_CLASSES.get(simpleName);
        if (found != null) {
            return found;
        }
        for (Class<?> known : new ArrayList<>(KNOWN_CLASSES.values())) {
            Package pkg = known.getPackage();
            String name = (pkg != null ? pkg.getName() + "." : "") + simpleName;
            try {
                Class<?> candidate = Class.forName(name, false, known.getClassLoader());
                if (RealmModel.class.isAssignableFrom(candidate)) {
                    register(candidate);
                    return candidate;
                }
            } catch (ClassNotFoundException ignored) {
                // not in this package
            }
        }
        return null;
    }

    static List<Field> persistedFields(Class<?> modelClass) {
        List<Field> cached = FIELDS.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(io.realm.annotations.Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        fields = Collections.unmodifiableList(fields);
        FIELDS.put(modelClass, fields);
        return fields;
    }

    static Field field(Class<?> modelClass, String name) {
        for (Field field : persistedFields(modelClass)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Field primaryKeyField(Class<?> modelClass) {
        for (Field field : persistedFields(modelClass)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object target, Object value) {
        try {
            field.set(target, coerce(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        return coerce(0, type);
    }

    static Object coerce(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == String.class) return number.toString();
        return value;
    }

    static Object readPath(Object target, String fieldName) {
        Field field = field(target.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + target.getClass().getSimpleName() + "'.");
        }
        return read(field, target);
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> modelClass) {
        try {
            Constructor<E> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + modelClass.getName(), e);
        }
    }

    // ---- stored objects

    long getVersion() {
        return version;
    }

    synchronized List<RealmObject> rows(Class<?> modelClass) {
        register(modelClass);
        List<RealmObject> table = tables.get(modelClass);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<RealmObject> table(Class<?> modelClass) {
        register(modelClass);
        List<RealmObject> table = tables.get(modelClass);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(modelClass, table);
        }
        return table;
    }

    synchronized RealmObject findByPrimaryKey(Class<?> modelClass, Object key) {
        Field pk = primaryKeyField(modelClass);
        if (pk == null) {
            return null;
        }
        Object wanted = coerce(key, pk.getType());
        for (RealmObject row : table(modelClass)) {
            if (Objects.equals(read(pk, row), wanted)) {
                return row;
            }
        }
        return null;
    }

    synchronized void add(RealmObject object) {
        table(object.getClass()).add(object);
        // The stored object is the model instance itself, so getClass() still gives the model
        // class, whereas Realm hands out instances of a generated proxy subclass.
        object.realmStore = this;
        attachLists(object);
        version++;
    }

    private void attachLists(RealmObject object) {
        for (Field field : persistedFields(object.getClass())) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<?> list = (RealmList<?>) read(field, object);
                if (list == null) {
                    list = new RealmList<>();
                    write(field, object, list);
                }
                list.realmStore = this;
            }
        }
    }

    <E> E createObject(Class<E> modelClass, boolean withKey, Object key) {
        if (!RealmObject.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " is not part of the schema for this Realm.");
        }
        Field pk = primaryKeyField(modelClass);
        synchronized (this) {
            if (withKey) {
                if (pk == null) {
                    throw new IllegalArgumentException("'" + modelClass.getSimpleName() + "' has no primary key defined, but one was given.");
                }
                if (findByPrimaryKey(modelClass, key) != null) {
                    // Realm reports a duplicate primary key with
                    // RealmPrimaryKeyConstraintException, but this stub throws
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
                }
            } else if (pk != null) {
                throw new IllegalArgumentException("'" + modelClass.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
            }
            E object = newInstance(modelClass);
            if (withKey) {
                write(pk, object, key);
            }
            add((RealmObject) object);
            return object;
        }
    }

    /**
     * Copies an unmanaged object (and the objects it links) into the store; an object with the
     * primary key of a stored one updates that one. Returns the stored instance.
     */
    synchronized RealmObject copyToStore(RealmObject source, Map<Object, RealmObject> done) {
        if (source.realmStore == this) {
            return source;
        }
        RealmObject copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Class<?> modelClass = source.getClass();
        Field pk = primaryKeyField(modelClass);
        // A source whose primary key is already stored overwrites that object here, whereas
        // Realm's copyToRealm throws RealmPrimaryKeyConstraintException for such a key and only
        // copyToRealmOrUpdate updates.
        RealmObject target = pk != null ? findByPrimaryKey(modelClass, read(pk, source)) : null;
        boolean isNew = target == null;
        if (isNew) {
            target = (RealmObject) newInstance(modelClass);
        }
        done.put(source, target);
        for (Field field : persistedFields(modelClass)) {
            Object value = read(field, source);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.addStored(element instanceof RealmObject ? copyToStore((RealmObject) element, done) : element);
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = copyToStore((RealmObject) value, done);
            }
            write(field, target, value);
        }
        if (isNew) {
            add(target);
        } else {
            attachLists(target);
            version++;
        }
        return target;
    }

    /**
     * Returns a detached deep copy of a stored object.
     */
    static Object copyFromStore(Object source, Map<Object, Object> done) {
        if (!(source instanceof RealmObject)) {
            return source;
        }
        Object copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Object target = newInstance(source.getClass());
        done.put(source, target);
        for (Field field : persistedFields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(copyFromStore(element, done));
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = copyFromStore(value, done);
            }
            write(field, target, value);
        }
        return target;
    }

    /**
     * Removes the objects from their tables and from every list and link that points at them.
     */
    synchronized void delete(Collection<? extends RealmObject> objects) {
        if (objects.isEmpty()) {
            return;
        }
        Map<Object, Boolean> deleted = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            if (object.realmStore == this) {
                deleted.put(object, Boolean.TRUE);
            }
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(deleted::containsKey);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field field : persistedFields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeStored(deleted.keySet());
                    } else if (value != null && deleted.containsKey(value)) {
                        write(field, row, null);
                    }
                }
            }
        }
        // Detached objects keep their field values and can still be read, unlike Realm, where
        // reading a deleted managed object throws IllegalStateException.
        for (Object object : deleted.keySet()) {
            ((RealmObject) object).realmStore = null;
        }
        version++;
    }

    private synchronized void clear() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.realmStore = null;
            }
        }
        tables.clear();
        schemas.clear();
        version++;
    }

    // ---- dynamic schema

    synchronized RealmObjectSchema getSchema(String className, boolean create) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema != null) {
            return schema;
        }
        Class<?> modelClass = findClass(className);
        if (modelClass == null && !create) {
            return null;
        }
        schema = new RealmObjectSchema(this, className, modelClass);
        schemas.put(className, schema);
        if (modelClass != null) {
            table(modelClass);
        }
        return schema;
    }

    synchronized void removeSchema(String className) {
        RealmObjectSchema schema = getSchema(className, false);
        schemas.remove(className);
        if (schema != null && schema.getModelClass() != null) {
            delete(rows(schema.getModelClass()));
            tables.remove(schema.getModelClass());
        }
    }

    // ---- change notification

    void commit() {
        version++;
        for (Subscription subscription : subscriptions) {
            subscription.post();
        }
    }

    void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        subscriptions.add(new Subscription(results, listener));
    }

    void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        for (Subscription subscription : subscriptions) {
            if (subscription.results == results && subscription.listener == listener) {
                subscriptions.remove(subscription);
            }
        }
    }

    /**
     * What a listener has seen: the objects of the results with their stored values, and the
     * objects they link.
     */
    static List<Object> fingerprint(List<?> objects) {
        List<Object> print = new ArrayList<>();
        for (Object object : objects) {
            print.add(System.identityHashCode(object));
            if (!(object instanceof RealmObject)) {
                print.add(object);
                continue;
            }
            for (Field field : persistedFields(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmList) {
                    List<Object> elements = new ArrayList<>();
                    for (Object element : (RealmList<?>) value) {
                        elements.add(element instanceof RealmObject ? fingerprint(Collections.singletonList(element)) : element);
                    }
                    print.add(elements);
                } else if (value instanceof RealmObject) {
                    print.add(fingerprint(Collections.singletonList(value)));
                } else {
                    print.add(value);
                }
            }
        }
        return print;
    }

    private final class Subscription implements Runnable {
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;
        final Handler handler;
        List<Object> seen;

        Subscription(RealmResults<?> results, RealmChangeListener<?> listener) {
            this.results = results;
            this.listener = listener;
            Looper looper = Looper.myLooper();
            // On a thread without a looper, this stub keeps the listener and later calls it
            // synchronously on the committing thread, whereas Realm refuses to register a listener
            // there and throws IllegalStateException.
            this.handler = looper != null ? new Handler(looper) : null;
            this.seen = print();
        }

        /** Taken under the write lock, so no transaction on another thread changes a list meanwhile. */
        private List<Object> print() {
            writeLock.lock();
            try {
                return fingerprint(results.snapshot());
            } finally {
                writeLock.unlock();
            }
        }

        void post() {
            if (handler != null) {
                handler.post(this);
            } else {
                run();
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void run() {
            if (!subscriptions.contains(this)) {
                return;
            }
            List<Object> now = print();
            if (!now.equals(seen)) {
                seen = now;
                ((RealmChangeListener) listener).onChange(results);
            }
        }
    }
}
