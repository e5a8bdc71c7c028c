/*
 * Single migration rule adding a contentsType field to the item class.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class ItemContentsTypeMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Run by the version-5 block, before migrateChecksumV5 resets checksum timestamps.
        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("contentsType", null)
                .build();

        List<MigrationRule> list = new ArrayList<>();
        list.add(itemRule);
        return list;
    }

}
