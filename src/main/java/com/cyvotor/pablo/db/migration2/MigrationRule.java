/*
 * Base type of the migration rules, holding the shared FieldInfo value: a field name together with
 * its Realm FieldAttribute array.
 */
package com.cyvotor.pablo.db.migration2;

import io.realm.FieldAttribute;

import lombok.Data;
import lombok.Getter;

public abstract class MigrationRule {
    @Getter
    @Data
    public static class FieldInfo {
        String fieldName;
        FieldAttribute[] attributes;

        /**
         * Both arguments are required, and a null fails at once with a NullPointerException naming
         * the argument, so callers must pass an empty array for no attributes.
         */
        public FieldInfo(String fieldName, FieldAttribute[] attributes) {
            if (fieldName == null) {
                throw new NullPointerException("fieldName");
            }
            if (attributes == null) {
                throw new NullPointerException("attributes");
            }
            this.fieldName = fieldName;
            this.attributes = attributes;
        }
    }
}
