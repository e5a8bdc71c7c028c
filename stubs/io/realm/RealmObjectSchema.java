// Stand-in for Realm Java (not served): one class of the dynamic schema; its rows are the stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmObjectSchema {
    private final RealmStore store;
    private final String className;
    private final Class<?> modelClass;
    private final Set<String> fieldNames = new LinkedHashSet<>();
    private String primaryKey;

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    RealmObjectSchema(RealmStore store, String className, Class<?> modelClass) {
        this.store = store;
        this.className = className;
        this.modelClass = modelClass;
        // Names come from the current model class, so hasField is already true for any declared
        // field; in Realm, a migration sees the stored file's fields.
        if (modelClass != null) {
            for (Field field : RealmStore.persistedFields(modelClass)) {
                fieldNames.add(field.getName());
            }
            Field pk = RealmStore.primaryKeyField(modelClass);
            primaryKey = pk != null ? pk.getName() : null;
        }
    }

    Class<?> getModelClass() {
        return modelClass;
    }

    public RealmObjectSchema transform(Function function) {
        if (modelClass != null) {
            for (RealmObject row : store.rows(modelClass)) {
                function.apply(new DynamicRealmObject(row));
            }
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return fieldNames.contains(fieldName);
    }

    public boolean isPrimaryKey(String fieldName) {
        return fieldName != null && fieldName.equals(primaryKey);
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (!fieldNames.remove(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        resetColumn(fieldName);
        return this;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // An existing name is kept silently here; Realm throws IllegalArgumentException when the
        // field already exists.
        if (fieldNames.add(fieldName)) {
            resetColumn(fieldName);
        }
        if (attributes != null) {
            for (FieldAttribute attribute : attributes) {
                if (attribute == FieldAttribute.PRIMARY_KEY) {
                    primaryKey = fieldName;
                }
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        if (fieldNames.add(fieldName)) {
            resetColumn(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        if (fieldNames.add(fieldName)) {
            resetColumn(fieldName);
        }
        return this;
    }

    /**
     * A column that is added or dropped holds the type's default value in every stored object.
     */
    private void resetColumn(String fieldName) {
        if (modelClass == null) {
            return;
        }
        Field field = RealmStore.field(modelClass, fieldName);
        if (field == null) {
            return;
        }
        for (RealmObject row : store.rows(modelClass)) {
            RealmStore.write(field, row, RealmStore.defaultValue(field.getType()));
        }
    }
}
