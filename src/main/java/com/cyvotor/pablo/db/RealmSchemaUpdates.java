/*
 * Rewrites stored values during migration through the DynamicRealm, alongside the schema steps
 * that DatabaseConfig runs. Each method looks up an object schema by the model class's simple name
 * and does nothing when that class is absent. Otherwise it uses transform to apply a function to
 * every stored object of that class. Most methods clear ChecksumRealmModel.lastItemModifiedAt to
 * 0. The others set values on PixelItemRealmModel fields that the matching schema step added, so
 * each must run after that step.
 */
package com.cyvotor.pablo.db;

import com.cyvotor.pablo.db.model.ChecksumRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Data transforms that run together with the schema migrations.
 * */

public class RealmSchemaUpdates {

    /**
     * Run by the version-1 block after DrawingItemCleanupMigration; every checksum row gets
     * lastItemModifiedAt set to 0, whatever it held before.
     */
    public void migrateChecksumV1(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * Called for version 2, after CategoryHideMigration; same reset as the version-1 method.
     */
    public void migrateChecksumV2(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * Covers both classes for version 3: first the item display scale and field cleanup, then the
     * checksum reset.
     */
    public void migratePixelItemV3(final DynamicRealm realm) {
        final RealmSchema realmSchema = realm.getSchema();

        final RealmObjectSchema objectSchema =
                realmSchema.get(PixelItemRealmModel.class.getSimpleName());
        if (objectSchema != null) {

            objectSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    int type = obj.getInt("itemType");
                    // Item type 1 gets 0.8 and type 2 gets 1.0; any other type keeps its current
                    // displayScale.
                    if (type == 1) {
                        obj.setFloat("displayScale", 0.8f);
                    } else if (type == 2) {
                        obj.setFloat("displayScale", 1.0f);
                    }
                }
            });

            // hasField makes these removals no-ops when the fields are gone, which holds after
            // DrawingBannerMigration's removal rules in the same version-3 block.
            if (objectSchema.hasField("publishedToAndroid")) {
                objectSchema.removeField("publishedToAndroid");
            }
            if (objectSchema.hasField("publishedToIos")) {
                objectSchema.removeField("publishedToIos");
            }
        }

        final RealmObjectSchema cSchema =
                realmSchema.get(ChecksumRealmModel.class.getSimpleName());
        if (cSchema != null) {
            cSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * Used by the version-4 block after CategoryRowsMigration.
     */
    public void migrateChecksumV4(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * Used by the version-5 block after ItemContentsTypeMigration.
     */
    public void migrateChecksumV5(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * The only step of the version-6 block, since that version has no schema change.
     */
    public void migrateChecksumV6(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * Used by the version-7 block after ItemAdvertisementMigration.
     */
    public void migrateChecksumV7(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }

    /**
     * Sets percentage to -1.0 on every stored item. The field must already exist, added by
     * ItemPercentageMigration.
     */
    public void migratePercentageV8(final DynamicRealm realm) {
        final RealmObjectSchema cSchema =
                realm.getSchema().get(PixelItemRealmModel.class.getSimpleName());
        if (cSchema != null) {
            cSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setFloat("percentage", -1.0f);
                }
            });
        }
    }

    /**
     * Makes two passes over all items: the first sets fromGallery false everywhere, the second
     * clears imported only where itemId contains mission_0.
     */
    public void migrateItemFlagsV9(final DynamicRealm realm) {
        final RealmObjectSchema cSchema =
                realm.getSchema().get(PixelItemRealmModel.class.getSimpleName());
        if (cSchema != null) {
            cSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setBoolean("fromGallery", false);
                }
            });
            cSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    String itemId = obj.getString("itemId");
                    // Substring match: mission_01 and mission_05 match, but mission_10 does not.
                    if (itemId.contains("mission_0")) {
                        obj.setBoolean("imported", false);
                    }
                }
            });
        }
    }

    /**
     * Called by every block from version 8 through 16, including those with no schema change; the
     * reset is the same as in the earlier checksum methods.
     */
    public void migrateChecksumV16(final DynamicRealm realm) {
        final RealmObjectSchema schema =
                realm.getSchema().get(ChecksumRealmModel.class.getSimpleName());
        if (schema != null) {
            schema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("lastItemModifiedAt", 0);
                }
            });
        }
    }


}
