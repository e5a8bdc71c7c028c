/*
 * Hook that BaseMigration.migrate calls with the schema and target version after applying its
 * rules.
 */
package com.cyvotor.pablo.db.migration;

import io.realm.RealmSchema;

public class SchemaVersionMarker {

    public static void stampVersion(RealmSchema schema, int version) {
        // Intentionally does nothing.
    }


}
