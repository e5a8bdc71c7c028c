/*
 * Turns a subclass's list of migration rules into changes on a Realm schema, then calls
 * SchemaVersionMarker with the target version. migrate asks buildRules for the rules and applies
 * them in list order. Alter rules add fields by reflecting on the model class and remove named
 * fields. Create rules build a whole class schema from the model's declared fields, and drop rules
 * delete a class by name. addField decides by Java field type whether to add a list link, an
 * object link or a plain value field.
 */
package com.cyvotor.pablo.db.migration;

import android.text.TextUtils;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationCreateRule;
import com.cyvotor.pablo.db.migration2.MigrationDropRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.util.ListUtils;

import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class BaseMigration {

    /**
     * A null rule list throws IllegalStateException before the schema is touched; an empty list
     * changes nothing, but the version marker is still called.
     */
    public void migrate(RealmSchema schema, int version) {

        final List<MigrationRule> migrationRules = buildRules();

        if (migrationRules == null) {

            throw new IllegalStateException("no rules to migrate version: " + version);
        }

        applyRules(migrationRules, schema);

        SchemaVersionMarker.stampVersion(schema, version);
    }

    // Must provide rules to apply migration to schema
    protected abstract List<MigrationRule> buildRules();

    /**
     * Order matters: link fields look up their target class schema by name, so a rule creating
     * that class must come earlier in the list.
     */
    private static void applyRules(List<MigrationRule> migrationRules, final RealmSchema schema) {
        com.annimon.stream.Stream.ofNullable(migrationRules)
                .forEach(migrationRule -> applyRule(schema, migrationRule));
    }

    private static void applyRule(RealmSchema schema, MigrationRule migrationRule) {

        // Rules of any other type fall through and are ignored.
        if (migrationRule instanceof MigrationAlterRule) {

            applyModifyRule((MigrationAlterRule) migrationRule, schema);
        } else if (migrationRule instanceof MigrationCreateRule) {

            applyAddRule((MigrationCreateRule) migrationRule, schema);
        } else if (migrationRule instanceof MigrationDropRule) {

            applyRemoveRule((MigrationDropRule) migrationRule, schema);
        }
    }

    private static void applyModifyRule(MigrationAlterRule modifyRule, RealmSchema schema) {

        Class<?> cls = modifyRule.getCls();
        RealmObjectSchema objectSchema = schema.get(modifyRule.getCls().getSimpleName());

        if (ListUtils.isNotEmpty(modifyRule.getAddFields())) {

            // Add fields...
            for (MigrationRule.FieldInfo fieldInfo : modifyRule.getAddFields()) {

                Field field;

                try {

                    // getDeclaredField sees only fields declared on the class itself, not
                    // inherited ones. A name that is not found prints the trace and skips that
                    // entry without failing the migration.
                    field = cls.getDeclaredField(fieldInfo.getFieldName());
                } catch (NoSuchFieldException e) {

                    e.printStackTrace();
                    continue;
                }

                if (field != null) {

                    addField(field, schema, objectSchema, fieldInfo.getAttributes());
                }
            }
        }

        if (ListUtils.isNotEmpty(modifyRule.getRemoveFields())) {

            // Remove fields...
            for (MigrationRule.FieldInfo fieldInfo : modifyRule.getRemoveFields()) {

                // Primary-key fields are never removed, even when listed.
                if (objectSchema.hasField(fieldInfo.getFieldName()) && objectSchema.isPrimaryKey(fieldInfo.getFieldName())) {

                    continue;
                }

                // Names not in the schema are skipped, so a field removed earlier causes no error.
                if (objectSchema.hasField(fieldInfo.getFieldName())) {
                    objectSchema.removeField(fieldInfo.getFieldName());
                }
            }
        }
    }

    /**
     * The new class gets every declared field with an empty attribute list, so no primary key,
     * index or required flag is set here.
     */
    private static void applyAddRule(MigrationCreateRule addRule, RealmSchema schema) {

        Class<?> cls = addRule.getCls();
        RealmObjectSchema objectSchema = schema.create(cls.getSimpleName());

        Field[] declaredFields = cls.getDeclaredFields();
        FieldAttribute[] attributes = new FieldAttribute[0];

        for (Field field : declaredFields) {

            if (field != null) {
                addField(field, schema, objectSchema, attributes);
            }
        }
    }

    private static void applyRemoveRule(MigrationDropRule removeRule, RealmSchema schema) {

        // A null or empty name, or a class not in the schema, leaves the schema unchanged.
        if (!TextUtils.isEmpty(removeRule.getClassName())) {

            if (schema.get(removeRule.getClassName()) != null) {
                schema.remove(removeRule.getClassName());
            }
        }
    }

    private static void addField(Field field, RealmSchema schema, RealmObjectSchema objectSchema, FieldAttribute[] attributes) {

        // Static constants and synthetic fields are not persisted, so they are skipped.
        if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
            return;
        }

        if (field.getType() == RealmList.class) {
            addListField(schema, objectSchema, field);
        } else if (field.getType() == RealmObject.class || (field.getType().getSuperclass() != null && field.getType().getSuperclass() == RealmObject.class)) {
            addObjectField(schema, objectSchema, field);
        } else {
            addPlainField(objectSchema, field, attributes);
        }
    }

    private static void addPlainField(RealmObjectSchema objectSchema, Field field, FieldAttribute[] attributes) {
        // An existing field is left as is, so reapplying an add for the same name changes nothing.
        if (objectSchema.hasField(field.getName())) {
            return;
        }

        FieldAttribute primaryKey = null;

        for (FieldAttribute attribute : attributes) {

            if (attribute == FieldAttribute.PRIMARY_KEY) {
                primaryKey = FieldAttribute.PRIMARY_KEY;
                break;
            }
        }

        // With no attributes the two-argument overload is used; otherwise attributes such as
        // PRIMARY_KEY are passed through.
        if (attributes.length == 0) {
            objectSchema.addField(field.getName(), field.getType());
        } else {
            objectSchema.addField(field.getName(), field.getType(), attributes);
        }
    }

    /**
     * For a plain object field, say one declared as BannerRealmModel, the generic type is a Class,
     * not a ParameterizedType. getElementClass therefore throws ClassCastException, which is
     * printed and caught, and the fallback then uses the field's own simple name.
     */
    private static void addObjectField(RealmSchema schema, RealmObjectSchema objectSchema, Field field) {
        RealmObjectSchema objSchema = null;

        try {
            Class<?> itemClassType = getElementClass(field);
            objSchema = schema.get(itemClassType.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (objSchema == null) {
            objSchema = schema.get(field.getType().getSimpleName());
        }

        objectSchema.addRealmObjectField(field.getName(), objSchema);
    }

    /**
     * For RealmList<PixelItemRealmModel> the element class gives the name PixelItemRealmModel, and
     * that schema becomes the list's target.
     */
    private static void addListField(RealmSchema schema, RealmObjectSchema objectSchema, Field field) {
        Class<?> itemClassType = getElementClass(field);
        RealmObjectSchema child = schema.get(itemClassType.getSimpleName());
        objectSchema.addRealmListField(field.getName(), child);
    }

    /**
     * Expects the field's generic type to carry a type argument; the first one is returned as a
     * Class.
     */
    private static Class<?> getElementClass(Field field) {
        ParameterizedType listType = (ParameterizedType) field.getGenericType();
        return (Class<?>) listType.getActualTypeArguments()[0];
    }

}
