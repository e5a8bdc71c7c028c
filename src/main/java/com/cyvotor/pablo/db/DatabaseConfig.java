/*
 * Builds the single Realm configuration the app opens with, at schema version 16, and supplies the
 * migration that upgrades older files step by step. The migration records the old and new versions
 * in preferences, then walks a chain of version thresholds in ascending order. Each threshold the
 * stored file is below runs its schema change through a BaseMigration subclass, then a data
 * transform from RealmSchemaUpdates on the same DynamicRealm. Within a step the schema change
 * comes first, because the transforms write to fields that the schema change adds.
 */
package com.cyvotor.pablo.db;

import android.util.Log;

import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.migration.CategoryDetailMigration;
import com.cyvotor.pablo.db.migration.CategoryHideMigration;
import com.cyvotor.pablo.db.migration.CategoryRowsMigration;
import com.cyvotor.pablo.db.migration.DrawingBannerMigration;
import com.cyvotor.pablo.db.migration.DrawingItemCleanupMigration;
import com.cyvotor.pablo.db.migration.ItemAdvertisementMigration;
import com.cyvotor.pablo.db.migration.ItemContentsTypeMigration;
import com.cyvotor.pablo.db.migration.ItemFromGalleryMigration;
import com.cyvotor.pablo.db.migration.ItemPercentageMigration;
import com.cyvotor.pablo.db.migration.ItemSoundTypeMigration;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class DatabaseConfig {

    /**
     * Created lazily on first request and reused afterwards; access goes through the synchronized
     * getter.
     */
    private static RealmConfiguration configuration;

    /**
     * Synchronized so that concurrent first calls build only one configuration. compactOnLaunch
     * asks Realm to compact the file when it is opened, under the library's default rule.
     */
    public static synchronized RealmConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder()
                    .schemaVersion(16)
                    .migration(createMigration())
                    .compactOnLaunch()
                    .build();
        }
        return configuration;
    }

    /**
     * Returns a new migration object on each call; getConfiguration calls it only once, when the
     * configuration is first built.
     */
    public static RealmMigration createMigration() {

        RealmMigration migration = new RealmMigration() {

            @Override
            public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {

                // Stored before any step runs, so both versions are recorded even if a later step
                // throws.
                CommonPrefs.getPrefs().setRealmPreviousVersion(oldVersion);
                CommonPrefs.getPrefs().setRealmCurrentVersion(newVersion);

                // Equal versions are only logged. The checks below still run, and each block runs
                // only when oldVersion is below its threshold, so at 16 nothing changes.
                if (oldVersion == newVersion) {
                    Log.e(DatabaseConfig.class.getSimpleName(),
                            "MigrationNeeded: needToMigrate over realmVersion " + newVersion);
                }

                RealmSchemaUpdates schemaUpdates = new RealmSchemaUpdates();

                // The blocks are cumulative, not exclusive. A file at version 9 runs every block
                // from 10 to 16 in order, which adds the percentage, gallery flag and sound type
                // fields and runs the checksum reset in each block along the way.
                if (oldVersion < 1) {

                    final RealmSchema schema = realm.getSchema();
                    new DrawingItemCleanupMigration().migrate(schema, 1);

                    schemaUpdates.migrateChecksumV1(realm);
                }

                if (oldVersion < 2) {

                    final RealmSchema schema = realm.getSchema();
                    new CategoryHideMigration().migrate(schema, 2);

                    schemaUpdates.migrateChecksumV2(realm);
                }

                if (oldVersion < 3) {

                    final RealmSchema schema = realm.getSchema();
                    new DrawingBannerMigration().migrate(schema, 3);

                    // migratePixelItemV3 writes displayScale, which DrawingBannerMigration has
                    // just added, and its field removals find publishedToAndroid and
                    // publishedToIos already gone.
                    schemaUpdates.migratePixelItemV3(realm);
                }

                if (oldVersion < 4) {

                    final RealmSchema schema = realm.getSchema();
                    new CategoryRowsMigration().migrate(schema, 4);

                    schemaUpdates.migrateChecksumV4(realm);
                }

                if (oldVersion < 5) {

                    final RealmSchema schema = realm.getSchema();
                    new ItemContentsTypeMigration().migrate(schema, 5);

                    schemaUpdates.migrateChecksumV5(realm);
                }

                // No schema change at this version; only the checksum timestamp is cleared.
                if (oldVersion < 6) {

                    schemaUpdates.migrateChecksumV6(realm);
                }

                if (oldVersion < 7) {

                    final RealmSchema schema = realm.getSchema();
                    new ItemAdvertisementMigration().migrate(schema, 7);

                    schemaUpdates.migrateChecksumV7(realm);
                }

                if (oldVersion < 8) {

                    final RealmSchema schema = realm.getSchema();
                    new CategoryDetailMigration().migrate(schema, 8);

                    schemaUpdates.migrateChecksumV16(realm);
                }

                // Versions 9, 11, 13, 14 and 15 likewise carry only the checksum reset.
                if (oldVersion < 9) {

                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 10) {

                    final RealmSchema schema = realm.getSchema();
                    new ItemPercentageMigration().migrate(schema, 10);

                    // Must follow ItemPercentageMigration, since it sets -1 on the percentage
                    // field that step creates.
                    schemaUpdates.migratePercentageV8(realm);
                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 11) {

                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 12) {

                    final RealmSchema schema = realm.getSchema();
                    new ItemFromGalleryMigration().migrate(schema, 12);

                    // Sets fromGallery, added just above, to false on every item and clears
                    // imported on mission items.
                    schemaUpdates.migrateItemFlagsV9(realm);
                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 13) {

                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 14) {

                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 15) {

                    schemaUpdates.migrateChecksumV16(realm);
                }

                if (oldVersion < 16) {

                    final RealmSchema schema = realm.getSchema();
                    new ItemSoundTypeMigration().migrate(schema, 16);

                    schemaUpdates.migrateChecksumV16(realm);
                }

            }
        };

        return migration;
    }

}
