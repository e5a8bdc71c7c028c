/*
 * Single migration rule adding the fromGallery flag to items.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class ItemFromGalleryMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // In the version-12 block, migrateItemFlagsV9 then sets this flag to false on every item.
        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("fromGallery", null)
                .build();

        List<MigrationRule> list = new ArrayList<>();
        list.add(itemRule);
        return list;
    }

}
