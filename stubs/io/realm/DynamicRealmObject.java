// Stand-in for Realm Java (not served): field access by name on a stored object during a migration.
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmObject row;

    DynamicRealmObject(RealmObject row) {
        this.row = row;
    }

    private Field field(String fieldName) {
        Field field = RealmStore.field(row.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return field;
    }

    public void setLong(String fieldName, long value) {
        RealmStore.write(field(fieldName), row, value);
    }

    public void setFloat(String fieldName, float value) {
        RealmStore.write(field(fieldName), row, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        RealmStore.write(field(fieldName), row, value);
    }

    public int getInt(String fieldName) {
        Object value = RealmStore.read(field(fieldName), row);
        // A value that is not a number gives 0 here, where Realm throws IllegalArgumentException
        // for a field that does not hold integers.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String fieldName) {
        Object value = RealmStore.read(field(fieldName), row);
        return value != null ? value.toString() : null;
    }
}
