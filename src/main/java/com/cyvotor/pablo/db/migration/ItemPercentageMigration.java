/*
 * Single migration rule adding a percentage field to items.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class ItemPercentageMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Added before migratePercentageV8 writes -1 into it for every item during the version-10
        // block.
        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("percentage", null)
                .build();

        List<MigrationRule> list = new ArrayList<>();
        list.add(itemRule);
        return list;
    }

}
