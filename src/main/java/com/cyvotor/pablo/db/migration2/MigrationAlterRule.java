/*
 * Describes a schema change to one Realm model class as two lists of fields, those to add and
 * those to remove, each with its Realm field attributes. The nested builder starts both lists
 * empty and appends one FieldInfo per addField or removeField call. build then passes the
 * builder's own list objects and class into the constructor, which stores them as given.
 */
package com.cyvotor.pablo.db.migration2;

import io.realm.FieldAttribute;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MigrationAlterRule extends MigrationRule{

    protected Class cls;
    protected List<FieldInfo> addFields;
    protected List<FieldInfo> removeFields;

    public MigrationAlterRule(Class cls, List<FieldInfo> addFields, List<FieldInfo> removeFields) {
        this.cls = cls;
        this.addFields = addFields;
        this.removeFields = removeFields;
    }

    public static AlterRuleBuilder builder() {
        return new AlterRuleBuilder();
    }

    public static class AlterRuleBuilder {
        private Class cls;
        private List<FieldInfo> addFields;
        private List<FieldInfo> removeFields;

        public AlterRuleBuilder() {
            this.addFields = new ArrayList<>();
            this.removeFields = new ArrayList<>();
        }

        public AlterRuleBuilder setCls(Class cls) {
            this.cls = cls;
            return this;
        }

        public AlterRuleBuilder addField(String fieldName, FieldAttribute... attributes) {
            // A null array passed explicitly as the varargs is replaced by an empty one, since
            // FieldInfo throws on null attributes; a call with no attributes already yields an
            // empty array.
            addFields.add(new FieldInfo(fieldName, attributes == null ? new FieldAttribute[0]: attributes));
            return this;
        }

        public AlterRuleBuilder removeField(String fieldName, FieldAttribute... attributes) {
            // Same null-to-empty substitution as addField, for the same FieldInfo check.
            removeFields.add(new FieldInfo(fieldName, attributes == null ? new FieldAttribute[0]: attributes));
            return this;
        }

        public MigrationAlterRule build() {
            return new MigrationAlterRule(cls, addFields, removeFields);
        }
    }
}
